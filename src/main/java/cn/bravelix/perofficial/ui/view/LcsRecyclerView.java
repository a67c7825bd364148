/*
 * LcsRecyclerView is a RecyclerView subclass whose scroll callbacks only forward to the
 * superclass, so it behaves exactly like RecyclerView. Its three constructors mirror the platform
 * ones so it can be created from code or inflated from XML.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LcsRecyclerView extends RecyclerView {
    public LcsRecyclerView(Context context) {
        super(context);
    }

    public LcsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LcsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
