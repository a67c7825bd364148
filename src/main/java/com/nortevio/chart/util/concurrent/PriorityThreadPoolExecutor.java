package com.nortevio.chart.util.concurrent;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor implements PriorityExecutorService {
    /**
     * Rejected tasks throw RejectedExecutionException.
     */
    private static final RejectedExecutionHandler defaultHandler = new AbortPolicy();

    public PriorityThreadPoolExecutor( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory ) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, threadFactory, defaultHandler);
    }

    public PriorityThreadPoolExecutor( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, RejectedExecutionHandler handler ) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, Executors.defaultThreadFactory(), handler);
    }

    public PriorityThreadPoolExecutor( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit ) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, Executors.defaultThreadFactory(), defaultHandler);
    }

    /**
     * Creates a new <tt>PriorityThreadPoolExecutor</tt> using a <tt>SynchronousQueue</tt> and the given parameters
     * 
     * @param corePoolSize the number of threads to keep in the pool, even if they
     *        are idle, unless <tt>allowCoreThreadTimeOut</tt> is set.
     * @param maximumPoolSize the maximum number of threads to allow in the pool.
     *        A value of Integer.MAX_VALUE can be used to allow an unbounded number of threads.
     * @param keepAliveTime when the number of threads is greater than
     *        the core, this is the maximum time that excess idle threads will wait
     *        for new tasks before terminating, unless <tt>allowCoreThreadTimeOut</tt> is set.
     * @param unit the time unit for the <tt>keepAliveTime</tt> argument.
     * @param threadFactory The factory to use when the executor creates a new thread
     * @param handler the handler to use when execution is blocked because the thread bounds and queue capacities are reached.
     * @throws IllegalArgumentException if corePoolSize, or keepAliveTime less
     *         than zero, or if maximumPoolSize less than or equal to zero, or if corePoolSize greater than maximumPoolSize.
     * @throws NullPointerException if threadFactory is null.
     */
    public PriorityThreadPoolExecutor( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory, RejectedExecutionHandler handler ) {
        // A SynchronousQueue holds no tasks. Each execute either reaches an idle thread, starts a
        // new thread up to maximumPoolSize, or is rejected.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<Runnable>(), threadFactory, handler);
    }

    @Override
    public void execute( Runnable command ) {
        if (command == null) {
            throw new NullPointerException();
        }
        // Plain Runnables are wrapped at NORM_PRIORITY so every worker runs a PriorityFutureTask.
        // The wrapper is not returned, so exceptions thrown by command end up stored in it.
        super.execute(newPriorityTaskFor(command, null, Thread.NORM_PRIORITY));
    }

    @Override
    public Future<?> submit( Runnable task ) {
        // Submissions without an explicit priority use Thread.NORM_PRIORITY (5).
        return submit(task, Thread.NORM_PRIORITY);
    }

    @Override
    public <T> Future<T> submit( Runnable task, T result ) {
        return submit(task, result, Thread.NORM_PRIORITY);
    }

    @Override
    public <T> Future<T> submit( Callable<T> task ) {
        return submit(task, Thread.NORM_PRIORITY);
    }

    @Override
    public Future<?> submit( Runnable task, int priority ) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<?> futureTask = newPriorityTaskFor(task, null, priority);
        // Calls super.execute so the task already built is not wrapped a second time by the
        // overridden execute.
        super.execute(futureTask);
        return futureTask;
    }

    @Override
    public <T> Future<T> submit( Runnable task, T result, int priority ) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<T> futureTask = newPriorityTaskFor(task, result, priority);
        super.execute(futureTask);
        return futureTask;
    }

    @Override
    public <T> Future<T> submit( Callable<T> task, int priority ) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<T> futureTask = newPriorityTaskFor(task, priority);
        super.execute(futureTask);
        return futureTask;
    }

    /**
     * Subclasses can override these hooks to supply a different task type.
     */
    protected <T> RunnableFuture<T> newPriorityTaskFor( Runnable runnable, T value, int priority ) {
        return new PriorityFutureTask<>(runnable, value, priority);
    }

    protected <T> RunnableFuture<T> newPriorityTaskFor( Callable<T> callable, int priority ) {
        return new PriorityFutureTask<>(callable, priority);
    }

    private static class PriorityFutureTaskComparator<T extends PriorityFutureTask> implements Comparator<T> {

        @Override
        public int compare( T o1, T o2 ) {
            return o2.getPriority() - o1.getPriority();
        }

    }
}
