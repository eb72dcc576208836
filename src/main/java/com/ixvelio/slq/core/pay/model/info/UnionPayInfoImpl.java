/*
 * Starts a UnionPay payment for one order without waiting for it: pay returns at once, and the
 * outcome reaches the activity later.
 */
package com.ixvelio.slq.core.pay.model.info;

import android.app.Activity;

import com.ixvelio.slq.core.pay.enums.PayResult;
import com.ixvelio.slq.core.pay.model.IPayInfo;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;

import billing.Billing;

/**
 * 银联支付：打开银联支付界面，结果回到 activity 的 onActivityResult（请求码 UNIONPAY，extra "pay_result"）
 */
public class UnionPayInfoImpl implements IPayInfo {

    private String orderId;

    public UnionPayInfoImpl(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public PayResult pay(final Activity activity) {
        // The launch is posted to the UI thread, so pay may be called from a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Billing.unionPay(activity, orderId, ActivityRequestEnum.UNIONPAY.getCode());
            }
        });
        // Here this means pending, not failed.
        return PayResult.UNKNOWN;
    }
}
