package com.nortevio.chart.index;

/**
 * One lazily created shared instance; defaults are the period and the width, 20 and 2.
 */
public class BollConfig extends IntIndexConfig {
    private static BollConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{20, 2};

    private BollConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static BollConfig getInstance() {
        if (instance == null) {
            instance = new BollConfig();
        }
        return instance;
    }
}
