/*
 * Holds the ordered items a SwipeMenuCreator adds for one row. The adapter reads them back by
 * index, so an item's place in this list is the index reported when it is tapped.
 */
package com.android.uilib.listview.swipeRecyclerView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row is swiped open.
 */
public class SwipeMenu {

    private final Context context;
    /**
     * Handed out directly by getMenuItems, so adding to that list changes this menu.
     */
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }
}
