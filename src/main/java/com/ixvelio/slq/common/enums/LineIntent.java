/*
 * Follow-up actions after payment or profile completion, coded 1 to 4. No constant uses -1.
 */
package com.ixvelio.slq.common.enums;

/**
 * 支付/完善资料之后要继续的操作（不可为 -1）
 */
public enum LineIntent {
    VIP_EXERCISE(1, "成为会员"),
    Apply_Data(2, "约见申请"),
    Publish_Data(3, "发布约会"),
    RECHARGE(4, "充值");

    private int code;

    private String message;

    LineIntent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
