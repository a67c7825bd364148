/*
 * Parcelable holding an optional list of strings and an optional single string, both null by
 * default.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class LcsSummaryModel(
    var custom: List<String>? = null,
    var short_summary: String? = null
) : Parcelable
