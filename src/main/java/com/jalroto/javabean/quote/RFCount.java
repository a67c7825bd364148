package com.jalroto.javabean.quote;

import com.google.gson.annotations.SerializedName;

/**
 * How many stocks are at their limit (curhq/QueryRFCount): the type asked for (1 limit-up,
 * 2 limit-down, as in Parameter.RFCountParameter) and the count.
 */
public class RFCount {

    @SerializedName("RFType")
    public long RFType;

    @SerializedName("Count")
    public int Count;
}
