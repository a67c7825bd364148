package com.sina.lcs.quotationui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list inside a scrolling page: it leaves the scrolling to the page around it.
 */
public class FixedRecycleView extends RecyclerView {

    public FixedRecycleView(Context context) {
        this(context, null);
    }

    public FixedRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
