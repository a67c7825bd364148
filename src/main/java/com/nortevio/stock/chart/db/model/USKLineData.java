package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * ActiveAndroid row for one K-line bar. Bars hang off a KLineInfo via _info and are kept apart by
 * _fq_type.
 */
@Table(name = "tab_us_kline_data")
public class USKLineData extends Model {

    /**
     * Null QuoteData gives a null row, never an empty one.
     */
    public static USKLineData fromQuoteData(QuoteData quoteData) {
        USKLineData data = null;
        if (quoteData != null) {
            data = new USKLineData();
            fillFields(data, quoteData);
        }
        return data;
    }

    @Column(name = "_open")
    public float open;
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
    @Column(name = "_info")
    public KLineInfo info;

    public QuoteData toQuoteData() {
        QuoteData quoteData = new QuoteData();
        quoteData.open = this.open;
        // Reverses the 0 written for a missing date, so a stored 0 reads back as a null tradeDate.
        if (tradeDate != 0) {
            quoteData.tradeDate = new DateTime(tradeDate);
        }
        quoteData.high = this.high;
        quoteData.low = this.low;
        quoteData.close = this.close;
        quoteData.hfqClose = this.hfqClose;
        quoteData.status = this.status;
        quoteData.avg = this.avg;
        quoteData.fqType = this.fqType;
        quoteData.volume = this.volume;
        quoteData.bs = this.bsFlag;
        return quoteData;
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Order matches the input.
     */
    public static ArrayList<QuoteData> toQuoteDataList(List<USKLineData> klines) {
        ArrayList<QuoteData> result = null;
        if (klines != null) {
            result = new ArrayList<>();
            Iterator<USKLineData> iterator = klines.iterator();
            while (iterator.hasNext()) {
                USKLineData kLineData = iterator.next();
                result.add(kLineData.toQuoteData());
            }
        }
        return result;
    }

    public void updateFromQuoteData(QuoteData quoteData) {
        if (quoteData != null) {
            fillFields(this, quoteData);
        }
    }

    /**
     * The info link is not copied. Set it before the first save. A null tradeDate is saved as 0.
     */
    private static void fillFields(USKLineData data, QuoteData quoteData) {
        data.open = quoteData.open;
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
        data.fqType = quoteData.fqType;
        data.volume = quoteData.volume;
        data.bsFlag = quoteData.bs;
    }
}
