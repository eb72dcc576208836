/*
 * Wraps the SDK network check, and can also tell the user through ToastSingle when there is no
 * connection.
 */
package com.ixvelio.slq.common.utils;

import android.content.Context;

import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.sdk.utils.HttpUtils;

/**
 * 网络状态
 */
public class NetUtils {

    public static boolean isNetWorkEnableWithoutToast(Context context) {
        return HttpUtils.isNetworkConnected(context);
    }

    /**
     * 无网络时提示用户
     */
    public static boolean isNetWorkEnableWithToast(Context context) {
        boolean enable = isNetWorkEnableWithoutToast(context);
        if (!enable) {
            // ToastSingle posts to the main thread, so this method may be called off the UI
            // thread.
            ToastSingle.show("网络不可用，请检查网络设置");
        }
        return enable;
    }
}
