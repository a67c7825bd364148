/*
 * RxJava Consumer that hands each Throwable it receives to
 * ProductChartFrag._lambda$requestFundsDetail$21, together with its fragment.
 */
package com.nortevio.chart;

import io.reactivex.functions.Consumer;

final class RequestFundsDetailErrorConsumer implements Consumer {
    private final ProductChartFrag frag;

    private RequestFundsDetailErrorConsumer(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static Consumer lambdaFactory$(ProductChartFrag productChartFrag) {
        return new RequestFundsDetailErrorConsumer(productChartFrag);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast expects a Throwable; anything else throws ClassCastException, and accept may
        // rethrow whatever the handler throws.
        ProductChartFrag._lambda$requestFundsDetail$21(this.frag, (Throwable) obj);
    }
}
