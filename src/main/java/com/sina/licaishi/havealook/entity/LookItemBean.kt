/*
 * Serializable module entry with a nullable type string and its items.
 */
package com.sina.licaishi.havealook.entity

import java.io.Serializable

class LookItemBean(var type: String? = null, var module_items: List<LookModuleItemBean>? = null) : Serializable
