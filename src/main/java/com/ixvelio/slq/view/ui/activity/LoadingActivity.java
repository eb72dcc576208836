/*
 * Shows a splash image chosen by distribution channel, then on each resume marks several cached
 * screens for refresh and decides where the app starts. If auth info is stored, it starts the long
 * connection and opens SlqActivity after two seconds. If not, a thread-pool task registers the
 * device, clears local user data and signals mHandler, which starts the connection and opens
 * GuideBaseActivity on the UI thread. Without network it opens the system network settings
 * instead.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.DeviceHelper;
import com.ixvelio.slq.common.utils.IntentUtils;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.notify.CometCore;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;

/**
 * 加载页面，负责将加载的画面显示，等待线程完成
 */
public class LoadingActivity extends Activity {
	private static final String Tag = "--------LoadingActivity------";
	private ImageView imgActivitySlqLoadingBack;// 加载背景
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slq_main_character_choice);
		imgActivitySlqLoadingBack = (ImageView) findViewById(R.id.img_activity_slq_loading_back);
		// The channel constant picks the splash drawable. An unset or unlisted channel logs a
		// notice and falls back to the official image.
		switch (ConfigureContants.AppDistributionChannels) {
		case OFFICIAL:
			imgActivitySlqLoadingBack
					.setImageResource(R.drawable.default_2x);
			break;
		case Market_91:
			imgActivitySlqLoadingBack
					.setImageResource(R.drawable.default91_2x);
			break;
		default:
			LogUtils.getInstance().outPut("LoadingActivity",
					"您还未设置渠道环境---采用默认的官方渠道图片");
			imgActivitySlqLoadingBack
					.setImageResource(R.drawable.default_2x);
			break;
		}
		// Created in onCreate on the main thread, so the message sent from the worker thread is
		// handled on the UI thread. This path starts the guide screen but does not finish the
		// loading screen.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i(Tag, "------------开始开启长连接-----------");
				// 启动长连接
				CometCore.instance().initComet();
				startActivity(new Intent(getBaseContext(),
						GuideBaseActivity.class));
			};
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.getInstance().outPut("LoadingActivity:onResume", "进入应用程序初始化阶段");
		// initApp runs on every resume, not just once, so coming back from the network settings
		// screen tries registration again.
		initApp();
	}

	private void initApp() {
		// 默认更新界面数据
		SharedPreferencesUtils.getInstance()
				// 我的界面数据更新
				.put("SELF_PAGE_UPDATE_FRAGMENT", true)
				// 是否需要更新头像地址
				.put("SELF_PAGE_UPDATE_IS_NEED_AVATURL", true)
				// 是否需要更新背景地址
				.put("SELF_PAGE_UPDATE_IS_NEED_BACK_IMAGE", true)
				// 紧密接触的关注数据更新
				.put("MAIN_QUERY_FROM_LOCAL_FOLLOW", true)
				// 紧密接触的首页数据更新
				.put("Main_QUERY_FROM_LOCAL", true)
				// 提交
				.commit();
		// Any stored auth info counts as a returning user; its contents are not checked here.
		Boolean isEverUserd = AuthCore.instance().getAuthInfo() != null;
		if (isEverUserd) {
			// 启动长连接
			Log.i(Tag, "------------开始开启长连接-----------");
			CometCore.instance().initComet();
			// A Handler on the main thread delays the switch by 2000 ms so the splash stays
			// visible. finish then removes this screen from the back stack.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(new Intent(getBaseContext(),
							SlqActivity.class));
					finish();
				}
			}, 2000);
			return;
		} else {
			LogUtils.getInstance().outPut("欢迎使用", "==该设备第一次使用该应用==");
			if (NetUtils.isNetWorkEnableWithToast(this)) {
				// 注册DeviceID
				ThreadPoolEngine.getInstance().submit(new CustomRunnable() {

					@Override
					public void run() {
						try {
							// Only a true result clears local data and moves on. A false result or
							// any exception leaves the splash showing until the next resume.
							if (RequestUtils.registerUser(DeviceHelper
									.getDeviceId())) {
								LogUtils.getInstance().outPut("LoginActivity",
										"开始清除本地所有数据库记录");
								// 清除本地所有数据库
								SlqUtils.clearUserDAO();
								// The empty message only wakes mHandler; none of its fields are
								// read.
								Message message = mHandler.obtainMessage();
								message.sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// 让用户开启网络设置
				IntentUtils.openNetSetting(this);
			}
		}
	}
}
