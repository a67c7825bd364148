/*
 * A serializable banner entry with a title, image, url and optional NRouter; every field defaults
 * to null.
 */
package com.sina.lcs.quotation.optional.model

import java.io.Serializable

data class NBannerImage(
    var title: String? = null,
    var image: String? = null,
    var router: NRouter? = null,
    var url: String? = null
) : Serializable
