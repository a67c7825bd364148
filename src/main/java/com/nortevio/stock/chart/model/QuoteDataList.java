package com.nortevio.stock.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded series of a chart: its bars, oldest first, and the instrument they belong to.
 */
public class QuoteDataList {
    public List<QuoteData> data = new ArrayList<>();
    public CategoryInfo info;

    /**
     * A new list holding the same bars and the same info.
     */
    public QuoteDataList copy() {
        QuoteDataList dataList = new QuoteDataList();
        dataList.data = data == null ? null : new ArrayList<>(data);
        dataList.info = info;
        return dataList;
    }
}
