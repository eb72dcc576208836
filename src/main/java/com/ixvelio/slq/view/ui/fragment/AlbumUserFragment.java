/*
 * Shows a user's photo album in a grid, with buttons for recording a verification video and
 * opening the customer-service chat. The IS_LOCAL_PAGE argument picks the data source. The own
 * album is read from the local PHOTO store in onCreate and reloaded on HOMEPAGE_ALBUM_UPDATE;
 * another user's album arrives through updateViewData. Both paths fill mPhotoDTOs and call
 * initData, which needs the views and adapter from onCreateView.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.PhotoEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.view.control.adapter.PhotoGridAdapter;
import com.ixvelio.slq.view.ui.activity.BrowseBaseActivity;
import com.ixvelio.slq.view.ui.activity.DialogActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册界面
 */
public class AlbumUserFragment extends BaseFragment implements UserInfoBaseFragment.UserInfoChangeListener {
	/**
	 * 录制视频的请求码
	 */
	public static final int VIDEO_CAPTURE = 0;

	/** 我的相册界面根视图 **/
	private View mContentView;

	/** 录制视频按钮 **/
	private Button btnAlbumUserFragmentRmvbIdenify;

	/** 视频缩略图显示 **/
	private ImageView imgAlbumUserFragmentRmvbIdenify;

	/** 再来一次 再次验证按钮 **/
	private Button btnUserFragmentGalleyRmvbAgain;

	/** 进入本人客服聊天窗口按钮 **/
	private Button btnAlbumUserFragmentPhotoIdenify;

	/** 我的相册/TA的相册各自显示的照片 **/
	private GridView gridUserFragmentGalleryPhoto;

	/** 个人信息 **/
	private UserInfoDTO userInfoDTO;

	/** 相册界面显示标识 true:本人界面显示 **/
	private boolean isLocalPage = true;

	/** 判断相册界面是否被创建 [ create ] **/
	private boolean isCreate = false;

	/**
	 * 相册界面适配器
	 */
	private PhotoGridAdapter mPhotoGridAdapter;

	/**
	 * 相册界面照片集合
	 */
	public List<PhotoDTO> mPhotoDTOs = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		LogUtils.getInstance().outPut("AlbumFragment", "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.getInstance().outPut("AlbumFragment", "onCreate");
		// Arguments must be set; a missing IS_LOCAL_PAGE key reads as false, which means another
		// user's album.
		isLocalPage = getArguments().getBoolean("IS_LOCAL_PAGE");
		if (isLocalPage) {
			DataFactory dataFactory = new DataFactory();
			List<PhotoEO> photoEOs = dataFactory.getDataDAO(getActivity(), DataType.PHOTO).query(null)
					.getData();

			mPhotoDTOs = new ArrayList<PhotoDTO>();
			// Example: three stored photos give a list of four, with the blank add slot at index 0
			// and the photos at 1 to 3. The item click relies on this offset.
			if (photoEOs != null && photoEOs.size() > 0) {
				for (int i = 0; i < photoEOs.size(); i++) {
					PhotoDTO photoDTO = TransUtils.Transform(photoEOs.get(i),
							PhotoDTO.class);
					this.mPhotoDTOs.add(photoDTO);
				}
			}
			// 如果是本人相册页面，则给集合添加首项，首项默认为空，用以显示默认添加相册按钮
			mPhotoDTOs.add(0, new PhotoDTO());
		}
		// 注册监听相册更新广播消息
		IntentFilter filter = new IntentFilter();
		filter.addAction("HOMEPAGE_ALBUM_UPDATE");
		// Registered on the host activity and removed in onDestroy, so the fragment must still be
		// attached to the same activity when it is destroyed.
		getActivity().registerReceiver(receiver, filter);
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		LogUtils.getInstance().outPut("AlbumFragment", "onCreateView");
		mContentView = inflater.inflate(R.layout.userfragment_gallery, null);
		// Marks the grid as ready so updateViewData can push data into it directly. Before this
		// point, updateViewData only stores the list.
		isCreate = true;// 证明相册页面已经创建
		// initView has to run first because it creates mPhotoGridAdapter, which initData fills.
		initView();
		initData();
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// 解注册广播监听
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 控件初始化 **/
	@SuppressLint("HandlerLeak")
	public void initView() {
		btnAlbumUserFragmentRmvbIdenify = (Button) mContentView
				.findViewById(R.id.btn_AlbumUserFragment_rmvb_idenify);
		btnAlbumUserFragmentRmvbIdenify.setOnClickListener(this);

		imgAlbumUserFragmentRmvbIdenify = (ImageView) mContentView
				.findViewById(R.id.img_AlbumUserFragment_rmvb_idenify);
		imgAlbumUserFragmentRmvbIdenify.setOnClickListener(this);

		btnUserFragmentGalleyRmvbAgain = (Button) mContentView
				.findViewById(R.id.btn_userFragment_galley_rmvb_again);
		btnUserFragmentGalleyRmvbAgain.setOnClickListener(this);

		btnAlbumUserFragmentPhotoIdenify = (Button) mContentView
				.findViewById(R.id.btn_AlbumUserFragment_photo_idenify);
		btnAlbumUserFragmentPhotoIdenify.setOnClickListener(this);

		gridUserFragmentGalleryPhoto = (GridView) mContentView
				.findViewById(R.id.grid_userFragment_gallery_photo);

		// 设定图片加载环境
		ImageCacheCore.instance().setFlingMode(gridUserFragmentGalleryPhoto);

		gridUserFragmentGalleryPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A blank URL marks the add slot, so tapping it starts picking an image for the
				// profile album instead of opening the browser.
				if (StringUtils.isBlank(mPhotoDTOs.get(position).getImageURL())) {
					SlqUtils.getImage(getActivity(), SlqUtils.ImagePurpose.PROFILE_ALBUM);
				} else {
					try {
						Intent intent = new Intent(getActivity(), BrowseBaseActivity.class);
						intent.putExtra("FROMUID", userInfoDTO.getUid());
						intent.putExtra("FROM_PATH", true);
						// 本人相册首项为添加按钮，索引需减一
						int currentIndex = position;
						if (isLocalPage) {
							// Skips the blank first slot. In the own album, position 3 becomes
							// CURRENTINDEX 2, the third real photo; another user's positions pass
							// unchanged.
							currentIndex--;
						}
						intent.putExtra("CURRENTINDEX", currentIndex);

						// The album owner's uid is compared with the logged-in user's to choose
						// the toolbar style. An exception here, such as userInfoDTO still null
						// before updateViewData, is caught and the tap does nothing.
						if (userInfoDTO
								.getUid()
								.equals(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid())) {
							// 本人浏览查看
							intent.putExtra("DISPLAY_TOOLBAY_STYLE",
									BrowseBaseActivity.DISPLAY_TOOLBAY_STYLE_SELF);
						} else {
							// 他人浏览查看
							intent.putExtra("DISPLAY_TOOLBAY_STYLE",
									BrowseBaseActivity.DISPLAY_TOOLBAY_STYLE_OTHERS);
						}

						startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		});

		mPhotoGridAdapter = new PhotoGridAdapter(getActivity());
	}

	private void initData() {
		mPhotoGridAdapter.setmPhotoEO(mPhotoDTOs);
		gridUserFragmentGalleryPhoto.setAdapter(mPhotoGridAdapter);
	}

	@Override
	@SuppressLint("SdCardPath")
	public void onClickEffective(View v) {
		switch (v.getId()) {
			case R.id.btn_AlbumUserFragment_rmvb_idenify :

				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);

				// 录制视频的存放路径
				File file = new File("/sdcard/sysvideocamera.mp4");
				// 如果视频文件存在就先删除
				if (file.exists()) {
					// An earlier recording is removed so the camera writes a fresh file at this
					// fixed path. The result comes back with request code VIDEO_CAPTURE.
					file.delete();
				}
				// 要存放的位置
				Uri uri = Uri.fromFile(file);
				// 输出
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// 开始录制视频
				this.startActivityForResult(intent, VIDEO_CAPTURE);
				break;
			case R.id.img_AlbumUserFragment_rmvb_idenify :
				// 视频播放
				LogUtils.getInstance().outPut("==AlbumUserFragment==", "视频播放");
				break;
			case R.id.btn_AlbumUserFragment_photo_idenify :// 我的相册客服聊天
				LogUtils.getInstance().outPut("==AlbumUserFragment==", "进入本人客服聊天窗口");
				Intent dialogIntent = new Intent(getActivity(),
						DialogActivity.class);

				UserInfoDTO userInfoDTO = AuthCore.instance().getAuthInfo().getUserInfoDTO();
				String masterID = userInfoDTO.getServiceId();
				// The service id is attached only when the logged-in user has one; the referenced
				// uid is always the user's own.
				if (!StringUtils.isBlank(masterID)) {
					dialogIntent.putExtra("DialogActivity_Service_ID", masterID);
				}
				// 设定一个被咨询人
				String refUid = AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
				dialogIntent.putExtra("DialogActivity_Ref_UID", refUid);
				startActivity(dialogIntent);
				break;
		}
	}

