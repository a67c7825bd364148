/*
 * Holds mutable routing fields in a Serializable object; every field starts null except
 * group_type.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

class Router : Serializable {
    var type: String? = null
    var relation_id: String? = null
    var relation_type: String? = null
    var channel: String? = null
    var video_id: String? = null
    var url: String? = null
    var isTransparentNavigationBar: String? = null
    var button_color: String? = null
    var area_code: String? = null
    /**
     * Defaults to 0, but it can still be set to null.
     */
    var group_type: Int? = 0
}
