/*
 * Plain serializable holder of a company's numeric id, name and full name.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

class Company : Serializable {
    var id = 0
    var name: String? = null
    var full_name: String? = null
}
