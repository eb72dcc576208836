/*
 * Date activity options with numeric codes 1 to 9 and display labels, plus a reverse lookup from
 * code to constant.
 */
package com.ixvelio.slq.common.enums;

/**
 * 约会内容选项
 */
public enum DatingDetailsop {
    Drink(1, "喝酒"),
    Eat(2, "吃饭"),
    Hairdressing(3, "美容"),
    Nolimit(4, "不限"),
    Seemovie(5, "看电影"),
    Shopping(6, "逛街"),
    Singing(7, "唱歌"),
    Sport(8, "运动"),
    Travel(9, "旅游");

    private int code;

    private String message;

    DatingDetailsop(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Does a linear scan over values(); code 5 returns Seemovie. A null code, or any code outside
     * 1 to 9, matches nothing and throws IllegalArgumentException instead of returning null.
     */
    public static DatingDetailsop getDetailsoptionByCode(Integer code) {
        for (DatingDetailsop type : DatingDetailsop.values()) {
            if (code != null && type.getCode() == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("未能找到匹配的DatingDetailsop:" + code);
    }
}
