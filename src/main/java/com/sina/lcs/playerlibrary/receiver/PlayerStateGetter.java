package com.sina.lcs.playerlibrary.receiver;

/**
 * What a receiver may read of the player it is attached to.
 */
public interface PlayerStateGetter {
    int getState();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    boolean isBuffering();
}
