package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *@Description : 币吧-首页-活动入口
 */
@Parcelize
class LiveActivite(
      var img: String? = null
) : Parcelable
