/*
 * Repeats a task on a Handler with a fixed delay between runs, from start until stop; an interval
 * of zero turns both into no-ops.
 */
package com.pelrezo.framework.network.httpserver;

import android.os.Handler;

/**
 * 轮询请求
 */
public class PeriodicRunner extends LifecycleAdapter {
    private final int interval;
    private Handler handler;
    private Runnable tick;

    public PeriodicRunner(TickTask task, int interval) {
        this.interval = interval;
        // Handler() binds to the constructing thread's Looper, so construction needs a Looper
        // thread, and the task runs on that thread.
        handler = new Handler();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                // Rescheduling after task.run makes interval the gap between the end of one run
                // and the start of the next.
                handler.postDelayed(this, interval);
            }
        };
    }

    @Override
    public void stop() {
        cancel();
    }

    @Override
    public void start() {
        schedule();
    }

    public interface TickTask {
        void run();
    }

    public void cancel() {
        if (interval == 0) return;
        handler.removeCallbacksAndMessages(null);
    }

    public void schedule() {
        if (interval == 0) return;
        // The first tick runs without delay. Each call starts another self-repeating chain, so two
        // calls without cancel run the task twice per interval.
        handler.post(tick);
    }
}
