package com.jalroto.gbs.stock.fragment;

import com.jalroto.javabean.quote.CandleResponseBean;

import io.reactivex.functions.Consumer;

final class SimilarFragment$$Lambda$1 implements Consumer {
    private final SimilarFragment arg$1;

    private SimilarFragment$$Lambda$1(SimilarFragment similarFragment) {
        this.arg$1 = similarFragment;
    }

    public static Consumer lambdaFactory$(SimilarFragment similarFragment) {
        return new SimilarFragment$$Lambda$1(similarFragment);
    }

    @Override
    public void accept(Object obj) throws Exception {
        SimilarFragment._lambda$loadData$0(this.arg$1, (CandleResponseBean) obj);
    }
}
