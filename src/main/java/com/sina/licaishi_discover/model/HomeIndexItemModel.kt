/*
 * Generic serializable page of items of type T with paging fields.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing succeeds only if every element in data is itself Serializable.
 */
class HomeIndexItemModel<T>(
        var title: String? = null,
        var last_id: String? = null,
        var page: Int? = 0,
        var pages: Int? = 0,
        var is_lock: Int? = 0,
        var data: ArrayList<T>? = null) : Serializable
