package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.FdzqQuotation;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the quote service's protobuf answers into the app's quotation lists.
 */
public class QuoteConverter {

    /** The minute points of a multi-day intraday answer, oldest first (time in epoch seconds). */
    public static List<FdzqQuotation> fromResponseMin(Service.ResponseMin responseMin) {
        List<FdzqQuotation> quotations = new ArrayList<>();
        for (KlineOuterClass.Kline kline : responseMin.getMinDataList()) {
            FdzqQuotation quotation = new FdzqQuotation();
            quotation.open = kline.getOpen();
            quotation.high = kline.getHigh();
            quotation.low = kline.getLow();
            quotation.close = kline.getClose();
            quotation.volume = kline.getVolume();
            quotation.time = kline.getTime();
            quotations.add(quotation);
        }
        return quotations;
    }
}
