package com.nortevio.chart.index;

/**
 * The K-line data type ("复权"): one value, 0 for forward-adjusted prices (前复权, the default)
 * and 1 for unadjusted prices (不复权).
 */
public class FqConfig extends IntIndexConfig {
    private static FqConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{0};

    private FqConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static FqConfig getInstance() {
        if (instance == null) {
            instance = new FqConfig();
        }
        return instance;
    }
}
