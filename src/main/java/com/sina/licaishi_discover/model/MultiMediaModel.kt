/*
 * Holds one multimedia entry, such as a video, audio or course episode according to the type code,
 * together with its cover images, counts, publish time, live-stream status and author. It is a
 * mutable bean: every field is optional, and most fields are strings, including the numeric codes
 * and counts. Callers therefore need to handle null and parse these strings themselves.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class MultiMediaModel(var id: String? = null, //视频id
                      var type: String? = null,//1、视频，2、音频，3、课程
                      var title: String? = null,//视频/音频标题
                      var author_id: String? = null,//作者id
                      var news_id: String? = null,//新闻id，当type为1时，该值为-1，type为2时，为音频id，type=3时，为课程单集id
                      var hit_count: String? = null,//：直播观看人数
                      var has_audio: String? = null,
                      var image: String? = null,//封面
                      var video_id: String? = null,//视频id，当type为1时使用
                      var publish_time: String? = null,//时间
                      var duration: String? = null,//:视频时长
                      var video_url: String? = null,
                      var video_image: String? = null,//视频对应的封面
                      var introduction: String? = null,//音频简介，当type为3时，用此字段显示课程标题
                      var support_count: String? = null,//:音频点赞数量
                      var video_data: VideoDataModel? = null,
                      var author: LcsAuthorModel? = null,
                      var period_no: String? = null,//直播标识
                      var room_no: String? = null,//直播标识
                      var status: String? = null,//状态，1：未开始，2：已开始，3、已结束
                      var c_time: String? = null,
                      var detailLink: String? = null,//跳转地址
                      var cover_image: String? = null) : Parcelable//封面图
