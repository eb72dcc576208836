/*
 * Collects bank card details in a form, checks that all five fields are non-blank, then sends a
 * BindCardRequest on the thread pool while a progress dialog shows. The worker always posts one
 * message to bindHandler from its finally block, with arg1 1 on a "200" response and 0 otherwise
 * or on HttpEngineException. The handler dismisses the dialog and, on success, opens
 * WithDrawBaseActivity and finishes, so mProgressDialog must be set before the task is submitted.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.request.BindCardRequest;
import com.ixvelio.slq.sdk.model.response.BindCardResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class BundBankCardBaseActivity extends BaseActivity {
    private ImageView imgActivityBundBankCardBack;
    private EditText edtActivityBundBankCardNumber;
    private TextView txtActivityBundBankCardBoost;
    /**
     * Typed as TextView despite its prefix; only its text is read, for the bank name.
     */
    private TextView edtActivityBundBankCardBankname;
    private EditText edtActivityBundBankCardBankLocation;
    private EditText edtActivityBundBankCardNetLocation;
    private EditText edtActivityBundBankCardMyName;
    private Button btnActivityBundBankCardBanding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bund_bank_card);
        initView();
        initData();
    }

    private void initView() {
        imgActivityBundBankCardBack = (ImageView) findViewById(R.id.img_activity_bund_bank_card_back);
        imgActivityBundBankCardBack.setOnClickListener(this);
        edtActivityBundBankCardNumber = (EditText) findViewById(R.id.edt_activity_bund_bank_card_number);
        edtActivityBundBankCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion takes the else
                // branch; the trimmed number is copied into the label, and the label stays GONE in
                // both branches.
                if (count > 0) {
                    txtActivityBundBankCardBoost.setVisibility(View.GONE);
                    txtActivityBundBankCardBoost.setText(edtActivityBundBankCardNumber.getText().toString().trim());
                } else {
                    txtActivityBundBankCardBoost.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Assigned after the watcher is attached; the watcher reads it only when the text changes,
        // after initView has returned.
        txtActivityBundBankCardBoost = (TextView) findViewById(R.id.txt_activity_bund_bank_card_boost);
        edtActivityBundBankCardBankname = (TextView) findViewById(R.id.edt_activity_bund_bank_card_bankname);
        edtActivityBundBankCardBankLocation = (EditText) findViewById(R.id.edt_activity_bund_bank_card_bank_location);
        edtActivityBundBankCardNetLocation = (EditText) findViewById(R.id.edt_activity_bund_bank_card_net_location);
        edtActivityBundBankCardMyName = (EditText) findViewById(R.id.edt_activity_bund_bank_card_my_name);
        btnActivityBundBankCardBanding = (Button) findViewById(R.id.btn_activity_bund_bank_card_banding);
        btnActivityBundBankCardBanding.setOnClickListener(this);
    }

    private void initData() {

    }


    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.img_activity_bund_bank_card_back:
                this.finish();
                break;
            case R.id.btn_activity_bund_bank_card_banding:
                // The request is sent only when every field passes; otherwise the first blank
                // field has already been reported by a toast.
                if (checkBundEnvironmnet()) {
                    // Set before submitting so bindHandler has a dialog to dismiss when the result
                    // arrives.
                    mProgressDialog = ProgressDialog.show(BundBankCardBaseActivity.this, "", "");
                    ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                        @Override
                        public void run() {
                            HttpEngine<BindCardRequest, BindCardResponse> httpEngine = new HttpEngine<BindCardRequest, BindCardResponse>();
                            BindCardRequest request = new BindCardRequest();
                            // The net-location field feeds openingBank and the bank-location field
                            // feeds province.
                            request.setCardNo(edtActivityBundBankCardNumber.getText().toString().trim());
                            request.setBankName(edtActivityBundBankCardBankname.getText().toString().trim());
                            request.setOpeningBank(edtActivityBundBankCardNetLocation.getText().toString().trim());
                            request.setProvince(edtActivityBundBankCardBankLocation.getText().toString().trim());
                            request.setRealName(edtActivityBundBankCardMyName.getText().toString().trim());
                            // Starts as 0, the failure value, and becomes 1 only on a "200"
                            // response.
                            Message message = bindHandler.obtainMessage();
                            message.arg1 = 0;
                            try {
                                BindCardResponse response = httpEngine.syncRequest(request, BindCardResponse.class);
                                if (response != null && "200".equals(response.getCode())) {
                                    /**刷新个人信息**/
                                    try {
                                        // A failed profile refresh is reported but does not turn
                                        // the bind result into a failure.
                                        RequestUtils.getSelfInfo();
                                    } catch (Exception e) {
                                        MobclickAgentUtils.reportAppErrorToMobcliAgent(BundBankCardBaseActivity.this, e);
                                    }
                                    message.arg1 = 1;
                                }
                            } catch (HttpEngineException e) {
                                e.printStackTrace();
                            } finally {
                                // Sends the message whichever way the try ends, so the dialog is
                                // dismissed on success, on a non-200 code and on
                                // HttpEngineException.
                                message.sendToTarget();
                            }

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first blank one; with the number filled and
     * the bank name empty it shows "请输入开户银行" and returns false.
     */
    private boolean checkBundEnvironmnet() {
        boolean result = false;
        if (!StringUtils.isBlank(edtActivityBundBankCardNumber.getText().toString().trim())) {
            if (!StringUtils.isBlank(edtActivityBundBankCardBankname.getText().toString().trim())) {
                if (!StringUtils.isBlank(edtActivityBundBankCardBankLocation.getText().toString().trim())) {
                    if (!StringUtils.isBlank(edtActivityBundBankCardNetLocation.getText().toString().trim())) {
                        if (!StringUtils.isBlank(edtActivityBundBankCardMyName.getText().toString().trim())) {
                            result = true;
                        } else {
                            ToastSingle.show("请输入您的姓名");
                        }
                    } else {
                        ToastSingle.show("请输入开户网点");
                    }

                } else {
                    ToastSingle.show("请输入开户行省市");
                }
            } else {
                ToastSingle.show("请输入开户银行");
            }
        } else {
            ToastSingle.show("请输入银行卡号");
        }
        return result;

    }

    private ProgressDialog mProgressDialog;

    /**
     * Built during field setup on the UI thread, so messages from the pool thread run on the main
     * looper.
     */
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            // Only a successful bind moves on to the withdraw screen; on failure the form stays
            // open with its input intact.
            if (msg.arg1 == 1) {
                BundBankCardBaseActivity.this.startActivity(new Intent(BundBankCardBaseActivity.this, WithDrawBaseActivity.class));
                BundBankCardBaseActivity.this.finish();
            }
        }
    };

}
