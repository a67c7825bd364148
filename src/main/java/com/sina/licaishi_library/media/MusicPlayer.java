/*
 * Holds one process-wide MediaPlayer for streaming audio from a URL. playUrl resets the player,
 * sets the source, starts asynchronous preparation and records the position. Its listeners start
 * playback once the player is prepared, unless the position is -11. They report playing,
 * completion and errors to both the per-call PlayStatusListener and the optional shared
 * PlayCallBack. pause, resumePlay and isPlaying act on that same player. lastPosition lets callers
 * tell which item was loaded last.
 */
package com.sina.licaishi_library.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer implements IPlayer {
    /**
     * One player instance is reused for every playUrl call rather than being recreated.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The value stays -1 until the first playUrl call. A value of -11 means prepare without
     * auto-starting.
     */
    private int lastPosition = -1;
    private PlayCallBack playCallBack;

    private static final MusicPlayer ourInstance = new MusicPlayer();

    public static MusicPlayer getInstance() {
        return ourInstance;
    }

    /**
     * Only one PlayCallBack is held, so setting another replaces it and null clears it.
     */
    public void setCallBack(PlayCallBack playCallBack) {
        this.playCallBack = playCallBack;
    }

    @Override
    public void playUrl(String url, int position, final PlayStatusListener listener) {
        if (null == mediaPlayer) {
            return;
        }
        // reset returns the player to idle so a new data source can be set, even while another URL
        // is playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // onPrepared reads this field later, so a setLastPosition(-11) made before preparation
            // finishes stops the auto-start.
            lastPosition = position;
            // 设置播放器事件监听的回调函数
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 位置为 -11 时只准备不自动播放
                    if (lastPosition != -11) {
                        mediaPlayer.start();
                        if (playCallBack != null) {
                            // Both values are in milliseconds, as MediaPlayer reports them.
                            playCallBack.onPlaying(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                        }
                        // The listener passed to playUrl must not be null, since every callback
                        // calls it without a check.
                        listener.onPlaying();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    if (playCallBack != null) {
                        playCallBack.onComplete();
                    }
                    listener.onComplete();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    listener.onError();
                    if (playCallBack != null) {
                        playCallBack.onError();
                    }
                    // Returning false makes MediaPlayer also invoke the completion listener, so an
                    // error is followed by onComplete on both listeners.
                    return false;
                }
            });
        } catch (IOException e) {
            // If setDataSource throws, the error is printed and the error callbacks fire.
            e.printStackTrace();
            // If setDataSource throws, no preparation starts and only the error callbacks run.
            listener.onError();
            if (playCallBack != null) {
                playCallBack.onError();
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resumePlay() {
        if (mediaPlayer != null) {
            // The player starts from its current state, which continues from the paused position
            // after pause().
            mediaPlayer.start();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }


    @Override
    public int getLastPosition() {
        return lastPosition;
    }

    @Override
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public interface PlayStatusListener {
        void onPlaying();

        void pause();

        void onError();

        void onComplete();
    }

    public interface PlayCallBack {
        void onPlaying(int current, int max);

        void onError();

        void onComplete();
    }
}
