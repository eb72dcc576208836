package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * 友盟自动更新 SDK 的 UmengUpdateAgent 的替身：没有更新服务器，不下载，只记日志。
 */
public class UmengUpdateAgent {

    public static void forceUpdate(Context context) {
        Log.i("UmengUpdateAgent", "友盟更新替身：forceUpdate");
    }
}
