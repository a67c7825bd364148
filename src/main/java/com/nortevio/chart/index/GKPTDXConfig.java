/*
 * Provides one lazily created config instance with an empty default index-value array; the private
 * constructor leaves getInstance as the only source.
 */
package com.nortevio.chart.index;

public class GKPTDXConfig extends IntIndexConfig {

    private static GKPTDXConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = {};

    private GKPTDXConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static GKPTDXConfig getInstance() {
        if (instance == null) {
            instance = new GKPTDXConfig();
        }
        return instance;
    }
}
