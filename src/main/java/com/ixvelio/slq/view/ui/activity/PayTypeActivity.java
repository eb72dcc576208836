/*
 * Lets the user pay an order's shortfall through Alipay, UnionPay or WeChat, with each option row
 * shown or hidden by a MobclickAgentUtils boolean flag. initData reads the amount, the shortfall
 * and the order ID from the launching Intent, shows the balance part and the sum still due, and
 * builds the pay-info objects only when an order ID is present. A tap checks the network, opens a
 * progress dialog and submits the payment to ThreadPoolEngine. Alipay's result is posted back to
 * the main thread, and UnionPay's arrives through onActivityResult; both reach handlerpayResult.
 * On success it refreshes user info in an AsyncTask and then routes to profile completion, the VIP
 * flow or a plain finish.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.LineIntent;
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
import com.ixvelio.slq.core.pay.model.info.WXPayInfoImpl;
import com.ixvelio.slq.core.pay.model.result.UnionPayResultImpl;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class PayTypeActivity extends BaseActivity {

    /**
     * 还需另外支付的金额的键
     */
    public static final String DATING_PAY_SHAOTFALL = "DATING_PAY_SHAOTFALL";
    /**
     * Key of the order ID extra; when it is blank, initData builds no pay-info objects, so every
     * payment tap stops at its null check.
     */
    public static final String DATING_PAY_ORDERID = "DATING_PAY_ORDERID";
    //  intent键值对的键
    public static String HANDLER_SUCCESS_INTENT = "PAY_SUCCESS_INTENT";
    /**
     * 需要支付的金额
     */
    public static final String DATING_PAY_AMOUNT = "";
    /**
     * Shared by checkPayEnvironment and the AsyncTask: each assignment replaces the held
     * reference, and onPause and onPostExecute dismiss whichever dialog it holds at that moment.
     */
    private ProgressDialog mProgressDialogLocation;

    /**
     * 跳转支付成功后Intent的值的code
     * <li>LineIntent.VIP_EXERCISE.getCode() 表示：成为会员
     * <li>LineIntent.Apply_Data.getCode() 表示：约见申请
     */
    private Integer handlerSuccessIntentCode;

    private ImageView imgActivityPaytypeBack;
    private RelativeLayout relActivityPayTypeAlipay, relActivityPayTypeUnionpay, relActivityPayTypeWeixin, relActivityPayTypeCredit;
    private TextView txtActivityPayTypePayByLocal, txtActivityPayTypeNeedByAlipay;

    /**
     * 缓存支付宝支付时需要的信息
     */
    private AliPayInfoImpl currentAliPayInfoImpl;

    /**
     * 缓存银联支付时需要的信息
     */
    private UnionPayInfoImpl currentUnionPayInfoImpl;

    /**
     * 缓存微信支付时需要的信息
     */
    private WXPayInfoImpl currentWXPayInfoImpl;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread; it is also handed to PayContext.pay for every channel.
     */
    private Handler datingPayHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytype);
        // initView must run first, because initData writes into the text views that initView looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        imgActivityPaytypeBack = (ImageView)findViewById(R.id.img_activity_paytype_back);
        imgActivityPaytypeBack.setOnClickListener(this);

        relActivityPayTypeAlipay = (RelativeLayout)findViewById(R.id.rel_activity_payType_alipay);
        relActivityPayTypeAlipay.setOnClickListener(this);
        // Each row is visible only when its flag key reads true; a hidden row still has its click
        // listener set.
        if(MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-ALIPAY-ENABLE")) {
            relActivityPayTypeAlipay.setVisibility(View.VISIBLE);
        }else {
            relActivityPayTypeAlipay.setVisibility(View.GONE);
        }
        relActivityPayTypeUnionpay = (RelativeLayout)findViewById(R.id.rel_activity_payType_unionpay);
        relActivityPayTypeUnionpay.setOnClickListener(this);
        if(MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-UNIPAY-ENABLE")) {
            relActivityPayTypeUnionpay.setVisibility(View.VISIBLE);
        }else {
            relActivityPayTypeUnionpay.setVisibility(View.GONE);
        }
        relActivityPayTypeWeixin = (RelativeLayout)findViewById(R.id.rel_activity_payType_weixin);
        relActivityPayTypeWeixin.setOnClickListener(this);
        if(MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-WECHAT-ENABLE")) {
            relActivityPayTypeWeixin.setVisibility(View.VISIBLE);
        }else {
            relActivityPayTypeWeixin.setVisibility(View.GONE);
        }
        relActivityPayTypeCredit = (RelativeLayout)findViewById(R.id.rel_activity_payType_credit);
        relActivityPayTypeCredit.setOnClickListener(this);
        if(MobclickAgentUtils.getMobclickAgentBooleanValue(getBaseContext(), "PAY-CREDIT-ENABLE")) {
            relActivityPayTypeCredit.setVisibility(View.VISIBLE);
        }else {
            relActivityPayTypeCredit.setVisibility(View.GONE);
        }

        txtActivityPayTypePayByLocal = (TextView)findViewById(R.id.txt_activity_payType_pay_by_local);
        txtActivityPayTypeNeedByAlipay = (TextView)findViewById(R.id.txt_activity_payType_need_by_alipay);
    }

    private void initData() {
        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing; this code is later passed through the
        // AsyncTask and on to ImproveActivity.
        handlerSuccessIntentCode = intent.getIntExtra(HANDLER_SUCCESS_INTENT, -1);
        //计算金额
        Long amount = intent.getLongExtra(DATING_PAY_AMOUNT, -1);
        Long shortFall = intent.getLongExtra(DATING_PAY_SHAOTFALL, -1);
//        需要支付才会执行下列动作
        if(shortFall>0) {
            StringBuilder builder = new StringBuilder();
            // Example: amount 100 and shortfall 30 show "使用余额支付 70" and "还需支付: ￥30 元"; amount 30
            // and shortfall 30 hide the balance row and show "需支付: ￥30 元".
            if((amount - shortFall) > 0) {
                //余额大于0
                txtActivityPayTypePayByLocal.setText("使用余额支付\t" + String.valueOf(amount - shortFall));
                builder.append("还");
            }else {
                txtActivityPayTypePayByLocal.setVisibility(View.GONE);
            }
            //显示需要支付的金额
            builder.append("需支付:\t<font color='" + getResources().getColor(R.color.Gmslq_backColor_pink) + "'>￥" + shortFall + "</font> 元");
            txtActivityPayTypeNeedByAlipay.setText(Html.fromHtml(builder.toString()));

            //初始化当前支付宝/微信/银联支付需要的信息
            String orderID = intent.getStringExtra(DATING_PAY_ORDERID);
            if(!StringUtils.isBlank(orderID)) {
                // Only the Alipay info carries the shortfall; the UnionPay and WeChat objects
                // receive just the order ID.
                currentAliPayInfoImpl = new AliPayInfoImpl(shortFall, orderID);
                currentUnionPayInfoImpl = new UnionPayInfoImpl(orderID);
                currentWXPayInfoImpl = new WXPayInfoImpl(orderID);
            }

        }
    }

    @Override
    public void onClickEffective(View view) {
        // Reached for the back image and the three payment rows, whose listeners are all this
        // activity; the credit row has no case here.
        switch (view.getId()) {
            case R.id.img_activity_paytype_back: {
                finish();
                break;
            }
            case R.id.rel_activity_payType_unionpay: {
                LogUtils.getInstance().outPut("----PayTypeActivity------", "调用银联支付流程");
                //首先检查网络
                if(checkPayEnvironment()) {
                    if(currentUnionPayInfoImpl !=null) {
//                        开一条新的线程去支付
                        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                            @Override
                            public void run() {
                                // The value pay returns is not read; the UnionPay outcome is
                                // handled in onActivityResult instead.
                                PayContext.newInstance().pay(currentUnionPayInfoImpl, PayTypeActivity.this, datingPayHandler);
                            }
                        });
                    }
                }
                break;
            }
            case R.id.rel_activity_payType_alipay: {
                LogUtils.getInstance().outPut("----PayTypeActivity------", "调用支付宝支付流程");
                //判断网络是否连接
                if(checkPayEnvironment()) {
                    //判断当前支付所需要的信息是否存在
                    if(currentAliPayInfoImpl != null) {
                        //将此方法放入线程池执行
                        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                            @Override
                            public void run() {
                                // Alipay returns its result from pay on the pool thread; it is
                                // handled on the main thread, which its toasts, task and dialog need.
                                final IPayResult payResult = PayContext.newInstance().pay(currentAliPayInfoImpl, PayTypeActivity.this, datingPayHandler);
                                datingPayHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handlerpayResult(payResult);
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            }
            case R.id.rel_activity_payType_weixin: {
                LogUtils.getInstance().outPut("----PayTypeActivity------", "调用微信支付流程");
                //首先检查网络
                if(checkPayEnvironment()) {
                    //判断当前支付所需信息是否存在
                    if(currentWXPayInfoImpl !=null) {
                        //将此方法放入新的线程去执行
                        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                            @Override
                            public void run() {
                                // As with UnionPay, the value returned by pay is not read here.
                                PayContext.newInstance().pay(currentWXPayInfoImpl, PayTypeActivity.this, datingPayHandler);
                            }
                        });

                    }
                }
                break;
            }
        }
    }

    /**
     * 检查支付环境
     *
     * @return true：支付环境支持支付。
     */
    private boolean checkPayEnvironment() {
        // Stays false when NetUtils reports no network, and then no dialog is opened.
        boolean result = false;
        //检查网络情况
        if(NetUtils.isNetWorkEnableWithToast(this)) {
            result = true;
            // The dialog has an empty title and message; it stays up until onPause or until the
            // AsyncTask's onPostExecute dismisses it.
            mProgressDialogLocation = ProgressDialog.show(this, "", "");
        }
        return result;
    }

    @Override
    protected void onPause() {
        // Pausing, for example when a payment app comes to the front, dismisses any showing dialog
        // before the superclass runs.
        if(mProgressDialogLocation!=null && mProgressDialogLocation.isShowing()) {
            mProgressDialogLocation.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code other than RESULT_OK is ignored completely, so handlerpayResult is not
        // called and no toast appears.
        if(resultCode== Activity.RESULT_OK) {
            if(requestCode== ActivityRequestEnum.UNIONPAY.getCode()) {
                UnionPayResultImpl unionPayResult = new UnionPayResultImpl();
                // A null Intent maps to UNKNOWN, which handlerpayResult reports through its
                // default branch as a failed payment.
                if(data == null) {
                    unionPayResult.setResult(PayResult.UNKNOWN);
                }else {
                    String msg = "";
                    // The "pay_result" string is compared without regard to case; a value other
                    // than the three below sets no result and logs an empty message.
                    String str = data.getExtras().getString("pay_result");
                    if(str.equalsIgnoreCase("success")) {
                        msg = "支付成功！";
                        unionPayResult.setResult(PayResult.SUCCESS);
                    }else if(str.equalsIgnoreCase("fail")) {
                        msg = "支付失败！";
                        unionPayResult.setResult(PayResult.FAILED);
                    }else if(str.equalsIgnoreCase("cancel")) {
                        unionPayResult.setResult(PayResult.CANCLE);
                        msg = "用户取消了支付";
                    }
                    LogUtils.getInstance().outPut(PayTypeActivity.class.getSimpleName(), msg);
                }
                //处理回调结果
                handlerpayResult(unionPayResult);
            }
        }
    }

    /**
     * 处理支付回调
     * @param payResult
     */
    private void handlerpayResult(IPayResult payResult) {
        // SUCCESS starts the follow-up task, CANCLE gets its own toast, and FAILED and any other
        // code show the same failure toast.
        switch (payResult.getcode()) {
            case SUCCESS: {
                // handlerSuccessIntentCode goes in as params[0] and comes back unchanged from
                // doInBackground, so onPostExecute receives it as its argument.
                new handlerPayResultAsynTask().execute(handlerSuccessIntentCode);
                // The broadcast is sent at once, before the background refresh of user info has
                // finished.
                sendBroadcast(new Intent("FUND_CHANGE_NOTIFY"));
                break;
            }
            case FAILED: {
                ToastSingle.show("支付失败，请重新支付");
                break;
            }
            case CANCLE: {
                ToastSingle.show("您已经取消了此次支付");
                break;
            }
            default: {
                ToastSingle.show("支付失败，请重新支付");
                break;
            }
        }
    }

    class handlerPayResultAsynTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            // Replaces the reference held in mProgressDialogLocation, so onPostExecute dismisses
            // this dialog.
            mProgressDialogLocation = ProgressDialog.show(PayTypeActivity.this,"","正在处理支付结果...");
            super.onPreExecute();
        }

        //重新获取个人信息
        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // An HttpEngineException is only printed; onPostExecute still runs and works with
                // whatever auth info is already cached.
                RequestUtils.getSelfInfo();
            } catch (HttpEngineException e) {
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            mProgressDialogLocation.dismiss();
            //刷新钱包信息
            if(GmSlqApplication.getContext().currentUserInforFragment!=null) {
                // The wallet fragment is refreshed only when the application currently holds one.
                GmSlqApplication.getContext().currentUserInforFragment.updateWalletUserFragment();
            }
            SLQAuthInfoImpl slqAuthInfo = AuthCore.instance().getAuthInfo();
            // The profile counts as incomplete when the auth info, its user DTO or the nickname is
            // missing or blank; the user is then sent to ImproveActivity with the success code
            // under "OPERATE_AFTER_HANDLER".
            if(slqAuthInfo==null || slqAuthInfo.getUserInfoDTO() ==null || StringUtils.isBlank(slqAuthInfo.getUserInfoDTO().getNick())) {
//                如果没有完善个人信息，将其跳转到完善信息
                Intent intent = new Intent(PayTypeActivity.this, ImproveActivity.class);
                intent.putExtra("OPERATE_AFTER_HANDLER", handlerSuccessIntentCode);
                startActivity(intent);
                finish();
            }else {
//                完善了信息，判断handlerSuccessIntentCode中的值。
                if(integer == LineIntent.VIP_EXERCISE.getCode()) {
                    //进入执行VIP的后续操作
                    LogUtils.getInstance().outPut(PayTypeActivity.class.getSimpleName(), "进入执行VIP的后续操作");
                    // VIP_EXERCISE continues to SpreadBaseActivity and Apply_Data simply finishes;
                    // any other code, such as the -1 default, leaves this activity open with its
                    // dialog dismissed.
                    Intent intent = new Intent(PayTypeActivity.this, SpreadBaseActivity.class);
                    startActivity(intent);
                    finish();
                }else if(handlerSuccessIntentCode == LineIntent.Apply_Data.getCode()) {
                    //约见申请支付完成，直接关闭
                    finish();
                }

            }
            super.onPostExecute(integer);
        }
    }
}
