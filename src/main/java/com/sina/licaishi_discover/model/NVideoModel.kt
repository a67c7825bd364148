/*
 * Holds one video or live-stream entry as a Serializable data class. Every field has a default, so
 * it can be built with no arguments. Java serialization of it also writes the NChannelType and
 * NStockModel elements, so those types must be Serializable too.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable

data class NVideoModel(
        var id: String? = null,//视频直播Id
        var title: String? = null,//标题
        var video_id: String? = null,
        var video_duration: String? = null,//视频时长
        var cover_images: String? = null,
        var time: String? = null,//直播时间
        var p_uid: String? = null,//理财师id
        var type: String? = null,
        var desc: String? = null,
        var unique_value: String? = null,
        var video_time: String? = null,//播放时间
        var is_praise: Int? = 0, //0  未点赞 1 点赞
        var tags: List<NChannelType>? = null,//频道
        var width: Int? = 0,
        var height: Int? = 0,
        var is_playback_video: String? = null,
        var symbols: List<NStockModel>? = null //股票列表
) : Serializable
