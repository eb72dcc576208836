/*
 * Lets the user top up a balance by typing an amount and choosing a payment channel, where each
 * channel row is shown or hidden by a remote boolean switch. A channel click first validates the
 * amount and the network in checkPayEnvironment, which also opens a progress dialog. It then
 * submits a pool task that posts a Recharge order and passes the returned order id to PayContext.
 * Alipay results return to the main thread through runOnUiThread, and Unionpay results come
 * through onActivityResult; both end in handlerpayResult. On SUCCESS an AsyncTask refreshes the
 * user's info, updates the wallet fragment, and then opens ImproveActivity or simply finishes.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.LineIntent;
import com.ixvelio.slq.common.enums.MessageBoxType;
import com.ixvelio.slq.common.enums.OrderType;
import com.ixvelio.slq.common.enums.PayPlatform;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.core.pay.PayContext;
import com.ixvelio.slq.core.pay.enums.PayResult;
import com.ixvelio.slq.core.pay.model.IPayResult;
import com.ixvelio.slq.core.pay.model.info.AliPayInfoImpl;
import com.ixvelio.slq.core.pay.model.info.UnionPayInfoImpl;
import com.ixvelio.slq.core.pay.model.result.UnionPayResultImpl;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.request.PostOrderRequest;
import com.ixvelio.slq.sdk.model.response.PostOrderResponse;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class RapidActivity extends BaseActivity {
	public static final String Repaid_Activity_Need_Pay_Amount = "Need Pay Amount";
	private static String TAG = "---------RapidActivity--------";
	private EditText edtActivityRepaidMoney;
	private RelativeLayout relActivityRepaidAlipay;
	private RelativeLayout relActivityRepaidUniPay;
	private RelativeLayout relActivityRepaidWxpay;
	private RelativeLayout relActivityRepaidCredit;

	private ImageView imgActivityRepaidBack;
	/** 联系客服 */
	private Button btnActivityRepaidAskService;
	/**
	 * Holds only the most recently shown dialog, set by checkPayEnvironment and by the result
	 * task's onPreExecute; onPause and onPostExecute dismiss whichever dialog is held at that
	 * moment.
	 */
	private ProgressDialog mProgressDialogLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_repaid);
		this.initView();
		this.initData();
	}

	private void initView() {
		this.imgActivityRepaidBack = (ImageView) this.findViewById(R.id.img_activity_repaid_back);
		this.imgActivityRepaidBack.setOnClickListener(this);

		this.edtActivityRepaidMoney = (EditText) this.findViewById(R.id.edt_activity_repaid_money);

		this.relActivityRepaidAlipay = (RelativeLayout) this.findViewById(R.id.rel_activity_repaid_alipay);
		this.relActivityRepaidAlipay.setOnClickListener(this);

		/** 支付宝 看支付宝开关控制是否可以付款 */
		if (MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-ALIPAY-ENABLE")) {
			this.relActivityRepaidAlipay.setVisibility(View.VISIBLE);
		} else {
			this.relActivityRepaidAlipay.setVisibility(View.GONE);
		}

		this.relActivityRepaidUniPay = (RelativeLayout) this.findViewById(R.id.rel_activity_repaid_uniPay);
		this.relActivityRepaidUniPay.setOnClickListener(this);
		/** 银联支付 看银联支付开关控制是否可以显示 */
		if (MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-UNIPAY-ENABLE")) {
			this.relActivityRepaidUniPay.setVisibility(View.VISIBLE);
		} else {
			this.relActivityRepaidUniPay.setVisibility(View.GONE);
		}

		this.relActivityRepaidWxpay = (RelativeLayout) this.findViewById(R.id.rel_activity_repaid_wxpay);
		this.relActivityRepaidWxpay.setOnClickListener(this);
		/** 微信 看微信开关控制是否可以付款 */
		if (MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-WECHAT-ENABLE")) {
			this.relActivityRepaidWxpay.setVisibility(View.VISIBLE);
		} else {
			this.relActivityRepaidWxpay.setVisibility(View.GONE);
		}

		this.relActivityRepaidCredit = (RelativeLayout) this.findViewById(R.id.rel_activity_repaid_credit);
		this.relActivityRepaidCredit.setOnClickListener(this);
		/** 在线支付 看在线支付支付开关控制是否可以付款 */
		if (MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-CREDIT-ENABLE")) {
			this.relActivityRepaidCredit.setVisibility(View.VISIBLE);
		} else {
			this.relActivityRepaidCredit.setVisibility(View.GONE);
		}

		this.btnActivityRepaidAskService = (Button) this.findViewById(R.id.btn_activity_repaid_ask_service);
		this.btnActivityRepaidAskService.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	protected void onPause() {
		if ((this.mProgressDialogLocation != null) && this.mProgressDialogLocation.isShowing()) {
			this.mProgressDialogLocation.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onClickEffective(View v) {
		switch (v.getId()) {

		case R.id.img_activity_repaid_back:
			this.finish();
			break;

		case R.id.btn_activity_repaid_ask_service:
			LogUtils.getInstance().outPut("==AlbumUserFragment==", "进入本人客服聊天窗口");
			Intent diaLogIntent = new Intent(getBaseContext(), DialogActivity.class);
			// The service id comes from the cached auth info; a blank id leaves the extra out,
			// while the message-box type extra is always added before the dialog screen starts.
			String serviceID = AuthCore.instance().getAuthInfo().getUserInfoDTO().getServiceId();
			if (!StringUtils.isBlank(serviceID)) {
				diaLogIntent.putExtra("DialogActivity_Service_ID", serviceID);
			}
			diaLogIntent.putExtra("DialogActivity_MessageBox_Type", MessageBoxType.ZiXun.getTypeCode());
			this.startActivity(diaLogIntent);
			break;

		case R.id.rel_activity_repaid_uniPay:
			// 判断网络是否可用
			if (this.checkPayEnvironment()) {
				ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
					@Override
					public void run() {
						try {

							// 开始充值
							RapidActivity.this.pay(Long.valueOf(RapidActivity.this.edtActivityRepaidMoney.getText().toString().trim()), PayPlatform.Unionpay);
						} catch (Exception e) {

						}
					}
				});
			}
			break;

		case R.id.rel_activity_repaid_alipay:
			// 判断网络是否可用
			if (this.checkPayEnvironment()) {
				ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
					@Override
					public void run() {
						try {
							// 开始充值
							RapidActivity.this.pay(Long.valueOf(RapidActivity.this.edtActivityRepaidMoney.getText().toString().trim()), PayPlatform.Alipay);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			break;

		case R.id.rel_activity_repaid_wxpay:
			LogUtils.getInstance().outPut(TAG, "进入微信支付");
			// 判断网络是否可用
			if (this.checkPayEnvironment()) {
				ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
					@Override
					public void run() {
					}
				});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 付款前判断网络是否正常，输入金额是否正确
	 */
	private boolean checkPayEnvironment() {
		// Long.valueOf throws NumberFormatException on blank or non-numeric text, and the catch
		// turns that into false with no toast; text such as "0" or "-5" parses but takes the <= 0
		// branch and shows the toast.
		Long amountAlipay = 0L;
		try {
			amountAlipay = Long.valueOf(this.edtActivityRepaidMoney.getText().toString().trim());
			if ((amountAlipay == null) || (amountAlipay <= 0L)) {
				ToastSingle.show("请输入大于0的金额");
				return false;
			}
			// The network helper shows its own toast when offline, and execution falls through to
			// return false; the only true return comes after the dialog opens, so a true result
			// always leaves a dialog showing.
			if (NetUtils.isNetWorkEnableWithToast(this)) {
				this.mProgressDialogLocation = ProgressDialog.show(this, "", "");
				return true;
			}

		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 开始充值
	 * @param amount 充值金额
	 * @param payPlatform 充值平台
	 * @throws HttpEngineException 网络异常
	 */
	private void pay(Long amount, PayPlatform payPlatform) throws HttpEngineException {
		// This is called from pool threads only. A null response or a code other than "200" ends
		// here with nothing shown. Unionpay ignores the return value, and its outcome arrives
		// through onActivityResult. Alipay's result is handled on the main thread.
		HttpEngine<PostOrderRequest, PostOrderResponse> requestDTOHttpEngine = new HttpEngine<PostOrderRequest, PostOrderResponse>();
		PostOrderRequest postOrderParam = new PostOrderRequest();
		postOrderParam.setPayOrderType(OrderType.Recharge);
		postOrderParam.setAmount(amount);
		postOrderParam.setPayPlatform(payPlatform);

		PostOrderResponse postOrderResp = requestDTOHttpEngine.syncRequest(postOrderParam, PostOrderResponse.class);
		if (postOrderResp != null && "200".equals(postOrderResp.getCode())) {
			switch (payPlatform) {
			case Unionpay:
				UnionPayInfoImpl unionPayInfoImpl = new UnionPayInfoImpl(postOrderResp.getOrder().getOrderId());
				PayContext.newInstance().pay(unionPayInfoImpl, this, null);
				break;
			case Alipay:
				// The amount is read again from the edit field here instead of using the amount
				// parameter; both come from the same trimmed text, for example " 50 " becomes 50.
				AliPayInfoImpl aliPayInfoImpl = new AliPayInfoImpl(Long.valueOf(this.edtActivityRepaidMoney.getText().toString().trim()), postOrderResp.getOrder().getOrderId());
				// The Alipay call returns its result directly, and the result is kept final so the
				// main-thread runnable below can capture it.
				final IPayResult aliPayResult = PayContext.newInstance().pay(aliPayInfoImpl, this, null);
				// Its toasts, task and dialog need the main thread.
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handlerpayResult(aliPayResult);
					}
				});
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with the Unionpay request code is handled. A null intent maps to UNKNOWN,
		// which handlerpayResult sends to its default failure toast.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == ActivityRequestEnum.UNIONPAY.getCode())) {
			// 处理银联的返回结果
			UnionPayResultImpl unionPayResult = new UnionPayResultImpl();
			LogUtils.getInstance().outPut("RapidActivity", "处理银联的返回结果");
			if (data == null) {
				unionPayResult.setResult(PayResult.UNKNOWN);
			} else {
				// The pay_result extra is compared without regard to case; any value other than
				// success, fail or cancel makes no setResult call before the result is handled.
				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success")) {
					unionPayResult.setResult(PayResult.SUCCESS);
				} else if (str.equalsIgnoreCase("fail")) {
					unionPayResult.setResult(PayResult.FAILED);
				} else if (str.equalsIgnoreCase("cancel")) {
					unionPayResult.setResult(PayResult.CANCLE);
				}
			}
			this.handlerpayResult(unionPayResult);
		}

	}

	private void handlerpayResult(IPayResult payResult) {

		// SUCCESS starts the refresh task, and CANCLE shows a cancellation toast. FAILED and every
		// unmatched code, such as UNKNOWN, show the same retry toast.
		switch (payResult.getcode()) {
		case SUCCESS:
			(new handlerPayResultAsynTask()).execute(-1);
			break;
		case FAILED:
			ToastSingle.show("支付失败，请重新支付");
			break;
		case CANCLE:
			ToastSingle.show("您已经取消了此次支付");
			break;

		default:
			ToastSingle.show("支付失败，请重新支付");
			break;
		}

	}

	/**
	 * Runs after a successful payment: it shows a processing dialog, refreshes the user's own info
	 * off the main thread, and then decides where the user goes next.
	 */
	class handlerPayResultAsynTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			RapidActivity.this.mProgressDialogLocation = ProgressDialog.show(RapidActivity.this, "", "正在处理支付结果...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// A failed refresh is only printed, and the flow continues, so the screen still
				// finishes using whatever auth info is already cached.
				RequestUtils.getSelfInfo();
			} catch (HttpEngineException e) {
				e.printStackTrace();
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Dismisses the dialog opened in onPreExecute, because onPreExecute replaced the
			// shared reference with that dialog.
			RapidActivity.this.mProgressDialogLocation.dismiss();
			// 刷新个人资料
			if (GmSlqApplication.getContext().currentUserInforFragment != null) {
				GmSlqApplication.getContext().currentUserInforFragment.updateWalletUserFragment();
			}

			// 判断用户是否需要完善资料
			SLQAuthInfoImpl slqAuthInfoImpl = AuthCore.instance().getAuthInfo();

			// A missing auth info, a missing user DTO or a blank nick counts as an incomplete
			// profile. ImproveActivity then gets the RECHARGE code as its follow-up marker, and
			// this activity finishes on both paths.
			if ((slqAuthInfoImpl == null) || (slqAuthInfoImpl.getUserInfoDTO() == null) || StringUtils.isBlank(slqAuthInfoImpl.getUserInfoDTO().getNick())) {
				Intent improveIntent = new Intent(RapidActivity.this, ImproveActivity.class);
				improveIntent.putExtra("OPERATE_AFTER_HANDLER", LineIntent.RECHARGE.getCode());
				RapidActivity.this.startActivity(improveIntent);
				RapidActivity.this.finish();
			} else {
				RapidActivity.this.finish();

			}

			super.onPostExecute(result);
		}

	}
}
