/*
 * Kinds of published date, giving a gift (1) or wanting one (2).
 */
package com.ixvelio.slq.common.enums;

/**
 * 约会发布类型
 */
public enum DatingType {
    Give(1, "我送礼金"),
    Accept(2, "我想要");

    private int code;

    private String message;

    DatingType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
