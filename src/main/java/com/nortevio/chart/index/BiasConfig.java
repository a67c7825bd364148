package com.nortevio.chart.index;

/**
 * One lazily created shared instance; the default is the MA period, 6.
 */
public class BiasConfig extends IntIndexConfig {
    private static BiasConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{6};

    private BiasConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static BiasConfig getInstance() {
        if (instance == null) {
            instance = new BiasConfig();
        }
        return instance;
    }
}
