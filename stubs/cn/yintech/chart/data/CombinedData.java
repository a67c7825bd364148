/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

import java.util.List;

/** Candle, bar, line and resonance data drawn together over one set of x labels. */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;
    private ResonanceData mResonanceData;
    /** Turnover-rate values of the money-flow index, one per x label; null when there are none. */
    private float[] mHSLData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(LineData data) {
        mLineData = data;
        rebuildDataSets();
    }

    public void setData(BarData data) {
        mBarData = data;
        rebuildDataSets();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        rebuildDataSets();
    }

    public void setData(ResonanceData data) {
        mResonanceData = data;
        rebuildDataSets();
    }

    public void setData(float[] hslData) {
        mHSLData = hslData;
    }

    public void setHSLNull() {
        mHSLData = null;
    }

    public float[] getHSLData() {
        return mHSLData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    public ResonanceData getResonanceData() {
        return mResonanceData;
    }

    private void rebuildDataSets() {
        mDataSets.clear();
        for (ChartData<?> data : new ChartData<?>[]{mCandleData, mBarData, mLineData, mResonanceData}) {
            if (data != null) {
                mDataSets.addAll(data.getDataSets());
            }
        }
    }
}
