/*
 * Holds the stripped text, images and title of a dynamic's content.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

class FurtuneCircleDynamicContentInfo :Serializable {
//content_info
    var strip_content :String ?= null
    var images :List<ImageInfos> ?= null
    var title :String ?= null
}
