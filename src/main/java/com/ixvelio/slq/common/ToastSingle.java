/*
 * Shows a short toast from any thread by posting to the main looper. The previous toast is
 * cancelled first, so only the latest message is visible.
 */
package com.ixvelio.slq.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvelio.slq.view.ui.GmSlqApplication;

/**
 * 全局只显示一个 Toast，可在任意线程调用（在主线程显示）
 */
public class ToastSingle {

    /**
     * This field is read and written only inside runnables on the main thread, so no locking is
     * needed.
     */
    private static Toast toast;

    public static void show(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(GmSlqApplication.getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
