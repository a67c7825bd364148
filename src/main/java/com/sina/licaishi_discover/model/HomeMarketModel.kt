/*
 * Carries one home-market feed item as nullable fields, with footer entries and a route for
 * navigation; @Parcelize generates its Parcel code, and Serializable lets it travel through Java
 * serialization too.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * As a data class, its equals and hashCode cover every constructor property, so changing any var
 * changes its hash.
 */
@Parcelize
data class HomeMarketModel(
        var type: String? = null,
        var foot: List<HomeFootModel>? = null,
        var id: String? = null,
        var p_uid: String? = null,
        var title: String? = null,
        var image: String? = null,
        var p_time: String? = null,
        var show_time: String? = null,
        var media2_type: String? = null,
        var media2_url: String? = null,
        var cover_images: String? = null,
        var video_id: String? = null,
        var sequence: String? = null,
        var sequence_time: String? = null,

        var view_media_type: String? = null,
        var route: HomeMarketRouteModel? = null,//跳转关联参数

        var is_td: Int? = null,//稍后读标识
        var is_read: Int? = null

) : Parcelable, Serializable
