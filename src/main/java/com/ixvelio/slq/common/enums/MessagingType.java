/*
 * Notification type enum with code and label fields but no constants. getValue returns the code.
 */
package com.ixvelio.slq.common.enums;

/**
 * 通知类型
 */
public enum MessagingType {
    ;

    private int code;

    private String message;

    MessagingType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getValue() {
        return code;
    }
}
