/*
 * Adapts the Baidu push SDK to IPush. push registers the application context with PushManager
 * using the "api_key" meta value, stop calls stopWork on that same context, and getPushType
 * reports BAUDUYUN.
 */
package com.ixvelio.slq.core.push.processor.impl;

import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.ixvelio.slq.core.push.enums.PushType;
import com.ixvelio.slq.core.push.processor.IPush;
import com.ixvelio.slq.core.push.utils.PushUtils;
import com.ixvelio.slq.view.ui.GmSlqApplication;

/**
 * 百度实现实现了
 *
 * @see IPush 接口
 * <p/>
 */
public class BaiduPushImpl implements IPush {

    @Override
    public PushType getPushType() {
        return PushType.BAUDUYUN;
    }

    @Override
    public void push() {
        Log.i("---BaiduPush--", "进入Push()方法");
        // The key is looked up from the app's meta-data on every call, so no value is cached here.
        PushManager.startWork(GmSlqApplication.getContext(),
                0,
                PushUtils.getMetaValue(GmSlqApplication.getContext(), "api_key"));
    }

    @Override
    public void stop() {
        Log.i("-------BaiduPushImpl---------", "退出百度云推送");
        PushManager.stopWork(GmSlqApplication.getContext());
    }

    static {
        Log.i("---BaiduPush--", "静态代码块");
    }
}
