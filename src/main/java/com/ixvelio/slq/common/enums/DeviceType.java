/*
 * Device platform codes. Only Android, with code 1, is defined.
 */
package com.ixvelio.slq.common.enums;

/**
 * 设备类型
 */
public enum DeviceType {
    Android(1, "Android");

    private int code;

    private String message;

    DeviceType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
