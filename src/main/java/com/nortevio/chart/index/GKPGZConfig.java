/*
 * Provides one lazily created config instance with an empty default index-value array; the private
 * constructor leaves getInstance as the only source.
 */
package com.nortevio.chart.index;

public class GKPGZConfig extends IntIndexConfig {

    private static GKPGZConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = {};

    private GKPGZConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static GKPGZConfig getInstance() {
        if (instance == null) {
            instance = new GKPGZConfig();
        }
        return instance;
    }
}
