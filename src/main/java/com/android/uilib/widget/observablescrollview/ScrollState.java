package com.android.uilib.widget.observablescrollview;

/** Which way a scroll went when the finger lifted. */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
