/*
 * Parcelable data holder for one home stock row, with every property nullable and null by default;
 * @Parcelize generates the Parcelable code.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeStockItemModel(
        var name: String? = null,
        var symbol: String? = null,
        var tag: String? = null,
        var rate: String? = null,
        var is_self_optional: Int? = null
): Parcelable
