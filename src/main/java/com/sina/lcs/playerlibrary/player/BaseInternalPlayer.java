/*
 * Shared base for player implementations. Subclasses report what happens through updateStatus,
 * submitBufferingUpdate, submitPlayerEvent and submitErrorEvent. This class records the latest
 * state and buffer share, then forwards each event to the single player or error listener set on
 * it. getState and getBufferPercentage only read back what those calls last stored. With no
 * listener set, events are dropped, but the state and percentage are still recorded.
 */
package com.sina.lcs.playerlibrary.player;

import android.os.Bundle;

import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.event.EventKey;
import com.sina.lcs.playerlibrary.event.OnErrorEventListener;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;

/**
 * Base of the decoders: keeps the state and the buffered share, and hands their events on to the
 * view or assist that drives them.
 */
public abstract class BaseInternalPlayer implements IPlayer {

    /**
     * Starts as STATE_IDLE and changes only through updateStatus.
     */
    private int mCurrentState = STATE_IDLE;
    private int mBufferPercentage;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;

    public final void setOnPlayerEventListener(OnPlayerEventListener onPlayerEventListener) {
        this.mOnPlayerEventListener = onPlayerEventListener;
    }

    public final void setOnErrorEventListener(OnErrorEventListener onErrorEventListener) {
        this.mOnErrorEventListener = onErrorEventListener;
    }

    protected final void submitPlayerEvent(int eventCode, Bundle bundle) {
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    protected final void submitErrorEvent(int eventCode, Bundle bundle) {
        if (mOnErrorEventListener != null) {
            mOnErrorEventListener.onErrorEvent(eventCode, bundle);
        }
    }

    protected final void submitBufferingUpdate(int bufferPercentage, Bundle extra) {
        // Stored before the event goes out, so a listener calling getBufferPercentage inside the
        // callback already reads the new value. The extra bundle is passed on as given and is not
        // filled with the percentage.
        mBufferPercentage = bufferPercentage;
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_UPDATE, extra);
    }

    /**
     * Records the state and tells the listeners with PLAYER_EVENT_ON_STATUS_CHANGE (int_data).
     */
    protected final void updateStatus(int status) {
        // Written before the event is sent, so a listener that reads getState in the callback sees
        // the new status, not the previous one.
        this.mCurrentState = status;
        Bundle bundle = BundlePool.obtain();
        bundle.putInt(EventKey.INT_DATA, status);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
    }

    @Override
    public int getState() {
        return mCurrentState;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }
}
