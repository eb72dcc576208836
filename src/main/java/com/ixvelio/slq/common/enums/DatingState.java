/*
 * Review states of a published date, each mapped to its numeric code 1 to 3.
 */
package com.ixvelio.slq.common.enums;

/**
 * 约会审核状态
 */
public enum DatingState {
    Checking(1, "审核中"),
    Pass(2, "审核通过"),
    NotPass(3, "未通过");

    private int code;

    private String message;

    DatingState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
