/*
 * Push notification kinds with codes: private letter 1, forced logout 2, funds change 3.
 */
package com.ixvelio.slq.core.notify.enums;

/**
 * 通知类型
 */
public enum NotifyType {
    Letter(1, "私信"),
    Logout(2, "账号被踢出"),
    Funds(3, "资金变更");

    private int code;

    private String message;

    NotifyType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
