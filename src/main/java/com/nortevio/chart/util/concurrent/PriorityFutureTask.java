package com.nortevio.chart.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Implementation of {@link Runnable} for the {@link PriorityExecutorService}
 * 
 * 
 * @param <T> The result type returned by this task's {@code get} method
 */
public class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>> {

    /**
     * This value represents the priority of this task. The highest value has
     * more priority.
     */
    private int priority;

    /**
     * Creates a {@code PriorityFutureTask} that will, upon running, execute the
     * given {@code Callable}.
     * 
     * @param callable the callable task
     * @param priority the priority for this task
     * @throws NullPointerException if the callable is null
     */
    public PriorityFutureTask( Callable<T> callable, int priority ) {
        super(callable);
        // Runs after super, so a null callable throws NullPointerException before the priority is
        // checked.
        validatePriority(priority);
        this.priority = priority;
    }

    /**
     * Creates a {@code PriorityFutureTask} that will, upon running, execute the
     * given {@code Runnable}, and arrange that {@code get} will return the
     * given result on successful completion.
     * 
     * @param runnable the runnable task
     * @param result the result to return on successful completion. If you don't
     *        need a particular result, consider using constructions of the form:
     *        {@code Future<?> f = new PriorityFutureTask<Void>(runnable, null, priority)}
     * @param priority the priority for this task
     * @throws NullPointerException if the runnable is null
     */
    public PriorityFutureTask( Runnable runnable,
                               T result,
                               int priority ) {
        super(runnable, result);
        validatePriority(priority);
        this.priority = priority;
    }

    /**
     * @return the current priority of this task
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * Allows to modify the priority of this task
     * 
     * @param priority the new priority of this task
     * @throws IllegalArgumentException if the priority is less than
     *         Thread.MIN_PRIORITY or greather than Thread.MAX_PRIORITY.
     */
    public void setPriority( int priority ) {
        validatePriority(priority);
        this.priority = priority;
    }

    private void validatePriority( int priority ) {
        // Priority must lie in Thread.MIN_PRIORITY..Thread.MAX_PRIORITY (1..10).
        if (priority < Thread.MIN_PRIORITY || priority > Thread.MAX_PRIORITY) {
            throw new IllegalArgumentException("Priority should be between Thread.MIN_PRIORITY and Thread.MAX_PRIORITY");
        }
    }

    @Override
    public void run() {
        final int currentThreadPriority = Thread.currentThread().getPriority();
        // The worker thread runs this task at the task's priority. Its own priority is restored
        // afterwards. FutureTask.run captures exceptions from the task, so the restore line is
        // still reached.
        Thread.currentThread().setPriority(this.priority);
        super.run();
        Thread.currentThread().setPriority(currentThreadPriority);
    }

    @Override
    public String toString() {
        return "Priority: " + priority;
    }

    @Override
    public int compareTo( PriorityFutureTask<T> another ) {
        // Arguments are reversed so that a higher priority sorts first.
        return Integer.valueOf(another.priority).compareTo(this.priority);
    }
}
