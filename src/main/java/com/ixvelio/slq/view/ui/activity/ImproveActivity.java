/*
 * Collects a nickname and phone number, prefilled from the signed-in user's stored info, and
 * submits them to the server in a background task. Clicks go through onClickEffective, where a
 * valid form becomes a UserFillRequest that installInfoAsynTask sends with HttpEngine; a 200 reply
 * replaces the user info held by AuthCore. The integer extra kept in handlerSuccessIntentCode is
 * read by initData, which hides the back button in one case, and by onPostExecute, which picks
 * where to go after success. The progress dialog field is set by the task and closed by the task
 * or by onDestroy.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.LineIntent;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RegexUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.UserFillRequest;
import com.ixvelio.slq.sdk.model.response.UserFillResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;

/**
 * 完善个人资料界面
 */
public class ImproveActivity extends BaseActivity {
	/**
	 * Key of the int extra read into handlerSuccessIntentCode; when the extra is absent the value
	 * is -1.
	 */
	public static final String HANDLER_SUCCESS_INTENT = "OPERATE_AFTER_HANDLER";// 完善资料成功后的Intent处理
	private RoundedImageView imgPersonalEnterInfoHeadIcon;// 头像
	private TextView txtActivityPersonalEnterInfoNext;// 跳过填写
	private TextView txtActivityPersonalEnterInfoLoginByExist;// 老用户登陆
	private EditText edtActivityPersonalEnterInfoNickName;// 昵称
	private EditText edtActivityPersonalEnterInfoPhone;// 电话
	private Button btnPersonalEnterInfoNext;// 下一步
	private TextView txtPersonalEnterInfoSeeProtacol;// 查看协议
	private Integer handlerSuccessIntentCode;// 完善资料成功后的处理
	/**
	 * Created in the task's onPreExecute, so it stays null until the first submit; onDestroy
	 * checks for that before dismissing.
	 */
	private ProgressDialog loadingProgressDialog;// 加载进度框
	private ImageView imgImproveActivityBack;// 返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_enter_info);
		// init must run before initData, because initData changes the back button's visibility and
		// fills the edit texts that init looks up.
		init();
		initData();
	}

	private void init() {
		imgPersonalEnterInfoHeadIcon = (RoundedImageView) findViewById(R.id.img_personal_enter_info_head_icon);
		imgPersonalEnterInfoHeadIcon.setOnClickListener(this);
		imgImproveActivityBack = (ImageView) findViewById(R.id.img_improve_activity_back);
		imgImproveActivityBack.setOnClickListener(this);
		txtActivityPersonalEnterInfoNext = (TextView) findViewById(R.id.txt_activity_personal_enter_info_next);
		txtActivityPersonalEnterInfoNext.setOnClickListener(this);
		txtActivityPersonalEnterInfoLoginByExist = (TextView) findViewById(R.id.txt_activity_personal_enter_info_login_byExist);
		txtActivityPersonalEnterInfoLoginByExist.setOnClickListener(this);
		edtActivityPersonalEnterInfoNickName = (EditText) findViewById(R.id.edt_activity_personal_enter_info_nick_name);
		edtActivityPersonalEnterInfoPhone = (EditText) findViewById(R.id.edt_activity_personal_enter_info_phone);
		btnPersonalEnterInfoNext = (Button) findViewById(R.id.btn_personal_enter_info_next);
		btnPersonalEnterInfoNext.setOnClickListener(this);
		txtPersonalEnterInfoSeeProtacol = (TextView) findViewById(R.id.txt_personal_enter_info_see_protacol);
		// Only the underlined part of the text is colored, but the listener sits on the whole
		// TextView, so a tap anywhere on it opens the protocol page.
		txtPersonalEnterInfoSeeProtacol
				.setText(Html.fromHtml("我已阅读并接受"
						+ "<font color='"
						+ getResources().getColor(
								android.R.color.holo_blue_dark)
						+ "'><u>用户协议</u></font>"
						+ ",我承诺不进行任何违反国家法律法规的行为,若有违法行为,一切责任将有本人自行承担。"));
		txtPersonalEnterInfoSeeProtacol.setOnClickListener(this);
	}

	private void initData() {
		handlerSuccessIntentCode = getIntent().getIntExtra(
				HANDLER_SUCCESS_INTENT, -1);
		// The VIP_EXERCISE code hides the back arrow, so the only way on is to submit or pick
		// another action; every other code shows it.
		if (handlerSuccessIntentCode == LineIntent.VIP_EXERCISE.getCode()) {
			imgImproveActivityBack.setVisibility(View.GONE);
		} else {
			imgImproveActivityBack.setVisibility(View.VISIBLE);
		}
		// Auth info and its user DTO are dereferenced with no null check, so both must exist when
		// this screen opens. A blank stored value leaves its field empty for the user to fill.
		UserInfoDTO userInfoDTO = AuthCore.instance().getAuthInfo()
				.getUserInfoDTO();
		if (!StringUtils.isBlank(userInfoDTO.getNick()))
			edtActivityPersonalEnterInfoNickName.setText(userInfoDTO.getNick());
		if (!StringUtils.isBlank(userInfoDTO.getPhone()))
			edtActivityPersonalEnterInfoPhone.setText(userInfoDTO.getPhone());

	}

	@Override
	public void onClickEffective(View v) {
		switch (v.getId()) {
		case R.id.img_improve_activity_back:
			this.finish();
			break;
		case R.id.btn_personal_enter_info_next:
			String nickName = edtActivityPersonalEnterInfoNickName.getText()
					.toString().trim();
			Log.i("==ImproveActivity==", "Next");
			// Checks run in this order: blank nickname, then blank phone, then phone format. Each
			// of the first two stops with its own toast.
			if (StringUtils.isBlank(nickName)) {
				ToastSingle.show("请填写昵称");
				return;
			}
			UserInfoDTO infoDTO = new UserInfoDTO();
			infoDTO.setNick(nickName);

			String phoneNumber = edtActivityPersonalEnterInfoPhone.getText()
					.toString().trim();
			if (StringUtils.isBlank(phoneNumber)) {
				ToastSingle.show("请填写电话号码");
				return;
			}

			// Only a phone accepted by RegexUtils is put on the DTO and submitted.
			if (RegexUtils.isPhoneNumberValid(phoneNumber)) {
				infoDTO.setPhone(phoneNumber);
				// 提交信息
				UserFillRequest request = new UserFillRequest();
				request.setUserInfo(infoDTO);
				// Without network no task is started.
				if (NetUtils.isNetWorkEnableWithToast(this)) {
					new installInfoAsynTask().execute(request);
				}
			}
			break;
		case R.id.txt_personal_enter_info_see_protacol:
			Intent webPageIntent = new Intent(this, WebPageBaseActivity.class);
			webPageIntent.putExtra("webEnumCode",
					WebPageBaseActivity.WebEnum.PROTOCAL.getCode());
			startActivity(webPageIntent);
			break;
		case R.id.txt_activity_personal_enter_info_login_byExist: {
			// Opens login on top of this screen, which stays in the back stack; the custom enter
			// animation replaces the default transition.
			startActivity(new Intent(getBaseContext(), LoginActivity.class));
			overridePendingTransition(R.anim.foot_in, R.anim.activity_visiable);
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// A submit still running finds its dialog closed, rather than closing it on a window
		// that went with this screen.
		if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
			loadingProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 提交信息异步TASK
	 */
	class installInfoAsynTask extends
			AsyncTask<UserFillRequest, Integer, UserFillResponse> {

		/**
		 * Runs on the UI thread before the request, so the dialog is already showing while
		 * doInBackground works. The empty title and message leave only the progress indicator.
		 */
		@Override
		protected void onPreExecute() {
			// 开启加载动画进度条
			loadingProgressDialog = ProgressDialog.show(ImproveActivity.this,
					"", "");
			super.onPreExecute();
		}

		@Override
		protected UserFillResponse doInBackground(UserFillRequest... params) {
			// Runs off the UI thread with a new HttpEngine for each submit. On a 200 code AuthCore
			// is updated here, before onPostExecute, so the stored user info is already new when
			// routing starts.
			HttpEngine<UserFillRequest, UserFillResponse> httpEngine = new HttpEngine<UserFillRequest, UserFillResponse>();
			UserFillResponse response = null;
			try {
				response = httpEngine.syncRequest(params[0],
						UserFillResponse.class);
				if (response != null && response.getCode().equals("200")) {
					SLQAuthInfoImpl authInfoImpl = AuthCore.instance()
							.getAuthInfo();
					authInfoImpl.setUserInfoDTO(response.getUserInfo());
					AuthCore.instance().logined(authInfoImpl);
				}
			} catch (HttpEngineException e) {
				// A failed request is only logged, and the method returns null, which
				// onPostExecute treats as a failure with no message.
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(UserFillResponse result) {
			// 关闭加载进度加载条（界面已销毁时已在 onDestroy 关闭，这里不再动作）
			loadingProgressDialog.dismiss();

			// A null result ends quietly, and a non-200 result shows the server's message. In both
			// cases the screen stays open so the user can try again.
			if (result == null || !"200".equals(result.getCode())) {
				if (result != null) {
					ToastSingle.show(result.getMessage());
				}
				return;
			}

			// Success routing by the extra: VIP_EXERCISE opens SpreadBaseActivity, Publish_Data
			// opens PublishDatingActivity, and Apply_Data and RECHARGE just close this screen. A
			// code that matches none of these four leaves the screen open.
			if (handlerSuccessIntentCode == LineIntent.VIP_EXERCISE.getCode()) {
				startActivity(new Intent(ImproveActivity.this,
						SpreadBaseActivity.class));
				finish();
			} else if (handlerSuccessIntentCode == LineIntent.Publish_Data
					.getCode()) {
				startActivity(new Intent(getBaseContext(),
						PublishDatingActivity.class));
				finish();
			} else if (handlerSuccessIntentCode == LineIntent.Apply_Data
					.getCode()) {
				finish();
			} else if (handlerSuccessIntentCode == LineIntent.RECHARGE
					.getCode()) {
				finish();
			}

			super.onPostExecute(result);
		}

	}
}
