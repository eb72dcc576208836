/*
 * Photo review states with codes. The -1 code sits apart from the review codes 1 and 2.
 */
package com.ixvelio.slq.common.enums;

/**
 * 照片审核状态，UPLOADING 只在本地使用
 */
public enum PhotoCheckStatus {
    UPLOADING(-1, "上传中"),
    Checking(1, "审核中"),
    Pass(2, "审核通过");

    private int code;

    private String message;

    PhotoCheckStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
