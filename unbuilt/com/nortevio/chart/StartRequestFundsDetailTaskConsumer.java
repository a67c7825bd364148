/*
 * RxJava Consumer that hands each Long it receives to
 * ProductChartFrag._lambda$startRequestFundsDetailTask$18, together with its fragment.
 */
package com.nortevio.chart;

import io.reactivex.functions.Consumer;

final class StartRequestFundsDetailTaskConsumer implements Consumer {
    private final ProductChartFrag frag;

    private StartRequestFundsDetailTaskConsumer(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static Consumer lambdaFactory$(ProductChartFrag productChartFrag) {
        return new StartRequestFundsDetailTaskConsumer(productChartFrag);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast expects a Long; anything else throws ClassCastException, and accept may rethrow
        // whatever the handler throws.
        ProductChartFrag._lambda$startRequestFundsDetailTask$18(this.frag, (Long) obj);
    }
}
