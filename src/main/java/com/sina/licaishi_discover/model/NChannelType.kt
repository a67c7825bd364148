/*
 * One channel tab, given by a title and an id, with both optional.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable

data class NChannelType(
        val title: String? = null,
        val id: String? = null,
) : Serializable
