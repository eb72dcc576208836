/*
 * Gender codes with display labels, 1 for man and 2 for woman.
 */
package com.ixvelio.slq.common.enums;

/**
 * 性别 1为男人，2为女人
 */
public enum Sex {
    Man(1, "男"),
    Woman(2, "女");

    private int code;

    private String message;

    Sex(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
