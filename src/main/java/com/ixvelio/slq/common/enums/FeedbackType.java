/*
 * Feedback categories with codes starting at 0: consultation, suggestion and complaint.
 */
package com.ixvelio.slq.common.enums;

/**
 * 反馈类型
 */
public enum FeedbackType {
    Consult(0, "咨询"),
    Suggest(1, "建议"),
    Complaint(2, "投诉");

    private int code;

    private String message;

    FeedbackType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }
}
