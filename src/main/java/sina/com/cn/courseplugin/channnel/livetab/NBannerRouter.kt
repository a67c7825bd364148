/*
 * Holds a banner's navigation target as nullable strings. As a data class it compares by value,
 * and it travels inside NBanner when that is parceled or serialized.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.os.Parcelable

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NBannerRouter(var type: String? = null, var relation_id: String? = null,
                         var video_id: String? = null, var area_code: String? = null,
                         var channel: String? = null, var isTransparentNavigationBar: String? = null,
                         var url: String? = null): Parcelable,Serializable {
}
