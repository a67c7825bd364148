package com.nortevio.chart.model;

import cn.yintech.chart.c.c;

/**
 * Passes x and the data set index to c unchanged.
 */
public class AvgHighlight extends c {

    public AvgHighlight(int x, int dataSetIndex) {
        super(x, dataSetIndex);
    }
}
