/*
 * Parcelable pairing a nullable title string with a nullable TalkTopModel, both null by default.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class LcsHomeNoticePopModel(
    var title: String? = null,
    var route: TalkTopModel? = null
) : Parcelable
