package com.sina.licaishi_library.media;

/**
 * Audio player as MusicPlayer offers it: play a url from a position, pause, resume, and keep the
 * position to resume from.
 */
public interface IPlayer {

    void playUrl(String url, int position, MusicPlayer.PlayStatusListener listener);

    void pause();

    void resumePlay();

    boolean isPlaying();

    int getLastPosition();

    void setLastPosition(int lastPosition);
}
