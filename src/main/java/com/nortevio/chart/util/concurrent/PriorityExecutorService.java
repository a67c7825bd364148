package com.nortevio.chart.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * An {@link ExecutorService} whose tasks carry a priority between Thread.MIN_PRIORITY and
 * Thread.MAX_PRIORITY.
 */
public interface PriorityExecutorService extends ExecutorService {

    Future<?> submit(Runnable task, int priority);

    <T> Future<T> submit(Runnable task, T result, int priority);

    <T> Future<T> submit(Callable<T> task, int priority);
}
