/*
 * RecyclerView subclass whose constructors and scroll overrides only pass through to the
 * superclass, so it behaves like a plain RecyclerView. onScrollChanged and onScrolled are the
 * places to add scroll handling.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class LcsRecyclerView extends RecyclerView {
    public LcsRecyclerView(Context context) {
        super(context);
    }

    public LcsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LcsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

    }
}
