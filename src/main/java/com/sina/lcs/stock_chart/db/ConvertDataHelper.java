package com.sina.lcs.stock_chart.db;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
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
     * Writes the cached quote into the stock (its name when it has none, the previous close and
     * open into statistics, the latest price, range, volume and amount into dynaQuotation) and
     * returns the stock. Without info the stock is returned as it was.
     */
    public static Stock setValuesForStock(Stock stock, MCommonStockInfo info) {
        if (stock == null || info == null) {
            return stock;
        }
        if (stock.name == null || stock.name.isEmpty()) {
            stock.name = info.getInstrumentName();
        }
        if (stock.statistics == null) {
            stock.statistics = new Stock.Statistics();
        }
        stock.statistics.preClosePrice = info.getPreClosePrice();
        stock.statistics.openPrice = info.getOpenPrice();
        stock.statistics.tradingDay = info.getTradingDay();
        VMDyna dyna = info.getDyna();
        if (dyna != null) {
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            stock.dynaQuotation.lastPrice = dyna.lastPrice;
            stock.dynaQuotation.highestPrice = dyna.highestPrice;
            stock.dynaQuotation.lowestPrice = dyna.lowestPrice;
            stock.dynaQuotation.openPrice = dyna.openPrice;
            stock.dynaQuotation.avg = dyna.averagePrice;
            stock.dynaQuotation.volume = dyna.volume;
            stock.dynaQuotation.amount = dyna.amount;
            stock.dynaQuotation.tradingDay = info.getTradingDay();
        }
        return stock;
    }

    /**
     * The quote service's market and instrument of a Hong Kong index: market "HKINDEX" and the
     * index code without a leading "hk" ("hkHSI" or "HSI" give {"HKINDEX", "HSI"}).
     */
    public static String[] getHKIndexMarketInstrument(String code) {
        String instrument = code == null ? "" : code;
        if (instrument.regionMatches(true, 0, "hk", 0, 2)) {
            instrument = instrument.substring(2);
        }
        return new String[]{"HKINDEX", instrument};
    }

    /** The quote service's market of a US index: "USINDEX", whatever the code. */
    public static String getUSIndexMarket(String code) {
        return "USINDEX";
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
