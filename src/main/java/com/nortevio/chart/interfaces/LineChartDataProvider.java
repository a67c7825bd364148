/*
 * Narrows a chart view's getData so that it returns line chart data of type T.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.LineChartData;

public interface LineChartDataProvider<T extends LineChartData> extends ChartViewInterface {
    @Override
    T getData();
}
