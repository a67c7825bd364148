/*
 * Factory methods shaped like the standard Executors pools but returning
 * PriorityThreadPoolExecutor, whose tasks run at the thread priority given on submit.
 */
package com.nortevio.chart.util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PriorityExecutors {

    /**
     * Core and maximum are both maxThreads and idle threads do not time out; since the executor
     * hands tasks over through a SynchronousQueue, a submit while every thread is busy is refused
     * with RejectedExecutionException by the default abort policy.
     */
    public static PriorityExecutorService newFixedThreadPool(int maxThreads) {
        return new PriorityThreadPoolExecutor(maxThreads, maxThreads, 0L, TimeUnit.MILLISECONDS);
    }

    public static PriorityExecutorService newFixedThreadPool(int maxThreads, ThreadFactory threadFactory) {
        return new PriorityThreadPoolExecutor(maxThreads, maxThreads, 0L, TimeUnit.MILLISECONDS, threadFactory);
    }

    public static PriorityExecutorService newSingleThreadPool() {
        return new PriorityThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS);
    }

    public static PriorityExecutorService newSingleThreadPool(ThreadFactory threadFactory) {
        return new PriorityThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, threadFactory);
    }

    /**
     * Grows without bound and ends threads idle for 60 seconds beyond the core count.
     */
    public static PriorityExecutorService newCachedThreadPool() {
        return new PriorityThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS);
    }

    public static PriorityExecutorService newCachedThreadPool(int coreThreads) {
        return new PriorityThreadPoolExecutor(coreThreads, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS);
    }

    public static PriorityExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        return new PriorityThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            threadFactory);
    }

}
