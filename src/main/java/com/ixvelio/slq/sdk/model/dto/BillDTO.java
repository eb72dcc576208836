/*
 * Plain holder for one bill line: its name, direction, amount and time.
 */
package com.ixvelio.slq.sdk.model.dto;

/**
 * 账单条目DTO
 */
public class BillDTO {

    private String billName;		// 账单名称
    /**
     * Primitive, so an entry that never set it reads false, the same as a real non-income entry.
     */
    private boolean hasIncome;		// 是否为收入
    /**
     * Boxed Double, null when absent; unboxing null throws NullPointerException.
     */
    private Double amount;		// 金额
    private Long createTime;		// 交易时间(毫秒)

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public boolean isHasIncome() {
        return hasIncome;
    }

    public void setHasIncome(boolean hasIncome) {
        this.hasIncome = hasIncome;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
