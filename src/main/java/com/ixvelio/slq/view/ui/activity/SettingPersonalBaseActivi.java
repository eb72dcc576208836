/*
 * Personal settings screen whose photo-visibility switch starts from the locally stored login info
 * and is saved on demand. The save is sent on a thread pool and reported back through
 * photoVisibleHandler, which restores the switch to the stored value on failure. The invite row
 * shows a loading dialog and refreshes the user's own info in the background.
 * SettingPersonalHandler then picks the next screen from VIP status and profile completeness. The
 * other rows open web pages, the version update screen or the login screen, and onPause closes any
 * open dialog.
 */
package com.ixvelio.slq.view.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.LineIntent;
import com.ixvelio.slq.common.enums.UserSettingType;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.SetUsersettingRequest;
import com.ixvelio.slq.sdk.model.response.SetUsersettingResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;
import com.ixvelio.slq.view.ui.widget.UISwitchButton;

public class SettingPersonalBaseActivi extends BaseActivity {
	private RelativeLayout relActivitySettingPersonalActiveInvite, relAtivitySettingPersonalAboutUs,
			relActivitySettingPersonalProtacal, relActivitySettingPersonalVersionUpdate;
	private TextView txtActivitySettingSave, txtActivitySettingLeaveLogin, txtActivitySettingPersonalIsNeedVersonUpdate;
	private ImageView imgActivitySettingBack;
	private UISwitchButton uiSwitchActivitySettingPersonal;

	/**
	 * Built in initView during onCreate, so it exists before any click can post to it; the invite
	 * worker thread sends it one empty message after the refresh.
	 */
	private Handler SettingPersonalHandler;

	private Intent webPageIntent;
	/**
	 * Created only when the invite row is clicked, so it stays null until then; that is why
	 * onPause checks for null.
	 */
	private ProgressDialog loadingProgressDialog;

	/**
	 * Copied from the switch when save is pressed, so the worker thread sends the state at that
	 * moment rather than reading the view off the UI thread.
	 */
	private Boolean isPhotoVisible;

