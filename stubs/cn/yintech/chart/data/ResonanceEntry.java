/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

/** A resonance point: its direction (above 0 up, below 0 down) and its W and D values. */
public class ResonanceEntry extends Entry {
    private final int mDirection;
    private final float mDataW;
    private final float mDataD;

    public ResonanceEntry(int direction, float dataW, float dataD, int xIndex) {
        super(dataD, xIndex);
        mDirection = direction;
        mDataW = dataW;
        mDataD = dataD;
    }

    public int getDirection() {
        return mDirection;
    }

    public float getDataW() {
        return mDataW;
    }

    public float getDataD() {
        return mDataD;
    }
}
