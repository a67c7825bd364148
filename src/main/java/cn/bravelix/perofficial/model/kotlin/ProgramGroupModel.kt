/*
 * Groups ProgramChildModel entries under one time and status; the list stays null until assigned.
 */
package cn.bravelix.perofficial.model.kotlin

import java.io.Serializable

data class ProgramGroupModel(var time: String? = null,
                             var status: Int? = 0,
                             var list: MutableList<ProgramChildModel>? = null) : Serializable
