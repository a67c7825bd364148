/*
 * Serializable holder for a stock count, an optional banner image and a nullable list of analysis
 * entries.
 */
package com.sina.lcs.quotation.optional.model

import java.io.Serializable

data class NStockInformationModel(

        var stock_num: Int = 0,

        var banner_image: NBannerImage?= null,

        var data:List<NStockAnalysisModel>?= null

):Serializable
