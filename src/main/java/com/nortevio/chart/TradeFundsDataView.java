/*
 * Fills the fragment's fund-flow pie chart and grade list from one TradeFunds result delivered
 * through the DataLoadView callbacks; showData is the only callback with a body. It adds the four
 * buy grades and the four sell grades into one grand total, turns each grade amount into a share
 * of that total, and builds eight list rows. Both view updates are posted to the views' own
 * message queues instead of being applied at once.
 */
package com.nortevio.chart;

import androidx.annotation.NonNull;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.base.view.DataLoadView;
import com.nortevio.chart.model.TradeGradeDetail;
import com.jalroto.javabean.entity.TradeFunds;

import java.util.ArrayList;
import java.util.List;

class TradeFundsDataView implements DataLoadView<TradeFunds> {
    /**
     * Fragment whose pie chart, grade list and list adapter showData updates.
     */
    final ProductChartFrag frag;

    TradeFundsDataView(ProductChartFrag frag) {
        this.frag = frag;
    }

    @Override
    public void showLoading(LoadType loadType) {

    }

    @Override
    public void showError(LoadType loadType) {

    }

    @Override
    public void showEmpty(LoadType loadType) {

    }

    @NonNull
    @Override
    public void showDatas(List<TradeFunds> datas, LoadType loadType) {
    }

    @NonNull
    @Override
    public void showData(TradeFunds tradeFunds, LoadType loadType) {
        // The pie chart receives the raw TradeFunds object; only the list below uses the derived
        // shares.
        frag.pieChartTradeFunds.post(() -> frag.setPieChartData(frag.pieChartTradeFunds, tradeFunds));

        List<TradeGradeDetail> data = new ArrayList<>();
        TradeFunds.BuyBean b = tradeFunds.Buy;
        long buyTotal = b.MaxOrd + b.BigOrd + b.MidOrd + b.MinOrd;
        TradeFunds.SellBean s = tradeFunds.Sell;
        long sellTotal = s.MaxOrd + s.BigOrd + s.MidOrd + s.MinOrd;
        // Every share uses this combined buy-plus-sell total as its denominator, so all eight rows
        // are fractions of one whole: buy 30+20+10+0=60 and sell 20+10+5+5=40 give allTotal 100,
        // and the first buy row is 30 against 100, passed with scale argument 0.
        long allTotal = buyTotal + sellTotal;

        // Rows go in a fixed order, the four buy grades from largest to smallest and then the four
        // sell grades in the same order. The same label text is used for both sides, so the final
        // boolean (true for buy, false for sell) is what tells them apart.
        data.add(new TradeGradeDetail("特大", b.MaxOrd,
                DecimalTextUtils.divideTextScaled(b.MaxOrd, allTotal, 0), true));
        data.add(new TradeGradeDetail("大单", b.BigOrd,
                DecimalTextUtils.divideTextScaled(b.BigOrd, allTotal, 0), true));
        data.add(new TradeGradeDetail("中单", b.MidOrd,
                DecimalTextUtils.divideTextScaled(b.MidOrd, allTotal, 0), true));
        data.add(new TradeGradeDetail("小单", b.MinOrd,
                DecimalTextUtils.divideTextScaled(b.MinOrd, allTotal, 0), true));

        data.add(new TradeGradeDetail("特大", s.MaxOrd,
                DecimalTextUtils.divideTextScaled(s.MaxOrd, allTotal, 0), false));
        data.add(new TradeGradeDetail("大单", s.BigOrd,
                DecimalTextUtils.divideTextScaled(s.BigOrd, allTotal, 0), false));
        data.add(new TradeGradeDetail("中单", s.MidOrd,
                DecimalTextUtils.divideTextScaled(s.MidOrd, allTotal, 0), false));
        data.add(new TradeGradeDetail("小单", s.MinOrd,
                DecimalTextUtils.divideTextScaled(s.MinOrd, allTotal, 0), false));

        // The lambda captures the finished list, and setItemHeight runs before setItems so the new
        // rows are laid out with height 80.
        frag.rvTradeFunds.post(() -> {
            if (!data.isEmpty()) {
                frag.adpTradeFunds.setItemHeight(80);
                frag.adpTradeFunds.setItems(data, true);
            }
        });
    }
}
