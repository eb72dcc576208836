/*
 * Goods type enum with code and label fields, but no constants are declared.
 */
package com.ixvelio.slq.common.enums;

/**
 * 商品类型
 */
public enum GoodsType {
    ;

    private int code;

    private String message;

    GoodsType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }
}
