/*
 * Passes each line-type change reported by a BaseLineTypeTab to
 * ProductChartFrag._lambda$parseArgment$5, together with the fragment it was built for.
 */
package com.nortevio.chart;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.widget.lineTypeNew.BaseLineTypeTab;

final class ParseArgmentLineTypeListener implements BaseLineTypeTab.OnLineTypeChangeListener {
    /**
     * Set once at creation; this is the fragment the change is applied to.
     */
    private final ProductChartFrag frag;

    private ParseArgmentLineTypeListener(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static BaseLineTypeTab.OnLineTypeChangeListener lambdaFactory$(ProductChartFrag productChartFrag) {
        return new ParseArgmentLineTypeListener(productChartFrag);
    }

    @Override // com.nortevio.chart.widget.lineTypeNew.BaseLineTypeTab.OnLineTypeChangeListener
    public void onLineTypeChanged(LineType lineType, LineType lineType2) {
        // Both LineType arguments go through in the order they were received; unlike the click
        // listeners, this path has no NBS tracing.
        ProductChartFrag._lambda$parseArgment$5(this.frag, lineType, lineType2);
    }
}
