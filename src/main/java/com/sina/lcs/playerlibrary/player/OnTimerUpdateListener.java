package com.sina.lcs.playerlibrary.player;

/**
 * Receivers that implement it get the play position once a second while the timer runs.
 */
public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
