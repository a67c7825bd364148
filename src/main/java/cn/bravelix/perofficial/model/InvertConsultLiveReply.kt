/*
 * Holds five nullable strings in a Parcelable; since it is a plain class, two instances compare by
 * identity, not by content.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class InvertConsultLiveReply(
    var type: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var context: String? = null,
    var url: String? = null
) : Parcelable
