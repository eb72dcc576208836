/*
 * Order payment states: 0 waiting for payment, 1 paid.
 */
package com.ixvelio.slq.common.enums;

/**
 * 订单状态
 */
public enum OrderState {
    WaitPayment(0, "待支付"),
    Paid(1, "已付款");

    private int code;

    private String message;

    OrderState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
