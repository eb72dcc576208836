/*
 * Outcome of one payment attempt; UNKNOWN also covers payments still pending.
 */
package com.ixvelio.slq.core.pay.enums;

/**
 * 支付结果
 */
public enum PayResult {
    SUCCESS, FAILED, CANCLE, UNKNOWN
}
