/*
 * Payment platforms with numeric codes: Alipay 1, UnionPay 2.
 */
package com.ixvelio.slq.common.enums;

/**
 * 支付平台
 */
public enum PayPlatform {
    Alipay(1, "支付宝"),
    Unionpay(2, "银联");

    private int code;

    private String message;

    PayPlatform(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
