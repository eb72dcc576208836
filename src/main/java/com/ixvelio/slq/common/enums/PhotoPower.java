/*
 * Photo visibility levels: 0 visible to all users, 1 visible only to diamond users.
 */
package com.ixvelio.slq.common.enums;

/**
 * 照片查看权限
 */
public enum PhotoPower {
    AllVisible(0, "对所有用户可见"),
    CostVisible(1, "仅对钻石用户可见");

    private int code;

    private String message;

    PhotoPower(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
