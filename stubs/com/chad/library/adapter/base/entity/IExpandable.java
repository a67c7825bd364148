/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served; the served 3.x
 * moved and dropped classes the sources use): the members the sources call. */
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item whose sub items the adapter shows below it while it is expanded. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item: 0 for a top-level group. */
    int getLevel();
}
