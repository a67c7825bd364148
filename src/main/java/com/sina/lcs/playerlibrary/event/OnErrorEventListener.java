/*
 * Error codes of the player; AVPlayer stops its position timer on each one before passing it on.
 */
package com.sina.lcs.playerlibrary.event;

import android.os.Bundle;

/**
 * Errors of the player.
 */
public interface OnErrorEventListener {

    int ERROR_EVENT_DATA_PROVIDER_ERROR = -88000;
    int ERROR_EVENT_COMMON = -88011;
    int ERROR_EVENT_UNKNOWN = -88012;
    int ERROR_EVENT_IO = -88015;

    void onErrorEvent(int eventCode, Bundle bundle);
}
