/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

/** One candle: high, low, open and close at an x index, with its time, volume and turnover. */
public class CandleEntry extends Entry {
    private final float mShadowHigh;
    private final float mShadowLow;
    private final float mOpen;
    private final float mClose;
    private final long mDateTime;
    private final float mVolume;
    private final float mTurnover;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, long dateTime,
                       Object data, float volume, float turnover) {
        super((shadowH + shadowL) / 2f, xIndex, data);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
        mDateTime = dateTime;
        mVolume = volume;
        mTurnover = turnover;
    }

    public float getHigh() {
        return mShadowHigh;
    }

    public float getLow() {
        return mShadowLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public float getVolume() {
        return mVolume;
    }

    public float getTurnover() {
        return mTurnover;
    }
}
