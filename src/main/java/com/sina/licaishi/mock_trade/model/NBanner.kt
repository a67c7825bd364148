/*
 * Holds one banner entry, with an optional nested route that repeats the type, relation id,
 * navigation-bar flag and url fields.
 */
package com.sina.licaishi.mock_trade.model

import java.io.Serializable

/**
 * Every property defaults to null, so NBanner() can be built without arguments.
 */
data class NBanner(

        var title: String?=null,
        var id: String?=null,
        var summary: String?=null,
        var type: String?=null,
        var route: NBannerRouter?=null,
        var relation_id: String?=null,
        var img: String?=null,
        var area_code: String?=null,
        var isTransparentNavigationBar: String?=null,
        var url: String?=null
) : Serializable
