package com.nortevio.chart.index;

/**
 * One lazily created shared instance; defaults are the fast, slow and signal periods, 12, 26 and 9.
 */
public class MacdConfig extends IntIndexConfig {
    private static MacdConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{12, 26, 9};

    private MacdConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static MacdConfig getInstance() {
        if (instance == null) {
            instance = new MacdConfig();
        }
        return instance;
    }
}
