/*
 * Lets ProductChartFrag._lambda$buildVolumeChartData$22 serve as a Guava Function that maps one
 * QuoteData at a time.
 */
package com.nortevio.chart;

import com.nortevio.chart.model.QuoteData;
import com.google.common.base.Function;

final class BuildVolumeChartDataFunction implements Function {
    /**
     * The class holds no state, so every lambdaFactory$ call hands back this one shared instance.
     */
    private static final BuildVolumeChartDataFunction instance = new BuildVolumeChartDataFunction();

    private BuildVolumeChartDataFunction() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override // com.google.common.base.Function
    public Object apply(Object obj) {
        // A non-QuoteData input throws ClassCastException here.
        return ProductChartFrag._lambda$buildVolumeChartData$22((QuoteData) obj);
    }
}
