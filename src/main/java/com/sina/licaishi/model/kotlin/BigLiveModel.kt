/*
 * Serializable data class for one live broadcast: its circle, stream address, images, column and
 * title; every property defaults to null except is_live, which defaults to 0.
 */
package com.sina.licaishi.model.kotlin

import java.io.Serializable

data class BigLiveModel (
        var circle_id: String?=null,//圈子ID
        var p_uid: String?=null,
        var live_url: String?=null,//直播地址
        var image: String? = null,//小图
        var image_detail: String? = null,//大图
        var live_image: String? = null,
        var background_image: String? = null,
        var is_live:Int=0,//0-直播已结束，1-直播中
        var column_name: String? = null,//专栏title
        var column_id: String? = null,//专栏ID
        var live_title: String? = null//直播title

) : Serializable
