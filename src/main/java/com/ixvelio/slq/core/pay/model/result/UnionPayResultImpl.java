/*
 * Mutable holder for a UnionPay outcome: getcode reads UNKNOWN until setResult stores another
 * value, and it returns null if null was set.
 */
package com.ixvelio.slq.core.pay.model.result;

import com.ixvelio.slq.core.pay.enums.PayResult;
import com.ixvelio.slq.core.pay.model.IPayResult;

/**
 * 银联支付结果（来自 onActivityResult 的 "pay_result"）
 */
public class UnionPayResultImpl implements IPayResult {

    private PayResult result = PayResult.UNKNOWN;

    public void setResult(PayResult result) {
        this.result = result;
    }

    @Override
    public PayResult getcode() {
        return result;
    }
}
