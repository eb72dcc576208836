/*
 * Pays an order through Billing.aliPay and maps the text it returns to a PayResult by searching
 * that text for a resultStatus marker.
 */
package com.ixvelio.slq.core.pay.model.info;

import android.app.Activity;

import com.ixvelio.slq.core.pay.enums.PayResult;
import com.ixvelio.slq.core.pay.model.IPayInfo;

import billing.Billing;

/**
 * 支付宝支付：结果同步返回
 */
public class AliPayInfoImpl implements IPayInfo {

    private Long amount;

    private String orderId;

    public AliPayInfoImpl(Long amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
    }

    /**
     * resultStatus：9000 成功，6001 用户取消，4000 支付失败，其它（如 8000 处理中）未知
     */
    @Override
    public PayResult pay(Activity activity) {
        // For orderId "A1" and amount 100 the order string is "out_trade_no=A1&total_fee=100"; a
        // null amount is written as "null".
        String result = Billing.aliPay(activity, "out_trade_no=" + orderId + "&total_fee=" + amount);
        // Plain substring checks, tried in order; any other status falls through to UNKNOWN.
        if (result.contains("resultStatus={9000}")) {
            return PayResult.SUCCESS;
        } else if (result.contains("resultStatus={6001}")) {
            return PayResult.CANCLE;
        } else if (result.contains("resultStatus={4000}")) {
            return PayResult.FAILED;
        }
        return PayResult.UNKNOWN;
    }
}
