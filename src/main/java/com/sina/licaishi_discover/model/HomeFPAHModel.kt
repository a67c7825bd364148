package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * 名师看盘: the section title and one card per planner, each with its latest comment and the
 * entrances that the comment opens.
 */
@Parcelize
data class HomeFPAHModel(
    var title: String? = null,
    var data: List<Data>? = null
) : Parcelable, Serializable {

    @Parcelize
    data class Data(
        var p_uid: String? = null,
        var p_name: String? = null,
        var image_photo: String? = null,
        var tags: List<String>? = null,
        var comment_type: String? = null,
        var new_comment: String? = null,
        var entrance: List<EntranceBean>? = null
    ) : Parcelable, Serializable {

        @Parcelize
        data class EntranceBean(
            var type: String? = null,
            var relation_id: String = "",
            var url: String? = null
        ) : Parcelable, Serializable
    }
}
