/*
 * Describes one special-stock entry whose sort and hit_rate are strings rather than numbers, plus
 * a TalkTopModel router.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import com.sina.licaishilibrary.model.TalkTopModel

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

/**
 * Every field is a nullable var defaulting to null, so the no-argument form builds an empty item.
 */
@Parcelize
data class NHomeSpecialStockItem(
        var type: String? = null,
        var title: String? = null,
        var sort: String? = null,
        var hit_rate: String? = null,
        var router: TalkTopModel? = null

) : Parcelable, Serializable

{

}
