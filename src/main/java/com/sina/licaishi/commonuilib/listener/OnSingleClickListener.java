package com.sina.licaishi.commonuilib.listener;

import android.view.View;

/**
 * A click listener that lets one click through and drops the clicks that follow within
 * {@link #MIN_CLICK_DELAY_TIME} ms, so a double tap does not open a screen twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
