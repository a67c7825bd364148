/*
 * Parcelable pairing an optional image string with an optional TalkTopModel, both null until
 * assigned.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class LiveActivite(
    var img: String? = null,
    var route: TalkTopModel? = null
) : Parcelable
