/*
 * Parcelable live-room record for an author, in which every field, including status and visitor
 * count, is a nullable string.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class LcsAuthorLiveModel(
        var author_id: String? = null,
        var title: String? = null,
        var room_no: String? = null,
        var url: String? = null,
        var visitor_num: String? = null,
        var status: String? = null//直播状态 (1:直播中,0:直播结束)
) : Parcelable
