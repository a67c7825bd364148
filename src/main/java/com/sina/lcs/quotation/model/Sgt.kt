/*
 * Immutable pair of non-null total and balance strings, Serializable.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

data class Sgt(
        val total: String,
        val balance: String
) : Serializable
