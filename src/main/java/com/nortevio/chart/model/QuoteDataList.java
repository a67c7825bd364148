/*
 * A Gson-mapped list of quote points with its category info and error fields, offering copies and
 * null-safe access to the first and last point.
 */
package com.nortevio.chart.model;

import com.nortevio.chart.util.ChartHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuoteDataList {
    @SerializedName("data")
    public List<QuoteData> data = new ArrayList<>();

    @SerializedName("Comm")
    public CategoryInfo info;

    public String errorMsg;
    public int errorCode;
    public GkpResponse gkpResponse;

    public QuoteDataList copy() {
        QuoteDataList dataList = new QuoteDataList();
        // A new list holding the same QuoteData objects: adding or removing in the copy leaves
        // this list alone, but changing a point shows in both.
        dataList.data = new ArrayList<>(this.data);
        dataList.info = this.info;
        return dataList;
    }

    public QuoteDataList copyInfo() {
        QuoteDataList copy = new QuoteDataList();
        copy.data = new ArrayList<>();
        copy.info = this.info;
        return copy;
    }

    public QuoteData getFirstData() {
        // Each accessor and remover here returns null when ChartHelper.listEmpty(this) is true,
        // instead of indexing into the list.
        if (ChartHelper.listEmpty(this)) return null;
        return data.get(0);
    }

    public QuoteData getLastData() {
        if (ChartHelper.listEmpty(this)) return null;
        return data.get(data.size() - 1);
    }

    public QuoteData removeFirstData() {
        if (ChartHelper.listEmpty(this)) return null;
        return data.remove(0);
    }

    public QuoteData removeLastData() {
        if (ChartHelper.listEmpty(this)) return null;
        return data.remove(data.size() - 1);
    }
}
