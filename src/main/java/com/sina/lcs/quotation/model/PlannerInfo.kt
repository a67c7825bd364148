/*
 * Serializable record of string fields plus a Company, every property mutable and null until
 * assigned.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

class PlannerInfo : Serializable {
    var p_uid: String? = null
    var image: String? = null
    var name: String? = null
    var id: String? = null
    var summary: String? = null
    var image_photo: String? = null
    var company: Company? = null
}
