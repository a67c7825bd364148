/*
 * Routing target made of a type, a relation_id and a url. It implements both Parcelable and
 * Serializable, so it can go into an Intent or Bundle either way. The Parcel path copies the three
 * fields as nullable strings.
 */
package com.sina.licaishi_library.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class LcsMarketRouteModel() : Parcelable, Serializable {

    var type: String? = null // lcs     h5    lcs_live用户跳转到理财师页     techquantman机构跳转    techhorse技术大神跳转 lcs_card视频卡片跳转 lcs_card_live直播视频卡片跳转
    var relation_id: String? = null //lcs表示uid     h5表示url    lcs_live表示理财师跳转到理财师页的uid
    var url: String? = null

    /**
     * Reads the fields in the same order writeToParcel writes them: type, relation_id, url.
     * Reordering either side would swap the values.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        relation_id = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(relation_id)
        parcel.writeString(url)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LcsMarketRouteModel> {
        override fun createFromParcel(parcel: Parcel): LcsMarketRouteModel {
            return LcsMarketRouteModel(parcel)
        }

        override fun newArray(size: Int): Array<LcsMarketRouteModel?> {
            return arrayOfNulls(size)
        }
    }
}
