/*
 * Provides one lazily created config instance with an empty default index-value array; the private
 * constructor leaves getInstance as the only source.
 */
package com.nortevio.chart.index;

public class GKPCBXConfig extends IntIndexConfig {

    private static GKPCBXConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = {};

    private GKPCBXConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static GKPCBXConfig getInstance() {
        if (instance == null) {
            instance = new GKPCBXConfig();
        }
        return instance;
    }
}
