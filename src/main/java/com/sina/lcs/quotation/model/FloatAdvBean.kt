package com.sina.lcs.quotation.model

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * 浮动广告bean
 */
@Parcelize
class FloatAdvBean(
        var img: String ? = null,
        var img2 : String ? = null,
        var route : JSONObject? = null,
        var title: String ? = null) : Parcelable, Serializable
