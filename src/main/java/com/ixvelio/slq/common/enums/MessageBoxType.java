/*
 * Message box types with numeric codes and a lookup from code to constant.
 */
package com.ixvelio.slq.common.enums;

/**
 * 消息箱类型
 */
public enum MessageBoxType {
    ZiXun(1, "咨询");

    private int code;

    private String message;

    MessageBoxType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }

    /**
     * Only code 1 maps to a constant, ZiXun. A null or unknown code throws
     * IllegalArgumentException rather than returning null.
     */
    public static MessageBoxType getMessageBoxTypeByCode(Integer code) {
        for (MessageBoxType type : MessageBoxType.values()) {
            if (code != null && type.getTypeCode() == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("未能找到匹配的MessageBoxType:" + code);
    }
}