	@Override
	public void updateViewData(UserInfoDTO userInfoDTO, DatingDTO datingDTO,
			List<PhotoDTO> photoDTOs) {
		LogUtils.getInstance().outPut("AlbumUserFragment", "进入updateViewData方法");
		this.userInfoDTO = userInfoDTO;

		Bundle args = getArguments();
		// Read again from the arguments; this local shadows the field but holds the same value.
		boolean isLocalPage = args.getBoolean("IS_LOCAL_PAGE");

		// Another user's list replaces mPhotoDTOs as given, without a blank slot, which matches
		// the unshifted index in the item click. The own album ignores these photos.
		if (!isLocalPage) {// 展示TA的相册，不处理本人相册界面
			// 给展示Ta的相册添加数据
			mPhotoDTOs = photoDTOs;
			// 如果相册页面已经创建，则更新相册界面数据
			if (isCreate) {
				// If the view does not exist yet, onCreateView picks up the new list through its
				// own initData call.
				initData();
			}
		}
	}

	// 广播 监听更新相册

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 只有本人相册取本地相册；他人主页的相册不受影响
			if ("HOMEPAGE_ALBUM_UPDATE".equals(action) && isLocalPage) {
				LogUtils.getInstance().outPut("UserInfoFragment", "接受到更新相册的广播");
				DataFactory dataFactory = new DataFactory();
				// The list is rebuilt in place: emptied, refilled from the PHOTO store, then given
				// the blank add slot again.
				List<PhotoEO> photoEOs = dataFactory.getDataDAO(getActivity(), DataType.PHOTO)
						.query(null).getData();
				// 清空整理集合
				mPhotoDTOs.removeAll(mPhotoDTOs);
				// 重新开始整理集合
				if (photoEOs != null && photoEOs.size() > 0) {
					for (int i = 0; i < photoEOs.size(); i++) {
						PhotoDTO photoDTO = TransUtils.Transform(photoEOs.get(i),
								PhotoDTO.class);
						mPhotoDTOs.add(photoDTO);

					}
				}
				// 如果是本人相册页面，则给集合添加首项，首项默认为空，用以显示默认添加相册按钮
				mPhotoDTOs.add(0, new PhotoDTO());
				// Sets the adapter on the grid again so the grid rebuilds from the new list.
				initData();// 更新相册页面
			}
		}
	};
}
