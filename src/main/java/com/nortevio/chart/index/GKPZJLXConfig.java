/*
 * Provides one lazily created config instance with an empty default index-value array; the private
 * constructor leaves getInstance as the only source.
 */
package com.nortevio.chart.index;

public class GKPZJLXConfig extends IntIndexConfig {

    private static GKPZJLXConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = {};

    private GKPZJLXConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static GKPZJLXConfig getInstance() {
        if (instance == null) {
            instance = new GKPZJLXConfig();
        }
        return instance;
    }
}
