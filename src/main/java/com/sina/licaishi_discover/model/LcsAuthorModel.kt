/*
 * Holds an author's profile, certification and follower fields plus nested live-room, summary and
 * extend models as one Parcelable record.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property defaults to null, so an empty instance can be built; the nested model types must
 * be ones Parcelize can write.
 */
@Parcelize
class LcsAuthorModel(
        var author_id:String?=null,
        var author_name:String?=null,
        var logo:String?=null,
        var introduction:String?=null,
        var real_name:String?=null,
        var cert_id:String?=null,
        var certification:String?=null,
        var type:String?=null,
        var is_column_show:String?=null,
        var image:String?=null,
        var fans:String?=null,
        var tags:String?=null,
        var live_room:LcsAuthorLiveModel?=null,
        var summary:LcsSummaryModel?=null,
        var extend:ExtendModel?=null
):Parcelable{
}
