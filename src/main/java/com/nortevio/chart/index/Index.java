/*
 * An indicator that exposes its parameters as an int array.
 */
package com.nortevio.chart.index;

/**
 * 指标: 带有一组参数值
 */
public interface Index {

    int[] getIndexValues();
}
