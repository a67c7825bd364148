/*
 * Gson-mapped chart header. JSON keys come from @SerializedName, while the unannotated emptyIndex
 * and nxtrade fields use their own names as keys.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class CategoryInfo {
    @SerializedName("PreClPri")
    public float preclose; //昨收
    public int emptyIndex; //开盘后的空数据增加的条数
    @SerializedName("Klm")
    public long updatetime;
    public String nxtrade;
    @SerializedName("Ei")
    public long id;
    @SerializedName("TrdDy")
    public DateTime tradeDate;
    @SerializedName("TrdDys")
    public String[] tradeDates;
}
