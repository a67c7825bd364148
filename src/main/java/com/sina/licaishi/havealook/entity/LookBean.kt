/*
 * Serializable wrapper holding the nullable list of LookItemBean modules.
 */
package com.sina.licaishi.havealook.entity

import java.io.Serializable

data class LookBean(var module_list: List<LookItemBean>? = null) : Serializable
