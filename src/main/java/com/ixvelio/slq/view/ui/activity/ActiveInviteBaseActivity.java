/*
 * Invite screen where the user buys VIP for an amount of 500 by creating an order on the server.
 * If the balance covers 500, the user first confirms paying from balance; otherwise the order
 * request starts at once. createOrderAsynTask sends the order off the UI thread and routes on the
 * reply. A remaining shortfall opens PayTypeActivity, a missing nick or phone opens
 * ImproveActivity, and otherwise SpreadBaseActivity opens. mProgressDialogLocation is shown before
 * each request and dismissed when the request ends or the screen pauses.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.LineIntent;
import com.ixvelio.slq.common.enums.OrderType;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.OrderDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.PostOrderRequest;
import com.ixvelio.slq.sdk.model.response.PostOrderResponse;
import com.ixvelio.slq.view.ui.base.BaseActivity;

/**
 * 活动邀请界面的基类
 */
public class ActiveInviteBaseActivity extends BaseActivity implements View.OnClickListener {
    private Button btnActivityExerciseInvite;
    private ImageView imgActivityExerciseBack;
    private ProgressDialog createOrderProgressDialog;
    /**
     * Shared by the click handler, the task and onPause. It is reassigned before every order
     * request, so only the latest dialog is tracked.
     */
    private ProgressDialog mProgressDialogLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_invite);
        initView();
    }

    private void initView() {
        btnActivityExerciseInvite = (Button) findViewById(R.id.btn_activity_exercise_invite);
        btnActivityExerciseInvite.setOnClickListener(this);
        imgActivityExerciseBack = (ImageView) findViewById(R.id.img_activity_exercise_back);
        imgActivityExerciseBack.setOnClickListener(this);
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.img_activity_exercise_back:
                finish();
                break;
            case R.id.btn_activity_exercise_invite:
                // 500 matches the order amount set below. Only when the balance covers it is the
                // user asked to confirm a balance payment. For example, a balance of 499 skips the
                // dialog and goes straight to the request.
                if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance() >= 500) {
                    AlertDialog.Builder localpayBuilder = new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressDialogLocation = ProgressDialog.show(ActiveInviteBaseActivity.this, "", "");

                            // After confirmation, the order is built and its task started from a
                            // pool thread rather than directly in the dialog callback.
                            ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
                                @Override
                                public void run() {
                                    OrderDTO vipApply = new OrderDTO();
                                    vipApply.setAmount(500L);
                                    vipApply.setPayOrderType(OrderType.VIP.getCode());
                                    new createOrderAsynTask().execute(vipApply);
                                }
                            });
                        }
                    }).setNegativeButton("取消", null).setTitle("确定使用余额支付VIP?");
                    localpayBuilder.show();
                } else {
                    // Without enough balance the order is still created, now without confirmation.
                    // The server's reply then reports the shortfall that sends the user to the pay
                    // screen.
                    mProgressDialogLocation = ProgressDialog.show(ActiveInviteBaseActivity.this, "", "");
                    OrderDTO vipApply = new OrderDTO();
                    vipApply.setAmount(500L);
                    vipApply.setPayOrderType(OrderType.VIP.getCode());
                    new createOrderAsynTask().execute(vipApply);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Takes the order in params[0] and returns the server's order, or null on any failure.
     */
    class createOrderAsynTask extends AsyncTask<OrderDTO, Integer, OrderDTO> {

        @Override
        protected void onPreExecute() {
            LogUtils.getInstance().outPut("ActiveinvitebaseActivity", "生成订单号的操作");
            super.onPreExecute();
        }

        @Override
        protected OrderDTO doInBackground(OrderDTO... params) {
            try {
                HttpEngine<PostOrderRequest, PostOrderResponse> httpEngine = new HttpEngine<PostOrderRequest, PostOrderResponse>();
                PostOrderRequest req = new PostOrderRequest();
                // The order type travels as a code inside OrderDTO and is mapped back to an
                // OrderType for the request. Any exception during the request is swallowed and
                // ends in null.
                req.setPayOrderType(OrderType.getTypeByCode(params[0].getPayOrderType()));
                req.setAmount(params[0].getAmount());

                PostOrderResponse rep = httpEngine.syncRequest(req, PostOrderResponse.class);
                // Only a response code of exactly the string "200" counts as success. A null
                // response or any other code falls through to null.
                if (rep != null && "200".equals(rep.getCode())) {
                    return rep.getOrder();
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(OrderDTO model) {
            super.onPostExecute(model);
            // Dismissed whatever the outcome. On null the screen simply stays, with no message
            // shown.
            mProgressDialogLocation.dismiss();
            if (model != null) {
                if (model.isNeedPayment()) {
                    // An order that needs payment but has a shortfall of 0 or less leads nowhere,
                    // and the screen stays open.
                    if (model.getShortfall() > 0L) {
                        Intent payIntent = new Intent(ActiveInviteBaseActivity.this, PayTypeActivity.class);
                        // The pay screen receives the order id and shortfall under these literal
                        // keys, so they must match what it reads.
                        payIntent.putExtra("DATING_PAY_ORDERID", model.getOrderId());
                        payIntent.putExtra("DATING_PAY_SHAOTFALL", model.getShortfall());
                        payIntent.putExtra(PayTypeActivity.HANDLER_SUCCESS_INTENT, LineIntent.VIP_EXERCISE.getCode());
                        startActivity(payIntent);
                    }
                } else {
                    UserInfoDTO userInfo = AuthCore.instance().getAuthInfo().getUserInfoDTO();
                    // No payment is needed, but the profile must have both nick and phone before
                    // continuing. A null user info is also sent to ImproveActivity, with
                    // VIP_EXERCISE as the follow-up step.
                    if (userInfo == null || StringUtils.isBlank(userInfo.getNick()) || StringUtils.isBlank(userInfo.getPhone())) {
                        Intent i = new Intent(ActiveInviteBaseActivity.this, ImproveActivity.class);
                        i.putExtra("OPERATE_AFTER_HANDLER", LineIntent.VIP_EXERCISE.getCode());
                        startActivity(i);
                        finish();
                    } else {
                        startActivity(new Intent(ActiveInviteBaseActivity.this, SpreadBaseActivity.class));
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Closes the dialog when the screen pauses. A task that finishes later still calls dismiss
        // on this same dialog in onPostExecute.
        if (mProgressDialogLocation != null && mProgressDialogLocation.isShowing()) {
            mProgressDialogLocation.dismiss();
        }
        super.onPause();
    }

}
