/*
 * Application states for a date invitation, each with its numeric code and a label. Only the code
 * has a getter.
 */
package com.ixvelio.slq.common.enums;

/**
 * 约会申请状态
 */
public enum ApplyState {
    InviteStatusNone(0, "未申请"),
    InviteStatusProcess(1, "等待答复"),
    Accept(2, "已接受"),
    Refuse(3, "已拒绝"),
    Finish(4, "约会结束");

    private int code;

    private String message;

    ApplyState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }
}
