/*
 * A Consumer with no state that casts each item to Throwable and forwards it to the popup
 * fragment's static _lambda$onCreateView$1.
 */
package com.jalroto.gbs.stock.fragment;

import io.reactivex.functions.Consumer;

final /* synthetic */ class PopSimilarOrDiagnosisWindowFragment$$Lambda$2 implements Consumer {
    private static final PopSimilarOrDiagnosisWindowFragment$$Lambda$2 instance = new PopSimilarOrDiagnosisWindowFragment$$Lambda$2();

    private PopSimilarOrDiagnosisWindowFragment$$Lambda$2() {
    }

    /**
     * Every call returns the same shared instance, which works because it holds no state.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        PopSimilarOrDiagnosisWindowFragment._lambda$onCreateView$1((Throwable) obj);
    }
}
