/*
 * Stores integer indicator parameters with a fixed-length set of defaults, and sets needReComput
 * whenever the current values are replaced.
 */
package com.nortevio.chart.index;

import java.util.Arrays;

public abstract class IntIndexConfig implements IndexConfig {
    protected int[] indexValues;
    protected boolean needReComput;
    protected int[] defaultIndexValues;

    public IntIndexConfig(int[] defaultIndexValues) {
        this.defaultIndexValues = defaultIndexValues;
        // Working values start as a copy so later edits to them leave the defaults intact; a null
        // default array throws here.
        this.indexValues = Arrays.copyOf(defaultIndexValues, defaultIndexValues.length);
    }

    @Override
    public void setIndexValues(int[] indexValues) {
        this.indexValues = indexValues;
        this.needReComput = true;
    }

    @Override
    public int[] getIndexValues() {
        return indexValues;
    }

    @Override
    public int[] getDefaultIndexValues() {
        return Arrays.copyOf(defaultIndexValues, defaultIndexValues.length);
    }

    @Override
    public void setDefaultIndexValues(int[] defaultIndexValues) {
        // Ignored unless the new defaults have the same length as the current ones.
        if (defaultIndexValues == null || defaultIndexValues.length != this.defaultIndexValues.length) {
            return;
        }
        this.defaultIndexValues = defaultIndexValues;
        this.setIndexValues(getDefaultIndexValues());
    }

}
