package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *@Description : 行情
 */
@Parcelize
class LcsHomeDynamicInfo(
    var id: Int = 0,//项目Id
    /**
     * Only 1, 2 and 3 are named; 0 is the default when no type is set.
     */
    var type: Int = 0,//1大盘异动，2直播，3视频
    var unique_value: String? = null,
    /**
     * Kept as text, so it must be parsed before comparing or sorting by time.
     */
    var publish_time: String? = null,//发布时间戳
    var title: String? = null,
    var author: String? = null,    //作者
    var symbols: ArrayList<SymbolInfo>? = null,//关联的币种或者股票币种
    var desc: String? = null,    //股票文字直播介绍
    var content: String? = null,    //文字直播和大盘异动的details
    var images: ArrayList<ImageInfo>? = null,//文字直播的图片
    var cover_img: String? = null,//直播封面图
    var radio_url: String? = null,//语音直播文件url
    var radio_length: String? = null,//语音直播时长
    var video_id: String? = null, //视频id
    var video_image: String? = null,//视频封面图
    var video_relation: String? = null,//视频关联话题
    var video_duration: String? = null,//视频时长
    var return_status: String? = null
) : Parcelable
