/*
 * Shows another user's profile for the UID passed in the launching Intent. onCreate builds a
 * user-info request and a first-page photo request and runs both, one after the other, on a
 * ThreadPoolEngine worker. It then posts a Home_Page_Alll message to mHandler, which reveals the
 * hidden content area and calls initData on the main thread. initData creates ViewPager pages only
 * for the content present (photos, video, info), gives the same DTOs to each page, and fills the
 * header, follow button, images and dating section. Tab taps and page swipes both go through
 * changeTabState. The follow button re-fetches user info and refreshes only the text header, while
 * the audio area downloads the clip and plays it with a MediaPlayer whose progress is polled every
 * 100 ms.
 */
package com.ixvelio.slq.view.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.HttpMiniDownUtils;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.RoomPhotoRequest;
import com.ixvelio.slq.sdk.model.request.RoomUserInfoRequest;
import com.ixvelio.slq.sdk.model.response.RoomPhotoResponse;
import com.ixvelio.slq.sdk.model.response.RoomUserInfoResponse;
import com.ixvelio.slq.view.control.AbstractOnPageChangeListener;
import com.ixvelio.slq.view.control.adapter.DiamondGridAdapter;
import com.ixvelio.slq.view.control.adapter.ViewPagerFragmentAdapter;
import com.ixvelio.slq.view.control.enums.HandlerCallBackTag;
import com.ixvelio.slq.view.ui.base.BaseFragmentActivity;
import com.ixvelio.slq.view.ui.fragment.AlbumUserFragment;
import com.ixvelio.slq.view.ui.fragment.InfoUserFragment;
import com.ixvelio.slq.view.ui.fragment.UserInfoBaseFragment;
import com.ixvelio.slq.view.ui.fragment.VideoUserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomePageActivity extends BaseFragmentActivity {
    /**
     * Intent extra key under which callers put the UID of the profile to show. onCreate reads it
     * and copies it into both requests.
     */
    public static final String CURRENTHOMEPAGINFOUID = "currentHomePageInfoUID";// 跳转过来的用户UID
    /**
     * getStringExtra returns null when the extra is missing, so both requests would then carry a
     * null uid.
     */
    private String currentHomePageUserInfoUID;
    /**
     * Created in onCreate on the main thread, so handleMessage runs there. Messages are told apart
     * only by arg1: Home_Page_Alll after the first load, and Home_Page_Info after a follow change.
     */
    private Handler mHandler;// 工作线程的回调入口，收到之后请求主线程刷新
    /**
     * Written by getuserInfo on a worker thread and read by the UI methods after a handler
     * message. It stays null until a response with code "200" arrives. Once set, its video,
     * video-image and audio URLs already carry FILE_PREFIX, but its avatar and background URLs do
     * not, so the UI adds the prefix to those itself.
     */
    private UserInfoDTO mUserInfoDTO;// 个人信息
    /**
     * Comes from the same response as mUserInfoDTO. When it is null, initDataAbout shows the
     * no-dating text and hides the invite button and the money line.
     */
    private DatingDTO mDatingDTO;// 约会信息
    /**
     * Filled by getphotoInfo, with each imageURL already prefixed. When it is null or empty, no
     * photo page or photo tab is created.
     */
    private List<PhotoDTO> photoDTOs;// 照片列表信息
    /**
     * Shown in onPreExecute of the download task and dismissed in onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Kept as a field so the follow flow can send the same request again to refresh mUserInfoDTO
     * after a follow change.
     */
    private RoomUserInfoRequest requestuserInfo;
    /**
     * Sent once from onCreate. Nothing in this class asks for a later page.
     */
    private RoomPhotoRequest requestPhoto;

    /**
     * Made visible only when the Home_Page_Alll message arrives. If there is no network or either
     * request throws, that message is never sent and this area stays GONE.
     */
    private RelativeLayout relActivityHomePageNewcontent;// 内容区域，数据加载完成前隐藏
    private RoundedImageView imgActivityHomePageNewHeadIcon;//用户头像
    /**
     * Tap target that starts or stops the audio. initUserAboutAboutNoImage shows it only when the
     * user has a non-blank audio URL.
     */
    private RelativeLayout relAtivityHomePageNewAudioPlay;// 音频
    /**
     * Shows the clip length with a '' suffix. It is hidden while the clip plays and shown again by
     * every path that stops playback.
     */
    private TextView txtActivityHomePageNewAudioTimeLength;//  剩余播放时间
    private ImageView imgActivityHomePageNewBackImg;//背景图片
    private ImageView imgActivityHomePageNewSex;//用户性别
    /**
     * Switched to stop_min when playback starts and back to play_min when it stops, ends or the
     * activity stops.
     */
    private ImageView imgActivityHomePageNewAudioPlayOrStop;//播放或者停止录音

    private ImageView imgHomePageBack;// 返回
    /**
     * Its layout weight is set from the page count in initFragmentView, and changeTabState slides
     * it sideways one tab width per page.
     */
    private ImageView ivUserFragmnetStateTransmation;// 标签指示条
    private TextView txtActivityHomePageNewUserinfoDetails;//地区
    private TextView txtUserFragmentAuthNick;//用户昵称
    private TextView txtActivityHomePageDatingWant;//约会想要内容
    private TextView txtActivityHomePageDatingWantMoney;//约会内容
    /**
     * Shows the ranking when getTopNumber is positive, and the follower count otherwise.
     */
    private TextView txtActivityHomePageNewChartsNumber;//关注数量或者排行榜数量

    private Button btnActivityHomePageInvent;// 邀请
    /**
     * Its label, text color and background follow getHasFollow, where a null value counts as not
     * followed.
     */
    private Button btnActivityHomePageAttend;// 关注
    private ImageView imgActivityHomePageIsVIP;// 是否是VIP
    /**
     * Its cell count comes from the dating charge balance in initDataAbout. Tapping any cell opens
     * the same screen.
     */
    private GridView gridViewActivityHomePageNewDiamond;// 钻石展示

    /**
     * initDataAbout sets its cell count through setDiamonCount.
     */
    private DiamondGridAdapter diamondGridAdapter;

    /**
     * 标签栏
     */
    private LinearLayout tabHomePageActivityTabChange;
    /**
     * initFragmentView hides all three tab labels and shows again only those that have a page.
     */
    private TextView txtActivityFragmentUserInfoInfo;// 个人资料
    private TextView txtActivityFragmentUserInfoPhoto;// 个人照片
    private TextView txtActivityFragmentUserInfoRmvb;// 个人视频
    /**
     * Visible tab labels in the same order as mFragments, so ViewPager page i maps to
     * textViews.get(i). Both lists are rebuilt together in initFragmentView.
     */
    private List<TextView> textViews;

    /**
     * 数据层
     */
    private List<Fragment> mFragments;// 所有的Fragment的集合
    /**
     * Its adapter is set only in initFragmentView, so there are no pages before the first load
     * finishes.
     */
    private ViewPager mViewPager;
    private Intent intent;

    // 三个状态布局　
    private InfoUserFragment infoFragment;// 个人资料
    /**
     * Created once in initView. Each is added to mFragments only when its content is present.
     */
    private AlbumUserFragment albumFragment;// 照片
    private VideoUserFragment videoFragment;// 视频

    /**
     * Order matters here: setContentView must come before initView, which looks up views and which
     * mHandler uses. The requests and mHandler must exist before the worker is submitted, because
     * the worker uses both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page_new);
        // 接受上一个Activity传过来的数据
        intent = getIntent();
        // Used as the uid of both the info request and the photo request.
        currentHomePageUserInfoUID = intent.getStringExtra(CURRENTHOMEPAGINFOUID);

        // 一些必要控件的初始化
        initView();

        // 初始化请求对象
        requestuserInfo = new RoomUserInfoRequest();
        requestuserInfo.setUid(currentHomePageUserInfoUID);

        /**
         * 照片请求
         */
        requestPhoto = new RoomPhotoRequest();
        // First page only: starting index 0, fetch type Before, at most 20 photos. The photo tab
        // shows whatever this single page returns.
        requestPhoto.setFetchType(FetchDataType.Before);
        requestPhoto.setIndex(0L);
        requestPhoto.setPageSize(20);
        requestPhoto.setUid(currentHomePageUserInfoUID);

        // Both message kinds are sent from worker threads. The handler moves their UI updates onto
        // the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Sent only after both requests have finished, so initData sees the user, dating
                // and photo data together.
                if (msg.arg1 == HandlerCallBackTag.Home_Page_Alll.getCode()) {
                    relActivityHomePageNewcontent.setVisibility(View.VISIBLE);
                    initData();
                }
                // 操作关注之后执行的方法
                if (msg.arg1 == HandlerCallBackTag.Home_Page_Info.getCode()) {
                    // 程序标识符，标记关注列表需要重新获取
                    SharedPreferencesUtils.getInstance().put("MAIN_QUERY_FROM_LOCAL_FOLLOW", true).commit();
                    // 仅仅更新关注的那一块内容
                    initUserAboutAboutNoImage();
                }
                // Passes the message on to the base Handler after the checks above. Any arg1 value
                // not matched above does nothing else here.
                super.handleMessage(msg);
            }
        };

        // Shows a toast and returns false when there is no network. In that case nothing is
        // requested and the page stays empty.
        if (NetUtils.isNetWorkEnableWithToast(getBaseContext())) {
            ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                @Override
                public void run() {
                    try {
                        // The two requests run one after the other. An exception from either skips
                        // the message and is swallowed by the empty catch, so the page is not
                        // revealed.
                        getuserInfo(requestuserInfo);
                        getphotoInfo(requestPhoto);
                        // Sending through mHandler makes handleMessage run on the main thread,
                        // where the views can be touched.
                        Message message = mHandler.obtainMessage();
                        message.arg1 = HandlerCallBackTag.Home_Page_Alll.getCode();
                        message.sendToTarget();
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * Looks up every view, registers this activity as click listener for the interactive ones, and
     * creates the three pages and the MediaPlayer. It must run after setContentView and before any
     * handler message arrives.
     */
    @SuppressLint("HandlerLeak")
    private void initView() {
        // 内容区域
        relActivityHomePageNewcontent = (RelativeLayout) findViewById(R.id.rel_activity_home_page_new_content);
        // Hidden until the data arrives, so empty placeholders are never shown.
        relActivityHomePageNewcontent.setVisibility(View.GONE);

        // 音频
        relAtivityHomePageNewAudioPlay = (RelativeLayout) findViewById(R.id.rel_activity_home_page_new_audio_play);
        relAtivityHomePageNewAudioPlay.setOnClickListener(this);

        // ViewPager
        mViewPager = (ViewPager) findViewById(R.id.viewpager_userFragment_fragment);
        // Swipes go through changeTabState just like tab taps, so tab colors and the indicator
        // follow either kind of input.
        mViewPager.setOnPageChangeListener(new AbstractOnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                super.onPageSelected(arg0);

                // 改变标签
                changeTabState(arg0);
            }
        });

        imgActivityHomePageNewHeadIcon = (RoundedImageView) findViewById(R.id.img_activity_home_page_new_head_icon);
        imgActivityHomePageNewHeadIcon.setOnClickListener(this);

        imgActivityHomePageNewAudioPlayOrStop = (ImageView) findViewById(R.id.img_activity_home_page_new_audio_play_or_stop);

        imgActivityHomePageNewBackImg = (ImageView) findViewById(R.id.img_activity_home_page_new_back_img);
        imgActivityHomePageNewSex = (ImageView) findViewById(R.id.img_activity_home_page_new_sex);

        imgActivityHomePageIsVIP = (ImageView) findViewById(R.id.img_activity_home_page_isVIP);

        imgHomePageBack = (ImageView) findViewById(R.id.img_homePage_back);
        imgHomePageBack.setOnClickListener(this);

        ivUserFragmnetStateTransmation = (ImageView) findViewById(R.id.iv_userFragmnet_state_transmation);

        txtActivityHomePageNewUserinfoDetails = (TextView) findViewById(R.id.txt_activity_home_page_new_userinfo_details);
        txtUserFragmentAuthNick = (TextView) findViewById(R.id.txt_userFragment_auth_Nick);
        txtActivityHomePageDatingWant = (TextView) findViewById(R.id.txt_activity_home_page_dating_want);
        txtActivityHomePageDatingWantMoney = (TextView) findViewById(R.id.txt_activity_home_page_dating_want_money);
        txtActivityHomePageNewChartsNumber = (TextView) findViewById(R.id.txt_activity_home_page_new_charts_number);
        txtActivityHomePageNewAudioTimeLength = (TextView) findViewById(R.id.txt_activity_home_page_new_audio_time_length);


        btnActivityHomePageInvent = (Button) findViewById(R.id.btn_activity_hme_page_invent);
        btnActivityHomePageInvent.setOnClickListener(this);
        btnActivityHomePageAttend = (Button) findViewById(R.id.btn_activity_hme_page_attend);
        btnActivityHomePageAttend.setOnClickListener(this);


        // Its maximum is set to the clip duration in ms, and updateAudioRunnable moves it.
        seekBarAudioPlayProgress = (SeekBar) findViewById(R.id.seek_bar_audio_play_progress);

        tabHomePageActivityTabChange = (LinearLayout) findViewById(R.id.tab_fragment_change);
        txtActivityFragmentUserInfoPhoto = (TextView) findViewById(R.id.txt_activity_fragment_user_info_photo);
        txtActivityFragmentUserInfoPhoto.setOnClickListener(this);
        txtActivityFragmentUserInfoRmvb = (TextView) findViewById(R.id.txt_activity_fragment_user_info_rmvb);
        txtActivityFragmentUserInfoRmvb.setOnClickListener(this);
        txtActivityFragmentUserInfoInfo = (TextView) findViewById(R.id.txt_activity_fragment_user_info_info);
        txtActivityFragmentUserInfoInfo.setOnClickListener(this);

        gridViewActivityHomePageNewDiamond = (GridView) findViewById(R.id.gridView_activity_home_page_new_diamond);

        // Color 0 is fully transparent, so grid cells show no highlight when pressed.
        gridViewActivityHomePageNewDiamond.setSelector(new ColorDrawable(0));

        diamondGridAdapter = new DiamondGridAdapter(getBaseContext());
        gridViewActivityHomePageNewDiamond.setAdapter(diamondGridAdapter);
        gridViewActivityHomePageNewDiamond.setOnItemClickListener(homePageItemClickListener);

        // 初始化Fragment
        albumFragment = new AlbumUserFragment();
        // Each page gets the boolean argument IS_LOCAL_PAGE set to false before it is added to the
        // adapter.
        SlqUtils.setArguement(albumFragment, "IS_LOCAL_PAGE", false);
        videoFragment = new VideoUserFragment();
        SlqUtils.setArguement(videoFragment, "IS_LOCAL_PAGE", false);
        infoFragment = new InfoUserFragment();
        SlqUtils.setArguement(infoFragment, "IS_LOCAL_PAGE", false);

        // Created up front so the first audio tap has a player to ask isPlaying. The download task
        // later replaces it with the player from MediaPlayer.create.
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Every cell opens DiamondPKBaseActivity with the same extras, whatever position is tapped:
     * the prefixed avatar URL, the user's charge number and the UID. These are read from
     * mUserInfoDTO, so they need a loaded user.
     */
    private AdapterView.OnItemClickListener homePageItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getBaseContext(), DiamondPKBaseActivity.class);
            intent.putExtra("AvatarURL", ConfigureContants.FILE_PREFIX + mUserInfoDTO.getAvatarURL());
            intent.putExtra("ChargeBalance", mUserInfoDTO.getChargeNumber());
            intent.putExtra("UID", mUserInfoDTO.getUid());
            startActivity(intent);
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        // 初始化Fragment
        initFragmentView();

        // 填充数据
        for (int fragmentIndex = 0; fragmentIndex < mFragments.size(); fragmentIndex++) {
            ((UserInfoBaseFragment.UserInfoChangeListener) mFragments.get(fragmentIndex)).updateViewData(mUserInfoDTO, mDatingDTO,
                    photoDTOs);
        }

        // 打印一些日志
        LogUtils.getInstance().outPut("==HomePageActivity==", new Gson().toJson(mUserInfoDTO));
        // initFragmentView must run before the fill loop above because it rebuilds mFragments. The
        // loop casts every page to UserInfoBaseFragment.UserInfoChangeListener, so each page class
        // added there must implement it. Gson writes "null" for a DTO that was never loaded.
        LogUtils.getInstance().outPut("==HomePageActivity==", new Gson().toJson(mDatingDTO));

        // 初始化不带图片的数据
        initUserAboutAboutNoImage();

        // 初始化带图片的数据
        initUserInfoAboutImage();

        // 约会的几个跟新
        initDataAbout();

    }

    /**
     * Rebuilds the page list and the tab labels, always in the order photos, video, info, and
     * skips any page whose data is missing. For example, a user with photos but no video gets
     * [album, info], tabs photo and info, and indicator weight 3.
     */
    private void initFragmentView() {
        txtActivityFragmentUserInfoInfo.setVisibility(View.GONE);
        txtActivityFragmentUserInfoPhoto.setVisibility(View.GONE);
        txtActivityFragmentUserInfoRmvb.setVisibility(View.GONE);

        // 初始化homepage的Fragment
        LogUtils.getInstance().outPut("Home Activity", "执行Fragment 填充");
        // New lists on each call, so a second call does not add duplicate pages.
        mFragments = new ArrayList<Fragment>();
        textViews = new ArrayList<TextView>();

        // Fragment的顺序是：照片，视频，资料

        if (photoDTOs != null && photoDTOs.size() > 0) {
            mFragments.add(albumFragment);
            textViews.add(txtActivityFragmentUserInfoPhoto);
            txtActivityFragmentUserInfoPhoto.setVisibility(View.VISIBLE);
        }

        // The video page needs a non-null authVideoURL, which getuserInfo has already prefixed.
        if (mUserInfoDTO != null && mUserInfoDTO.getAuthVideoURL() != null) {
            mFragments.add(videoFragment);
            textViews.add(txtActivityFragmentUserInfoRmvb);
            txtActivityFragmentUserInfoRmvb.setVisibility(View.VISIBLE);
        }

        // The info page is added whenever user info loaded. mFragments is therefore empty only
        // when the user request failed and no photos came back.
        if (mUserInfoDTO != null) {
            mFragments.add(infoFragment);
            textViews.add(txtActivityFragmentUserInfoInfo);
            txtActivityFragmentUserInfoInfo.setVisibility(View.VISIBLE);
        }

        ViewPagerFragmentAdapter userInfoFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        userInfoFragmentAdapter.setmFragments(mFragments);
        mViewPager.setAdapter(userInfoFragmentAdapter);
        // A limit of 2 keeps both neighbors of the current page alive, so all three possible pages
        // stay in memory.
        mViewPager.setOffscreenPageLimit(2);

        // 改变指示条的显示样式
        int weight = 0;
        // The weight is 6 divided by the page count: 1 page gives 6, 2 give 3, 3 give 2. With no
        // pages the weight stays 0 and the whole tab bar is hidden.
        if (mFragments.size() == 1) {
            weight = 6;
        } else if (mFragments.size() == 2) {
            weight = 3;
        } else if (mFragments.size() == 3) {
            weight = 2;
        } else {
            // 代表没有！
            tabHomePageActivityTabChange.setVisibility(View.GONE);
            // Hides the indicator when there are no pages.
            ivUserFragmnetStateTransmation.setVisibility(View.GONE);// 设置指示条隐藏
        }

        // Keeps the indicator's current width and height and only replaces its weight.
        ivUserFragmnetStateTransmation.setLayoutParams(new LinearLayout.LayoutParams(ivUserFragmnetStateTransmation.getLayoutParams().width,
                ivUserFragmnetStateTransmation.getLayoutParams().height, weight));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel width of one tab slot, used as the step for the indicator animation. A 1080 px
        // wide screen with 3 tabs gives 360; with no tab there is nothing to step over.
        tabWidth = dm.widthPixels / Math.max(mFragments.size(), 1);
    }

    /**
     * 加载用户不带图片的信息
     */
    private void initUserAboutAboutNoImage() {
        // Every header field below is skipped when user info failed to load. The follow button
        // further down still gets its not-followed state.
        if (mUserInfoDTO != null) {
            if (mUserInfoDTO.isHasVip()) {
                imgActivityHomePageIsVIP.setVisibility(View.VISIBLE);
            } else {
                imgActivityHomePageIsVIP.setVisibility(View.GONE);
            }

            // A blank nick falls back to the fixed label 匿名用户.
            if (!StringUtils.isBlank(mUserInfoDTO.getNick())) {
                txtUserFragmentAuthNick.setText(mUserInfoDTO.getNick());
            } else {
                txtUserFragmentAuthNick.setText("匿名用户");
            }

            if (!StringUtils.isBlank(mUserInfoDTO.getAuthAudioURL())) {
                relAtivityHomePageNewAudioPlay.setVisibility(View.VISIBLE);
                // For example, an audio duration of 15 is shown as 15''.
                txtActivityHomePageNewAudioTimeLength.setText(String.valueOf(mUserInfoDTO.getAudioDuration()) + "''");
            } else {
                relAtivityHomePageNewAudioPlay.setVisibility(View.GONE);
            }

            txtActivityHomePageNewChartsNumber.setVisibility(View.VISIBLE);
            // For example, topNumber 3 shows "排名 3", while topNumber 0 with 12 followers shows
            // "12人关注 ".
            if (mUserInfoDTO.getTopNumber() > 0) {
                txtActivityHomePageNewChartsNumber.setText("排名 " + String.valueOf(mUserInfoDTO.getTopNumber()));
            } else {
                txtActivityHomePageNewChartsNumber.setText(String.valueOf(mUserInfoDTO.getFollowCount()) + "人关注 ");
            }


            // Clears any earlier icon first, so a null sex shows no icon rather than the previous
            // one.
            imgActivityHomePageNewSex.setImageBitmap(null);
            if (mUserInfoDTO.getSex() != null) {
                // Only the Man code shows sex_man. Any other non-null code shows sex_woman.
                if (mUserInfoDTO.getSex().intValue() == Sex.Man.getCode()) {
                    // 男的
                    imgActivityHomePageNewSex.setImageResource(R.drawable.sex_man);
                } else {
                    imgActivityHomePageNewSex.setImageResource(R.drawable.sex_woman);
                }
            }
        }

        // The same check as the confirm-dialog title in onClickEffective: a null getHasFollow
        // counts as not followed.
        if (mUserInfoDTO != null && mUserInfoDTO.getHasFollow() != null && mUserInfoDTO.getHasFollow()) {
            btnActivityHomePageAttend.setText("取消关注");
            btnActivityHomePageAttend.setTextColor(getResources().getColor(R.color.slq_color_200));
            btnActivityHomePageAttend.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow_add_main));
        } else {
            btnActivityHomePageAttend.setText("关注");
            btnActivityHomePageAttend.setTextColor(getResources().getColor(R.color.Gmslq_backColor_pink));
            btnActivityHomePageAttend.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow_remove_main));
        }

    }

    /**
     * Loads the avatar and background through ImageCacheCore, adding FILE_PREFIX because
     * getuserInfo leaves these two URLs unprefixed. A blank URL leaves that image as it was.
     */
    private void initUserInfoAboutImage() {
        if (mUserInfoDTO == null) {
            return;
        }
        if (!StringUtils.isBlank(mUserInfoDTO.getAvatarURL())) {
            ImageCacheCore.instance().handlerCache(ConfigureContants.FILE_PREFIX + mUserInfoDTO.getAvatarURL(),
                    imgActivityHomePageNewHeadIcon);
        }
        if (!StringUtils.isBlank(mUserInfoDTO.getBackImageURL())) {
            ImageCacheCore.instance().handlerCache(ConfigureContants.FILE_PREFIX + mUserInfoDTO.getBackImageURL(),
                    imgActivityHomePageNewBackImg);
        }
    }

    /**
     * 初始化约会信息
     */
    private void initDataAbout() {
        // Fills the diamond grid, the region line, the dating wish and the price when dating data
        // exists. Otherwise it hides invite and price and shows a placeholder text.
        if (mDatingDTO != null) {
            // 初始化钻石砖头
            int diamondCount = (int) (mDatingDTO.getChargeBalance() / 5000L);
            diamondGridAdapter.setDiamonCount(diamondCount >= 24 ? 24 : diamondCount);

            // 初始化地区
            StringBuffer userInfoDetails = new StringBuffer();
            if (!StringUtils.isBlank(mDatingDTO.getProvince())) {
                userInfoDetails.append("  " + mDatingDTO.getProvince());
            }

            // The city is skipped when it is blank or equal to the province.
            if (!StringUtils.isBlank(mDatingDTO.getCity()) && !(mDatingDTO.getCity().equals(mDatingDTO.getProvince()))) {
                userInfoDetails.append("  " + mDatingDTO.getCity());
            }
            txtActivityHomePageNewUserinfoDetails.setText(userInfoDetails.toString().trim());

            // 初始化约会期望Type
            txtActivityHomePageDatingWant.setText(Html.fromHtml("想找个人一起" + SlqUtils.DatingContent2Str(mDatingDTO.getDatingType())));

            // 初始化金额
            String wantType = "<font color='" + getResources().getColor(R.color.slq_color_146) + "'>";
            wantType += SlqUtils.publishType2Str(mDatingDTO.getPublishType());

            // 添加具体的数字
            wantType = wantType + "</font><font color='" + getResources().getColor(R.color.Gmslq_backColor_pink) + "'>"
                    + String.valueOf(mDatingDTO.getDenomination()) + "</font>";
            txtActivityHomePageDatingWantMoney.setText(Html.fromHtml(wantType));
        } else {
            // 先设置这个按钮不见
            btnActivityHomePageInvent.setVisibility(View.GONE);

            txtActivityHomePageDatingWant.setText("暂无发布约会消息");
            txtActivityHomePageDatingWantMoney.setVisibility(View.GONE);
        }

    }

    /**
     * 根据这个ID获取position
     *
     * @param viewID
     * @return
     */
    private int getViewPagerCurrentIndexFromView(int viewID) {
        // Maps a tab label id to its position among the visible labels, which matches the page
        // index because hidden labels have no page. For example, with photo hidden and video and
        // info shown, info gives 1. Every child of the tab bar must be a TextView or the cast
        // throws. The result is -1 only when no child is visible, and this relies on the layout
        // listing the labels in the order photo, video, info.
        int result = -1;
        for (int i = 0; i < tabHomePageActivityTabChange.getChildCount(); i++) {
            // 只统计可见的标签，result 从 -1 开始
            if (((TextView) tabHomePageActivityTabChange.getChildAt(i)).getVisibility() == View.VISIBLE) {
                result++;
                if (tabHomePageActivityTabChange.getChildAt(i).getId() == viewID) {
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Page index the indicator currently sits on, starting at 0. changeTabState updates it.
     */
    private int currIndex;// 当前位置
    /**
     * Set in initFragmentView from the screen width. It stays 0 until the data has loaded.
     */
    private int tabWidth;

    /**
     * 改变标签的状态
     *
     * @param viewPagerCurrentIndex
     */
    private void changeTabState(int viewPagerCurrentIndex) {
        // 恢复所有状态
        for (int i = 0; i < tabHomePageActivityTabChange.getChildCount(); i++) {
            ((TextView) tabHomePageActivityTabChange.getChildAt(i)).setTextColor(getResources().getColor(
                    R.color.Gmslq_txtColor_txt_other));
        }

        // viewPagerCurrentIndex must be below textViews.size(). The only callers pass a ViewPager
        // page index or a visible-label position, and both match textViews.
        textViews.get(viewPagerCurrentIndex).setTextColor(getResources().getColor(R.color.Gmslq_backColor_pink));
        // The animation starts at the previous tab's offset, so currIndex must be updated only
        // after it is built. With tabWidth = 360, moving from tab 0 to tab 2 slides the indicator from
        // 0 to 720 px.
        Animation animation = new TranslateAnimation(tabWidth * currIndex, tabWidth * viewPagerCurrentIndex, 0f, 0f);
        currIndex = viewPagerCurrentIndex;
        // A TranslateAnimation does not move the view's layout, so fillAfter is what keeps the
        // indicator drawn at the new tab.
        animation.setFillAfter(true);
        // The indicator slides for 200 ms.
        animation.setDuration(200);

        ivUserFragmnetStateTransmation.startAnimation(animation);
    }

    /**
     * Stops and releases a playing clip when the activity leaves the screen, and restores the play
     * icon and duration text. Nothing is done when nothing is playing.
     */
    @Override
    protected void onStop() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
            isPlaying = false;
            // Stops the 100 ms polling, which would otherwise call getCurrentPosition on a
            // released player.
            audioControlHandler.removeCallbacks(updateAudioRunnable);

            imgActivityHomePageNewAudioPlayOrStop.setImageResource(R.drawable.play_min);
            txtActivityHomePageNewAudioTimeLength.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    /**
     * Last tab position worked out by a tab click. It is written and read only inside
     * onClickEffective.
     */
    private int index;

    /**
     * Handles taps by view id: tab labels, back, avatar, audio, invite and follow.
     */
    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            // 照片
            case R.id.txt_activity_fragment_user_info_photo:
                // Tab clicks update the tabs and then change the page. If setCurrentItem changes
                // the page, onPageSelected calls changeTabState a second time. That second call
                // animates from the already updated currIndex to itself, so the indicator does not
                // move again.
                index = getViewPagerCurrentIndexFromView(R.id.txt_activity_fragment_user_info_photo);
                LogUtils.getInstance().outPut("HomePageActivity", "" + index);

                // -1 means no tab is visible, so nothing is switched.
                if (index > -1) {
                    changeTabState(index);
                    mViewPager.setCurrentItem(index);
                }
                break;
            // 视频
            case R.id.txt_activity_fragment_user_info_rmvb:
                index = getViewPagerCurrentIndexFromView(R.id.txt_activity_fragment_user_info_rmvb);
                LogUtils.getInstance().outPut("HomePageActivity", "" + index);

                if (index > -1) {
                    changeTabState(index);
                    mViewPager.setCurrentItem(index);
                }
                break;
            // 资料
            case R.id.txt_activity_fragment_user_info_info:
                index = getViewPagerCurrentIndexFromView(R.id.txt_activity_fragment_user_info_info);
                LogUtils.getInstance().outPut("HomePageActivity", "" + index);

                if (index > -1) {
                    changeTabState(index);
                    mViewPager.setCurrentItem(index);
                }
                break;
            // 返回
            case R.id.img_homePage_back:
                finish();
                break;
            // 头像
            case R.id.img_activity_home_page_new_head_icon:
                // The avatar opens in BrowseBaseActivity as a single prefixed photo with the
                // toolbar style NONE. A missing or empty avatar URL makes the tap do nothing.
                if (mUserInfoDTO != null && mUserInfoDTO.getAvatarURL() != null && !"".equals(mUserInfoDTO.getAvatarURL())) {
                    // 跳转到展示页面
                    Intent intent = new Intent(getBaseContext(), BrowseBaseActivity.class);
                    intent.putExtra("ONE_PHOTO", ConfigureContants.FILE_PREFIX + mUserInfoDTO.getAvatarURL());
                    intent.putExtra("DISPLAY_TOOLBAY_STYLE", BrowseBaseActivity.DISPLAY_TOOLBAY_STYLE_NONE);
                    startActivity(intent);
                }
                break;
            // 播放的东西
            case R.id.rel_activity_home_page_new_audio_play:
                // Reads the real playing state from the player. If isPlaying throws
                // IllegalStateException because the player is in a bad state, a new MediaPlayer
                // takes its place and the tap is handled as a start request.
                isPlaying = false;// 默认
                try {
                    if (mediaPlayer != null) {
                        isPlaying = mediaPlayer.isPlaying();
                    }
                } catch (IllegalStateException e) {
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }

                // 获取是否在播放中
                if (mediaPlayer != null && isPlaying) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    isPlaying = false;
                    audioControlHandler.removeCallbacks(updateAudioRunnable);

                    imgActivityHomePageNewAudioPlayOrStop.setImageResource(R.drawable.play_min);
                    txtActivityHomePageNewAudioTimeLength.setVisibility(View.VISIBLE);
                } else {
                    // This area is visible only when the audio URL is non-blank, and getuserInfo
                    // has already prefixed it. The task downloads the clip and starts playback in
                    // onPostExecute.
                    new downLoadMiniFileAsynTask().execute(mUserInfoDTO.getAuthAudioURL());
                }
                break;

            // 邀请，进入私信界面
            case R.id.btn_activity_hme_page_invent:
                // The VIP check looks at the signed-in user from AuthCore, not at the profile
                // being viewed. A VIP user with dating data opens DialogActivity with the service
                // id, dating id, the dating owner's uid and their own uid. A non-VIP user gets the
                // upgrade prompt instead.
                if (AuthCore.instance().getAuthInfo().getUserInfoDTO().isHasVip()) {
                    if (mDatingDTO != null) {
                        Intent intent = new Intent(getBaseContext(), DialogActivity.class);
                        intent.putExtra("DialogActivity_Service_ID", mDatingDTO.getServiceId());
                        intent.putExtra("DialogActivity_Dating_ID", mDatingDTO.getDatingId());
                        intent.putExtra("DialogActivity_Ref_UID", mDatingDTO.getUid());
                        intent.putExtra("DialogActivity_Apply_ID", AuthCore.instance().getAuthInfo().getUserInfoDTO()
                                .getUid());
                        startActivity(intent);
                    }
                } else {
                    // 跳出提示
                    AlertDialog.Builder vipBuilder = new AlertDialog.Builder(this).setTitle("只有VIP用户才可以邀请")
                            .setPositiveButton("立即升级VIP", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Upgrade opens ActiveInviteBaseActivity, and 再看看 only closes
                                    // the dialog.
                                    startActivity(new Intent(HomePageActivity.this, ActiveInviteBaseActivity.class));
                                }
                            }).setNegativeButton("再看看", null);
                    vipBuilder.show();
                }
                break;
            // 关注
            case R.id.btn_activity_hme_page_attend:
                // The confirm dialog is built first and titled below from the current follow
                // state. Only a confirm tap starts the network work.
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this).setNegativeButton("取消", null).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The network check and the null check run at confirm time, not
                                // when the button was tapped.
                                if (NetUtils.isNetWorkEnableWithToast(getBaseContext()) && mUserInfoDTO != null) {
                                    // 请求数据
                                    ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                boolean result;
                                                // Chooses unfollow or follow from the state when the
                                                // worker runs, with a null getHasFollow counting as
                                                // not followed.
                                                if (mUserInfoDTO.getHasFollow() != null && mUserInfoDTO.getHasFollow()) {
                                                    // 取消关注
                                                    result = RequestUtils.removeFollow(mUserInfoDTO.getUid());
                                                } else {
                                                    // 关注
                                                    result = RequestUtils.addFollow(mUserInfoDTO.getUid());
                                                }

                                                // Only a successful change refreshes the signed-in
                                                // user's follow list and re-fetches this profile. It
                                                // then posts Home_Page_Info, which sets
                                                // MAIN_QUERY_FROM_LOCAL_FOLLOW and redraws the
                                                // header and follow button without reloading images.
                                                if (result) {
                                                    // 刷新一下关注的好友列表
                                                    RequestUtils.getSelfFollowList(HomePageActivity.this);

                                                    // 重新请求數據
                                                    getuserInfo(requestuserInfo);
                                                    // If getuserInfo throws just above, this message is
                                                    // never sent and the button keeps its old state.
                                                    Message message = mHandler.obtainMessage();
                                                    message.arg1 = HandlerCallBackTag.Home_Page_Info.getCode();
                                                    message.sendToTarget();
                                                }

                                            } catch (Exception ex) {
                                                // 请求失败时忽略
                                            }
                                        }
                                    });
                                }
                            }
                        });

                // Uses the same follow test as the worker, so the title matches the action the
                // worker will take.
                if (mUserInfoDTO != null && mUserInfoDTO.getHasFollow() != null && mUserInfoDTO.getHasFollow()) {
                    confirmBuilder.setTitle("确定不再关注TA吗？");
                } else {
                    confirmBuilder.setTitle("确定关注TA吗？");
                }

                confirmBuilder.show();
                break;
            default:
                break;
        }
    }

    /**
     * 核心数据层
     *
     * @param request
     * @throws HttpEngineException
     */
    private void getuserInfo(RoomUserInfoRequest request) throws HttpEngineException {
        // A blocking request run on the calling thread. Here it is called only from worker
        // runnables, never on the main thread. Only a non-null response with code "200" changes
        // any state, so after a failure the earlier values stay in place.
        HttpEngine<RoomUserInfoRequest, RoomUserInfoResponse> httpEngineInfo = new HttpEngine<RoomUserInfoRequest, RoomUserInfoResponse>();
        RoomUserInfoResponse responseInfo = httpEngineInfo.syncRequest(request, RoomUserInfoResponse.class);
        if (responseInfo != null && "200".equals(responseInfo.getCode())) {
            // After a "200" response the user is used without a null check. Its three media URLs
            // get FILE_PREFIX once per fetch, and mDatingDTO is replaced from the same response
            // even when that is null.
            this.mUserInfoDTO = responseInfo.getUser();

            if (mUserInfoDTO.getAuthVideoImageURL() != null) {
                mUserInfoDTO.setAuthVideoImageURL(ConfigureContants.FILE_PREFIX + mUserInfoDTO.getAuthVideoImageURL());
            }

            if (mUserInfoDTO.getAuthVideoURL() != null) {
                mUserInfoDTO.setAuthVideoURL(ConfigureContants.FILE_PREFIX + mUserInfoDTO.getAuthVideoURL());
            }

            if (mUserInfoDTO.getAuthAudioURL() != null) {
                mUserInfoDTO.setAuthAudioURL(ConfigureContants.FILE_PREFIX + mUserInfoDTO.getAuthAudioURL());
            }

            // 约会数据
            this.mDatingDTO = responseInfo.getDating();
        }
    }

    /**
     * A blocking photo request. photoDTOs is replaced only when the response is non-null, has code
     * "200" and carries a page, so it stays null otherwise.
     */
    private void getphotoInfo(RoomPhotoRequest requestPhoto) throws HttpEngineException {
        HttpEngine<RoomPhotoRequest, RoomPhotoResponse> httpEnginePhoto = new HttpEngine<RoomPhotoRequest, RoomPhotoResponse>();
        RoomPhotoResponse responsePhoto = httpEnginePhoto.syncRequest(requestPhoto, RoomPhotoResponse.class);

        if (responsePhoto != null && "200".equals(responsePhoto.getCode())
                && responsePhoto.getPage() != null) {
            photoDTOs = responsePhoto.getPage().getData();

            // 处理一下照片的链接
            if (photoDTOs != null && photoDTOs.size() > 0) {
                // 遍历所有的照片
                for (int position = 0; position < photoDTOs.size(); position++) {
                    // Adds FILE_PREFIX to every imageURL. For example, "a.jpg" becomes FILE_PREFIX
                    // + "a.jpg". This runs once per fetch, and getphotoInfo is called only from
                    // onCreate.
                    photoDTOs.get(position).setImageURL(ConfigureContants.FILE_PREFIX + photoDTOs.get(position).getImageURL());
                }
            }
            // Logs the prefixed photo list as JSON.
            LogUtils.getInstance().outPut("----HomePageActivity----", new Gson().toJson(photoDTOs));
        }
    }

    // 播放音频相关
    private MediaPlayer mediaPlayer;
    /**
     * Its maximum is set to the clip duration in ms, so it shares units with getCurrentPosition.
     */
    private SeekBar seekBarAudioPlayProgress;
    /**
     * Created when the activity object is built, so the progress updates it posts run on the main
     * thread.
     */
    private Handler audioControlHandler = new Handler();
    /**
     * Moves the seek bar to the player's position and then schedules itself again 100 ms later. It
     * keeps running until removeCallbacks is called by stop, completion or onStop.
     */
    private Runnable updateAudioRunnable = new Runnable() {
        @Override
        public void run() {
            seekBarAudioPlayProgress.setProgress(mediaPlayer.getCurrentPosition());
            audioControlHandler.postDelayed(updateAudioRunnable, 100);
        }
    };

    /**
     * Shared by the audio click, onStop, the download task and the completion listener, all of
     * which run on the main thread.
     */
    boolean isPlaying = false;

    /**
     * 下载并播放音频
     */
    class downLoadMiniFileAsynTask extends AsyncTask<String, String, String> {

        /**
         * Runs on the main thread before the download and shows a blocking progress dialog.
         */
        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(HomePageActivity.this, "", "正在请求网络...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The returned string is parsed as a Uri in onPostExecute, so it must point to the
            // downloaded clip.
            return HttpMiniDownUtils.downLoadMiniFile(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before playback starts, whether or not the download produced something
            // playable.
            mProgressDialog.dismiss();

            try {
                // 播放音频
                mediaPlayer.reset();
                // MediaPlayer.create returns a player that is already prepared, so start can be
                // called right away. It returns null when creation fails, and the exception that
                // follows lands in the catch below.
                mediaPlayer = MediaPlayer.create(HomePageActivity.this, Uri.parse(result));
                // The duration is in milliseconds, matching the positions set by
                // updateAudioRunnable.
                seekBarAudioPlayProgress.setMax(mediaPlayer.getDuration());// 获取总共时长

                mediaPlayer.start();
                isPlaying = true;
                // Starts the 100 ms progress polling.
                audioControlHandler.post(updateAudioRunnable);

                // 播放完成
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 播放完毕
                        imgActivityHomePageNewAudioPlayOrStop.setImageResource(R.drawable.play_min);
                        txtActivityHomePageNewAudioTimeLength.setVisibility(View.VISIBLE);

                        // The player releases itself on completion but mediaPlayer still points to it, so
                        // the next tap's isPlaying() call throws and the click handler replaces it
                        // with a new MediaPlayer.
                        mp.release();
                        isPlaying = false;
                        audioControlHandler.removeCallbacks(updateAudioRunnable);
                    }
                });

                // Switches to the stop icon and hides the duration text while the clip plays.
                imgActivityHomePageNewAudioPlayOrStop.setImageResource(R.drawable.stop_min);
                txtActivityHomePageNewAudioTimeLength.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any failure while creating or starting the player releases it. The play icon is
                // left unchanged.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        }
    }
}
