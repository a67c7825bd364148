/*
 * Gives one shared pair of executors: a fixed pool of three threads for background work, and an
 * executor that posts to the main looper, so background work can hand its result back through
 * mainThread().execute.
 */
package com.sina.lcs.quotation.optional;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads of the optional-stock list: network and disk work on a small pool, results back on
 * the main thread.
 */
public class MyStockExecutors {
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile MyStockExecutors instance;

    private final ExecutorService netWorkIO = Executors.newFixedThreadPool(3);
    private final Executor mainThread = new MainThreadExecutor();

    public static MyStockExecutors getInstance() {
        if (instance == null) {
            synchronized (MyStockExecutors.class) {
                if (instance == null) {
                    instance = new MyStockExecutors();
                }
            }
        }
        return instance;
    }

    private MyStockExecutors() {
    }

    public Executor netWorkIO() {
        return netWorkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always queues, even when called on the main thread, so the command runs only after
            // the current message finishes.
            handler.post(command);
        }
    }
}
