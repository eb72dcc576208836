/*
 * Shows a swipeable pager of photos, taken either from a single photo URL in the intent or from a
 * user's photo list fetched on a background thread. initData reads the intent extras to pick the
 * bottom bar (none, the bar for other viewers, or the self bar with delete and lock icons), then
 * either fills photoDTOs directly or calls queryPhotoList. The worker thread replaces photoDTOs
 * and posts an Update_View message to mHandler, which re-binds the adapter, jumps to currentIndex
 * and refreshes the counter and lock icon on the UI thread. Delete and lock taps confirm in a
 * dialog, then call changeImageState on the thread pool, and either finish through a Finish
 * message or fetch the list again.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.common.enums.PhotoCheckStatus;
import com.ixvelio.slq.common.enums.PhotoPower;
import com.ixvelio.slq.common.enums.RequestResource;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.request.RoomPhotoRequest;
import com.ixvelio.slq.sdk.model.response.RoomPhotoResponse;
import com.ixvelio.slq.view.control.IOnExitActivityListener;
import com.ixvelio.slq.view.control.adapter.ViewPageAdapter;
import com.ixvelio.slq.view.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrowseBaseActivity extends BaseActivity implements
		IOnExitActivityListener, ViewPager.OnPageChangeListener {

	/**
	 * Read with getIntExtra in initData, where a missing or unknown value hides both bottom bars.
	 */
	public final static String DISPLAY_TOOLBAY_STYLE = "DISPLAY_TOOLBAY_STYLE"; /* 判断是否显示100次查看和我的浏览的bottomBar */
	public final static Integer DISPLAY_TOOLBAY_STYLE_NONE = 0; /* 不显示bottom bar */
	public final static Integer DISPLAY_TOOLBAY_STYLE_SELF = 1; /* 显示我的浏览的 */
	public final static Integer DISPLAY_TOOLBAY_STYLE_OTHERS = 2; /* 显示浏览100次查看的 */
	/**
	 * 标记启动该activity的主体
	 */
	public final static String FROM_PATH_SELF_PAGE = "FROM_PATH";
	/**
	 * 索需要查看的用户id的key
	 */
	public final static String FROMUID = "FROMUID";
	/**
	 * 传进来是第几张照片
	 */
	public final static String CURRENTINDEX = "CURRENTINDEX";
	/**
	 * 传进来的图片名称key
	 */
	public final static String ONE_PHOTO = "ONE_PHOTO";
	/**
	 * 该活动是从自己主动进入，不是点击首页照片进入
	 */
	private boolean isSelfEnter = false;
	/**
	 * Bar shown only for DISPLAY_TOOLBAY_STYLE_OTHERS.
	 */
	private LinearLayout linActivitySlqBrowserI100See;
	/**
	 * Holds the delete and lock icons and is shown only for DISPLAY_TOOLBAY_STYLE_SELF.
	 */
	private RelativeLayout relActivitySlqBrowserSelfBrowser;
	private ImageView imgActivitySlqBrowserSelfIsDelete;
	/**
	 * setImageState hides this icon for photos whose check status is not Pass, and otherwise picks
	 * the lock or unlock drawable.
	 */
	private ImageView imgActivitySlqBrowserSelfIsLock;
	/**
	 * 从上一活动传进来的currentIndex
	 */
	private int currentIndex = 0;
	/**
	 * 我的相册里面传进来的uid
	 */
	private String UID;
	/**
	 * 传进来的单张照片地址
	 */
	private String one_Photo_Url;
	/**
	 * 查询的自身照片的maxHttpNum条。
	 */
	private int maxHttpNum = Integer.MAX_VALUE;
	/**
	 * Counter in the form "position/total", written by mHandler, onPageSelected and the
	 * single-photo path.
	 */
	private TextView txtActivityBrowser;
	/**
	 * 显示多张照片的viewPage
	 */
	private ViewPager viewPagerActivity;
	/**
	 * Renders whatever list reference it was last given through setPhotosData.
	 */
	private ViewPageAdapter viewPageAdapter;
	/**
	 * The fetch thread swaps in a new list rather than filling this one, and all per-photo reads
	 * index it with the pager's current item.
	 */
	private List<PhotoDTO> photoDTOs;

	/**
	 * arg1 value that makes mHandler re-render the pager.
	 */
	private int Update_View = 0;

	/**
	 * Any arg1 other than Update_View makes mHandler finish the activity; the delete path sends
	 * this value.
	 */
	private int Finish = 1;

	/**
	 * 处理更新ViewPage
	 */
	private Handler mHandler;

	/**
	 * initView must run first, since initData writes to the views and to the list created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slq_browser);
		initView();
		initData();

	}

	private void initView() {
		photoDTOs = new ArrayList<PhotoDTO>();
		txtActivityBrowser = (TextView) findViewById(R.id.txt_activity_browser);
		linActivitySlqBrowserI100See = (LinearLayout) findViewById(R.id.lin_activity_slq_browser_is100See);
		relActivitySlqBrowserSelfBrowser = (RelativeLayout) findViewById(R.id.rel_activity_slq_browser_self_browser);
		imgActivitySlqBrowserSelfIsDelete = (ImageView) findViewById(R.id.img_activity_slq_browser_self_isDelete);
		imgActivitySlqBrowserSelfIsDelete.setOnClickListener(this);
		imgActivitySlqBrowserSelfIsLock = (ImageView) findViewById(R.id.img_activity_slq_browser_self_isLock);
		imgActivitySlqBrowserSelfIsLock.setOnClickListener(this);
		viewPageAdapter = new ViewPageAdapter(BrowseBaseActivity.this);
		viewPageAdapter.setPhotosData(photoDTOs);
		viewPagerActivity = (ViewPager) findViewById(R.id.viewpageractivity_browser);
		// Keeps three pages on each side of the visible one attached.
		viewPagerActivity.setOffscreenPageLimit(3);
		viewPagerActivity.setOnPageChangeListener(this);
		viewPagerActivity.setAdapter(viewPageAdapter);

		// Created on the UI thread, so it runs on the main looper, and both worker paths post to
		// it to touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 根据消息更新图片
				if (msg.arg1 == Update_View) {
					// Uses currentIndex from the intent, not the page the user is on; with
					// CURRENTINDEX 2 and 5 photos the counter reads "3/5".
					txtActivityBrowser.setText((currentIndex + 1) + "/"
							+ photoDTOs.size());
					// The worker thread replaces photoDTOs with a new list, so the adapter has to
					// be handed the current reference again.
					viewPageAdapter.setPhotosData(photoDTOs);
					viewPagerActivity.setCurrentItem(currentIndex);
					viewPagerActivity.setVisibility(View.VISIBLE);
					setImageState();
				} else {
					// Reached only after a successful delete.
					BrowseBaseActivity.this.finish();
				}

			}
		};

	}

	private void initData() {

		Intent intent = getIntent();
		// Both sides are Integer objects compared with ==, which matches here because 0, 1 and 2
		// come from Java's small-integer cache; the style values must stay in -128..127 for these
		// branches to hit.
		Integer displayToolBarStyle = intent.getIntExtra(
				DISPLAY_TOOLBAY_STYLE, DISPLAY_TOOLBAY_STYLE_NONE);
		// 如果是100次看过我的页面
		if (displayToolBarStyle == DISPLAY_TOOLBAY_STYLE_OTHERS) {
			linActivitySlqBrowserI100See.setVisibility(View.VISIBLE);
			relActivitySlqBrowserSelfBrowser.setVisibility(View.GONE);
		} else if (displayToolBarStyle == DISPLAY_TOOLBAY_STYLE_SELF) {
			linActivitySlqBrowserI100See.setVisibility(View.GONE);
			relActivitySlqBrowserSelfBrowser.setVisibility(View.VISIBLE);
		} else {
			relActivitySlqBrowserSelfBrowser.setVisibility(View.GONE);
			linActivitySlqBrowserI100See.setVisibility(View.GONE);
		}

		/**
		 * 传入单张照片时直接显示
		 */
		one_Photo_Url = intent.getStringExtra(ONE_PHOTO);

		// Single-photo path: no request is made, currentIndex stays 0, so the counter reads "1/1".
		if (!StringUtils.isBlank(one_Photo_Url)) {
			PhotoDTO photoDTO = new PhotoDTO();
			photoDTO.setImageURL(one_Photo_Url);
			photoDTOs.add(photoDTO);
			txtActivityBrowser.setText((currentIndex + 1) + "/"
					+ photoDTOs.size());
			viewPageAdapter.setPhotosData(photoDTOs);
			viewPagerActivity.setVisibility(View.VISIBLE);
		} else {
			UID = intent.getStringExtra(FROMUID);
			// True means the activity was opened from the user's own page, which keeps homePage
			// off the request.
			isSelfEnter = intent.getBooleanExtra(FROM_PATH_SELF_PAGE, false);
			currentIndex = intent.getIntExtra(CURRENTINDEX, 0);
			LogUtils.getInstance().outPut("==UID==", UID);
			queryPhotoList();
			// Placeholder until the response arrives. mHandler runs later on the UI thread and
			// overwrites it when photos come back.
			txtActivityBrowser.setText("0/0");
		}

	}

	/**
	 * 查询出该用户的照片列表
	 * 
	 */
	private void queryPhotoList() {
		LogUtils.getInstance().outPut("==BrowseBaseActivity==", "开始照片下载");
		// A plain Thread rather than ThreadPoolEngine; the only result it hands back is the
		// Update_View message.
		new Thread(new Runnable() {
			public void run() {

				HttpEngine<RoomPhotoRequest, RoomPhotoResponse> httpEngine = new HttpEngine<RoomPhotoRequest, RoomPhotoResponse>();
				RoomPhotoRequest request = new RoomPhotoRequest();

				request.setFetchType(FetchDataType.After);
				// The current epoch milliseconds serve as the index, with FetchDataType.After as
				// the direction.
				request.setIndex(new Date().getTime());
				request.setUid(UID);
				if (!isSelfEnter) {
					request.setHomePage(RequestResource.homePage.getCode());
				}
				// maxHttpNum is Integer.MAX_VALUE, so the page size asks for the whole list in one
				// response.
				request.setPageSize(maxHttpNum);

				RoomPhotoResponse response;
				try {
					LogUtils.getInstance().outPut("==BrowseBaseActivity==",
							"执行网路连接");
					response = httpEngine.syncRequest(request,
							RoomPhotoResponse.class);
					LogUtils.getInstance().outPut("==BrowseBaseActivity==",
							new Gson().toJson(response));
					if (response != null
							&& "200".equals(response.getCode())
							&& response.getPage().getData() != null
							&& response.getPage().getData().size() > 0) {
						// Reassigning here is why mHandler passes photoDTOs to the adapter again
						// before showing it.
						photoDTOs = response.getPage().getData();
						if (photoDTOs != null && photoDTOs.size() > 0) {
							// Prefixes each URL, so "a.jpg" becomes FILE_PREFIX + "a.jpg"; each
							// response brings fresh objects, so a second fetch does not prefix
							// twice.
							for (int i = 0; i < photoDTOs.size(); i++) {
								photoDTOs.get(i).setImageURL(
										ConfigureContants.FILE_PREFIX
												+ photoDTOs.get(i).getImageURL());
							}
						}
						LogUtils.getInstance().outPut("==PhotoDTOs==",
								new Gson().toJson(photoDTOs));
						// A message is posted only for code "200" with at least one photo. On an
						// empty list, any other code or an HttpEngineException nothing is posted,
						// and the counter stays "0/0".
						Message message = mHandler.obtainMessage();
						message.arg1 = Update_View;
						message.sendToTarget();
					}
				} catch (HttpEngineException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Back runs exitActivity, which finishes with a custom animation, and then still passes the
	 * key to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void exitActivity() {
		finish();
		overridePendingTransition(R.anim.activity_visiable, R.anim.zoom_out);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Counter follows the pager here, so moving to item 0 of 4 shows "1/4", and the lock icon is
	 * refreshed for that photo.
	 */
	@Override
	public void onPageSelected(int arg0) {
		txtActivityBrowser.setText((viewPagerActivity.getCurrentItem() + 1)
				+ "/" + photoDTOs.size());
		setImageState();
	}

	/**
	 * Only stores the intent for later getIntent calls; initData is not run again, so the shown
	 * photos stay the same.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * 根据当前照片是否上锁切换不同的显示图标
	 */
	private void setImageState() {
		// Pass shows the icon, and CostVisible picks the lock drawable; any other look authority
		// gets unlock.
		if (photoDTOs.get(viewPagerActivity.getCurrentItem()).getCheckStatus() == PhotoCheckStatus.Pass
				.getCode()) {
			imgActivitySlqBrowserSelfIsLock.setVisibility(View.VISIBLE);
			if (photoDTOs.get(viewPagerActivity.getCurrentItem())
					.getLookAuthority() == PhotoPower.CostVisible.getCode()) {
				imgActivitySlqBrowserSelfIsLock
						.setImageResource(R.drawable.lock);
			} else {
				imgActivitySlqBrowserSelfIsLock
						.setImageResource(R.drawable.unlock);
			}
		} else {
			imgActivitySlqBrowserSelfIsLock.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEffective(View v) {
		switch (v.getId()) {
		case R.id.img_activity_slq_browser_self_isDelete:
			// 删除自己的照片
			AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this)
					.setMessage("确定要删除吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Without at least one photo there is no current item to
									// delete, so the confirm does nothing.
									if (photoDTOs.size() > 0) {
										ThreadPoolEngine.getInstance().submit(
												new CustomRunnable() {

													@Override
													public void run() {
														try {
															Long imageId = Long
																	.valueOf(photoDTOs
																			.get(viewPagerActivity
																					.getCurrentItem())
																			.getPhotoId());
															// The delete path passes null as the power, where
															// the lock path passes the new PhotoPower.
															if (RequestUtils
																	.changeImageState(
																			null,
																			AuthCore.instance()
																					.getAuthInfo()
																					.getUserInfoDTO()
																					.getUid(),
																			photoDTOs.get(
																					viewPagerActivity
																							.getCurrentItem())
																					.getUuid(),
																			imageId)) {
																// 更新照片
																LogUtils.getInstance()
																		.outPut("BrowseBaseActivity",
																				"更新本地照片库");
																// On success the own photo list is reloaded, the
																// album is told to update by broadcast, and the
																// Finish message closes this screen.
																RequestUtils
																		.getSelfPhotoList(BrowseBaseActivity.this);
																// 更新相册
																BrowseBaseActivity.this.sendBroadcast(new Intent(
																		"HOMEPAGE_ALBUM_UPDATE"));
																Message message = mHandler
																		.obtainMessage();
																message.arg1 = Finish;
																message.sendToTarget();
															}
														} catch (HttpEngineException e) {
															e.printStackTrace();
														}
													}
												});
									}
								}
							}).setNegativeButton("取消", null);
			deleteBuilder.show();
			break;
		case R.id.img_activity_slq_browser_self_isLock:
			if (photoDTOs.size() > 0) {
				PhotoPower power;
				String alertMeaasge;
				// Toggles: AllVisible becomes CostVisible, and any other value becomes AllVisible,
				// with a matching confirm message.
				int lookAuthority = photoDTOs.get(viewPagerActivity.getCurrentItem())
						.getLookAuthority();
				if (lookAuthority == PhotoPower.AllVisible.getCode()) {
					power = PhotoPower.CostVisible;
					alertMeaasge = "加锁后仅对钻石用户可见";
				} else {
					power = PhotoPower.AllVisible;
					alertMeaasge = "解锁后对所有用户可见";
				}
				// Final copy so the anonymous listener and runnable can capture the chosen power.
				final PhotoPower newPower = power;
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ThreadPoolEngine.getInstance().submit(
												new CustomRunnable() {

													@Override
													public void run() {
														try {
															Long imageId = Long
																	.valueOf(photoDTOs
																			.get(viewPagerActivity
																					.getCurrentItem())
																			.getPhotoId());
															if (RequestUtils
																	.changeImageState(
																			newPower,
																			AuthCore.instance()
																					.getAuthInfo()
																					.getUserInfoDTO()
																					.getUid(),
																			photoDTOs.get(
																					viewPagerActivity
																							.getCurrentItem())
																					.getUuid(),
																			imageId)) {
																// 更新照片
																RequestUtils
																		.getSelfPhotoList(BrowseBaseActivity.this);
																LogUtils.getInstance()
																		.outPut("browseBaseActivity",
																				"重新下载照片");
																// Fetching again posts Update_View on success, which
																// rebinds the new list and jumps back to the
																// intent's currentIndex, not the page just edited.
																queryPhotoList();

															}
														} catch (HttpEngineException e) {
															e.printStackTrace();
														}

													}

												});
									}

								}).setNegativeButton("取消", null)
						.setMessage(alertMeaasge);
				builder.show();
			}

			break;

		default:
			break;
		}
	}
}
