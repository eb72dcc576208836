/*
 * Request source codes. Only the other user's space, code 1, has a constant.
 */
package com.ixvelio.slq.common.enums;

/**
 * 请求来源，0 为自己的空间
 */
public enum RequestResource {
    homePage(1, "他人空间");

    private int code;

    private String message;

    RequestResource(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
