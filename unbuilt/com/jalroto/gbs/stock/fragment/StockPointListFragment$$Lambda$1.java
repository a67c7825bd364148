package com.jalroto.gbs.stock.fragment;

import com.jalroto.javabean.entity.ProductPoint;

import io.reactivex.functions.Consumer;

final class StockPointListFragment$$Lambda$1 implements Consumer {
    private final boolean arg$2;
    private final StockPointListFragment arg$1;

    private StockPointListFragment$$Lambda$1(StockPointListFragment stockPointListFragment, boolean refresh) {
        this.arg$1 = stockPointListFragment;
        this.arg$2 = refresh;
    }

    public static Consumer lambdaFactory$(StockPointListFragment stockPointListFragment, boolean refresh) {
        return new StockPointListFragment$$Lambda$1(stockPointListFragment, refresh);
    }

    @Override
    public void accept(Object obj) throws Exception {
        StockPointListFragment._lambda$loadNoticeData$0(this.arg$1, arg$2, (ProductPoint) obj);
    }
}
