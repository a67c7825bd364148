/*
 * Holds one day's hot-stock entry, with score, time, content list and nested quote as nullable
 * strings or objects, passable through an Android Parcel or Java serialization.
 */
package com.sina.licaishi_discover.model.dto.dto

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DayHotStockDTO(
    val symbol: String? = "",
    val score: String? = "",
    val top_time: String? = "",
    val max_content_id: String? = "",
    val content_info: List<ContentInfo>? = null,
    val is_user_symbol: String? = "",
    val symbol_info: SymbolInfoDTO? = null,
) : Parcelable,Serializable
