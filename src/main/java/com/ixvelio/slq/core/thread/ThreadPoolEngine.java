/*
 * Runs submitted tasks on one shared fixed pool of five worker threads. Tasks beyond five wait in
 * the pool's queue until a thread is free.
 */
package com.ixvelio.slq.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程
 * 线程启动模块引擎
 */
public class ThreadPoolEngine {

    private static ThreadPoolEngine instance = null;

    public static ThreadPoolEngine getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolEngine.class) {
                instance = new ThreadPoolEngine();
            }
        }

        return instance;
    }

    private ThreadPoolEngine() {
    }

    private ExecutorService executorServicePool =
            Executors.newFixedThreadPool(5);

    public void submit(Runnable runnable) {
        // execute returns no Future, so an exception thrown by a task never reaches the caller.
        executorServicePool.execute(runnable);
    }
}
