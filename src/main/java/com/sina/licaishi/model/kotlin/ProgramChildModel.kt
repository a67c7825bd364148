/*
 * Serializable program entry: air time, title, column, and a nullable live value that defaults to
 * 0.
 */
package com.sina.licaishi.model.kotlin

import java.io.Serializable

data class ProgramChildModel(
        var time: String? = null,       //播出时间
        var title: String?=null,
        var column: String?=null,
        var live:Int?=0
): Serializable
