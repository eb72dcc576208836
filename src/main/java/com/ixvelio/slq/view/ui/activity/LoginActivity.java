/*
 * Signs a user in with a phone number and an SMS verification code. Each click copies the phone
 * and code fields into instance fields; a thread-pool task then calls RequestUtils and posts a
 * Message to mHandler, whose obj names the request and whose arg1 is 1 for success and 0
 * otherwise. mHandler runs on the UI thread. It starts a 60-second countdown once a code is sent,
 * or after a successful login opens LoadingActivity and closes this screen. isGetCodeEnable blocks
 * new code requests while the countdown runs.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RegexUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.view.control.IOnExitActivityListener;
import com.ixvelio.slq.view.ui.base.BaseActivity;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements
		IOnExitActivityListener {
	/**
	 * Serves as the obj tag on code-request result messages and as the label restored when the
	 * countdown ends; mHandler compares obj to this and to the login tag with equals.
	 */
	private static final String REQUEST_CODE_GET_STATE = "获取验证码";
	private static final String REQUEST_LOGIN_STATE = "登录";
	private EditText edtLoginFragmentName;// 电话号码
	private EditText edtLoginFragmentPass;// 登陆密码
	private Button btnLoginFragmentLogin;// 登陆
	private Button btnLoginFragmentRegister;
	private TextView txtLoginFragmentVerifyGet;// 获取验证码
	private EditText edtActivityRegisterCode;// 验证码
	private ImageView imgActivityLoginBack;// 返回
	private Handler mHandler;// 让服务器交互产生结果
	private String phone;// 电话
	private String code;// 验证码
	private boolean isGetCodeEnable = true;// 获取验证码是否可以使用
	/**
	 * Seconds counted since the countdown started; 0 means it is idle.
	 */
	private Long elapsedSeconds = 0L;// 开启Handler的阀值
	private ProgressDialog loginProgressDialog;// 开启登陆框
	private Handler countdownHandler = new Handler();
	private Runnable countdownRunnable = new Runnable() {// 验证码倒计时

		@Override
		public void run() {
			// Each tick adds one second and shows what is left. The first run, 1 s after the code
			// arrives, shows 59, and the sixtieth shows 0. The sixty-first run sees 60, resets the
			// counter and enables code requests again, about 61 s after the start.
			if (elapsedSeconds < 60) {
				elapsedSeconds += 1l;
				txtLoginFragmentVerifyGet.setText(String.valueOf(60l
						- elapsedSeconds));
				countdownHandler.postDelayed(this, 1000);
			} else {
				elapsedSeconds = 0l;
				isGetCodeEnable = true;
				txtLoginFragmentVerifyGet.setText(REQUEST_CODE_GET_STATE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_login);
		initView();
		initData();
	}

	/**
	 * 初始話控件
	 */
	private void initView() {
		edtLoginFragmentName = (EditText) findViewById(R.id.edt_loginFragment_name);
		edtLoginFragmentPass = (EditText) findViewById(R.id.edt_loginFragment_pass);
		edtActivityRegisterCode = (EditText) this
				.findViewById(R.id.edt_activity_register_code);
		btnLoginFragmentLogin = (Button) findViewById(R.id.btn_loginFragment_login);
		btnLoginFragmentRegister = (Button) findViewById(R.id.btn_loginFragment_register);
		btnLoginFragmentLogin.setOnClickListener(this);
		btnLoginFragmentRegister.setOnClickListener(this);
		txtLoginFragmentVerifyGet = (TextView) findViewById(R.id.txt_loginFragment_verify_get);
		txtLoginFragmentVerifyGet.setOnClickListener(this);
		imgActivityLoginBack = (ImageView) findViewById(R.id.img_activity_login_back);
		imgActivityLoginBack.setOnClickListener(this);
	}

	/**
	 * 初始化服务器交互结果的处理
	 */
	private void initData() {
		// Created on the main thread, so results posted from pool threads are handled on the UI
		// thread. Every message, success or failure, clears the code field.
		mHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// 清空验证码
				edtActivityRegisterCode.setText("");
				StringBuilder toastStr = new StringBuilder();// toast
				// 消息
				if (msg.obj.equals(REQUEST_CODE_GET_STATE)) {// 验证码
					if (msg.arg1 == 1) {
						toastStr.append("获取验证码成功");
						isGetCodeEnable = false;
						// The countdown starts only after the server confirms. isGetCodeEnable
						// stays false until countdownRunnable resets it.
						countdownHandler.postDelayed(countdownRunnable, 1000);
					} else {
						toastStr.append("获取验证码失败！请重试");
					}
				} else if (msg.obj.equals(REQUEST_LOGIN_STATE)) {// 登陆
					if (msg.arg1 == 1) {
						toastStr.append("登录成功");
						startActivity(new Intent(getBaseContext(),
								LoadingActivity.class));
						LoginActivity.this.finish();
					} else {
						loginProgressDialog.dismiss();
						toastStr.append("登录失败！请重试");
					}
				}
				ToastSingle.show(toastStr.toString());
			}
		};
	}

	@Override
	protected void onPause() {
		// The login dialog is closed here and, after a failed login, by the result handler.
		if (loginProgressDialog != null && loginProgressDialog.isShowing())
			loginProgressDialog.dismiss();
		super.onPause();
	}

	@Override
	public void onClickEffective(View v) {
		// Read on every click, before the switch. The pool tasks below read these fields when they
		// run, not copies made at submit time.
		phone = edtLoginFragmentName.getText().toString().trim();
		code = edtActivityRegisterCode.getText().toString().trim();
		switch (v.getId()) {
		case R.id.img_activity_login_back:// 返回
			exitActivity();
			break;
		// The register button falls through to the code request, so both buttons send a
		// verification code.
		case R.id.btn_loginFragment_register:
		case R.id.txt_loginFragment_verify_get:// 获取验证码
			// A click during the countdown, or with a phone that RegexUtils rejects, does nothing.
			if (isGetCodeEnable && RegexUtils.isPhoneNumberValid(phone)) {
				if (NetUtils.isNetWorkEnableWithToast(this))
					ThreadPoolEngine.getInstance().submit(new CustomRunnable() {

						@Override
						public void run() {
							try {
								// 获取Msg
								Message msg = mHandler.obtainMessage();
								msg.obj = REQUEST_CODE_GET_STATE;
								if (RequestUtils.getLoginCode(phone)) {
									// 返回验证码
									Log.i("==Register==", "获取验证码成功");
									msg.arg1 = 1;
								} else {
									msg.arg1 = 0;
								}
								LoginActivity.this.mHandler.sendMessage(msg);
							} catch (HttpEngineException e) {
								e.printStackTrace();
								// The message is built with what 0, arg1 0 and the same obj tag,
								// so mHandler reports it as a failure.
								mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0, REQUEST_CODE_GET_STATE));
							}
						}
					});
			}
			break;
		case R.id.btn_loginFragment_login:// 登陆
			// Login needs a valid phone and a non-empty code; anything else gets the generic toast
			// below.
			if (RegexUtils.isPhoneNumberValid(phone) && !"".equals(code)) {
				if (NetUtils.isNetWorkEnableWithToast(this)) {
					// Shown before the task is submitted; mHandler closes it on failure and
					// onPause closes it when the screen leaves.
					loginProgressDialog = ProgressDialog.show(this, "", "");
					ThreadPoolEngine.getInstance().submit(new CustomRunnable() {

						@Override
						public void run() {
							LogUtils.getInstance().outPut("==RUN IN Thread==",
									"true");

							try {
								// 获取Msg
								Message msg = mHandler.obtainMessage();
								msg.obj = REQUEST_LOGIN_STATE;
								if (RequestUtils.login(phone, code,
										LoginActivity.this)) {// 登陆
									msg.arg1 = 1;
								} else {
									msg.arg1 = 0;
								}
								LoginActivity.this.mHandler.sendMessage(msg);
							} catch (Exception e) {
								// 失败：关闭登录框并提示，用户可重试
								mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0, REQUEST_LOGIN_STATE));
							}
						}
					});
				}
			} else {
				ToastSingle.show("信息有误");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void exitActivity() {
		// overridePendingTransition is called after finish so that the exit animation applies to
		// this close.
		finish();
		overridePendingTransition(R.anim.activity_visiable, R.anim.foot_out);
	}
}
