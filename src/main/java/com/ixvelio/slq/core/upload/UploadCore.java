/*
 * Starts and stops UpLoadService from the application context through one shared Intent, held by a
 * lazily created instance.
 */
package com.ixvelio.slq.core.upload;

import android.content.Context;
import android.content.Intent;

import com.ixvelio.slq.view.ui.GmSlqApplication;

/**
 * 上传引擎
 */
public class UploadCore {

    private static UploadCore instance;

    /**
     * The same Intent goes to startService and stopService, so both target one service. The
     * application context must be ready when the instance is first built.
     */
    private Intent upLoadServiceIntent = new Intent(GmSlqApplication.getContext(), UpLoadService.class);
    private Context context;

    public static UploadCore instance() {
        if (instance == null) {
            synchronized (UploadCore.class) {
                instance = new UploadCore();
            }
        }
        return instance;
    }

    private UploadCore() {
        context = GmSlqApplication.getContext();
    }

    /**
     * 启动上传服务
     */
    public void startUpload() {
        context.startService(upLoadServiceIntent);
    }

    /**
     * 停止上传
     */
    public void closeUpload() {
        context.stopService(upLoadServiceIntent);
    }
}
