/*
 * Parcelable holder pairing nullable title and image strings with an optional PlannerInfoModel.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.PlannerInfoModel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from these constructor properties only.
 */
@Parcelize
class LcsHomeIndexUserAttenInfo(
    var title: String? = null,
    var image: String? = null,
    var planner_info: PlannerInfoModel? = null
) : Parcelable
