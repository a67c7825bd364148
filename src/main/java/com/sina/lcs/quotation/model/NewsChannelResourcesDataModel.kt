/*
 * Serializable, mutable holder for a resource entry and its nested Route, with every field
 * nullable.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

class NewsChannelResourcesDataModel : Serializable {
    var resource_type: String? = null
    var image: String? = null
    var title: String? = null
    var route: Route? = null

    /**
     * As an inner class, each Route keeps a reference to its enclosing instance.
     */
    inner class Route : Serializable {
        var type: String? = null
        var relation_id: String? = null
        var url: String? = null
        var isTransparentNavigationBar: String? = null
        var button_color: String? = null
    }
}
