/*
 * Immutable, Serializable channel payload holding a title, a page of video groups and tab entries.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable

data class NChannelModel(
        val title: String? = null,
        val video_list: NPageModel<NChannelVideoModel>? = null,
        val tab: List<NChannelType>? = null,
) : Serializable
