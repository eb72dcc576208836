/*
 * Reads string values declared as meta-data under the application element of this app's own
 * manifest.
 */
package com.ixvelio.slq.core.push.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具
 */
public class PushUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null
     */
    public static String getMetaValue(Context context, String key) {
        try {
            // Without GET_META_DATA, metaData stays null. Bundle.getString gives null for a value
            // stored as a number, such as a purely numeric android:value.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
