package com.sina.lcs.quotation.model

import java.io.Serializable

/**
 * 行情详情内容
 */
data class MarketIndexBean(
    val rise: Float,
    val fall: Float,
    val equal: Float
) : Serializable
