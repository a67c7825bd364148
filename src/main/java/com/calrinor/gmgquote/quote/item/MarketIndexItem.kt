/*
 * Groups one MarketIndexBean of rise, fall and equal values for each of six indexes, DJI through
 * hscci.
 */
package com.calrinor.gmgquote.quote.item

data class MarketIndexItem(val DJI: MarketIndexBean,
                           val ixic: MarketIndexBean,
                           val inx: MarketIndexBean,
                           val hsi: MarketIndexBean,
                           val hscei: MarketIndexBean,
                           val hscci: MarketIndexBean)