	// 提交照片可见的隐私设置,成功后同步到本地登录信息
	private Runnable photoVisibleRunnable = new Runnable() {

		@Override
		public void run() {
			// syncRequest blocks until the server answers, which is why this runs on the thread
			// pool and not on the UI thread.
			HttpEngine<SetUsersettingRequest, SetUsersettingResponse> httpEngine = new HttpEngine<SetUsersettingRequest, SetUsersettingResponse>();
			SetUsersettingRequest request = new SetUsersettingRequest();
			request.setIsEnable(isPhotoVisible);
			request.setSettingType(UserSettingType.PhotoVisible);
			try {
				SetUsersettingResponse response = httpEngine.syncRequest(request,
						SetUsersettingResponse.class);
				Message message = photoVisibleHandler.obtainMessage();
				// Only a non-null response whose code is the string "200" counts as success; any
				// other code leaves arg1 at 0.
				if (response != null && "200".equals(response.getCode())) {
					// Writing the new value back and passing the auth info to logined keeps the
					// stored PhotoVisible in step with the server; the failure path and initView
					// both read it.
					SLQAuthInfoImpl authInfoImpl = AuthCore.instance().getAuthInfo();
					authInfoImpl.setMapValue("PhotoVisible", isPhotoVisible);
					AuthCore.instance().logined(authInfoImpl);
					message.arg1 = 1;
				} else {
					message.arg1 = 0;
				}
				photoVisibleHandler.sendMessage(message);
			} catch (HttpEngineException e) {
				e.printStackTrace();
				// An empty message has arg1 0, so an exception is reported the same way as a
				// refused request.
				photoVisibleHandler.sendEmptyMessage(0);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler photoVisibleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 0 covers both a non-200 response and an HTTP exception.
			if (msg.arg1 == 0) {
				ToastSingle.show("网络错误");
				// 失败时恢复开关为本地保存的设置
				uiSwitchActivitySettingPersonal.setChecked(AuthCore.instance()
						.getAuthInfo().getMapValue("PhotoVisible"));
			} else {
				ToastSingle.show("更改隐私设置成功");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_personal);
		this.initView();
	}

	private void initView() {

		txtActivitySettingPersonalIsNeedVersonUpdate = (TextView) this
				.findViewById(R.id.txt_activity_setting_personal_isNeedVersonUpdate);

		// The "needs update" hint is visible only when MobclickAgentUtils reports a newer version,
		// and is removed from the layout otherwise.
		if (MobclickAgentUtils.isNeedUpdateversion(getBaseContext())) {
			txtActivitySettingPersonalIsNeedVersonUpdate
					.setVisibility(View.VISIBLE);
		} else {
			txtActivitySettingPersonalIsNeedVersonUpdate
					.setVisibility(View.GONE);
		}
		relActivitySettingPersonalActiveInvite = (RelativeLayout) this
				.findViewById(R.id.rel_activity_setting_personal_active_invite);
		relActivitySettingPersonalActiveInvite.setOnClickListener(this);

		relAtivitySettingPersonalAboutUs = (RelativeLayout) this
				.findViewById(R.id.rel_activity_setting_personal_about_us);
		relAtivitySettingPersonalAboutUs.setOnClickListener(this);

		relActivitySettingPersonalProtacal = (RelativeLayout) this
				.findViewById(R.id.rel_activity_setting_personal_protacal);
		relActivitySettingPersonalProtacal.setOnClickListener(this);

		relActivitySettingPersonalVersionUpdate = (RelativeLayout) this
				.findViewById(R.id.rel_activity_setting_personal_version_update);
		relActivitySettingPersonalVersionUpdate.setOnClickListener(this);

		txtActivitySettingSave = (TextView) this
				.findViewById(R.id.txt_activity_setting_save);
		txtActivitySettingSave.setOnClickListener(this);

		uiSwitchActivitySettingPersonal = (UISwitchButton) this
				.findViewById(R.id.uiSwitch_activity_setting_personal);
		// The switch starts from the stored setting, which is the same value the failure path in
		// photoVisibleHandler restores.
		uiSwitchActivitySettingPersonal.setChecked(AuthCore.instance()
				.getAuthInfo().getMapValue("PhotoVisible"));

		txtActivitySettingLeaveLogin = (TextView) this
				.findViewById(R.id.txt_activity_setting_leave_login);
		txtActivitySettingLeaveLogin.setOnClickListener(this);

		imgActivitySettingBack = (ImageView) this
				.findViewById(R.id.img_activity_setting_back);
		imgActivitySettingBack.setOnClickListener(this);

		SettingPersonalHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// No user info left (the refresh was refused and the login cleared): no page opens
				// and the loading dialog closes.
				if (AuthCore.instance().getAuthInfo() == null
						|| AuthCore.instance().getAuthInfo().getUserInfoDTO() == null) {
					loadingProgressDialog.dismiss();
					return;
				}
				// Example: a VIP with nick "A" and phone "123" opens SpreadBaseActivity. A VIP
				// with a blank phone opens ImproveActivity carrying VIP_EXERCISE. A non-VIP opens
				// ActiveInviteBaseActivity.
				boolean isVip = AuthCore.instance().getAuthInfo()
						.getUserInfoDTO().isHasVip();
				if (isVip) {
					// 如果账户信息中手机号或姓名未填写,跳转到 ImproveActivity 完善
					UserInfoDTO userInfoDTO = AuthCore.instance()
							.getAuthInfo().getUserInfoDTO();
					// A blank nick or a blank phone leads to ImproveActivity, and only on that path
					// does this activity finish.
					if (userInfoDTO != null
							&& !StringUtils.isBlank(userInfoDTO.getNick())
							&& !StringUtils.isBlank(userInfoDTO.getPhone())) {
						Intent intent = new Intent(SettingPersonalBaseActivi.this,
								SpreadBaseActivity.class);
						startActivity(intent);

					} else {
						Intent intent = new Intent(SettingPersonalBaseActivi.this,
								ImproveActivity.class);
						intent.putExtra("OPERATE_AFTER_HANDLER",
								LineIntent.VIP_EXERCISE.getCode());
						startActivity(intent);
						finish();
					}
				} else {
					Intent intent = new Intent(SettingPersonalBaseActivi.this,
							ActiveInviteBaseActivity.class);
					startActivity(intent);
				}

			}
		};

	}


