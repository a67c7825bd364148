/*
 * Holds an indicator's current and default parameters as int arrays, with setters for both.
 */
package com.nortevio.chart.index;

/**
 * 指标参数配置
 */
public interface IndexConfig {

    void setIndexValues(int[] indexValues);

    int[] getIndexValues();

    int[] getDefaultIndexValues();

    void setDefaultIndexValues(int[] defaultIndexValues);
}
