/*
 * Adapts a captured popup fragment and view into an RxJava Consumer: each accept call casts its
 * item to H5WxCodeModule and passes it, together with both captured values, to the fragment's
 * static _lambda$onCreateView$0.
 */
package com.jalroto.gbs.stock.fragment;

import android.view.View;

import com.jalroto.provider.bean.H5WxCodeModule;

import io.reactivex.functions.Consumer;

final /* synthetic */ class PopSimilarOrDiagnosisWindowFragment$$Lambda$1 implements Consumer {
    private final PopSimilarOrDiagnosisWindowFragment arg$1;
    private final View arg$2;

    private PopSimilarOrDiagnosisWindowFragment$$Lambda$1(PopSimilarOrDiagnosisWindowFragment popSimilarOrDiagnosisWindowFragment, View view) {
        this.arg$1 = popSimilarOrDiagnosisWindowFragment;
        this.arg$2 = view;
    }

    /**
     * Returns a new instance on every call, bound to the given fragment and view.
     */
    public static Consumer lambdaFactory$(PopSimilarOrDiagnosisWindowFragment popSimilarOrDiagnosisWindowFragment, View view) {
        return new PopSimilarOrDiagnosisWindowFragment$$Lambda$1(popSimilarOrDiagnosisWindowFragment, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // An item of any other type fails the cast with ClassCastException.
        PopSimilarOrDiagnosisWindowFragment._lambda$onCreateView$0(this.arg$1, this.arg$2, (H5WxCodeModule) obj);
    }
}
