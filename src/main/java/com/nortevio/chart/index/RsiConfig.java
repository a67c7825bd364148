/*
 * Lazily created single shared IntIndexConfig holding the RSI periods, 6 for the short line and 12
 * for the long one by default.
 */
package com.nortevio.chart.index;

public class RsiConfig extends IntIndexConfig {
    private static RsiConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{6, 12};

    private RsiConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static RsiConfig getInstance() {
        if (instance == null) {
            instance = new RsiConfig();
        }
        return instance;
    }
}
