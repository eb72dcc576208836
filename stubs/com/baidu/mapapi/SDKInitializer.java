package com.baidu.mapapi;

import android.content.Context;

/**
 * 百度地图 SDK 的 SDKInitializer 的替身：应用不显示地图，初始化无事可做。
 */
public class SDKInitializer {

    /**
     * Does nothing, unlike Baidu's, which initializes the map SDK.
     */
    public static void initialize(Context context) {
    }
}
