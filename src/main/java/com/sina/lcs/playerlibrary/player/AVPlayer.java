/*
 * Sits between the decoder and its users: commands pass straight to the decoder, while decoder
 * events come back through two internal listeners. Those listeners start or stop the position
 * timer before forwarding each event. The timer is a self-rescheduling main-looper message that
 * runs only while mTimerEnable is true and the player is in a playback state. Each tick goes to
 * the timer listener and also out as a player event. setDataSource announces the source before the
 * decoder gets it, rebuilds a decoder in STATE_END, and re-applies the last volume.
 */
package com.sina.lcs.playerlibrary.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sina.lcs.playerlibrary.AlivcPlayer.AlivcPlayer;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.event.EventKey;
import com.sina.lcs.playerlibrary.event.OnErrorEventListener;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;

/**
 * The player that the video view and the assist drive: the Aliyun decoder ({@link AlivcPlayer}),
 * the data source it plays and a one-second timer that reports the position
 * (PLAYER_EVENT_ON_TIMER_UPDATE: int_arg1 position, int_arg2 duration, int_arg3 buffered share)
 * while the player is started.
 */
public class AVPlayer {

    private static final int MSG_TIMER = 1;
    private static final int TIMER_INTERVAL = 1000;

    /**
     * Replaced by createInternalPlayer whenever a source is set while it is in STATE_END.
     */
    private BaseInternalPlayer mInternalPlayer;
    private DataSource mDataSource;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;
    private OnTimerUpdateListener mOnTimerUpdateListener;
    private boolean mTimerEnable = true;
    /**
     * -1 means setVolume was never called; otherwise the pair is re-applied to each new source.
     */
    private float mLeftVolume = -1f, mRightVolume = -1f;

