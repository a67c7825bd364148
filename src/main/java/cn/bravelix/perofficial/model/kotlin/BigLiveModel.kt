/*
 * Holds the state of one live item as a Serializable data class; equals, hashCode and copy cover
 * all fourteen fields.
 */
package cn.bravelix.perofficial.model.kotlin

import java.io.Serializable

data class BigLiveModel(
    var circle_id: String? = null,
    var p_uid: String? = null,
    var p_name: String? = null,
    var live_url: String? = null,
    var image: String? = null,
    var image_detail: String? = null,
    var live_image: String? = null,
    var background_image: String? = null,
    var is_live: Int = 0,
    var video_id: String? = null,
    var video_title: String? = null,
    var column_name: String? = null,
    var column_id: String? = null,
    var live_title: String? = null
) : Serializable
