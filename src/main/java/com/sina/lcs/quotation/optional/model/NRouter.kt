/*
 * A serializable holder of six nullable strings, each defaulting to null so any subset can be
 * filled; NBannerImage embeds one.
 */
package com.sina.lcs.quotation.optional.model

import java.io.Serializable

data class NRouter(
    var title: String? = null,
    var type: String? = null,
    var relation_id: String? = null,
    var image: String? = null,
    var isTransparentNavigationBar: String? = null,
    var url: String? = null,
) : Serializable
