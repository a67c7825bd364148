package com.nortevio.chart.index;

/**
 * One lazily created shared instance of the OBV settings: the period of the moving average over OBV (defaults 30).
 */
public class ObvConfig extends IntIndexConfig {
    private static ObvConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{30};

    private ObvConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static ObvConfig getInstance() {
        if (instance == null) {
            instance = new ObvConfig();
        }
        return instance;
    }
}
