/*
 * Holds a total and a balance, both kept as strings.
 */
package com.calrinor.gmgquote.quote.item

data class Sgt(val total: String,
               val balance: String)
