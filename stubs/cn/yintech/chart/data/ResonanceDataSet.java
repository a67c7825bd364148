/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

import java.util.List;

/** Resonance points: the W and D lines, marked up or down at each point by its direction. */
public class ResonanceDataSet extends DataSet<ResonanceEntry> {
    public ResonanceDataSet(List<ResonanceEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float entryLow(ResonanceEntry e) {
        return Math.min(e.getDataW(), e.getDataD());
    }

    @Override
    protected float entryHigh(ResonanceEntry e) {
        return Math.max(e.getDataW(), e.getDataD());
    }
}
