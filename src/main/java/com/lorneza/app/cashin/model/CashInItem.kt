/*
 * Plain mutable record of one cash-in payment option, with its display text, icon and link.
 */
package com.lorneza.app.cashin.model

data class CashInItem constructor(
    var key: String = "",
    var name: String = "",
    var desc: String = "",
    var ico: String = "",
    var url: String = "",
    var ext: String = "",
    var ext_url: String = ""
)
