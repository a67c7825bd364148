/*
 * Keeps one static cached thread pool. init shuts down any earlier pool and creates a new one.
 * execute and submit hand tasks to that pool, so both need init to run first, since pool is null
 * until then.
 */
package com.sina.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池Utils
 */
public class ThreadUtil {
    private static ExecutorService pool;

    /**
     * 初始化调用
     */
    public static void init() {
        shutDown();
        pool = Executors.newCachedThreadPool();
    }

    /**
     * 执行Runnable
     */
    public static void execute(Runnable command) {
        if (command != null) {
            pool.execute(command);
        }
    }

    /**
     * 提交
     */
    public static <V> Future<V> submit(Callable<V> task) {
        return pool.submit(task);
    }

    /**
     * 关闭线程池
     */
    private static void shutDown() {
        if (pool != null) {
            // shutdown lets tasks already handed over finish but makes the old pool reject new
            // ones.
            pool.shutdown();
            pool = null;
        }
    }

}
