/*
 * Pays an order through Billing.wxPay on the calling thread and maps the integer it returns to a
 * PayResult.
 */
package com.ixvelio.slq.core.pay.model.info;

import android.app.Activity;

import com.ixvelio.slq.core.pay.enums.PayResult;
import com.ixvelio.slq.core.pay.model.IPayInfo;

import billing.Billing;

/**
 * 微信支付
 */
public class WXPayInfoImpl implements IPayInfo {

    private String orderId;

    public WXPayInfoImpl(String orderId) {
        this.orderId = orderId;
    }

    /**
     * errCode：0 成功，-2 用户取消，其它失败
     */
    @Override
    public PayResult pay(Activity activity) {
        int errCode = Billing.wxPay(activity, orderId);
        if (errCode == 0) {
            return PayResult.SUCCESS;
        } else if (errCode == -2) {
            return PayResult.CANCLE;
        }
        // Every code other than 0 and -2 lands here, so this path never yields UNKNOWN.
        return PayResult.FAILED;
    }
}
