/*
 * Array helpers for growing float series.
 */
package com.nortevio.chart.util;

import java.util.Arrays;

public class ArrayUtil {

    /**
     * 复制数组并在末尾追加一个值
     */
    public static float[] copyAndAdd(float[] data, float value) {
        if (data == null) {
            return new float[]{value};
        }
        // Copies into an array one element longer, so {1, 2} plus 3 gives {1, 2, 3}; the input
        // array is left unchanged.
        float[] result = Arrays.copyOf(data, data.length + 1);
        result[data.length] = value;
        return result;
    }
}
