package com.android.uilib.widget.media.audio.recorder;

/**
 * How a recording ended: with a file, too short, too long, or failed.
 */
public enum AudioRecorderResultType {
    SUCCESS, FAILURE_UNDERFLOW, FAILURE_OVERFLOW, FAILURE
}
