/*
 * Lets the user withdraw funds to their bank card. onCreate runs a card and balance query on the
 * thread pool; on success it stores the results and sends a handler message with arg1 0, and the
 * handler calls initData to show them. The submit button checks the amount against the stored
 * balance, shows a progress dialog and sends the withdrawal on the thread pool. Its handler
 * message carries arg1 1 on success, which triggers a fund-change broadcast and the success
 * dialog.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.BankCardDTO;
import com.ixvelio.slq.sdk.model.request.QueryCardRequest;
import com.ixvelio.slq.sdk.model.request.WithdrawralsRequest;
import com.ixvelio.slq.sdk.model.response.QueryCardResponse;
import com.ixvelio.slq.sdk.model.response.WithdrawralsResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class WithDrawBaseActivity extends BaseActivity {

    private ImageView imgActivityWithdrawFundBack;
    private Button btnActivityWithdrawFundInstall;
    private LinearLayout linActivityWithdrawFundContent;
    /**
     * Set by the worker thread from the query reply and read by the amount check and initData; it
     * is null until the query succeeds.
     */
    private Long balance;
    private BankCardDTO bankCardDTO;
    private TextView txtActivityWithdrawFundReleaseMoney;
    private TextView txtActivityWithdrawFundBankname;
    private TextView txtActivityWithdrawFundUsername;
    private TextView txtactivitywithdrawFundBankCard_number;
    private TextView txtActivityWithdrawFundReturnTime;
    private EditText edtActivityWIthdrawFundWantTO;
    /**
     * Shown while a withdrawal runs; the handler dismisses it when any message arrives.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Built once in initView and shown after each successful withdrawal; its OK button closes the
     * activity.
     */
    private AlertDialog.Builder withDrawBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_fund);
        initView();
        // The query runs off the main thread; the UI is updated only through withDrawHandler on
        // the main thread.
        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
            @Override
            public void run() {
                HttpEngine<QueryCardRequest, QueryCardResponse> httpEngine = new HttpEngine<QueryCardRequest, QueryCardResponse>();
                QueryCardRequest queryCardRequest = new QueryCardRequest();
                try {
                    QueryCardResponse queryCardResponse = httpEngine.syncRequest(queryCardRequest, QueryCardResponse.class);
                    // A non-"200" reply or an exception sends no message, so the content stays
                    // hidden.
                    if (queryCardResponse != null && "200".equals(queryCardResponse.getCode())) {
                        balance = queryCardResponse.getBalance();
                        bankCardDTO = queryCardResponse.getBankCard();
                        Message message = withDrawHandler.obtainMessage();
                        // arg1 0 tells the handler to show the card data.
                        message.arg1 = 0;
                        message.sendToTarget();
                    }
                } catch (Exception e) {

                }


            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        imgActivityWithdrawFundBack = (ImageView) findViewById(R.id.img_activity_withdraw_fund_back);
        imgActivityWithdrawFundBack.setOnClickListener(this);
        btnActivityWithdrawFundInstall = (Button) findViewById(R.id.btn_activity_withdraw_fund_install);
        btnActivityWithdrawFundInstall.setOnClickListener(this);
        linActivityWithdrawFundContent = (LinearLayout) findViewById(R.id.lin_activity_withdraw_fund_content);
        linActivityWithdrawFundContent.setVisibility(View.GONE);
        txtActivityWithdrawFundReleaseMoney = (TextView) findViewById(R.id.txt_activity_withdraw_fund_release_money);
        txtActivityWithdrawFundBankname = (TextView) findViewById(R.id.txt_activity_withdraw_fund_bankname);
        txtActivityWithdrawFundUsername = (TextView) findViewById(R.id.txt_activity_withdraw_fund_username);
        txtactivitywithdrawFundBankCard_number = (TextView) findViewById(R.id.txt_activity_withdraw_fund_bankCard_number);
        txtActivityWithdrawFundReturnTime = (TextView) findViewById(R.id.txt_activity_withdraw_fund_returnTime);
        edtActivityWIthdrawFundWantTO = (EditText) findViewById(R.id.edt_activity_withdraw_fund_wantTO);
        withDrawBuilder = new AlertDialog.Builder(this).setMessage("提现成功\n我们将尽快为您处理\n请注意查收消息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        linActivityWithdrawFundContent.setVisibility(View.VISIBLE);
        int pinkColor = getResources().getColor(R.color.Gmslq_backColor_pink);
        // The balance is wrapped in a font tag using the int from getColor, and the HTML is parsed
        // into styled text.
        String balanceHtml = "<font color='" + pinkColor + "'>" + "\t" + balance + "</font>";
        txtActivityWithdrawFundReleaseMoney.setText(Html.fromHtml("可提限额(元)：" + balanceHtml));
        txtactivitywithdrawFundBankCard_number.setText(bankCardDTO.getCardNo());
        txtActivityWithdrawFundBankname.setText(bankCardDTO.getBankName());
        txtActivityWithdrawFundUsername.setText(bankCardDTO.getRealName());
    }


    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.img_activity_withdraw_fund_back:
                finish();
                break;
            case R.id.btn_activity_withdraw_fund_install:
                try {

                    // A non-numeric amount makes Long.valueOf throw inside the check; the outer
                    // catch reports it.
                    if (checkWithDrawState(edtActivityWIthdrawFundWantTO.getText().toString())) {
                        mProgressDialog = ProgressDialog.show(this, "", "");
                        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                            @Override
                            public void run() {
                                HttpEngine<WithdrawralsRequest, WithdrawralsResponse> httpEngine = new HttpEngine<WithdrawralsRequest, WithdrawralsResponse>();
                                WithdrawralsRequest request = new WithdrawralsRequest();
                                // The amount is read again from the EditText on the worker thread.
                                request.setAmount(Long.valueOf(edtActivityWIthdrawFundWantTO.getText().toString().trim()));
                                // The message is obtained before the request so the finally block
                                // can always send it; arg1 keeps its default 0 unless the request
                                // succeeds.
                                Message message = withDrawHandler.obtainMessage();
                                try {
                                    WithdrawralsResponse response = httpEngine.syncRequest(request, WithdrawralsResponse.class);
                                    Log.i("WithDrawBaseActivity", "提现结果：" + (new Gson().toJson(response)));
                                    if (response != null && "200".equals(response.getCode())) {
                                        Log.i("WithDrawBaseActivity", "正常完成提现");
                                        // On success the user's own info is requested again.
                                        RequestUtils.getSelfInfo();
                                        message.arg1 = 1;
                                    }

                                } catch (Exception e) {
                                    MobclickAgentUtils.reportAppErrorToMobcliAgent(WithDrawBaseActivity.this, e);
                                } finally {
                                    // Sent after success, failure or exception; on anything but
                                    // success arg1 stays 0, so the handler dismisses the dialog
                                    // and runs initData again with the stored data.
                                    WithDrawBaseActivity.this.withDrawHandler.sendMessage(message);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    MobclickAgentUtils.reportAppErrorToMobcliAgent(this, e);
                }
                break;
        }

    }

    /**
     * 检查用户输入金额是否非空、不大于总额且不低于100
     */
    private boolean checkWithDrawState(String amount) {
        // Checks run in order: blank, above balance, below 100. For example, with a balance of
        // 500, "600" fails the second check, "50" fails the third, and "100" passes.
        if (StringUtils.isBlank(amount)) {
            ToastSingle.show("请输入金额");
            return false;
        }
        if (Long.valueOf(amount) > balance) {
            ToastSingle.show("请输入不大于账户总额的提现金额");
            return false;
        }

        if (Long.valueOf(amount) < 100) {
            ToastSingle.show("每次提取额度不得低于100元");
            return false;
        }
        return true;
    }

    /**
     * 处理查询与提现返回结果
     */
    private Handler withDrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Query messages can arrive before any dialog exists, hence the null check.
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            if (msg.arg1 == 0) { // 查看银行卡信息
                initData();
            }
            // Success broadcasts "FUND_CHANGE_NOTIFY", then shows the dialog, whose button closes
            // this screen.
            if (msg.arg1 == 1) { //  提现完成

                WithDrawBaseActivity.this.sendBroadcast(new Intent("FUND_CHANGE_NOTIFY"));
                withDrawBuilder.show();
            }
        }
    };

}
