/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served; the served 3.x
 * moved and dropped classes the sources use): the members the sources call. Kotlin, so that
 * Kotlin items can override itemType as a property and Java items implement getItemType(). */
package com.chad.library.adapter.base.entity

/** An item that tells the adapter which of its layouts to use. */
interface MultiItemEntity {
    val itemType: Int
}
