package com.jalroto.gbs.stock.fragment;

import com.nortevio.chart.candle.CandleView;
import com.jalroto.javabean.quote.CandleResponseBean;

class SimilarFragment$3 implements CandleView.OnCandleClickListener {
    final SimilarFragment this$0;
    final CandleResponseBean val$result;

    SimilarFragment$3(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
        this.this$0 = similarFragment;
        this.val$result = candleResponseBean;
    }

    @Override
    public void onClick() {
        this.this$0.stockDetail(((CandleResponseBean.DataBean) this.val$result.getHySimInst().get(0)).getSimSecurityCode());
    }
}
