/*
 * Callback that receives the name of the chart position that was clicked.
 */
package com.nortevio.chart.listener;

public interface IndexChartClickListener {
    void onChartClicked(String posName);
}
