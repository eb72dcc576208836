/*
 * Copies objects between DTO and EO classes by round-tripping them through JSON.
 */
package com.ixvelio.slq.data.utils;

import com.google.gson.Gson;

/**
 * DTO与EO之间的转换工具
 */
public class TransUtils {

    /**
     * One Gson is shared across all calls; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * 按属性名把source的属性复制到一个新的target对象: 经Gson序列化再反序列化,
     * 所以同名属性的数值类型可以不同(如Long与Double), source中为null的属性不复制,
     * target中没有的属性被忽略. source为null时返回null.
     */
    public static <T> T Transform(Object source, Class<T> target) {
        return GSON.fromJson(GSON.toJson(source), target);
    }
}
