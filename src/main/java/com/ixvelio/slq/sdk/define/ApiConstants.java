package com.ixvelio.slq.sdk.define;

/**
 * 定义API使用常量
 */
public class ApiConstants {
}
