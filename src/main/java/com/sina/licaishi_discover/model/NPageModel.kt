package com.sina.licaishi_discover.model

import java.io.Serializable

/**
 * One page of a paged list: the page's data and the total number of pages.
 */
data class NPageModel<T>(
        val data: T? = null,
        val pages: Int = 0
) : Serializable
