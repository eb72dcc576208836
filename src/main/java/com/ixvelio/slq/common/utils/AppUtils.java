/*
 * Decides whether the app is in the background by asking the activity manager for the top running
 * task and comparing its package with the app's own package.
 */
package com.ixvelio.slq.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用状态
 */
public class AppUtils {

    /**
     * 栈顶的 Activity 不属于本应用时，应用在后台
     */
    public static boolean isApplicationInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // When no task is reported the result is false, so the app counts as being in the
        // foreground.
        return !tasks.isEmpty()
                && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
}
