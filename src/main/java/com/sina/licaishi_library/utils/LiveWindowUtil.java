package com.sina.licaishi_library.utils;

/**
 * Whether the floating live window is playing. The lists' auto-play leaves its videos alone while
 * it is, so that two players do not sound at once.
 */
public final class LiveWindowUtil {

    private static final LiveWindowUtil INSTANCE = new LiveWindowUtil();

    private volatile boolean floatWindowPlaying;

    private LiveWindowUtil() {
    }

    public static LiveWindowUtil getInstance() {
        return INSTANCE;
    }

    public boolean isFloatWindowPlaying() {
        return floatWindowPlaying;
    }

    public void setFloatWindowPlaying(boolean floatWindowPlaying) {
        this.floatWindowPlaying = floatWindowPlaying;
    }
}
