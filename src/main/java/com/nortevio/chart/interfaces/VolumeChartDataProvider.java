/*
 * Narrows a chart view's getData so that it returns volume chart data.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.VolumeChartData;

public interface VolumeChartDataProvider extends ChartViewInterface {
    @Override
    VolumeChartData getData();
}
