package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

//理财师信息
@Parcelize
class PlannerInfo(
        var planner_id: String? = null, // 理财师id
        var name: String? = null, // 理财师名称
        var image: String? = null,// 理财师头像
        var id: String? = null
) : Parcelable
