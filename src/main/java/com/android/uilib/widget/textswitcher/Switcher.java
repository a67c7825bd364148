/*
 * Posts turn on the main looper. Each run shows the next text and posts itself again after
 * duration ms, so the chain keeps going until pause removes it.
 */
package com.android.uilib.widget.textswitcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Turns an {@link AdvTextSwitcher} to its next text every duration milliseconds, from start()
 * until pause().
 */
public class Switcher {

    private final AdvTextSwitcher switcher;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            switcher.next();
            handler.postDelayed(this, duration);
        }
    };

    public Switcher(Context context, AdvTextSwitcher switcher, int duration) {
        this.switcher = switcher;
        this.duration = duration;
    }

    public void start() {
        // Dropping any pending turn first keeps a repeated start from running two chains. The
        // first switch comes one duration later.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, duration);
    }

    public void pause() {
        handler.removeCallbacks(turn);
    }
}
