/*
 * Private message content kinds: text 1, picture 2, recommendation 3. AppCore checks for Picture
 * to decide whether to upload a file.
 */
package com.ixvelio.slq.common.enums;

/**
 * 私信内容类型
 */
public enum MessageType {
    Text(1, "文字"),
    Picture(2, "图片"),
    Suggest(3, "推荐");

    private int code;

    private String message;

    MessageType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }
}
