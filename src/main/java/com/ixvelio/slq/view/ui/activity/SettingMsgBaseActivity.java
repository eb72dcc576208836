/*
 * Shows one switch for receiving message-push notifications, set from the "MessagePush" entry in
 * the cached auth info. Save copies the switch state into isAgreeMsgPush and starts a worker
 * thread that sends that value as a MessagePush user setting. The worker reports back through a
 * main-thread Handler using arg1. The stored auth value changes only after a successful response,
 * and on failure the switch is reset to the stored value.
 */
package com.ixvelio.slq.view.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.UserSettingType;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.request.SetUsersettingRequest;
import com.ixvelio.slq.sdk.model.response.SetUsersettingResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;
import com.ixvelio.slq.view.ui.widget.UISwitchButton;

/**
 * 功能：消息设置主界面
 */
public class SettingMsgBaseActivity extends BaseActivity {
	/** 返回按钮 */
	private ImageView imgActivitySettingMsgBack;
	/** 保存按钮 */
	private TextView txtActivitySettingMsgSave;
	/** 是否接收消息推送通知 */
	private UISwitchButton uiSwitchActivitySettingMsgIsAgree;

	/** 是否接收推送通知 */
	private Boolean isAgreeMsgPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_msg);
		init();
	}

	private void init() {
		// This first read is replaced by the switch state on every Save click before any request
		// is sent; the switch itself is set from a fresh read a few lines below.
		isAgreeMsgPush = AuthCore.instance().getAuthInfo().getMapValue("MessagePush");
		imgActivitySettingMsgBack = (ImageView) findViewById(R.id.img_activity_setting_msg_back);
		imgActivitySettingMsgBack.setOnClickListener(this);

		txtActivitySettingMsgSave = (TextView) findViewById(R.id.txt_activity_setting_msg_save);
		txtActivitySettingMsgSave.setOnClickListener(this);

		uiSwitchActivitySettingMsgIsAgree = (UISwitchButton) findViewById(R.id.uiSwitch_activity_setting_msg_isAgree);
		uiSwitchActivitySettingMsgIsAgree.setChecked(AuthCore.instance().getAuthInfo().getMapValue("MessagePush"));
	}

	/**
	 * 是否接收消息通知Runnable
	 */
	private Runnable isAgreeMsgPushRunnable = new Runnable() {
		@Override
		public void run() {
			// A new thread runs this on every Save click. Only a "200" response writes the value
			// into the auth info and stores it through logined, with arg1 set to 1. A null or
			// non-200 response, or an HttpEngineException, gives 0.
			HttpEngine<SetUsersettingRequest, SetUsersettingResponse> httpEngine = new HttpEngine<SetUsersettingRequest, SetUsersettingResponse>();
			SetUsersettingRequest setUsersettingRequest = new SetUsersettingRequest();

			setUsersettingRequest.setIsEnable(isAgreeMsgPush);
			setUsersettingRequest.setSettingType(UserSettingType.MessagePush);

			try {
				SetUsersettingResponse setUsersettingResponse = httpEngine.syncRequest(setUsersettingRequest, SetUsersettingResponse.class);
				// obtainMessage ties the message to the handler, whose main-looper thread then
				// runs handleMessage, so the toasts and switch changes happen on the UI thread.
				Message msg = isAgreeMsgPushHandler.obtainMessage();

				if ((setUsersettingResponse != null) && "200".equals(setUsersettingResponse.getCode())) {
					SLQAuthInfoImpl slqAuthInfoImpl = AuthCore.instance().getAuthInfo();
					slqAuthInfoImpl.setMapValue("MessagePush", isAgreeMsgPush);
					AuthCore.instance().logined(slqAuthInfoImpl);
					msg.arg1 = 1;
				} else {
					msg.arg1 = 0;
				}

				isAgreeMsgPushHandler.sendMessage(msg);
			} catch (HttpEngineException e) {
				e.printStackTrace();
				// sendEmptyMessage leaves arg1 at 0, so the handler takes the same error branch as
				// a non-200 response.
				isAgreeMsgPushHandler.sendEmptyMessage(0);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler isAgreeMsgPushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				ToastSingle.show("网络错误");
				uiSwitchActivitySettingMsgIsAgree.setChecked(AuthCore.instance().getAuthInfo().getMapValue("MessagePush"));
			} else {
				ToastSingle.show("保存信息成功");
			}
		}
	};

	@Override
	public void onClickEffective(View v) {
		switch (v.getId()) {
		case R.id.img_activity_setting_msg_back:
			finish();
			break;

		case R.id.txt_activity_setting_msg_save:
			// The field is set before the thread starts, so the runnable sends the switch state as
			// it was at the moment of the click.
			isAgreeMsgPush = uiSwitchActivitySettingMsgIsAgree.isChecked();
			new Thread(isAgreeMsgPushRunnable).start();
			break;
		}
	}
}
