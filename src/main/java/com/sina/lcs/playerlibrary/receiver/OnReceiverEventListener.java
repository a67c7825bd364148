package com.sina.lcs.playerlibrary.receiver;

import android.os.Bundle;

/**
 * Events that receivers (covers) send out to the view or assist that holds them, and on to the
 * page. The codes from -66001 down are requests to the player (see {@link BaseCover}).
 */
public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
