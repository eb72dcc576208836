package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 友盟统计 SDK 的 MobclickAgent 的替身：在线参数读自 assets/umeng.properties，统计与错误上报不做事。
 */
public class MobclickAgent {

    /**
     * 在线参数（系统属性 slq.umeng.参数名 优先）；没有该参数时同友盟一样返回空串
     */
    public static String getConfigParams(Context context, String key) {
        Properties params = new Properties();
        try {
            // Re-reads the asset on every call, where Umeng answers from parameters it fetched
            // from its server.
            InputStream in = context.getAssets().open("umeng.properties");
            params.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            Log.w("MobclickAgent", "读取 umeng.properties 失败", e);
        }
        return System.getProperty("slq.umeng." + key, params.getProperty(key, ""));
    }

    public static void reportError(Context context, Throwable e) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
