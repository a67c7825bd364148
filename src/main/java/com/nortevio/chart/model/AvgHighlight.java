/*
 * Highlight subclass that only forwards the x position and data set index.
 */
package com.nortevio.chart.model;

import cn.yintech.chart.highlight.Highlight;

public class AvgHighlight extends Highlight {

    public AvgHighlight(int x, int dataSetIndex) {
        super(x, dataSetIndex);
    }
}
