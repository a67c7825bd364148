package com.jalroto.gbs.stock.fragment;

import com.nortevio.chart.candle.CandleView;
import com.jalroto.javabean.quote.CandleResponseBean;

class SimilarFragment$2 implements CandleView.OnCandleClickListener {
    final SimilarFragment this$0;
    final CandleResponseBean val$result;

    SimilarFragment$2(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
        this.this$0 = similarFragment;
        this.val$result = candleResponseBean;
    }

    @Override
    public void onClick() {
        this.this$0.stockDetail(this.val$result.getOriSecurityCode());
    }
}
