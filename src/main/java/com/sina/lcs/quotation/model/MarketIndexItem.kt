/*
 * Immutable Serializable data class holding six MarketIndexBean values, none nullable, so every
 * one must be supplied.
 */
package com.sina.lcs.quotation.model

import java.io.Serializable

data class MarketIndexItem(
    val DJI: MarketIndexBean,
    val ixic: MarketIndexBean,
    val inx: MarketIndexBean,
    val hsi: MarketIndexBean,
    val hscei: MarketIndexBean,
    val hscci: MarketIndexBean
) : Serializable
