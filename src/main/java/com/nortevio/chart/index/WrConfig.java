package com.nortevio.chart.index;

/**
 * One lazily created shared instance of the WR settings: the two WR periods (defaults 10, 6).
 */
public class WrConfig extends IntIndexConfig {
    private static WrConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{10, 6};

    private WrConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static WrConfig getInstance() {
        if (instance == null) {
            instance = new WrConfig();
        }
        return instance;
    }
}
