/*
 * Shows the signed-in user's own profile page: a header with avatar, nickname, VIP badge, rank or
 * follower count, region, diamond grid, dating summary and a recorded voice clip, above a
 * ViewPager of album, video, info and wallet pages chosen by a tab row. initData reads the auth
 * info stored in AuthCore and fills the header. When the SELF_PAGE_UPDATE_FRAGMENT preference flag
 * is set, initData also rebuilds the page list and pushes the data into each page through
 * UserInfoChangeListener. Pull-to-refresh runs GetDataTask, which fetches data through
 * RequestUtils, sets the preference flags and calls initData, so the flags work as one-shot
 * signals that initData consumes. Tab clicks and page swipes are kept in step by mapping the nth
 * visible tab to the nth page. Voice playback downloads the clip in an AsyncTask, plays it with a
 * MediaPlayer and moves a seek bar every 100 ms.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.DatingState;
import com.ixvelio.slq.common.enums.DatingType;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.HttpMiniDownUtils;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.view.control.adapter.DiamondGridAdapter;
import com.ixvelio.slq.view.control.adapter.ViewPagerFragmentAdapter;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.activity.DiamondPKBaseActivity;
import com.ixvelio.slq.view.ui.activity.FeedBackActivity;
import com.ixvelio.slq.view.ui.activity.ImproveActivity;
import com.ixvelio.slq.view.ui.activity.PublishDatingActivity;
import com.ixvelio.slq.view.ui.activity.SettingPersonalBaseActivi;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;
import com.ixvelio.slq.view.ui.widget.AudioRECDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SlqActivity.IReGetListener so the host can ask for a reload from local data through
 * getFromLocal.
 */
