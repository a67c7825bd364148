/*
 * Maps one K-line point to a row of its own ActiveAndroid table and back to QuoteData. New rows
 * come from fromQuoteData and existing rows are refreshed by updateFromQuoteData; both copy
 * through fillFields. toQuoteData and toQuoteDataList turn stored rows back into chart data. Dates
 * are held as epoch milliseconds, with 0 standing for no date. The info column linking to a
 * KLineInfo row is left for callers to assign before saving.
 */
package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_hs_kline_data")
public class HSKLineData extends Model {

    /**
     * Null input yields null, not a blank row; the result is not yet stored, so the caller must
     * save it.
     */
    public static HSKLineData fromQuoteData(QuoteData quoteData) {
        HSKLineData data = null;
        if (quoteData != null) {
            data = new HSKLineData();
            fillFields(data, quoteData);
        }
        return data;
    }

    @Column(name = "_open")
    public float open;
    /**
     * Milliseconds since the epoch, set to 0 when the source quote carried no date.
     */
    @Column(name = "_trade_date")
    public long tradeDate;
    @Column(name = "_high")
    public float high;
    @Column(name = "_low")
    public float low;
    @Column(name = "_close")
    public float close;
    @Column(name = "_hfq_close")
    public float hfqClose;
    @Column(name = "_status")
    public boolean status;
    @Column(name = "_avg")
    public float avg;
    @Column(name = "_volume")
    public double volume;
    @Column(name = "_fq_type")
    public int fqType;
    @Column(name = "_bs")
    public String bsFlag;
    /**
     * Saved as the id of a KLineInfo row; queryHsKLines filters on this column and _fq_type.
     */
    @Column(name = "_info")
    public KLineInfo info;

    public QuoteData toQuoteData() {
        QuoteData quoteData = new QuoteData();
        quoteData.open = this.open;
        // A stored 0 means no date, so tradeDate stays at the QuoteData default. An epoch-instant
        // date therefore also reads back as absent.
        if (tradeDate != 0) {
            quoteData.tradeDate = new DateTime(tradeDate);
        }
        quoteData.high = this.high;
        quoteData.low = this.low;
        quoteData.close = this.close;
        quoteData.hfqClose = this.hfqClose;
        quoteData.status = this.status;
        quoteData.avg = this.avg;
        quoteData.volume = this.volume;
        quoteData.fqType = this.fqType;
        quoteData.bs = this.bsFlag;
        return quoteData;
    }

    /**
     * Null in gives null out, and an empty list gives an empty result. The input order is
     * preserved, so ascending query results remain sorted by date.
     */
    public static ArrayList<QuoteData> toQuoteDataList(List<HSKLineData> klines) {
        ArrayList<QuoteData> result = null;
        if (klines != null) {
            result = new ArrayList<>();
            Iterator<HSKLineData> iterator = klines.iterator();
            while (iterator.hasNext()) {
                HSKLineData kLineData = iterator.next();
                result.add(kLineData.toQuoteData());
            }
        }
        return result;
    }

    /**
     * Copies all quote fields onto this row without touching its id or info, so saving afterwards
     * rewrites the same record. A null quote changes nothing.
     */
    public void updateFromQuoteData(QuoteData quoteData) {
        if (quoteData != null) {
            fillFields(this, quoteData);
        }
    }

    private static void fillFields(HSKLineData data, QuoteData quoteData) {
        data.open = quoteData.open;
        // With no date, 0 is written, matching how toQuoteData detects a missing date.
        if (quoteData.tradeDate != null) {
            data.tradeDate = quoteData.tradeDate.getMillis();
        } else {
            data.tradeDate = 0;
        }
        data.high = quoteData.high;
        data.low = quoteData.low;
        data.hfqClose = quoteData.hfqClose;
        data.close = quoteData.close;
        data.status = quoteData.status;
        data.avg = quoteData.avg;
        data.volume = quoteData.volume;
        data.fqType = quoteData.fqType;
        data.bsFlag = quoteData.bs;
    }
}
