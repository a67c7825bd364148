/*
 * Comparator that sorts quotes oldest first by their updateTime.
 */
package com.nortevio.chart.sort;

import com.nortevio.chart.model.QuoteData;

import java.util.Comparator;

/**
 * 按更新时间升序排列
 */
public class UpdateTimeSort implements Comparator<QuoteData> {
    @Override
    public int compare(QuoteData o1, QuoteData o2) {
        // A null quote, or a null updateTime on o1, throws NullPointerException.
        return o1.updateTime.compareTo(o2.updateTime);
    }
}
