/*
 * Holds the route target of a banner; every field is a nullable string that defaults to null.
 */
package com.sina.licaishi.mock_trade.model

import java.io.Serializable

data class NBannerRouter(

        var type: String?=null,
        var relation_id: String?=null,
        var isTransparentNavigationBar: String?=null,
        var url: String?=null
) : Serializable
