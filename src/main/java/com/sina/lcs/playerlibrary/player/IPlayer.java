/*
 * Contract for a player implementation: setters for the data source and output surface, playback
 * controls, position and size queries, and the state codes that getState returns.
 */
package com.sina.lcs.playerlibrary.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.sina.lcs.playerlibrary.entity.DataSource;

/**
 * What a decoder does, and its states.
 */
public interface IPlayer {

    /**
     * The two negative codes are end and error. Codes 0 to 6 run from idle through initialized,
     * prepared, started, paused and stopped to playback complete.
     */
    int STATE_END = -2;
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_INITIALIZED = 1;
    int STATE_PREPARED = 2;
    int STATE_STARTED = 3;
    int STATE_PAUSED = 4;
    int STATE_STOPPED = 5;
    int STATE_PLAYBACK_COMPLETE = 6;

    void setDataSource(DataSource dataSource);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setVolume(float leftVolume, float rightVolume);

    void setSpeed(float speed);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getAudioSessionId();

    int getVideoWidth();

    int getVideoHeight();

    int getState();

    int getBufferPercentage();

    void start();

    void start(int msc);

    void pause();

    void resume();

    void seekTo(int msc);

    void stop();

    void reset();

    void destroy();
}
