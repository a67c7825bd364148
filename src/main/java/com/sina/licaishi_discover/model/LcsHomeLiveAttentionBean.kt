/*
 * Title and image strings with a required PlannerInfoModel, usable as Parcelable or Java
 * Serializable.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.PlannerInfoModel
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * lcsInfo has no default, so each construction must supply it.
 */
@Parcelize
class LcsHomeLiveAttentionBean(
    var title: String? = null,
    var image: String? = null,
    var lcsInfo: PlannerInfoModel
) : Parcelable, Serializable
