/*
 * Holds one home special entry: nullable text fields, an attention count that defaults to zero and
 * an optional nested article, all generated as Parcelable by @Parcelize and also Serializable.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeSpecialModel(
        var p_uid: String? = null,
        var name: String? = null,
        var image: String? = null,
        var summary: String? = null,
        var cert_name: String? = null,
        var attention: Int = 0,
        var article: ArticleBean? = null
):Parcelable,Serializable{
    /**
     * Nested article for the entry; view_media_type is nullable, so unset means null rather than
     * zero.
     */
    @Parcelize
    data class ArticleBean(
            var type: String? = null,
            var id: String? = null,
            var title: String? = null,
            var image: String? = null,
            var summary: String? = null,
            var view_media_type: Int? = null,
            var p_time: String? = null
    ):Parcelable,Serializable
}
