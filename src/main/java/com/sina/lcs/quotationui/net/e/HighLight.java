/*
 * Gson maps the JSON strings "1" and "0" to these states.
 */
package com.sina.lcs.quotationui.net.e;

import com.google.gson.annotations.SerializedName;

/**
 * 是否highlight
 */
public enum HighLight {

    @SerializedName("1")
    HIGH_LIGHT,
    @SerializedName("0")
    NORMAL

}
