/*
 * Mutable, Serializable holder of video pages plus a last_unique_value string.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable

data class NChannelVideoModel(
        var last_unique_value: String? = null,
        var video_list: List<NVideoPageModel>? = null,
) : Serializable
