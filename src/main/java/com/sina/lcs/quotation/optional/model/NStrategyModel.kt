/*
 * Serializable data object describing one strategy through its text fields, a subscription flag, a
 * stock pool and tags.
 */
package com.sina.lcs.quotation.optional.model

import java.io.Serializable

/**
 * Every property defaults to zero or null, so Kotlin also generates a no-argument constructor.
 */
data class NStrategyModel(

        var id: Int?= 0,

        var title:String?= null,

        var is_subscription:Int= 0,

        var last_buy_time:String?= null,

        var update_tag: String?= null,

        var income:String?= null,

        var desc: String?= null,

        var pool:List<NStrategyStock>?= null,

        var tag: List<String>?= null,

        var goodShapeType: String?= null

):Serializable
