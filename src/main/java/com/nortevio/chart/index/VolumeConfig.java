/*
 * Lazily created single shared IntIndexConfig holding the two volume moving-average periods, 5 and
 * 10 by default, which VOLUME reads as entries 0 and 1.
 */
package com.nortevio.chart.index;

public class VolumeConfig extends IntIndexConfig {
    private static VolumeConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{5, 10};

    private VolumeConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static VolumeConfig getInstance() {
        if (instance == null) {
            instance = new VolumeConfig();
        }
        return instance;
    }
}
