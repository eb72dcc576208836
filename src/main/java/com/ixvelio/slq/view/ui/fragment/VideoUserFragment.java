/*
 * Shows the user's video verification on a profile page: the owner can record or re-record it, and
 * any viewer can play it. onCreateView reads the IS_LOCAL_PAGE argument and wires the views in
 * initView, then initData picks the record-prompt layout or the thumbnail layout from the stored
 * UserInfoDTO. updateViewData stores each new DTO and reruns initData only once the views exist,
 * which the isCreate flag tracks. Tapping the thumbnail downloads the video on a worker thread and
 * posts the outcome to videoPlayHandler, which opens the local file in a system player. Both
 * record buttons put the same temp mp4 path into the AppCore cache map and start the camera with
 * the VIDEO_COFIRM request code.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.AuthenCheckStatus;
import com.ixvelio.slq.common.utils.FileUtils;
import com.ixvelio.slq.common.utils.HttpDownloader;
import com.ixvelio.slq.common.utils.IntentUtils;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.base.BaseFragment;

import java.util.List;

/**
 * 个人中心用户---视频验证的Fragment
 */
public class VideoUserFragment extends BaseFragment implements UserInfoBaseFragment.UserInfoChangeListener{
	//内容视图
	private View mContentView;
	//是否是本地
	private boolean isLocalPage = true;
	//视频验证缩略图
	private ImageView imgVideoUserFragmentRmvbIdenify;
	//视频验证重新录制按钮
	private Button btnVideoUserFragmentGalleyRmvbAgain;
	//视频验证录制按钮
	private Button btnVideoUserFragmentRmvbIdenify;
	//Other,不是本人
	private TextView txtVideoUserFragmentGalleryOther;
	//视频验证为本地账户才 显示额外的内容
	private LinearLayout linVideoUserFragmentGalleryLocal;
	//视频验证布局
	private RelativeLayout relVideoUserFagmentGalleryRmvbNoConfirm;
	//播放视频布局
	private RelativeLayout relVideoUserFagmentGalleryRmvbConfirmed;
	//审核中 布局
	private RelativeLayout relUserFragmentVideoVerify;
	//审核状态文字
	private TextView txtUserFragmentVideoVerifyState;
	//视图是否已创建
	private boolean isCreate=false;
	/**
	 * Latest profile data pushed through updateViewData; it stays null until the first push, and
	 * then initData shows the record prompt.
	 */
	private UserInfoDTO userInfoDTO;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the view comes back unattached and root layout params that
		// need a parent are not applied.
		mContentView = inflater.inflate(R.layout.userfragment_video, null);
		// initView must run before initData, because initData sets visibility on the views that
		// initView looks up.
		initView();
		initData();
		return mContentView;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Set before the lookups so that a later updateViewData knows initData may touch the
		// views.
		isCreate = true;
		// Needs arguments on the fragment; if the key is absent, getBoolean returns false and the
		// page is treated as another user's.
		isLocalPage= getArguments().getBoolean("IS_LOCAL_PAGE");
		//录制视频验证
		btnVideoUserFragmentRmvbIdenify = (Button) mContentView.findViewById(R.id.btn_VideoUserFragment_rmvb_idenify);
		btnVideoUserFragmentRmvbIdenify.setOnClickListener(this);
		//重新录制视频验证
		btnVideoUserFragmentGalleyRmvbAgain = (Button) mContentView.findViewById(R.id.btn_Video_userFragment_galley_rmvb_again);
		btnVideoUserFragmentGalleyRmvbAgain.setOnClickListener(this);
		//播放的视频验证
		imgVideoUserFragmentRmvbIdenify = (ImageView) mContentView.findViewById(R.id.img_VideoUserFragment_rmvb_idenify);
		imgVideoUserFragmentRmvbIdenify.setOnClickListener(this);
		//是否是本人标志
		linVideoUserFragmentGalleryLocal = (LinearLayout) mContentView.findViewById(R.id.lin_Video_userFragment_gallery_local);
		txtVideoUserFragmentGalleryOther = (TextView) mContentView.findViewById(R.id.txt_Video_userFragment_gallery_other);
		//视频验证布局
		relVideoUserFagmentGalleryRmvbNoConfirm = (RelativeLayout) mContentView.findViewById(R.id.rel_Video_userFagment_gallery_rmvb_no_confirm);
		//播放视频布局
		relVideoUserFagmentGalleryRmvbConfirmed = (RelativeLayout) mContentView.findViewById(R.id.rel_Video_userFagment_gallery_rmvb_confirmed);
		//审核中 布局
		relUserFragmentVideoVerify = (RelativeLayout) mContentView.findViewById(R.id.rel_userFragment_video_verify);
		//审核状态文字
		txtUserFragmentVideoVerifyState = (TextView) mContentView.findViewById(R.id.txt_userFragment_video_verify_state);
		//初始先隐藏播放布局
		relVideoUserFagmentGalleryRmvbConfirmed.setVisibility(View.GONE);
		//初始先隐藏重新录制布局
		btnVideoUserFragmentGalleyRmvbAgain.setVisibility(View.GONE);
		//是本人还是他人相册页面
		if (isLocalPage) {
			// The owner gets the extra local controls, and visitors get the "not self" text
			// instead.
			linVideoUserFragmentGalleryLocal.setVisibility(View.VISIBLE);
			txtVideoUserFragmentGalleryOther.setVisibility(View.GONE);
		} else {
			linVideoUserFragmentGalleryLocal.setVisibility(View.GONE);
			txtVideoUserFragmentGalleryOther.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void updateViewData(UserInfoDTO userInfoDTO, DatingDTO datingDTO, List<PhotoDTO> photoDTOs) {
		// Stored even before the view exists, so the initData call in onCreateView uses it later.
		this.userInfoDTO = userInfoDTO;
		// Without this guard, initData would touch view fields that are still null.
		if (isCreate)
		{
			initData();
		}
	}

	private void initData() {
		// The DTO is logged as JSON on every refresh, including when it is null.
		LogUtils.getInstance().outPut("VideoFragment",new Gson().toJson(userInfoDTO));
		// Only a non-null video URL picks the thumbnail layout; an empty string still counts as
		// present here, while the click handler skips blank URLs.
		if (userInfoDTO != null && null != userInfoDTO.getAuthVideoURL()) {
			relVideoUserFagmentGalleryRmvbNoConfirm.setVisibility(View.GONE);
			relVideoUserFagmentGalleryRmvbConfirmed.setVisibility(View.VISIBLE);
			// Made visible for every viewer first; the visitor branch below hides it again.
			btnVideoUserFragmentGalleyRmvbAgain.setVisibility(View.VISIBLE);
			// The thumbnail loads only when an image URL exists; otherwise the ImageView keeps its
			// current content.
			if (null != userInfoDTO.getAuthVideoImageURL()) {
				ImageCacheCore.instance().handlerCache(userInfoDTO.getAuthVideoImageURL(), imgVideoUserFragmentRmvbIdenify);
			}
			//自己
			if (isLocalPage) {
				relUserFragmentVideoVerify.setVisibility(View.VISIBLE);
				btnVideoUserFragmentGalleyRmvbAgain.setVisibility(View.VISIBLE);
				//认证中
				if (userInfoDTO.getHasAuthVideo() == AuthenCheckStatus.Checking.getCode()) {
					relUserFragmentVideoVerify.setBackgroundResource(R.drawable.verify_ing);
					txtUserFragmentVideoVerifyState.setText("审核中");
					//认证失败
				} else if (userInfoDTO.getHasAuthVideo() == AuthenCheckStatus.NotPass.getCode()) {
					relUserFragmentVideoVerify.setBackgroundResource(R.drawable.verify_fail_bg);
					txtUserFragmentVideoVerifyState.setText("审核未通过");
					//已认证通过
				} else {
					relUserFragmentVideoVerify.setVisibility(View.GONE);
				}
			} else {
				relUserFragmentVideoVerify.setVisibility(View.GONE);
				btnVideoUserFragmentGalleyRmvbAgain.setVisibility(View.GONE);
			}
		} else {
			// With no video URL, the record prompt replaces the playback layout.
			relVideoUserFagmentGalleryRmvbNoConfirm.setVisibility(View.VISIBLE);
			relVideoUserFagmentGalleryRmvbConfirmed.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEffective(View v) {
		switch (v.getId()) {
			case R.id.btn_Video_userFragment_galley_rmvb_again://重新进行视频录制
				LogUtils.getInstance().outPut("==AlbumUserFragment==", "重新进行视频录制");
				// The output path is stored under the cache key and handed to the camera helper with
				// the VIDEO_COFIRM request code.
				AppCore.instance().setCacheMap("LOCAL_VIDEO_URI_TEMP", ConfigureContants.getAppCacheFilePath() + "/slq_video_temp.mp4");
				IntentUtils.enterCameraForVideo((String) AppCore.instance().getCacheMap("LOCAL_VIDEO_URI_TEMP"), ActivityRequestEnum.VIDEO_COFIRM.getCode(), getActivity());
				break;
			case R.id.img_VideoUserFragment_rmvb_idenify://网络播放视频点击，先下载然后进入本地播放器
				//进入播放视频界面
				final String videoURL = userInfoDTO.getAuthVideoURL();
				LogUtils.getInstance().outPut("---------VideoUserFragmet--------", "点击进入播放界面" + videoURL);
				// A null or blank URL makes the tap do nothing.
				if (!StringUtils.isBlank(videoURL)) {
					// Runs the download off the UI thread; the message carries the download result
					// in arg1 and the file name in obj.
					new Thread(new Runnable() {
						@Override
						public void run() {
							HttpDownloader httpDownLoader = new HttpDownloader();
							Message message = videoPlayHandler.obtainMessage();
							// 以视频地址中的文件名作为本地文件名
							String fileName =FileUtils.getFileName(videoURL);
							LogUtils.getInstance().outPut("------------VideoUseFragment:视频文件名----------------",fileName);
							// The handler treats -1 as failure and any other value as success.
							message.arg1 = httpDownLoader.downFile(videoURL, "", fileName);
							message.obj = fileName;
							videoPlayHandler.sendMessage(message);
						}
					}).start();
				}
				break;
			case R.id.btn_VideoUserFragment_rmvb_idenify://跳转到拍摄界面
				LogUtils.getInstance().outPut("==AlbumUserFragment==", "进入视频录制");
				AppCore.instance().setCacheMap("LOCAL_VIDEO_URI_TEMP", ConfigureContants.getAppCacheFilePath() + "/slq_video_temp.mp4");
				// Passes the literal path rather than reading it back from the cache map; the
				// value is the same one stored just above.
				IntentUtils.enterCameraForVideo(ConfigureContants.getAppCacheFilePath() + "/slq_video_temp.mp4", ActivityRequestEnum.VIDEO_COFIRM.getCode(), getActivity());
				break;
		}
	}

	/**
	 * Receives the download outcome from the worker thread and launches playback.
	 */
	private Handler videoPlayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When the download fails (-1), or the page has been left meanwhile (no activity), the
			// message is dropped silently and no player is opened.
			if (msg.arg1 != -1 && getActivity() != null) {// 下载成功
				//配置下载视频路径
				String videoPath = ConfigureContants.getAppCacheFilePath() + (String) msg.obj;
				//本地文件路径前加上file://
				videoPath = "file://" + videoPath;
				LogUtils.getInstance().outPut("=======进入视频播放界面=======",videoPath);
				// The extension comes from the file URL, e.g. "clip.mp4" gives "mp4", which maps
				// to "video/mp4"; an unknown extension gives a null MIME type.
				String extension = MimeTypeMap.getFileExtensionFromUrl(videoPath);
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				//调用系统媒体播放器
				Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
				mediaIntent.setDataAndType(Uri.parse(videoPath), mimeType);
				getActivity().startActivity(mediaIntent);
			}
		}
	};
}
