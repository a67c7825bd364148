package com.sina.lcs.stock_chart.db;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.stock_chart.model.BSPointItem;
import com.sina.lcs.viewmodels.VMDyna;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Converts between the quote models of the app.
 */
public class ConvertDataHelper {

    /**
     * The cached stock as a socket quote; its code is market + instrument in lower case (e.g.
     * "sh000001"). Null without info.
     */
    public static AQuote convertToAQuote(MCommonStockInfo info) {
        if (info == null) {
            return null;
        }
        AQuote quote = new AQuote();
        String market = info.getReqParamMarket() == null ? "" : info.getReqParamMarket();
        String instrument = info.getReqParamInstrument() == null ? "" : info.getReqParamInstrument();
        quote.quoteId = (market + instrument).toLowerCase(Locale.ROOT);
        quote.quoteName = info.getInstrumentName();
        quote.Status = info.getStatus();
        quote.PreClPri = info.getPreClosePrice();
        quote.OpPri = info.getOpenPrice();
        quote.ULP = info.limitUp;
        quote.LLP = info.limitDown;
        VMDyna dyna = info.getDyna();
        if (dyna != null) {
            quote.LsPri = dyna.lastPrice;
            quote.HiPri = dyna.highestPrice;
            quote.LoPri = dyna.lowestPrice;
            quote.AvPri = dyna.averagePrice;
            quote.TotalVol = dyna.volume;
            quote.TotalTuov = dyna.amount;
            quote.TuovRate = dyna.turnoverRate;
        }
        return quote;
    }

    /**
     * The buy and sell points of the model as dialog items, in the model's order (type 1 is a
     * buy). Empty without points.
     */
    public static List<BSPointItem> toBsPointItem(BSPointViewModel model) {
        List<BSPointItem> items = new ArrayList<>();
        if (model == null || model.buy_sell_ponits == null) {
            return items;
        }
        for (BSPointViewModel.BuySellPoint point : model.buy_sell_ponits) {
            if (point != null) {
                items.add(new BSPointItem(point.type == 1, point.optiontime, point.price));
            }
        }
        return items;
    }
}
