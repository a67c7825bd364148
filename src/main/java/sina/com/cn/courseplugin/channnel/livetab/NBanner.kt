/*
 * Holds one banner entry as nullable strings plus an optional nested NBannerRouter, and can pass
 * between Android components as a Parcelable or through Java serialization. Equality and hashing
 * cover all ten constructor properties, so banners with the same values, including equal routers,
 * compare equal.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.os.Parcelable

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the primary constructor properties.
 */
@Parcelize
data class NBanner(var title: String? = null, var id: String? = null,
                   var summary: String? = null, var type: String? = null,
                   var route: NBannerRouter? = null, var relation_id: String? = null,
                   var img: String? = null, var area_code: String? = null,
                   var isTransparentNavigationBar: String? = null, var url: String? = null): Parcelable,Serializable{

    // Equal only to instances of exactly the same class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NBanner

        if (title != other.title) return false
        if (id != other.id) return false
        if (summary != other.summary) return false
        if (type != other.type) return false
        // Routers compare through NBannerRouter's data-class equals, which checks all seven of its
        // fields.
        if (route != other.route) return false
        if (relation_id != other.relation_id) return false
        if (img != other.img) return false
        if (area_code != other.area_code) return false
        if (isTransparentNavigationBar != other.isTransparentNavigationBar) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so a null title and an id hashing to 5 give 31 * 0 + 5 = 5.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (route?.hashCode() ?: 0)
        result = 31 * result + (relation_id?.hashCode() ?: 0)
        result = 31 * result + (img?.hashCode() ?: 0)
        result = 31 * result + (area_code?.hashCode() ?: 0)
        result = 31 * result + (isTransparentNavigationBar?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }
}
