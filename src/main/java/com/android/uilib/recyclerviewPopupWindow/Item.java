package com.android.uilib.recyclerviewPopupWindow;

/**
 * One choice of a {@link RecyclerPopupWindow}: the id handed back when it is chosen and the title
 * it shows.
 */
public class Item {

    private String id;
    private String title;

    public Item(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
