/*
 * Display contract that IndexPresenter calls: one method per rank list type, plus showQuotation
 * for live index quotes.
 */
package com.calrinor.gmgquote.quote.quotelist.hushen;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

public interface QuoteView extends BaseView {

    //显示涨幅榜
    void showUpRank(List<UpDownRank> upDownRanks);

    //跌幅榜
    void showDownRank(List<UpDownRank> upDownRanks);

    //振幅排行
    void showAmplitudeRank(List<AmplitudeRank> amplitudeRanks);

    //换手率排行
    void showTurnoverRank(List<TurnoverRateRank> turnoverRateRanks);

    /**
     * Receives index quotations already filtered by the presenter to its six index codes.
     */
    void showQuotation(Quotation quotation);

}
