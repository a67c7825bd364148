/*
 * Holds a market item's navigation target as three nullable strings: relation id, type and url.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Not a data class, so instances compare by identity.
 */
@Parcelize
class HomeMarketRouteModel(
    var relation_id: String? = null,
    var type: String? = null,
    var url: String? = null
) : Parcelable, Serializable
