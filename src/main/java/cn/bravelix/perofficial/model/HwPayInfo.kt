/*
 * Carries a price that defaults to 0f, plus a course name and summary, in a Parcelable data class.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HwPayInfo(
        var price:Float?=0f,
        var course_name:String?=null,
        var summary:String?=null
):Parcelable
