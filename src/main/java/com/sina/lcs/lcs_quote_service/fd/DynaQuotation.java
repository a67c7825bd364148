package com.sina.lcs.lcs_quote_service.fd;

import java.io.Serializable;

/**
 * The moving part of a quote: last price, day range, volume and amount; US stocks also carry the
 * pre-market and after-hours trade.
 */
public class DynaQuotation implements Serializable {
    public double lastPrice;
    public double highestPrice;
    public double lowestPrice;
    public double openPrice;
    public double avg;
    public long volume;
    public double amount;
    public long tickCount;
    public long time;
    public long tradingDay;
    public double wk;
    public double wk52High;
    public double wk52Low;
    public double peRatio;
    public double sharesOut;
    public double sharesOutTotalFloat;
    public PreData preData;
    public PostData postData;

    public boolean isEmpty() {
        return lastPrice == 0 && volume == 0 && time == 0;
    }

    public DynaQuotation copy() {
        DynaQuotation copy = new DynaQuotation();
        copy.lastPrice = lastPrice;
        copy.highestPrice = highestPrice;
        copy.lowestPrice = lowestPrice;
        copy.openPrice = openPrice;
        copy.avg = avg;
        copy.volume = volume;
        copy.amount = amount;
        copy.tickCount = tickCount;
        copy.time = time;
        copy.tradingDay = tradingDay;
        copy.wk = wk;
        copy.wk52High = wk52High;
        copy.wk52Low = wk52Low;
        copy.peRatio = peRatio;
        copy.sharesOut = sharesOut;
        copy.sharesOutTotalFloat = sharesOutTotalFloat;
        copy.preData = preData;
        copy.postData = postData;
        return copy;
    }

    /** Takes over another quote's values in place (holders of this object see them). */
    public void copy(DynaQuotation o) {
        lastPrice = o.lastPrice; highestPrice = o.highestPrice; lowestPrice = o.lowestPrice;
        openPrice = o.openPrice; avg = o.avg; volume = o.volume; amount = o.amount;
        tickCount = o.tickCount; time = o.time; tradingDay = o.tradingDay; wk = o.wk;
        wk52High = o.wk52High; wk52Low = o.wk52Low; peRatio = o.peRatio; sharesOut = o.sharesOut;
        sharesOutTotalFloat = o.sharesOutTotalFloat; preData = o.preData; postData = o.postData;
    }

    /** Pre-market trade. */
    public static class PreData implements Serializable {
        public double lastPrice;
        public double upDrop;
        public double upDropPercent;
        public long volume;
        public long time;

        public void copy(PreData o) {
            lastPrice = o.lastPrice; upDrop = o.upDrop; upDropPercent = o.upDropPercent;
            volume = o.volume; time = o.time;
        }
    }

    /** After-hours trade. */
    public static class PostData implements Serializable {
        public double lastPrice;
        public double upDrop;
        public double upDropPercent;
        public long volume;
        public long time;

        public void copy(PostData o) {
            lastPrice = o.lastPrice; upDrop = o.upDrop; upDropPercent = o.upDropPercent;
            volume = o.volume; time = o.time;
        }
    }
}
