package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel
import com.sina.licaishi_library.model.PlannerInfo
import kotlinx.android.parcel.Parcelize
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel

//动态详情
// The properties are primary-constructor properties, so Parcelize writes them to the Parcel;
// every one has a default, so the class can still be built with no arguments.
@Parcelize
class LcsHomeBigShotDynamicInfo(
        var bannerList: List<NewsChannelResourcesDataModel>?= null,
        var circle_id: String? = null,
        var detail_link: String? = null,
        var furtuneCircleDynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo?=null,
        /**
         * id, is_attention and is_praise are non-null Ints defaulting to 0.
         */
        var id:Int=0,
        var info: LcsHomeDynamicInfo?=null,
        /**
         * Code reading these flags gets 0 whenever the flag was never set.
         */
        var is_attention:Int=0,
        var is_praise:Int=0,
        var live_status: String? = null,
        var min_id: String? = null,
        var planner_info:PlannerInfo?=null,
        var praise_number: String? = null,
        var title:String?=null,
        var type: String? = null,
        var view_number: String? = null
) :Parcelable
