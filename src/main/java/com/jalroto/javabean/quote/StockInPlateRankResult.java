/*
 * Holds the securities in one plate together with the plate's own figures: PlateEi, PlateRate,
 * StockTotal, several values kept as Strings, and the Datas rows of StockRankBean.
 */
package com.jalroto.javabean.quote;

import com.google.gson.annotations.SerializedName;
import com.jalroto.javabean.StockRankBean;

import java.util.List;

public class StockInPlateRankResult {

    @SerializedName("PlateCirculation")
    public String PlateCirculation;

    @SerializedName("PlateEi")
    public int PlateEi;

    /**
     * The field pretName receives the "PlateName" key.
     */
    @SerializedName("PlateName")
    public String pretName;

    /**
     * PlateRate is a float and reads 0 when absent.
     */
    @SerializedName("PlateRate")
    public float PlateRate;

    @SerializedName("PlateTotalValue")
    public String PlateTotalValue;

    @SerializedName("PlateTurnover")
    public String PlateTurnover;

    @SerializedName("PlateVolume")
    public String PlateVolume;

    @SerializedName("StockTotal")
    public int StockTotal;

    @SerializedName("Datas")
    public List<StockRankBean> Datas;
}
