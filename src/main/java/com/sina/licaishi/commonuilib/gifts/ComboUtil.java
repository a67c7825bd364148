package com.sina.licaishi.commonuilib.gifts;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.LinkedList;

/**
 * Plays a gift combo: clicks (events) queue up and are handed out one per step (onCombo) once the
 * combo has started (onStart); with nothing queued it waits (onWaiting), and after keepMillis
 * without a new event it ends (onStop). Runs on the main thread.
 */
public class ComboUtil<T extends ComboUtil.TimeEvt> {

    /** An event of a combo, stamped with the time it was queued. */
    public static class TimeEvt {
        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    public interface Callback<T> {
        void onWaiting();

        void onStart();

        void onStop();

        void onCombo(T model);
    }

    private final Callback<T> callback;
    private final long keepMillis;
    private final long stepMillis;
    private final LinkedList<T> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long lastEventTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            T next = queue.poll();
            if (next != null) {
                lastEventTime = SystemClock.uptimeMillis();
                callback.onCombo(next);
            } else if (SystemClock.uptimeMillis() - lastEventTime >= keepMillis) {
                running = false;
                callback.onStop();
                return;
            } else {
                callback.onWaiting();
            }
            handler.postDelayed(this, stepMillis);
        }
    };

    public ComboUtil(Callback<T> callback, long keepMillis, long stepMillis) {
        this.callback = callback;
        this.keepMillis = keepMillis;
        this.stepMillis = stepMillis;
    }

    /** Queues one event; the first one starts the combo. */
    public void onClick(T event) {
        event.setTime(SystemClock.uptimeMillis());
        queue.add(event);
        if (!running) {
            running = true;
            lastEventTime = event.getTime();
            callback.onStart();
            handler.post(step);
        }
    }
}
