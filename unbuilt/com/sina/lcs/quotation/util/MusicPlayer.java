/*
 * Wraps one shared MediaPlayer in an eagerly created singleton that plays audio from a URL.
 * playUrl resets the player, starts asynchronous preparation and registers prepared, completion
 * and error listeners, which report to both the per-call PlayStatusListener and the optional
 * PlayCallBack set by setCallBack. lastPosition is shared state read only when preparation
 * finishes, so a setLastPosition call made before then decides whether playback starts.
 */
package com.sina.lcs.quotation.util;

import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer implements IPlayer {


    private MediaPlayer mediaPlayer = new MediaPlayer();
    private static final MusicPlayer ourInstance = new MusicPlayer();
    private PlayCallBack playCallBack;
    /**
     * -1 until playUrl or setLastPosition sets it.
     */
    private int lastPosition = -1;
    public interface PlayStatusListener {
        void onPlaying();

        void onComplete();

        void pause();

        void onError();
    }

    public static MusicPlayer getInstance() {
        return ourInstance;
    }

    public void setCallBack(PlayCallBack callBack) {
        this.playCallBack = callBack;
    }

    public interface PlayCallBack {
        void onPlaying(int currentPosition, int maxPosition);

        void onComplete();

        void onError();
    }

    @Override
    public void playUrl(String url, int lastPosition, PlayStatusListener playStatusListener) {
        if (mediaPlayer == null) {
            return;
        }
        // reset returns the player to idle so setDataSource can take a new URL; the listeners set
        // below replace those of the previous call, so only the latest playStatusListener receives
        // events.
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // Preparation runs in the background, and onPrepared reads this field at that moment
            // rather than the argument.
            this.lastPosition = lastPosition;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // -11 marks an item that must not start playing
                    if (MusicPlayer.this.lastPosition != -11) {
                        mediaPlayer.start();
                        if (playCallBack != null) {

                            playCallBack.onPlaying(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                        }
                        playStatusListener.onPlaying();
                    }

                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The pause runs only if the player still reports playing; both listeners then
                    // hear onComplete.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    if (playCallBack != null) {
                        playCallBack.onComplete();
                    }
                    playStatusListener.onComplete();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playStatusListener.onError();
                    if (playCallBack != null) {
                        playCallBack.onError();
                    }
                    // Returning false makes MediaPlayer also call the completion listener, so
                    // after an error both onError and onComplete reach the listeners.
                    return false;
                }
            });

        } catch (IOException e) {
            // A bad source ends here; the listeners are told through onError.
            e.printStackTrace();
            playStatusListener.onError();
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
            // start has no state check here, so it expects a player that was prepared and then
            // paused.
            mediaPlayer.start();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    @Override
    public int getLastPosition() {
        return lastPosition;
    }

    @Override
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;

    }
}
