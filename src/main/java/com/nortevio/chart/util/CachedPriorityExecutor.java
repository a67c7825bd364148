/*
 * Lazily creates one cached priority thread pool and hands the same instance to every caller.
 */
package com.nortevio.chart.util;

import com.nortevio.chart.util.concurrent.PriorityExecutorService;
import com.nortevio.chart.util.concurrent.PriorityExecutors;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 优先队列的线程池
 */

public class CachedPriorityExecutor {
    private static AtomicReference<PriorityExecutorService> executorReference = new AtomicReference<>();

    public static PriorityExecutorService getExecutorService() {
        if (executorReference.get() == null) {
            PriorityExecutorService service = PriorityExecutors.newCachedThreadPool();
            // If two threads race here each may build a pool, but compareAndSet stores only the
            // first one, and the final get returns that stored pool to both.
            executorReference.compareAndSet(null, service);
        }
        return executorReference.get();
    }
}
