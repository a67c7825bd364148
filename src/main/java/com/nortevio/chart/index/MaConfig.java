package com.nortevio.chart.index;

/**
 * One lazily created shared instance; defaults are the three MA periods, 5, 10 and 20.
 */
public class MaConfig extends IntIndexConfig {
    private static MaConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{5, 10, 20};

    private MaConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static MaConfig getInstance() {
        if (instance == null) {
            instance = new MaConfig();
        }
        return instance;
    }
}
