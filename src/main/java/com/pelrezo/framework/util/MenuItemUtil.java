package com.pelrezo.framework.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

/**
 * Colours a menu item's title (a toolbar text action).
 */
public class MenuItemUtil {

    /** Shows item's title in color; does nothing for a null item. */
    public static void setTextColor(MenuItem item, int color) {
        if (item == null || item.getTitle() == null) {
            return;
        }
        SpannableString title = new SpannableString(item.getTitle().toString());
        title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(title);
    }
}
