package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll container of a page whose content holds a list with nested scrolling off, so the page
 * and the list scroll as one.
 */
public class ScrollViewObservingChildView extends NestedScrollView {

    public ScrollViewObservingChildView(Context context) {
        super(context);
    }

    public ScrollViewObservingChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewObservingChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
