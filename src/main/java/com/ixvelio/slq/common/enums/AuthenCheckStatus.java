/*
 * Review states of a verification video with numeric codes 1 to 3. No constant exists for code 0.
 */
package com.ixvelio.slq.common.enums;

/**
 * 认证（视频）审核状态，0 为未认证
 */
public enum AuthenCheckStatus {
    Checking(1, "审核中"),
    Pass(2, "已认证通过"),
    NotPass(3, "审核未通过");

    private int code;

    private String message;

    AuthenCheckStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