	@Override
	protected void onPause() {
		// The navigation paths in SettingPersonalHandler do not dismiss the loading dialog. It
		// closes here when the started activity covers this one.
		if (loadingProgressDialog != null) {
			if (loadingProgressDialog.isShowing()) {
				loadingProgressDialog.dismiss();
			}
		}
		super.onPause();
	}

	@Override
	public void onClickEffective(View v) {
		switch (v.getId()) {
		case R.id.img_activity_setting_back:
			finish();
			break;
		case R.id.txt_activity_setting_save:
			isPhotoVisible = uiSwitchActivitySettingPersonal.isChecked();
			// Each press submits the same runnable again, and every run sends whatever
			// isPhotoVisible holds when it executes.
			ThreadPoolEngine.getInstance().submit(photoVisibleRunnable);
			break;
		case R.id.rel_activity_setting_personal_active_invite:
		// Shown with an empty title and message before the work is submitted. It stays up until
		// the handler's no-user path or onPause closes it.
		loadingProgressDialog = ProgressDialog.show(this, "", "");
			//处理我有单邀请码
			ThreadPoolEngine.getInstance().submit(new CustomRunnable() {

				@Override
				public void run() {
					try {
						// The handler decides from the user info held by AuthCore, read after this
						// call returns or fails.
						RequestUtils.getSelfInfo();
					} catch (HttpEngineException e) {
						e.printStackTrace();
						// The finally block still runs after this return, so the handler is always
						// messaged, even when the refresh throws.
						return;
					} finally {
						// The message carries no data; the handler decides only from the current
						// AuthCore state.
						Message message = SettingPersonalHandler.obtainMessage();
						message.sendToTarget();
					}

				}
			});
			
			break;
		case R.id.rel_activity_setting_personal_about_us: {
			// 跳转到关于我们Activity
			Intent webPageIntent = new Intent(SettingPersonalBaseActivi.this,
					WebPageBaseActivity.class);
			// The webEnumCode extra tells WebPageBaseActivity which page to show; here it is the
			// about-us page.
			webPageIntent.putExtra("webEnumCode",
					WebPageBaseActivity.WebEnum.ABOUT_US.getCode());
			startActivity(webPageIntent);
			break;
		}
		case R.id.rel_activity_setting_personal_protacal: {
			// 跳转到用户体验协议
			Intent webPageIntent = new Intent(SettingPersonalBaseActivi.this,
					WebPageBaseActivity.class);
			// Same activity as about-us, told by the code to show the protocol page instead.
			webPageIntent.putExtra("webEnumCode",
					WebPageBaseActivity.WebEnum.PROTOCAL.getCode());
			startActivity(webPageIntent);
			break;
		}
		case R.id.rel_activity_setting_personal_version_update:
			// Uses the base context rather than the activity as the Intent's context.
			startActivity(new Intent(getBaseContext(),
					UpdateVersionBaseActivity.class));
			break;
		case R.id.txt_activity_setting_leave_login:
			// Only starts LoginActivity; this activity is not finished and no login state is
			// cleared here.
			startActivity(new Intent(SettingPersonalBaseActivi.this, LoginActivity.class));
			// Must follow startActivity so the custom enter animation applies to that transition.
			overridePendingTransition(R.anim.foot_in, R.anim.activity_visiable);
			break;
		}
	}

}
