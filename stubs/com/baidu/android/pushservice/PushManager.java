package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * 百度云推送 SDK 的 PushManager 的替身：没有推送服务，只记日志（通知走 Comet 长连接）。
 */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        // No onBind callback follows, unlike Baidu push.
        Log.i("PushManager", "百度云推送替身：startWork " + apiKey);
    }

    public static void stopWork(Context context) {
        Log.i("PushManager", "百度云推送替身：stopWork");
    }
}
