/*
 * Wraps one payment. pay hands the Activity to IPayInfo.pay, keeps the returned PayResult and
 * returns this context as the IPayResult.
 */
package com.ixvelio.slq.core.pay;

import android.app.Activity;
import android.os.Handler;

import com.ixvelio.slq.core.pay.enums.PayResult;
import com.ixvelio.slq.core.pay.model.IPayInfo;
import com.ixvelio.slq.core.pay.model.IPayResult;

/**
 * 一次支付的上下文：交给支付信息对应的平台支付，并持有其结果
 */
public class PayContext implements IPayResult {

    /**
     * Starts as UNKNOWN, so getcode reports UNKNOWN until pay has returned.
     */
    private PayResult result = PayResult.UNKNOWN;

    public static PayContext newInstance() {
        return new PayContext();
    }

    /**
     * 在工作线程调用
     */
    public IPayResult pay(IPayInfo payInfo, Activity activity, Handler handler) {
        result = payInfo.pay(activity);
        return this;
    }

    @Override
    public PayResult getcode() {
        return result;
    }
}
