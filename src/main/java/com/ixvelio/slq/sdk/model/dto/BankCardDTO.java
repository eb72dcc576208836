/*
 * Plain holder for a bank card's number, bank name and holder name; every field is a nullable
 * String, and nothing is validated.
 */
package com.ixvelio.slq.sdk.model.dto;

/**
 * 银行卡DTO
 */
public class BankCardDTO {

    /**
     * Kept as a String, so leading zeros survive.
     */
    private String cardNo;		// 卡号
    private String bankName;		// 银行名称
    private String realName;		// 持卡人姓名

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
