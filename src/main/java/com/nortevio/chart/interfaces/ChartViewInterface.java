package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.ChartData;

/**
 * What an axis renderer reads from the chart view it draws for.
 */
public interface ChartViewInterface {
    ChartData getData();

    float getContentWidth();

    float getContentHeight();

    float getCellHeight();

    int getHeight();
}
