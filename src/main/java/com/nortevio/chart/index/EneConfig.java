package com.nortevio.chart.index;

/**
 * One lazily created shared instance of the ENE settings: N and the upper and lower band percentages M1 and M2 (defaults 10, 11, 9).
 */
public class EneConfig extends IntIndexConfig {
    private static EneConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{10, 11, 9};

    private EneConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static EneConfig getInstance() {
        if (instance == null) {
            instance = new EneConfig();
        }
        return instance;
    }
}
