package com.nortevio.chart.index;

/**
 * One lazily created shared instance; defaults are the RSV, K and D periods, 9, 3 and 3.
 */
public class KdjConfig extends IntIndexConfig {
    private static KdjConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{9, 3, 3};

    private KdjConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static KdjConfig getInstance() {
        if (instance == null) {
            instance = new KdjConfig();
        }
        return instance;
    }
}
