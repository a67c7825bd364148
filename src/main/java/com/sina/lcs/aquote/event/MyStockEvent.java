package com.sina.lcs.aquote.event;

/**
 * Posted by the my-stocks list to its tab page: type 1 the index block shown or hidden
 * (isShow), 2 whether the edit button is shown (isShowEditBtn), 3 the rate column's title
 * (tag), 4 the add-stock guide shown or hidden (isShow).
 */
public class MyStockEvent {
    public static final int TYPE_INDEX = 1;
    public static final int TYPE_EDIT = 2;
    public static final int TYPE_SORT = 3;
    public static final int TYPE_GUIDE = 4;

    public int type;
    public boolean isShow;
    public boolean isShowEditBtn;
    public String tag;

    public MyStockEvent(boolean isShow) {
        this.type = TYPE_INDEX;
        this.isShow = isShow;
    }

    public static MyStockEvent eventEdit(boolean isShowEditBtn) {
        MyStockEvent event = new MyStockEvent(false);
        event.type = TYPE_EDIT;
        event.isShowEditBtn = isShowEditBtn;
        return event;
    }

    public static MyStockEvent changeSrot(String tag) {
        MyStockEvent event = new MyStockEvent(false);
        event.type = TYPE_SORT;
        event.tag = tag;
        return event;
    }

    public static MyStockEvent changeGuideStatu(boolean isShow) {
        MyStockEvent event = new MyStockEvent(isShow);
        event.type = TYPE_GUIDE;
        return event;
    }
}
