/*
 * Describes one entry with time, title and column strings plus a nullable Int live value that
 * defaults to 0.
 */
package cn.bravelix.perofficial.model.kotlin

import java.io.Serializable

data class ProgramChildModel(var time: String? = null,
                             var title: String? = null,
                             var column: String? = null,
                             var live: Int? = 0) : Serializable
