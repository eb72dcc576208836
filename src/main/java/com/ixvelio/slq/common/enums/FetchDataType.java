/*
 * Paging direction codes, 0 and 1, sent when fetching a page of data.
 */
package com.ixvelio.slq.common.enums;

/**
 * 分页抓取方式：Before 取最新一页，After 取 index 之后的下一页
 */
public enum FetchDataType {
    Before(0, "向前"),
    After(1, "向后");

    private int code;

    private String message;

    FetchDataType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }
}
