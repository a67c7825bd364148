/*
 * Holds rise, fall and equal values for one market index, as floats.
 */
package com.calrinor.gmgquote.quote.item

data class MarketIndexBean(val rise: Float,
                           val fall: Float,
                           val equal: Float)
