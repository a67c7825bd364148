/*
 * Tells the two chart views apart: the price chart sets AVG and the volume chart sets VOLUME.
 */
package com.nortevio.chart.view;

public enum ChartType {
    AVG,
    VOLUME;
}
