package com.sina.lcs.aquote.logic;

import com.sina.lcs.aquote.enums.QuoteStatus;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Turns a quote into what the index blocks show: the price, the change and the change rate as
 * text (signed, "--" while unknown) and whether the stock rises, falls or stands.
 */
public class QuoteLogic {

    /** One shown quote. A "TYPE_ITEM_TYPE_FOOTER" tag marks the "more" entry of a list. */
    public static class Result {
        private String symbol;
        private String market;
        private String instrument;
        private String name;
        private String price = "--";
        private String ud = "--";
        private String udr = "--";
        private QuoteStatus status = QuoteStatus.EQUAL;
        private String tag;
        private String plate_code;
        private String plate_name;

        public Result() {
        }

        public Result(String symbol, String name) {
            this.symbol = symbol;
            this.name = name;
        }

        public Result(String symbol, String market, String instrument, String name) {
            this(symbol, name);
            this.market = market;
            this.instrument = instrument;
        }

        /** Takes over the quote of a newer result for the same stock; the name stays. */
        public void copyNewData(Result data) {
            if (data == null) {
                return;
            }
            price = data.price;
            ud = data.ud;
            udr = data.udr;
            status = data.status;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getMarket() {
            return market;
        }

        public String getInstrument() {
            return instrument;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getUd() {
            return ud;
        }

        public String getUdr() {
            return udr;
        }

        public QuoteStatus getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPlate_code() {
            return plate_code;
        }

        public String getPlate_name() {
            return plate_name;
        }
    }

    /** The quote of a socket push, under its own code and name. */
    public Result handle(AQuote quote) {
        Result result = new Result();
        if (quote == null) {
            return result;
        }
        result.symbol = quote.quoteId;
        result.name = quote.quoteName;
        fill(result, quote.LsPri, quote.PreClPri, quote.decimalDigits, true);
        return result;
    }

    /**
     * The quote of a cached stock under the given name and symbol; withSign puts a "+" before a
     * rise.
     */
    public Result handle(String name, String symbol, MCommonStockInfo info, boolean withSign) {
        Result result = new Result(symbol, name);
        if (info == null) {
            return result;
        }
        result.market = info.getReqParamMarket();
        result.instrument = info.getReqParamInstrument();
        fill(result, info.getLastPrice(), info.getPreClosePrice(), 2, withSign);
        return result;
    }

    private static void fill(Result result, double last, double pre, int digits, boolean withSign) {
        if (!MCommonStockInfo.IsValidPrice(last)) {
            return;
        }
        result.price = format(last, digits);
        if (!MCommonStockInfo.IsValidPrice(pre)) {
            return;
        }
        double ud = last - pre;
        String sign = withSign && ud > 0 ? "+" : "";
        result.ud = sign + format(ud, digits);
        result.udr = sign + format(ud / pre * 100, 2) + "%";
        result.status = ud > 0 ? QuoteStatus.RISE : ud < 0 ? QuoteStatus.FALL : QuoteStatus.EQUAL;
    }

    private static String format(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
    }
}
