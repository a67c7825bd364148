/*
 * Describes one banner whose id, content type, image and url default to empty strings; the route
 * defaults to null.
 */
package com.sina.licaishi_discover.model.dto

import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel

data class CouponBanner(
    val id: String? = "",
    val content_type: String? = "",
    val img: String? = "",
    val url: String? = "",
    val route: NewsChannelResourcesDataModel.Route? = null
)