    /**
     * Each MSG_TIMER reports once and posts the next one a second later, so the loop runs until
     * stopTimer removes the pending message.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMER) {
                reportTimer();
                sendEmptyMessageDelayed(MSG_TIMER, TIMER_INTERVAL);
            }
        }
    };

    public AVPlayer() {
        createInternalPlayer();
    }

    private void createInternalPlayer() {
        mInternalPlayer = new AlivcPlayer();
        // A rebuilt decoder gets the same internal listeners, so the callers' listeners carry
        // over.
        mInternalPlayer.setOnPlayerEventListener(mInternalPlayerEventListener);
        mInternalPlayer.setOnErrorEventListener(mInternalErrorEventListener);
    }

    private final OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            // Start, resume, render start and seek complete restart the timer; pause, stop, reset,
            // destroy and play complete stop it. Either way the event is forwarded afterwards.
            switch (eventCode) {
                case PLAYER_EVENT_ON_START:
                case PLAYER_EVENT_ON_RESUME:
                case PLAYER_EVENT_ON_VIDEO_RENDER_START:
                case PLAYER_EVENT_ON_SEEK_COMPLETE:
                    startTimer();
                    break;
                case PLAYER_EVENT_ON_PAUSE:
                case PLAYER_EVENT_ON_STOP:
                case PLAYER_EVENT_ON_RESET:
                case PLAYER_EVENT_ON_DESTROY:
                case PLAYER_EVENT_ON_PLAY_COMPLETE:
                    stopTimer();
                    break;
                default:
                    break;
            }
            if (mOnPlayerEventListener != null) {
                mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
            }
        }
    };

    private final OnErrorEventListener mInternalErrorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            // Any error stops the ticks before the listener hears of it.
            stopTimer();
            if (mOnErrorEventListener != null) {
                mOnErrorEventListener.onErrorEvent(eventCode, bundle);
            }
        }
    };

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.mOnPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.mOnErrorEventListener = listener;
    }

    public void setOnTimerUpdateListener(OnTimerUpdateListener listener) {
        this.mOnTimerUpdateListener = listener;
    }

    /**
     * The timer only runs while enabled: covers turn it off while their progress bar is hidden.
     */
    public void setTimerEnable(boolean enable) {
        // The flag is kept, so later start or resume events also respect it.
        mTimerEnable = enable;
        if (enable) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void startTimer() {
        // Removing first keeps a single loop even when several start events arrive close together.
        mTimerHandler.removeMessages(MSG_TIMER);
        // While disabled or outside a playback state only the removal happens, so the loop stays
        // stopped.
        if (mTimerEnable && isInPlaybackState()) {
            mTimerHandler.sendEmptyMessage(MSG_TIMER);
        }
    }

    private void stopTimer() {
        mTimerHandler.removeMessages(MSG_TIMER);
    }

    private void reportTimer() {
        int curr = getCurrentPosition();
        int duration = getDuration();
        int buffer = getBufferPercentage();
        // With no known duration the tick sends nothing, but the loop keeps running.
        if (duration <= 0) {
            return;
        }
        // BundlePool hands this bundle out again after two more obtain calls, so listeners must
        // read it during the call.
        Bundle bundle = BundlePool.obtain();
        bundle.putInt(EventKey.INT_ARG1, curr);
        bundle.putInt(EventKey.INT_ARG2, duration);
        bundle.putInt(EventKey.INT_ARG3, buffer);
        if (mOnTimerUpdateListener != null) {
            mOnTimerUpdateListener.onTimerUpdate(curr, duration, buffer);
        }
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, bundle);
        }
    }

    /**
     * Tells the listeners of the new source (PLAYER_EVENT_ON_DATA_SOURCE_SET, serializable_data)
     * and hands it to the decoder.
     */
    public void setDataSource(DataSource dataSource) {
        this.mDataSource = dataSource;
        // Listeners hear of the source before the decoder gets it, so covers reset their state
        // first.
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable(EventKey.SERIALIZABLE_DATA, dataSource);
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
        }
        // A decoder in STATE_END is replaced by a new one before it gets the source.
        if (mInternalPlayer.getState() == IPlayer.STATE_END) {
            createInternalPlayer();
        }
        mInternalPlayer.setDataSource(dataSource);
        // Re-applies an earlier volume, but only if setVolume has been called.
        if (mLeftVolume >= 0) {
            mInternalPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public void setDisplay(SurfaceHolder holder) {
        mInternalPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mInternalPlayer.setSurface(surface);
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        mInternalPlayer.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        mInternalPlayer.setSpeed(speed);
    }

    public boolean isPlaying() {
        return mInternalPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mInternalPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mInternalPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return mInternalPlayer.getBufferPercentage();
    }

    public int getVideoWidth() {
        return mInternalPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mInternalPlayer.getVideoHeight();
    }

    public int getState() {
        return mInternalPlayer.getState();
    }

    /**
     * Started, paused, prepared or completed: a source is open and may be resumed or sought.
     */
    public boolean isInPlaybackState() {
        int state = getState();
        // Any state other than these five counts as playback, and only then does startTimer send
        // the first tick.
        return state != IPlayer.STATE_END
                && state != IPlayer.STATE_ERROR
                && state != IPlayer.STATE_IDLE
                && state != IPlayer.STATE_INITIALIZED
                && state != IPlayer.STATE_STOPPED;
    }

    public void start() {
        mInternalPlayer.start();
    }

    public void start(int msc) {
        mInternalPlayer.start(msc);
    }

    public void pause() {
        mInternalPlayer.pause();
    }

    public void resume() {
        mInternalPlayer.resume();
    }

    public void seekTo(int msc) {
        mInternalPlayer.seekTo(msc);
    }

    public void stop() {
        mInternalPlayer.stop();
    }

    public void reset() {
        mInternalPlayer.reset();
    }

    /**
     * Releases the decoder; the next data source builds a new one.
     */
    public void destroy() {
        // Stops the ticks before the decoder is destroyed, so no tick queries it afterwards.
        stopTimer();
        mInternalPlayer.destroy();
    }
}
