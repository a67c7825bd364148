/*
 * Wraps a stock ranking response: the StockTotal count and the Datas list of StockRankBean rows.
 */
package com.jalroto.javabean.quote;

import com.google.gson.annotations.SerializedName;
import com.jalroto.javabean.StockRankBean;

import java.util.List;

public class AllStockRankRsult {
    @SerializedName("StockTotal")
    public int StockTotal;

    @SerializedName("Datas")
    public List<StockRankBean> Datas;
}
