package com.sina.lcs.playerlibrary.event;

import android.os.Bundle;

/**
 * Hands out event bundles from a small ring, so frequent events (timer, seek) reuse them. A bundle
 * comes back cleared; one is reused only after the others in the ring.
 */
public class BundlePool {

    private static final int POOL_SIZE = 3;
    private static final Bundle[] sPool = new Bundle[POOL_SIZE];
    private static int sNext;

    static {
        for (int i = 0; i < POOL_SIZE; i++) {
            sPool[i] = new Bundle();
        }
    }

    public static synchronized Bundle obtain() {
        Bundle bundle = sPool[sNext];
        sNext = (sNext + 1) % POOL_SIZE;
        bundle.clear();
        return bundle;
    }
}
