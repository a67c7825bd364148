/*
 * One signal row, where tag is shown as the title, optional_guidance as the description, type
 * chooses the click destination and name goes into the click event.
 */
package com.sina.lcs.quotation.optional.model

import java.io.Serializable

data class NSignalModel(
    val tag: String? = null,
    var name: String? = null,
    val type: String? = null,
    val optional_guidance: String? = null,
): Serializable
