/*
 * Gives one shared push controller, created on the first getInstance call through the holder
 * class. startPush builds a Baidu-backed IPush and starts it, and exitPush stops whichever engine
 * was started last.
 */
package com.ixvelio.slq.core.push;

import com.ixvelio.slq.core.push.processor.IPush;
import com.ixvelio.slq.core.push.processor.impl.BaiduPushImpl;

public class PushCore {
    IPush pushEngine;

    private PushCore() {

    }

    public final static PushCore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PushCore INSTANCE = new PushCore();
    }

    /**
     * 开启推送引擎
     */
    public void startPush() {
        // Each call replaces the engine, so exitPush reaches only the most recent one.
        pushEngine = new BaiduPushImpl();
        pushEngine.push();
    }

    /**
     * 停止推送引擎。
     */
    public void exitPush() {
        if (pushEngine != null) {
            pushEngine.stop();
        }
    }
}
