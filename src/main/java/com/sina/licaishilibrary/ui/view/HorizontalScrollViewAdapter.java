package com.sina.licaishilibrary.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The cards of a horizontal scroll view: how many, each one's item and id, and its view (a
 * recycled card comes back as convertView).
 */
public interface HorizontalScrollViewAdapter {

    int getCount();

    Object getItem(int position);

    long getItemId(int position);

    View getView(int position, View convertView, ViewGroup parent);
}
