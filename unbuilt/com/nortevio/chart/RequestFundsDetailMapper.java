/*
 * RxJava Function that turns a Result into whatever ProductChartFrag._lambda$requestFundsDetail$19
 * returns.
 */
package com.nortevio.chart;

import com.jalroto.javabean.Result;

import io.reactivex.functions.Function;

final class RequestFundsDetailMapper implements Function {
    /**
     * The class holds no state, so every lambdaFactory$ call hands back this one shared instance.
     */
    private static final RequestFundsDetailMapper instance = new RequestFundsDetailMapper();

    private RequestFundsDetailMapper() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) throws Exception {
        // A non-Result input throws ClassCastException here.
        return ProductChartFrag._lambda$requestFundsDetail$19((Result) obj);
    }
}
