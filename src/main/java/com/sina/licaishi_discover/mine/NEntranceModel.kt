/*
 * Holds one entrance entry's title, route and image, each nullable and defaulting to null.
 */
package com.sina.licaishi_discover.mine

import java.io.Serializable

import sina.com.cn.courseplugin.channnel.model.NBannerRouter

data class NEntranceModel (var title: String? = null, var route: NBannerRouter? = null, var img: String? = null): Serializable {
}
