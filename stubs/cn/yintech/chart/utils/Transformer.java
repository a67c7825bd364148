/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.utils;

/**
 * Maps (x index, value) to pixels and back: x index i sits at the middle of its slot of
 * xDistance pixels (or, without slots, at i / (count - 1) of the width); values run from the
 * axis minimum at the content bottom to the maximum at the top.
 */
public class Transformer {
    private final ChartViewPort mViewPort;
    private float mXDistance = 1f;
    private boolean mSlots = true;
    private float mYMin = 0f;
    private float mYRange = 1f;

    public Transformer(ChartViewPort viewPort) {
        mViewPort = viewPort;
    }

    /** Slots of xDistance pixels (candles, bars) or, when slots is false, points spread from edge to edge. */
    public void prepare(float xDistance, boolean slots, float yMin, float yMax) {
        mXDistance = xDistance <= 0 ? 1f : xDistance;
        mSlots = slots;
        mYMin = yMin;
        mYRange = yMax - yMin == 0 ? 1f : yMax - yMin;
    }

    public float xPixel(float xIndex) {
        return mViewPort.contentLeft() + (mSlots ? (xIndex + 0.5f) : xIndex) * mXDistance;
    }

    public float yPixel(float value) {
        return mViewPort.contentBottom() - (value - mYMin) / mYRange * mViewPort.contentHeight();
    }

    /** Turns x,y value pairs into pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xPixel(pts[i]);
            pts[i + 1] = yPixel(pts[i + 1]);
        }
    }

    /** Turns x,y pixel pairs into x indexes and values in place. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            float x = (pixels[i] - mViewPort.contentLeft()) / mXDistance;
            pixels[i] = mSlots ? x - 0.5f : x;
            pixels[i + 1] = mYMin + (mViewPort.contentBottom() - pixels[i + 1]) / mViewPort.contentHeight() * mYRange;
        }
    }
}
