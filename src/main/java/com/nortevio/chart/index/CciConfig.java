package com.nortevio.chart.index;

/**
 * One lazily created shared instance of the CCI settings: the CCI period (defaults 14).
 */
public class CciConfig extends IntIndexConfig {
    private static CciConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{14};

    private CciConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static CciConfig getInstance() {
        if (instance == null) {
            instance = new CciConfig();
        }
        return instance;
    }
}
