/*
 * Parcelable pair of nullable planner id and name, both null by default.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class AttentionPlannerInfo(var planner_id:String?=null, var name:String?=null):Parcelable
{
    // Returns zero, declaring no file descriptors in the parcel.
    override fun describeContents(): Int {
        return 0
    }
}
