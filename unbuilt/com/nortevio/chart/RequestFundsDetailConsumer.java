/*
 * RxJava Consumer that hands each TradeFunds value it receives to
 * ProductChartFrag._lambda$requestFundsDetail$20, together with its fragment.
 */
package com.nortevio.chart;

import com.jalroto.javabean.entity.TradeFunds;

import io.reactivex.functions.Consumer;

final class RequestFundsDetailConsumer implements Consumer {
    private final ProductChartFrag frag;

    private RequestFundsDetailConsumer(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static Consumer lambdaFactory$(ProductChartFrag productChartFrag) {
        return new RequestFundsDetailConsumer(productChartFrag);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast expects a TradeFunds; any other emitted type throws ClassCastException, and
        // accept may rethrow whatever the handler throws.
        ProductChartFrag._lambda$requestFundsDetail$20(this.frag, (TradeFunds) obj);
    }
}
