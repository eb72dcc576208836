/*
 * Marital state codes. Only married, code 1, has a constant.
 */
package com.ixvelio.slq.common.enums;

/**
 * 婚姻状态（1 已婚，0 未婚）
 */
public enum MarryState {
    IsMarried(1, "已婚");

    private int code;

    private String message;

    MarryState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }
}
