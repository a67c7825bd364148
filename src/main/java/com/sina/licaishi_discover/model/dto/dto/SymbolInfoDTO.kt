/*
 * Carries a stock's quote and money-flow figures as raw strings, parcelable and serializable for
 * passing between Android components.
 */
package com.sina.licaishi_discover.model.dto.dto

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SymbolInfoDTO(
        val high:String?="",
        val low:String?="",
        val open:String?="",
        var stockIndex: String? = "",
        val prevtrade:String?="",
        val symbol:String?="",
        val settlement:String?="",
        val name:String?="",
        val changepercent:String?="",
        val main_in:String?="",
        val main_out:String?="",
        val net_main_in:String?="",
        val turnover_rate:String?=""
) : Parcelable,Serializable
