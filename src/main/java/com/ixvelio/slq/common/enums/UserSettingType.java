/*
 * User setting kinds, read through getTypeNum: photo visibility 1, message push 2.
 */
package com.ixvelio.slq.common.enums;

/**
 * 用户设置类型
 */
public enum UserSettingType {
    PhotoVisible(1, "照片可见"),
    MessagePush(2, "消息推送");

    private int code;

    private String message;

    UserSettingType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeNum() {
        return code;
    }
}
