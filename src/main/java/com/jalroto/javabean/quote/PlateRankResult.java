/*
 * Holds a plate ranking response: PlateType, StockTotal and the Datas rows of PlateRankBean.
 */
package com.jalroto.javabean.quote;

import com.google.gson.annotations.SerializedName;
import com.jalroto.javabean.PlateRankBean;

import java.util.List;

public class PlateRankResult {

    @SerializedName("PlateType")
    public int PlateType;

    /**
     * The JSON key is "PlateRankEi", even though the field is named PlateEi.
     */
    @SerializedName("PlateRankEi")
    public int PlateEi;

    @SerializedName("StockTotal")
    public int StockTotal;

    @SerializedName("Datas")
    public List<PlateRankBean> Datas;
}