public class UserInfoBaseFragment extends BaseFragment implements
		SlqActivity.IReGetListener {
	// Fragment所在的父Layout
	private View mContentView;

	// 初始化
	private ImageView mImageView;// 动画图片
	/**
	 * Set to the screen width divided by the page count in initFragmentView and
	 * updateWalletUserFragment. For example, 1080 px with 4 pages gives 270 px per tab step.
	 */
	private int tabWidth;// 单个水平动画位移

	private ViewPager mViewPager;// 页卡内容
	/**
	 * The order of this list is the page order, and it must match the order of the visible tabs in
	 * tabFragmentChang, because tab clicks and changeTab map the nth visible tab to page n.
	 * initFragmentView replaces the list and hands it to the adapter again.
	 */
	private List<Fragment> mFragments;// Tab页面列表
	private ViewPagerFragmentAdapter mUserInfoFragmentAdapter;

	/**
	 * Page index computed from the last tab click. It is -1 when no tab is visible, and in that
	 * case nothing changes.
	 */
	private int index;
	/**
	 * All three are refilled from the stored auth info on each initData. The click handler
	 * dereferences userInfoDTO, so clicks assume that initData found auth info.
	 */
	public UserInfoDTO userInfoDTO = null;
	public DatingDTO datingDTO = null;
	/**
	 * Created empty in init and passed unchanged with every page update.
	 */
	public List<PhotoDTO> mPhotoDTOs = null;
	/**
	 * These four are recreated by createNewFragment each time initFragmentView runs, and
	 * mFragments holds some or all of them.
	 */
	private AlbumUserFragment albumFragment;
	private InfoUserFragment infoFragment;
	private VideoUserFragment videoFragment;
	private WalletUserFragment walletFragment;
	/**
	 * Each message it receives just reruns initData.
	 */
	private Handler mHandler;
	/**
	 * Snapshot taken in initData. A null value means there is no stored user, and initData then
	 * hides contentRel.
	 */
	private SLQAuthInfoImpl slqAuthInfoImpl;
	private RoundedImageView imgActivityFragmentUserInfoNewHeadIcon;
	private ImageView imgActivityFragmentUserinfoNewAudioPlayOrStop,
			imgActivityFragmentUserInfoSex;
	private TextView txtUserFragmentAuthNick,
			txtActivityFragmentUserInfoCharts, txtActivityFragmentUserinfoNewAudioTimeLength,
			txtActivityFragmentUserInfoPhoto, txtActivityFragmentUserInfoRmvb,
			txtActivityFragmentUserInfoInfo, txtActivityFragmentUserInfoWallet;
	private ImageView imgActivityFragmentUserInfoBack;
	private LinearLayout linActivityFragmentUserInfoback;
	/**
	 * Holds the tabs and pages. It is hidden when there is no auth info or no page to show.
	 */
	private RelativeLayout contentRel;
	private RelativeLayout relActivityFragmenUserInfoNewAudioREC;
	private ImageView imgActivityFragmentUserInfoNewIsVip;
	private LinearLayout tabFragmentChang;// 切换标签tab父容器
	private PullToRefreshScrollView scrollActivityFragmentUserInfoNewRefresh;
	// 动画偏移量
	private int currIndex;
	/**
	 * Replaced by a fresh instance when isPlaying throws in the click handler, and by the result
	 * of MediaPlayer.create after each download.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Shown in onPreExecute of the download task and dismissed in its onPostExecute.
	 */
	private ProgressDialog mProgressDialog;
	private SeekBar seekBarActivityFragmentUserInfoNewAudioProgress;

	/**
	 * Set at the start of init. getFromLocal checks it so that a reload request arriving before
	 * the views exist does nothing.
	 */
	private boolean isCreate = false;
	private Button btnUserinfoFragmentFeedback;
	private Button btnUserinfoFragmentSetting;
	private ImageView ivUserFragmnetStateTransmation;
	private ImageView imgActivityFragmentUserInfoNewGetDiamond;
	private GridView gridViewActivityFragmentUserInfoNewDiamond;
	private LinearLayout linActivityUserInfoNewDatingChange;
	private Button btnActivityUserInfoNewPublish;
	private Button btnActivityFragmentUserInfoNewChangeDating;
	/**
	 * Receives a diamond count capped at 24 from initData_UserInfo.
	 */
	private DiamondGridAdapter diamondGridAdapter;
	private TextView txtActivityFagmentUserInfoWant,
			txtActivityFagmentUserInfoWantMoney,
			txtActivityFagmentUserinfoDetails;
	/**
	 * initData casts every entry of mFragments to this type, so each page fragment class placed in
	 * the list must implement it, or the update loop throws ClassCastException.
	 */
	public interface UserInfoChangeListener {
		/**
		 * 更新数据
		 * 
		 * @param userInfoDTO
		 *            用户个人信息更多内容
		 * @param datingDTO
		 *            用户约会信息
		 * @param PhotoListDTO
		 *            用户相册信息
		 * 
		 */
		public void updateViewData(UserInfoDTO userInfoDTO,
				DatingDTO datingDTO, List<PhotoDTO> PhotoListDTO);
	}

	/**
	 * Inflates without a parent, finds the views, fills them from local data and then registers
	 * itself. init must come before initData because initData writes into the views that init
	 * looks up.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 初始化控件
		LogUtils.getInstance().outPut("Tag", "==Create  UserInfoFragment==");
		mContentView = inflater.inflate(
				R.layout.activity_fragment_user_info_new, null);
		init();
		initData();

		// Stores this instance in the application's currentUserInforFragment field, replacing any
		// earlier instance.
		GmSlqApplication.getContext().currentUserInforFragment = this;// 注册自己
		return mContentView;
	}

	/**
	 * Wires every view and listener, then creates an empty page list and adapter. The pager shows
	 * nothing until initFragmentView fills the list.
	 */
	@SuppressLint("HandlerLeak")
	private void init() {
		isCreate = true;
		contentRel = (RelativeLayout) mContentView
				.findViewById(R.id.contentRel);
		btnUserinfoFragmentFeedback = (Button) mContentView
				.findViewById(R.id.btn_userinfoFragment_feedback);
		// Passing this makes the fragment the click listener. The ids handled in onClickEffective
		// are the views registered here.
		btnUserinfoFragmentFeedback.setOnClickListener(this);
		btnUserinfoFragmentSetting = (Button) mContentView
				.findViewById(R.id.btn_userinfoFragment_setting);
		btnUserinfoFragmentSetting.setOnClickListener(this);

		// 动画图片
		mImageView = (ImageView) mContentView
				.findViewById(R.id.iv_userFragmnet_state_transmation);
		// 栏目01：我想遇见
		btnActivityUserInfoNewPublish = (Button) mContentView
				.findViewById(R.id.btn_activity_user_info_new_publish);
		btnActivityUserInfoNewPublish.setOnClickListener(this);
		btnActivityFragmentUserInfoNewChangeDating = (Button) mContentView
				.findViewById(R.id.btn_activity_fragment_user_info_new_change_dating);
		btnActivityFragmentUserInfoNewChangeDating.setOnClickListener(this);
		txtUserFragmentAuthNick = (TextView) mContentView
				.findViewById(R.id.txt_userFragment_auth_Nick);
		txtActivityFagmentUserInfoWant = (TextView) mContentView
				.findViewById(R.id.txt_activity_fagment_user_info_want);
		txtActivityFagmentUserInfoWantMoney = (TextView) mContentView
				.findViewById(R.id.txt_activity_fagment_user_info_want_money);
		txtActivityFragmentUserInfoCharts = (TextView) mContentView
				.findViewById(R.id.txt_activity_fragment_user_info_charts);
		txtActivityFagmentUserinfoDetails = (TextView) mContentView.findViewById(R.id.txt_activity_fagment_userinfo_details);
		// 栏目02：用户个人信息
		imgActivityFragmentUserInfoNewHeadIcon = (RoundedImageView) mContentView
				.findViewById(R.id.img_activity_fragment_user_info_new_head_icon);
		imgActivityFragmentUserInfoNewHeadIcon.setOnClickListener(this);
		linActivityUserInfoNewDatingChange = (LinearLayout) mContentView
				.findViewById(R.id.lin_activity_user_info_new_dating_change);
		imgActivityFragmentUserInfoNewGetDiamond = (ImageView) mContentView
				.findViewById(R.id.img_activity_fragment_user_info_new_getDiamond);
		imgActivityFragmentUserInfoNewGetDiamond
				.setOnClickListener(this);
		imgActivityFragmentUserinfoNewAudioPlayOrStop = (ImageView) mContentView
				.findViewById(R.id.img_activity_fragment_userinfo_new_audio_play_or_stop);
		
		txtActivityFragmentUserinfoNewAudioTimeLength = (TextView) mContentView
				.findViewById(R.id.txt_activity_fragment_userinfo_new_audio_time_length);
		
		imgActivityFragmentUserInfoSex = (ImageView) mContentView
				.findViewById(R.id.img_activity_fragment_user_info_sex);
		linActivityFragmentUserInfoback = (LinearLayout) mContentView
				.findViewById(R.id.lin_activity_fragment_user_info_back);
		imgActivityFragmentUserInfoBack = (ImageView) mContentView
				.findViewById(R.id.img_activity_fragment_user_info_back);
		imgActivityFragmentUserInfoBack.setOnClickListener(this);
		// Finds the same view as mImageView. This reference gets its layout params resized per
		// page count, while mImageView is the one animated.
		ivUserFragmnetStateTransmation = (ImageView) mContentView
				.findViewById(R.id.iv_userFragmnet_state_transmation);
		imgActivityFragmentUserInfoNewIsVip = (ImageView) mContentView
				.findViewById(R.id.img_activity_fragment_user_info_new_isVip);
		gridViewActivityFragmentUserInfoNewDiamond = (GridView) mContentView
				.findViewById(R.id.gridView_activity_fragment_user_info_new_diamond);
		// The grid starts hidden, and initData_UserInfo shows it only when the charge number is
		// positive.
		gridViewActivityFragmentUserInfoNewDiamond.setVisibility(View.GONE);
		gridViewActivityFragmentUserInfoNewDiamond
				.setSelector(new ColorDrawable(Color.TRANSPARENT));
		diamondGridAdapter = new DiamondGridAdapter(getActivity());
		gridViewActivityFragmentUserInfoNewDiamond
				.setAdapter(diamondGridAdapter);
		// Any cell opens DiamondPKBaseActivity, whatever its position.
		gridViewActivityFragmentUserInfoNewDiamond
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						getActivity().startActivity(
								new Intent(getActivity(),
										DiamondPKBaseActivity.class));
					}
				});

		// 初始化音频播放器
		mediaPlayer = new MediaPlayer();
		relActivityFragmenUserInfoNewAudioREC = (RelativeLayout) mContentView
				.findViewById(R.id.rel_activity_fragmen_user_info_new_audio_REC);
		relActivityFragmenUserInfoNewAudioREC.setOnClickListener(this);
		seekBarActivityFragmentUserInfoNewAudioProgress = (SeekBar) mContentView
				.findViewById(R.id.seek_bar_activity_fragment_user_info_new_audio_progress);

		// 栏目03：个人相册，约会小视频，个人信息，钱包
		// 页卡内容
		mViewPager = (ViewPager) mContentView
				.findViewById(R.id.viewpager_userFragment_fragment);
		// Swiping reaches onPageSelected, which resizes the pager and recolors the tabs.
		mViewPager.setOnPageChangeListener(tabPageChangeListener);
		// Keeps three pages on each side of the current one attached, so all four pages stay alive
		// while switching.
		mViewPager.setOffscreenPageLimit(3);
		tabFragmentChang = (LinearLayout) mContentView
				.findViewById(R.id.tab_fragment_change);
		// 添加切换事件
		txtActivityFragmentUserInfoPhoto = (TextView) mContentView
				.findViewById(R.id.txt_activity_fragment_user_info_photo);
		txtActivityFragmentUserInfoPhoto.setOnClickListener(this);
		txtActivityFragmentUserInfoRmvb = (TextView) mContentView
				.findViewById(R.id.txt_activity_fragment_user_info_rmvb);
		txtActivityFragmentUserInfoRmvb.setOnClickListener(this);
		txtActivityFragmentUserInfoInfo = (TextView) mContentView
				.findViewById(R.id.txt_activity_fragment_user_info_info);
		txtActivityFragmentUserInfoInfo.setOnClickListener(this);
		txtActivityFragmentUserInfoWallet = (TextView) mContentView
				.findViewById(R.id.txt_activity_fragment_user_info_wallet);
		txtActivityFragmentUserInfoWallet.setOnClickListener(this);
		// At this point tabWidth is still 0, so the indicator animation moves 0 px.
		changeTab(0);
		// The list is empty here. initFragmentView later builds a new list and passes it to the
		// adapter again.
		mFragments = new ArrayList<Fragment>();
		mUserInfoFragmentAdapter = new ViewPagerFragmentAdapter(
				getChildFragmentManager());
		mUserInfoFragmentAdapter.setmFragments(mFragments);
		mViewPager.setAdapter(mUserInfoFragmentAdapter);

		// 个人中心下拉刷新
		scrollActivityFragmentUserInfoNewRefresh = (PullToRefreshScrollView) mContentView
				.findViewById(R.id.scroll_activity_fragment_user_info_new_refresh);
		scrollActivityFragmentUserInfoNewRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// GetDataTask ends the refresh spinner in its onPostExecute by calling
						// onRefreshComplete.
						new GetDataTask().execute();
					}
				});
		// Refresh is only triggered by pulling down from the top.
		scrollActivityFragmentUserInfoNewRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// This handler is bound to the main thread because init runs inside onCreateView.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				initData();
			}
		};
		mPhotoDTOs = new ArrayList<PhotoDTO>();
	}

	/**
	 * Reads the auth info from AuthCore on every call. With auth info present, it redraws the
	 * header and the dating block. When the page flag is set, it also rebuilds the pages, clears
	 * the flag before notifying them, and pushes the current DTOs to each page in list order.
	 * Without auth info, only contentRel is hidden, and the header keeps whatever it showed
	 * before.
	 */
	private void initData() {
		slqAuthInfoImpl = AuthCore.instance().getAuthInfo();// 从本地提取数据
		if (slqAuthInfoImpl != null) {
			LogUtils.getInstance()
					.outPut("--------------UserInfoFragment:存储的个人信息--------------",
							new Gson().toJson(slqAuthInfoImpl));
			userInfoDTO = slqAuthInfoImpl.getUserInfoDTO();
			datingDTO = slqAuthInfoImpl.getDatingDTO();

			// 判断是否约会，用户状态显示
			initData_UserInfo(userInfoDTO);
			initData_Dating(datingDTO);
			// 如果更新标记为真，刷新数据
			if (SharedPreferencesUtils.getInstance().getBoolean(
					"SELF_PAGE_UPDATE_FRAGMENT")) {
				// initFragmentView replaces mFragments, so the loop below walks the new list.
				initFragmentView();
				// 更新完成，修改标记为false
				SharedPreferencesUtils
						.getInstance()
						.put("SELF_PAGE_UPDATE_FRAGMENT", false).commit();
				// 通知各Fragment更新数据
				for (int fragmentIndex = 0; fragmentIndex < mFragments.size(); fragmentIndex++) {
					LogUtils.getInstance()
							.outPut("userBaseFragment",
									"开始更新第"
											+ String.valueOf(fragmentIndex)
											+ "个页面");
					((UserInfoChangeListener) mFragments.get(fragmentIndex))
							.updateViewData(userInfoDTO, datingDTO,
									mPhotoDTOs);
				}
			}
		}else{
			// No stored user, so the tabs and pages are hidden.
			contentRel.setVisibility(View.GONE);
		}

	}

	/**
	 * 钱包转移
	 */
	public void updateWalletUserFragment() {
		// Appends the info and wallet pages when either of them is missing from the list, and
		// recomputes the tab step and indicator weight. It then pushes the latest stored data into
		// both pages. For example, with album and video already shown the list grows from 2 to 4,
		// and tabWidth becomes widthPixels / 4.
		if (!mFragments.contains(infoFragment)
				|| !mFragments.contains(walletFragment)) {
			txtActivityFragmentUserInfoWallet.setVisibility(View.VISIBLE);
			txtActivityFragmentUserInfoInfo.setVisibility(View.VISIBLE);
			LogUtils.getInstance().outPut("userbaseFragment", "有充值余额：重新填充Fragment集合");
			// 填充Fragment中的数据集合
			LogUtils.getInstance().outPut("UserInfoFragment", "填充infoFragment");
			mFragments.add(infoFragment);
			LogUtils.getInstance()
					.outPut("UserInfoFragment", "填充walletFragment");
			mFragments.add(walletFragment);
			mUserInfoFragmentAdapter.setmFragments(mFragments);
			if (mFragments.size() > 0) {
				contentRel.setVisibility(View.VISIBLE);
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				tabWidth = dm.widthPixels / mFragments.size();// 设置水平动画平移大小
				// The weight is 24 divided by the page count in integer arithmetic: 4 pages give
				// 6, 3 give 8, 2 give 12 and 1 gives 24. The width and height are copied from the
				// current params.
				ivUserFragmnetStateTransmation
						.setLayoutParams(new LinearLayout.LayoutParams(
								ivUserFragmnetStateTransmation.getLayoutParams().width,
								ivUserFragmnetStateTransmation.getLayoutParams().height,
								24 / mFragments.size()));
			}
		}
		// Reads fresh values from AuthCore into locals that shadow the fields of the same names.
		UserInfoDTO userInfoDTO = AuthCore.instance().getAuthInfo()
				.getUserInfoDTO();
		DatingDTO datingDTO = AuthCore.instance().getAuthInfo().getDatingDTO();
		infoFragment.updateViewData(userInfoDTO, datingDTO, mPhotoDTOs);
		walletFragment.updateViewData(userInfoDTO, datingDTO, mPhotoDTOs);

	}
	
	/**
	 * Chooses the pages. All four are shown once a dating has ever been published successfully,
	 * and info plus wallet are shown when the user has charged, holds a balance or is VIP. It
	 * saves the published flag into the auth info, recreates all four fragments, hides every tab
	 * and the audio area, then shows again those that apply, so tab visibility and list order
	 * agree.
	 */
	private void initFragmentView() {
		//初始化信息
		boolean isEverPublishDatingSuccess = false;
		// Any exception while reading the stored flag leaves it false.
		try {
			isEverPublishDatingSuccess = slqAuthInfoImpl.getMapValue("isEverPublishDatingSuccess");
			} catch (Exception e) {
		}
		// The flag turns true when the current dating is in the Pass state. Because it is written
		// back below, it stays true on later calls even after datingDTO changes or becomes null.
		if(isEverPublishDatingSuccess||(datingDTO!=null && datingDTO.getAuthState()==DatingState.Pass.getCode()))//如果当前发过约会或者存储了发过约会的标记
			isEverPublishDatingSuccess=true;
		else
			isEverPublishDatingSuccess=false;
		LogUtils.getInstance().outPut("UserInfofragment", "保存用户是否成功发布过约会");
		slqAuthInfoImpl.setMapValue("isEverPublishDatingSuccess", isEverPublishDatingSuccess);
		// Hands the updated auth info back to AuthCore, which is where later initData calls read
		// the flag from.
		AuthCore.instance().logined(slqAuthInfoImpl);
		//将Fragment集合初始化为空
		mFragments = new ArrayList<Fragment>();
		//生成新的Fragment
		createNewFragment();
		LogUtils.getInstance().outPut("userInfoFragment", "当前List（Fragment）中存在的元素个数"+mFragments.size());
		// Everything is hidden first, so only the blocks below that apply become visible again.
		contentRel.setVisibility(View.GONE);
		txtActivityFragmentUserInfoWallet.setVisibility(View.GONE);
		txtActivityFragmentUserInfoInfo.setVisibility(View.GONE);
		txtActivityFragmentUserInfoPhoto.setVisibility(View.GONE);
		txtActivityFragmentUserInfoRmvb.setVisibility(View.GONE);
		relActivityFragmenUserInfoNewAudioREC.setVisibility(View.GONE);
		if(isEverPublishDatingSuccess){
			txtActivityFragmentUserInfoWallet.setVisibility(View.VISIBLE);
			txtActivityFragmentUserInfoInfo.setVisibility(View.VISIBLE);
			txtActivityFragmentUserInfoPhoto.setVisibility(View.VISIBLE);
			txtActivityFragmentUserInfoRmvb.setVisibility(View.VISIBLE);
			relActivityFragmenUserInfoNewAudioREC.setVisibility(View.VISIBLE);
			LogUtils.getInstance().outPut("userbaseFragment", "成功发布约会后：重新填充Fragment集合");
			//填充Fragment中的数据集合
			if(!mFragments.contains(albumFragment)){
				LogUtils.getInstance().outPut("UserInfoFragment", "填充albumFragment");
				mFragments.add(albumFragment);
			}
			if(!mFragments.contains(videoFragment)){
				LogUtils.getInstance().outPut("UserInfoFragment", "填充videoFragment");
				mFragments.add(videoFragment);
			}
			if(!mFragments.contains(infoFragment)){
				LogUtils.getInstance().outPut("UserInfoFragment", "填充infoFragment");
			mFragments.add(infoFragment);
			}
			if(!mFragments.contains(walletFragment)){
				LogUtils.getInstance().outPut("UserInfoFragment", "填充walletFragment");
				mFragments.add(walletFragment);
			}
		}
		if(userInfoDTO.getChargeNumber() > 0 || userInfoDTO.getBalance() > 0 || userInfoDTO.isHasVip()){
			txtActivityFragmentUserInfoWallet.setVisibility(View.VISIBLE);
			txtActivityFragmentUserInfoInfo.setVisibility(View.VISIBLE);
			LogUtils.getInstance().outPut("userbaseFragment", "有充值余额：重新填充Fragment集合");
			//填充Fragment中的数据集合
			if(!mFragments.contains(infoFragment)){
				LogUtils.getInstance().outPut("UserInfoFragment", "填充infoFragment");
				mFragments.add(infoFragment);
			}
			if(!mFragments.contains(walletFragment)){
				LogUtils.getInstance().outPut("UserInfoFragment", "填充walletFragment");
				mFragments.add(walletFragment);
			}
		}
		LogUtils.getInstance().outPut("UserInfoFragmetn", "填充之后：当前List（Fragment）中存在的元素个数"+mFragments.size());
		mUserInfoFragmentAdapter.setmFragments(mFragments);
		// With no pages, contentRel stays hidden and tabWidth keeps its old value.
		if (mFragments.size() > 0) {
			contentRel.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			tabWidth = dm.widthPixels / mFragments.size();// 设置水平动画平移大小
			ivUserFragmnetStateTransmation
					.setLayoutParams(new LinearLayout.LayoutParams(
							ivUserFragmnetStateTransmation.getLayoutParams().width,
							ivUserFragmnetStateTransmation.getLayoutParams().height,
							24 / mFragments.size()));
		}
	}
	/**
	 * Creates new instances on every call. The wallet page gets no IS_LOCAL_PAGE argument, unlike
	 * the other three pages.
	 */
	private void createNewFragment() {
		albumFragment = new AlbumUserFragment();
		SlqUtils.setArguement(albumFragment, "IS_LOCAL_PAGE", true);
		videoFragment = new VideoUserFragment();
		SlqUtils.setArguement(videoFragment, "IS_LOCAL_PAGE", true);
		infoFragment = new InfoUserFragment();
		SlqUtils.setArguement(infoFragment, "IS_LOCAL_PAGE", true);
		walletFragment = new WalletUserFragment();
	}
	/**
	 * 通过id得到View在viewPager中的位置
	 * 
	 * @return
	 */
	private int getViewPagerCurrentIndexFromView(int viewID) {
		// Counts only visible tabs, so hidden tabs do not shift the page positions. For example,
		// with photo and video hidden and info and wallet visible, the wallet tab gives 1. If the
		// id is not among the visible tabs, the result is the number of visible tabs minus one.
		// Every child is cast to TextView.
		int result = -1;
		for (int i = 0; i < tabFragmentChang.getChildCount(); i++) {
			if (((TextView) tabFragmentChang.getChildAt(i)).getVisibility() == View.VISIBLE) {
				result++;
				if (tabFragmentChang.getChildAt(i).getId() == viewID) {
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * 个人信息初始化
	 * 
	 * @param initUserInfoDTO
	 */
	private void initData_UserInfo(UserInfoDTO initUserInfoDTO) {
		// The VIP badge follows isHasVip and is hidden otherwise.
		if (initUserInfoDTO.isHasVip()) {
			imgActivityFragmentUserInfoNewIsVip.setVisibility(View.VISIBLE);
		} else {
			imgActivityFragmentUserInfoNewIsVip.setVisibility(View.GONE);
		}

		// With a clip URL, a play icon and the duration are shown. Without one, a mic icon is
		// shown, which matches the click handler opening the recorder when the URL is null.
		if (initUserInfoDTO.getAuthAudioURL() != null) {
			imgActivityFragmentUserinfoNewAudioPlayOrStop
					.setImageResource(R.drawable.play_min);
			txtActivityFragmentUserinfoNewAudioTimeLength.setVisibility(View.VISIBLE);
			// Reads the field, which initData has just set to the same object as the parameter. A
			// duration of 12 is shown as 12''.
			txtActivityFragmentUserinfoNewAudioTimeLength.setText(String.valueOf(userInfoDTO.getAudioDuration())+"''");
		} else {
			imgActivityFragmentUserinfoNewAudioPlayOrStop
					.setImageResource(R.drawable.mic_min);
			txtActivityFragmentUserinfoNewAudioTimeLength.setVisibility(View.GONE);
		}

		// A null or whitespace-only nickname shows the anonymous placeholder, and a real nickname
		// is shown trimmed.
		if (initUserInfoDTO.getNick() != null
				&& !"".equals(initUserInfoDTO.getNick().trim())) {
			txtUserFragmentAuthNick.setText(initUserInfoDTO.getNick().trim());
		} else {
			txtUserFragmentAuthNick.setText("匿名用户");
		}
		
		txtActivityFragmentUserInfoCharts.setVisibility(View.VISIBLE);
		// A positive rank such as 3 shows 排名 3. Otherwise the follower count is shown, for example
		// 25人关注.
		if (initUserInfoDTO.getTopNumber() > 0) {
			txtActivityFragmentUserInfoCharts.setText("排名 "
					+ initUserInfoDTO.getTopNumber());
		} else {
			txtActivityFragmentUserInfoCharts.setText(initUserInfoDTO
					.getFollowCount() + "人关注");
		}

		// 显示性别
		if (initUserInfoDTO.getSex() != null) {
			// Any non-null value other than the man code shows the woman icon. A null sex leaves
			// the icon unchanged.
			if (initUserInfoDTO.getSex() == Sex.Man.getCode()) {
				imgActivityFragmentUserInfoSex
						.setImageResource(R.drawable.sex_man);
			} else {
				imgActivityFragmentUserInfoSex
						.setImageResource(R.drawable.sex_woman);
			}
		}
		// 显示用户所在地区
		StringBuffer userInfoDetails = new StringBuffer();
		// The region is the province followed by the city. The city is left out when it is null or
		// equal to the province, and without a province nothing is shown at all. For example, 广东
		// with 深圳 gives 广东深圳, and 北京 with 北京 gives 北京.
		if (null != initUserInfoDTO.getProvince()) {
			userInfoDetails.append(initUserInfoDTO.getProvince());
			if (null != initUserInfoDTO.getCity()) {
				if (!initUserInfoDTO.getCity().equals(
						initUserInfoDTO.getProvince())) {
					userInfoDetails.append(initUserInfoDTO.getCity());
				}
			}
		}
		txtActivityFagmentUserinfoDetails
				.setText(userInfoDetails.toString().trim());

		// 判断是否更新头像
		if (SharedPreferencesUtils.getInstance().getBoolean(
				"SELF_PAGE_UPDATE_IS_NEED_AVATURL")) {
			// The avatar is reloaded only while the flag is set, and the flag is cleared after one
			// pass so later initData calls skip image loading. A blank URL falls back to the
			// default head image.
			if (!StringUtils.isBlank(initUserInfoDTO.getAvatarURL())) {
				ImageCacheCore.instance().handlerCache(
						initUserInfoDTO.getAvatarURL(),
						imgActivityFragmentUserInfoNewHeadIcon);
			} else {
				imgActivityFragmentUserInfoNewHeadIcon
						.setImageResource(R.drawable.head_default);
			}
			SharedPreferencesUtils
					.getInstance()
					.put("SELF_PAGE_UPDATE_IS_NEED_AVATURL", false).commit();
		}

		// 判断是否需要更新背景图片
		if (SharedPreferencesUtils.getInstance().getBoolean(
						"SELF_PAGE_UPDATE_IS_NEED_BACK_IMAGE")) {
			// A blank background URL leaves the current image in place, but the flag is still
			// cleared.
			if (!StringUtils.isBlank(initUserInfoDTO.getBackImageURL())) {
				ImageCacheCore
						.instance()
						.handlerCache(initUserInfoDTO.getBackImageURL(),
								imgActivityFragmentUserInfoBack);
			}
			SharedPreferencesUtils
					.getInstance()
					.put("SELF_PAGE_UPDATE_IS_NEED_BACK_IMAGE", false).commit();
		}
		// 钻石
		if (initUserInfoDTO.getChargeNumber() > 0) {
			gridViewActivityFragmentUserInfoNewDiamond
					.setVisibility(View.VISIBLE);
			imgActivityFragmentUserInfoNewGetDiamond.setVisibility(View.GONE);
			// Gives one diamond per 5000 of charge, truncated and capped at 24. For example, 12000
			// gives 2, 130000 gives 26 and is capped to 24, and 3000 gives 0, so the grid is shown
			// with a count of zero.
			int demondCount = (int) (initUserInfoDTO.getChargeNumber() / 5000);
			diamondGridAdapter.setDiamonCount(demondCount >= 24 ? 24
					: demondCount);
		} else {
			gridViewActivityFragmentUserInfoNewDiamond
					.setVisibility(View.GONE);
			imgActivityFragmentUserInfoNewGetDiamond
					.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化约会信息
	 * 
	 * @param initDatingDTO
	 */
	private void initData_Dating(DatingDTO initDatingDTO) {
		// Tests the field, which initData sets to the same object it passes in here. A dating
		// switches the publish button for the summary block.
		if (datingDTO != null) {
			btnActivityUserInfoNewPublish.setVisibility(View.GONE);
			linActivityUserInfoNewDatingChange.setVisibility(View.VISIBLE);
			StringBuffer datingDetails = new StringBuffer("想找个人一起");
			datingDetails
					.append(SlqUtils.DatingContent2Str(initDatingDTO
							.getDatingType())
							+ "<font color='"
							+ getActivity().getResources().getColor(
									R.color.Gmslq_backColor_pink) + "'>");
			// A Checking dating shows [等待充值] for the Give publish type and [审核中] for any other
			// type. Pass shows [发布成功]. Any other state adds no label, but the font tag is still
			// closed.
			if (initDatingDTO.getAuthState() == DatingState.Checking.getCode()) {
				if (initDatingDTO.getPublishType() == DatingType.Give.getCode()) {
					datingDetails.append("[等待充值]");
				} else {
					datingDetails.append("[审核中]");
				}
			} else if (initDatingDTO.getAuthState() == DatingState.Pass
					.getCode()) {
				datingDetails.append("[发布成功]");
			}
			datingDetails.append("</font>");
			txtActivityFagmentUserInfoWant.setText(Html.fromHtml(datingDetails
					.toString().trim()));

			// The second line shows the publish type text in one colour, followed by the
			// denomination in pink.
			String wantType = "<font color='"
					+ getResources().getColor(R.color.slq_color_146) + "'>";
			wantType += SlqUtils.publishType2Str(initDatingDTO
					.getPublishType());
			txtActivityFagmentUserInfoWantMoney.setText(Html.fromHtml(wantType
					+ "</font><font color='"
					+ getResources().getColor(R.color.Gmslq_backColor_pink)
					+ "'>" + String.valueOf(initDatingDTO.getDenomination())
					+ "</font>"));
		} else {
			// Without a dating, only the publish button is shown.
			btnActivityUserInfoNewPublish.setVisibility(View.VISIBLE);
			linActivityUserInfoNewDatingChange.setVisibility(View.GONE);
		}
	}

	/**
	 * ViewPager切换监听方法
	 */
	private ViewPager.OnPageChangeListener tabPageChangeListener = new ViewPager.OnPageChangeListener() {

		// Sets the pager height to the measured height of the selected child. The cast requires
		// the pager's parent in the layout to be a RelativeLayout.
		@Override
		public void onPageSelected(int position) {
			// 每次页面切换的时候，调用changeTab()方法来切换选中的显示效果。
			View view = mViewPager.getChildAt(position);
			// 取控件测量后的高度
			int height = view.getMeasuredHeight();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager
					.getLayoutParams();
			layoutParams.height = height;
			mViewPager.setLayoutParams(layoutParams);
			// A tab click calls changeTab before setCurrentItem, and this call then repeats it
			// with the same index. Because currIndex already equals that index, the second
			// animation moves zero pixels.
			changeTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onClickEffective(View v) {
		switch (v.getId()) {
			case R.id.btn_userinfoFragment_feedback:
				startActivity(new Intent(getActivity(), FeedBackActivity.class));
				// Slides the new screen in from the left and the old one out to the right.
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;
			case R.id.btn_userinfoFragment_setting:
				startActivity(new Intent(getActivity(),
						SettingPersonalBaseActivi.class));
				break;
			case R.id.img_activity_fragment_user_info_back:
				// Opens the image picker for the background image. The avatar case below does the
				// same for the head icon.
				SlqUtils.getImage(getActivity(), SlqUtils.ImagePurpose.BACKIMAGE);
				break;
			case R.id.img_activity_fragment_user_info_new_head_icon:
				SlqUtils.getImage(getActivity(), SlqUtils.ImagePurpose.AVATURL);
				break;
			case R.id.img_activity_fragment_user_info_new_getDiamond:
				//跳转去获取钻石页面
				getActivity().startActivity(new Intent(getActivity(),DiamondPKBaseActivity.class));
				break;
			case R.id.rel_activity_fragmen_user_info_new_audio_REC:
				// Playback needs both a player and a clip URL. Otherwise the recorder dialog opens
				// below.
				if (mediaPlayer != null && userInfoDTO.getAuthAudioURL() != null) {
					boolean isPlaying = false;
					// isPlaying throws IllegalStateException on a released player, which is the
					// state after the stop branch or onCompletion. A fresh player then replaces
					// it, and playback counts as stopped.
					try {
						isPlaying = mediaPlayer.isPlaying();
					} catch (IllegalStateException e1) {
						mediaPlayer = null;
						mediaPlayer = new MediaPlayer();
					}
					// stop followed by release ends this player, so the next tap goes through the
					// exception path above and gets a new player.
					if (mediaPlayer != null && isPlaying) {
						mediaPlayer.stop();
						mediaPlayer.release();
						audioControlHandler.removeCallbacks(updateAudioRunnable);
						imgActivityFragmentUserinfoNewAudioPlayOrStop
								.setImageResource(R.drawable.play_min);
						txtActivityFragmentUserinfoNewAudioTimeLength.setVisibility(View.VISIBLE);
						return;
					} else {
						// Offers three choices: play, record again, or cancel with no action.
						AlertDialog.Builder audioBuilder = new AlertDialog.Builder(
								getActivity())
								.setPositiveButton(
										"播放",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Playback starts only after the download task
												// finishes.
												new downLoadMiniFileAsynTask()
														.execute(userInfoDTO
																.getAuthAudioURL());
											}
										})
								.setNeutralButton(
										"重新录制",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												AudioRECDialog audioRECDialogAgain = new AudioRECDialog.Builder(
														getActivity()).build();
												audioRECDialogAgain
														.setUpLoadFinishListener(new AudioRECDialog.UpLoadFinishListener() {
															@Override
															public void handlerFinish() {
																LogUtils.getInstance()
																		.outPut("----UserInfoBaseragment-----",
																				"上传视频完成后的处理");
																// initData rereads the stored auth info after the
																// upload, so the audio icon and duration reflect it.
																initData();
															}
														});
												audioRECDialogAgain.show();
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								});
						audioBuilder.show();
					}

				} else {
					LogUtils.getInstance().outPut(
							"-------UserInfoBaseFragment--------", "进入视频录制");
					AudioRECDialog audioRECDialog = new AudioRECDialog.Builder(
							getActivity()).build();
					audioRECDialog
							.setUpLoadFinishListener(new AudioRECDialog.UpLoadFinishListener() {
								@Override
								public void handlerFinish() {
									LogUtils.getInstance()
											.outPut("----UserInfoBaseragment-----",
													"上传视频完成后的处理");
									// Same reload as after re-recording.
									initData();
								}
							});
					audioRECDialog.show();
				}
				break;
			case R.id.btn_activity_user_info_new_publish:
				// Publishing needs a non-null nickname and phone, and an empty nickname still
				// passes. Otherwise the user is sent to ImproveActivity.
				if (userInfoDTO.getNick() != null
						&& userInfoDTO.getPhone() != null) {
					getActivity().startActivity(
							new Intent(getActivity(), PublishDatingActivity.class));
				} else {
					getActivity().startActivity(
							new Intent(getActivity(), ImproveActivity.class));
				}
				break;
			case R.id.btn_activity_fragment_user_info_new_change_dating:
				// 跳转到发布约会页面
				startActivity(new Intent(getActivity(),
						PublishDatingActivity.class));
				break;
			case R.id.txt_activity_fragment_user_info_photo:
				// The four tab cases are alike: they map the tab to a page index, recolor and move
				// the indicator, then switch the page.
				index = getViewPagerCurrentIndexFromView(R.id.txt_activity_fragment_user_info_photo);
				LogUtils.getInstance().outPut("HomePageActivity", "" + index);
				if (index > -1) {
					changeTab(index);
					mViewPager.setCurrentItem(index);
				}
				break;
			case R.id.txt_activity_fragment_user_info_rmvb:
				index = getViewPagerCurrentIndexFromView(R.id.txt_activity_fragment_user_info_rmvb);
				LogUtils.getInstance().outPut("HomePageActivity", "" + index);
				if (index > -1) {
					changeTab(index);
					mViewPager.setCurrentItem(index);
				}
				break;
			case R.id.txt_activity_fragment_user_info_info:
				index = getViewPagerCurrentIndexFromView(R.id.txt_activity_fragment_user_info_info);
				LogUtils.getInstance().outPut("HomePageActivity", "" + index);
				if (index > -1) {
					changeTab(index);
					mViewPager.setCurrentItem(index);
				}
				break;
			case R.id.txt_activity_fragment_user_info_wallet:
				index = getViewPagerCurrentIndexFromView(R.id.txt_activity_fragment_user_info_wallet);
				LogUtils.getInstance().outPut("HomePageActivity", "" + index);
				if (index > -1) {
					changeTab(index);
					mViewPager.setCurrentItem(index);
				}
				break;
		}
	}

	/**
	 * 切换页签颜色
	 *
	 * @param tabIndex
	 */
	private void changeTab(int tabIndex) {
		// Only the tab at tabIndex is pink, and all the others use the default text color.
		int shown = -1;// tabIndex counts the visible tabs only, as the pages do.
		// Example: with photo hidden and video, info and wallet visible, a tabIndex of 1 colours
		// the info tab pink and every other tab in the default colour.
		for (int i = 0; i < tabFragmentChang.getChildCount(); i++) {
			if (tabFragmentChang.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
			if (tabFragmentChang.getChildAt(i).getVisibility() != View.VISIBLE || shown != tabIndex)
				((TextView) tabFragmentChang.getChildAt(i))
						.setTextColor(getResources().getColor(
								R.color.Gmslq_txtColor_txt_other));
			else
				((TextView) tabFragmentChang.getChildAt(i))
						.setTextColor(getResources().getColor(
								R.color.Gmslq_backColor_pink));
		}
		// Animation类是用来控制动画的模型的
		Animation animation = new TranslateAnimation(currIndex * tabWidth, tabWidth
				* tabIndex, 0, 0);
		// Updated only after the animation is built, because the start position uses the old
		// value. For example, going from tab 0 to tab 2 with tabWidth 270 moves from 0 to 540.
		currIndex = tabIndex;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		// The indicator slide lasts 200 ms.
		animation.setDuration(200);
		mImageView.startAnimation(animation);
	}

	/**
	 * 从本地重新获取数据并刷新界面
	 */
	@Override
	public void getFromLocal() {
		// Skipped until init has run, because initData writes into views that init looks up.
		if (isCreate) {
			LogUtils.getInstance().outPut(
					"---------------UserInfoBaseFragment----------------",
					"从本地重新获取数据");
			initData();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 */
	private Handler audioControlHandler = new Handler();
	/**
	 * Reposts itself every 100 ms until removeCallbacks runs in the stop branch or in
	 * onCompletion. The progress is in milliseconds, which matches the seek bar max set from
	 * getDuration.
	 */
	private Runnable updateAudioRunnable = new Runnable() {
		@Override
		public void run() {
			LogUtils.getInstance().outPut(
					"----updateAudioRunnable----",
					"开始更新音频播放进度--"+String.valueOf(mediaPlayer.getCurrentPosition()));
			seekBarActivityFragmentUserInfoNewAudioProgress.setProgress(mediaPlayer
					.getCurrentPosition());
			audioControlHandler.postDelayed(updateAudioRunnable, 100);
		}
	};

	/**
	 * Downloads the clip off the main thread and plays the downloaded result. The progress dialog
	 * covers the whole download.
	 */
	class downLoadMiniFileAsynTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(getActivity(), "",
					"正在请求网络...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Whatever string this returns is later turned into a Uri for MediaPlayer.create.
			return HttpMiniDownUtils.downLoadMiniFile(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// Exceptions during setup are caught here, and the icon update below runs in either
			// case.
			try {
				mediaPlayer.reset();
				// create returns a player that is already prepared, so start can follow directly.
				// If creation fails it returns null, and the next line throws into the catch
				// below.
				mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(result));
				// The duration is in milliseconds, the same unit that updateAudioRunnable reads
				// from getCurrentPosition.
				seekBarActivityFragmentUserInfoNewAudioProgress.setMax(mediaPlayer.getDuration());
				mediaPlayer.start();
				audioControlHandler.post(updateAudioRunnable);
				// On completion, the play icon and duration come back, the player is released and
				// progress updates stop.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						imgActivityFragmentUserinfoNewAudioPlayOrStop
								.setImageResource(R.drawable.play_min);
						txtActivityFragmentUserinfoNewAudioTimeLength.setVisibility(View.VISIBLE);
						mp.release();
						audioControlHandler.removeCallbacks(updateAudioRunnable);
					}
				});
			} catch (Exception e) {

			}
			// While playing, the stop icon is shown and the duration is hidden.
			imgActivityFragmentUserinfoNewAudioPlayOrStop
					.setImageResource(R.drawable.stop_min);
			txtActivityFragmentUserinfoNewAudioTimeLength.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs the three fetches in order. An HttpEngineException skips the remaining fetches and
	 * yields false. onPostExecute ignores the result and sets all three flags anyway, so initData
	 * rebuilds from whatever is stored.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				RequestUtils.getSelfData();// 获取基本信息
				RequestUtils.getSelfInfo();// 获取个人更多信息
				RequestUtils.getSelfPhotoList(getActivity());// 获取个人相册
				return true;
			} catch (HttpEngineException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Ends the pull-to-refresh spinner whether or not the fetch succeeded.
			scrollActivityFragmentUserInfoNewRefresh.onRefreshComplete();
			// These three flags make initData rebuild the pages and reload the avatar and
			// background, each flag only once.
			SharedPreferencesUtils
					.getInstance()
					.put("SELF_PAGE_UPDATE_FRAGMENT", true)
					.put("SELF_PAGE_UPDATE_IS_NEED_AVATURL", true)
					.put("SELF_PAGE_UPDATE_IS_NEED_BACK_IMAGE", true).commit();
			LogUtils.getInstance().outPut("userInfofragment", "发送更新消息的通知");
			// Announces the change with a HOMEPAGE_ALBUM_UPDATE broadcast for any registered
			// receivers.
			getActivity().sendBroadcast(
					new Intent("HOMEPAGE_ALBUM_UPDATE"));// 发送用户发生改变的信息
			initData();
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches only the extended self info, then sets only the page flag. initData therefore
	 * rebuilds the pages but does not reload the avatar or background image.
	 */
	private class getUserInfoAsynTask extends
			AsyncTask<Integer, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				RequestUtils.getSelfInfo();// 获取个人更多信息
				return true;
			} catch (HttpEngineException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			SharedPreferencesUtils
					.getInstance()
					.put("SELF_PAGE_UPDATE_FRAGMENT", true).commit();
			initData();
			super.onPostExecute(result);
		}
	}
}
