/*
 * Describes a single status row: a message with a loading flag, an optional icon, a click listener
 * and a bgColor. setLoading and setError switch the same instance between states, and newItems
 * wraps it as the only element of a reused Items list.
 */
package lthj.exchangestock.trade.entity;

import android.view.View;

import me.drakeet.multitype.Items;

public class ErrorItem {
    public String msg;
    public boolean isShowLoading = false;
    public boolean isShowIcon = false;
    public int iconResId;
    public View.OnClickListener listener;
    public int bgColor = -1;

    private Items items;

    public ErrorItem() {
    }

    public ErrorItem(String msg) {
        this.msg = msg;
    }

    public ErrorItem(String msg, boolean isShowIcon) {
        this.msg = msg;
        this.isShowIcon = isShowIcon;
    }

    public void setLoading() {
        // The no-argument form falls back to a fixed default message.
        setLoading("示例券商正在为您准备数据...");
    }

    public void setLoading(String msg) {
        isShowLoading = true;
        this.msg = msg;
    }

    public void setError(String msg, boolean showIcon) {
        // Clearing the loading flag lets one item move from the loading state to the error state.
        isShowLoading = false;
        this.msg = msg;
        this.isShowIcon = showIcon;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public Items newItems() {
        // The list is built once and reused; clear then add means it always holds just this item,
        // and each call returns the same Items object.
        if (items == null) {
            items = new Items(1);
        }
        items.clear();
        items.add(this);
        return items;
    }
}
