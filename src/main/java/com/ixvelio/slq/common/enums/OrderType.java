/*
 * Order purposes from recharge to accepting a date, coded 1 to 5, with a reverse lookup.
 */
package com.ixvelio.slq.common.enums;

/**
 * 订单类型
 */
public enum OrderType {
    Recharge(1, "充值"),
    VIP(2, "会员"),
    PublishDating(3, "发布约会"),
    ApplyDating(4, "申请约会"),
    AcceptDating(5, "接受约会");

    private int code;

    private String message;

    OrderType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Code 2 returns VIP. A null or unknown code throws IllegalArgumentException, so callers must
     * pass a code from 1 to 5.
     */
    public static OrderType getTypeByCode(Integer code) {
        for (OrderType type : OrderType.values()) {
            if (code != null && type.getCode() == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("未能找到匹配的OrderType:" + code);
    }
}
