/*
 * Base for portrait, title-less screens. Every click goes through onClickEffective, page and
 * session analytics go to Umeng, and touches that no view consumes hide the soft keyboard. A
 * KICK_NOTIFY broadcast clears the login and opens LoadingActivity. The receiver is registered in
 * onResume and unregistered in onPause, so only the screen in front reacts to a kick.
 */
package com.ixvelio.slq.view.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.ixvelio.slq.common.utils.AppUtils;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before content is set, so subclasses must call
		// super.onCreate before their setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.isApplicationInBackground(GmSlqApplication.getContext())) {
			Log.i("BaseFragmentActivity", "当前应用还在前台显示：打开长连接");
		}
		// Every subclass reports under the same page name, closed by the matching onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("BaseActivity"); // 统计页面
		// 友盟统计
		MobclickAgent.onResume(this);

		// 注册广播接受者,接受踢线提示信息的广播（不导出：只收本应用发出的广播）
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("KICK_NOTIFY");
		// Must stay balanced with the unregisterReceiver in onPause, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!AppUtils.isApplicationInBackground(GmSlqApplication.getContext())) {
			Log.i("BaseFragmentActivity", "应用已切换至后台：打开百度推送");
		}
		MobclickAgent.onPageEnd("BaseActivity");
		// 友盟统计
		MobclickAgent.onPause(this);
		// 解注册广播接受者
		unregisterReceiver(receiver);

	}

	@Override
	public void onClick(View v) {
		// Subclasses put their handling in onClickEffective; the view is unclickable only while
		// that call runs.
		v.setClickable(false);
		onClickEffective(v);
		v.setClickable(true);
	}

	public abstract void onClickEffective(View v);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		try {
			/**
			 * 点击界面，收起软键盘
			 */
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when nothing has focus. The exception that follows
			// lands in the catch, which reports it and lets the default onTouchEvent decide the
			// result.
			if (imm.isActive()) {
				((InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))// 隐藏软键盘
						.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
			result = false;
		} catch (Exception e) {
			MobclickAgentUtils.reportAppErrorToMobcliAgent(this, e);
			result = super.onTouchEvent(event);
		}

		return result;
	}

	// 拦截异地登陆
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 清除用户登录信息
			AuthCore.instance().logined(null);
			// 跳转回loading页面
			startActivity(new Intent(getBaseContext(), LoadingActivity.class));
		}
	};
}
