package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.ArrayList

//我的关注-动态详情
// The properties are primary-constructor properties, so Parcelize writes them to the Parcel;
// every one has a default, so the class can still be built with no arguments.
@Parcelize
class LcsHomeDynamicInfo(
        var author:String?=null,
        var content:String?=null,
        var desc:String?=null,
        // id defaults to 0, so a missing id cannot be told apart from a real 0.
        var id:Int=0,
        var images:ArrayList<ImageInfo>?=null,
        var publish_time:String?=null,
        var radio_length:String?=null,
        var radio_url:String?=null,
        var symbols:ArrayList<SymbolInfo>?=null,
        var title:String?=null,
        // type is an Int here, unlike the String type in LcsHomeBigShotDynamicInfo, so compare it
        // numerically.
        var type:Int=0,
        var unique_value:String?=null,
        var video_duration:String?=null,
        var video_id:String?=null,
        var video_image:String?=null,
        var video_relation:String?=null
) :Parcelable
