package com.sina.licaishi.commonuilib.view.listeners;

import android.view.View;

/** Told when an item of a list comes into view or leaves it. */
public interface OnItemVisibleStatusChangeListener {

    void onVisible(View child, int position);

    void onInvisible(View child, int position);
}
