package com.jalroto.gbs.stock.fragment;

import io.reactivex.functions.Consumer;

final class SimilarFragment$$Lambda$2 implements Consumer {
    private final SimilarFragment arg$1;

    private SimilarFragment$$Lambda$2(SimilarFragment similarFragment) {
        this.arg$1 = similarFragment;
    }

    public static Consumer lambdaFactory$(SimilarFragment similarFragment) {
        return new SimilarFragment$$Lambda$2(similarFragment);
    }

    @Override
    public void accept(Object obj) throws Exception {
        SimilarFragment._lambda$loadData$1(this.arg$1, (Throwable) obj);
    }
}
