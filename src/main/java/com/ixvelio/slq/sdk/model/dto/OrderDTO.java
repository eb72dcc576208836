/*
 * Holds an order's id, type and amount, plus whether extra payment is needed and how much is
 * missing.
 */
package com.ixvelio.slq.sdk.model.dto;

/**
 * 订单DTO
 */
public class OrderDTO {

    private String orderId;		// 订单号
    private int payOrderType;		// 订单类型 OrderType
    /**
     * Boxed, so it can be null, unlike shortfall.
     */
    private Long amount;		// 金额
    /**
     * Primitive, so an unset value reads false, meaning no payment needed.
     */
    private boolean needPayment;		// 是否需要另行支付
    /**
     * Primitive long; reads 0 when unset, the same as no shortfall.
     */
    private long shortfall;		// 余额不足的差额

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayOrderType() {
        return payOrderType;
    }

    public void setPayOrderType(int payOrderType) {
        this.payOrderType = payOrderType;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public boolean isNeedPayment() {
        return needPayment;
    }

    public void setNeedPayment(boolean needPayment) {
        this.needPayment = needPayment;
    }

    public long getShortfall() {
        return shortfall;
    }

    public void setShortfall(long shortfall) {
        this.shortfall = shortfall;
    }
}
