/*
 * Serializable group pairing a time and a nullable status with a nullable list of
 * ProgramChildModel entries.
 */
package com.sina.licaishi.model.kotlin

import java.io.Serializable

data class ProgramGroupModel(
        var time: String? = null,
        var status: Int? = 0,
        var list:List<ProgramChildModel>?=null
):Serializable
