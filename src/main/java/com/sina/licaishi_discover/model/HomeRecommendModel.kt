/*
 * Holds one recommended entry with name, image, summary and counters, which can be passed via
 * Parcel or Java serialization.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * dynamic_sum and is_attention default to 0 and cannot be null; the other fields start as null.
 */
@Parcelize
class HomeRecommendModel(
    var cert_name: String? = null,
    var dynamic_sum: Int = 0,
    var image: String? = null,
    var is_attention: Int = 0,
    var is_live: String? = null,
    var name: String? = null,
    var p_uid: String? = null,
    var summary: String? = null
) : Parcelable, Serializable
