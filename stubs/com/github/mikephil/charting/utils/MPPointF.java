/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

/** A point in pixels, taken from and given back to a small pool. */
public class MPPointF {

    private static final List<MPPointF> POOL = new ArrayList<>();

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        MPPointF result;
        synchronized (POOL) {
            result = POOL.isEmpty() ? new MPPointF() : POOL.remove(POOL.size() - 1);
        }
        result.x = x;
        result.y = y;
        return result;
    }

    public static MPPointF getInstance() {
        return getInstance(0, 0);
    }

    public static void recycleInstance(MPPointF instance) {
        if (instance == null) {
            return;
        }
        synchronized (POOL) {
            // The library's object pool grows when full and throws on an instance it already
            // holds. This stub silently drops both, keeping at most 64.
            if (POOL.size() < 64 && !POOL.contains(instance)) {
                POOL.add(instance);
            }
        }
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
