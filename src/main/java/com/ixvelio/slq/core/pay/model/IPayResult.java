/*
 * Exposes a payment outcome through getcode, as UnionPayResultImpl does.
 */
package com.ixvelio.slq.core.pay.model;

import com.ixvelio.slq.core.pay.enums.PayResult;

/**
 * 支付结果
 */
public interface IPayResult {

    PayResult getcode();
}
