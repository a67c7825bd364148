/*
 * Helpers for index calculations on float arrays.
 */
package com.nortevio.chart.util;

/**
 * 指标计算工具
 */
public class IndexUtil {

    /**
     * 把 [start, end) 区间内的值置为 NaN, 超出数组的部分忽略
     */
    public static void setNaN(float[] data, int start, int end) {
        if (data == null) {
            return;
        }
        // A negative start is clamped to 0 and end is capped at the length, so start -2 and end 3
        // on an array of length 2 blank indexes 0 and 1.
        for (int i = Math.max(0, start); i < end && i < data.length; i++) {
            data[i] = Float.NaN;
        }
    }
}
