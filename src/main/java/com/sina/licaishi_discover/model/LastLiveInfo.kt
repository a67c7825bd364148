/*
 * Parcelable record of a live session's title, its start time and its planner.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class LastLiveInfo(
        var title: String? = null,
        var start_time: String? = null,
        var planner_info: AttentionPlannerInfo? = null
) : Parcelable
