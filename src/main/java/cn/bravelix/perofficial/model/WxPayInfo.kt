/*
 * Holds seven nullable payment fields as a data class that @Parcelize turns into a Parcelable, so
 * it can travel in an Intent or Bundle.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter defaults to null, so the class can also be built with no arguments and filled in
 * later.
 */
@Parcelize
data class WxPayInfo(var appId: String? = null,
                     var partnerId: String? = null,
                     var prepayId: String? = null,
                     var package_value: String? = null,
                     var nonceStr: String? = null,
                     var timeStamp: String? = null,
                     var sign: String? = null) : Parcelable
