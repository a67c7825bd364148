package com.sina.lcs.quotation.model

import java.io.Serializable

/**
 * One picture of a fortune-circle post: its address with width and height in pixels.
 */
class ImageInfos : Serializable {
    var url: String? = null
    var w: Int = 0
    var h: Int = 0
}
