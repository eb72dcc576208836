/*
 * Unbound Android service that makes an UploadProvider once in onCreate and asks it for the
 * pending-data count each time the service is started.
 */
package com.ixvelio.slq.core.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvelio.slq.core.upload.model.UploadProvider;

/**
 * 上传服务
 */
public class UpLoadService extends Service {

    private UploadProvider uploadProvider;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadProvider = new UploadProvider();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The returned count is discarded.
        uploadProvider.waitProcessDataCount();
    }

}
