/*
 * Builds in code a FrameLayout that holds a SwipeRefreshLayout, which in turn holds a
 * RecyclerView, each filling its parent.
 */
package com.sina.licaishi.mock_trade.delegate;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A vertical list under pull-to-refresh, made in code.
 */
public class RecyclerSwipeRefreshLayout extends FrameLayout {

    /**
     * Public fields: callers attach the refresh listener and the list adapter directly to these
     * two views.
     */
    public final SwipeRefreshLayout mSwipeRefreshLayout;
    public final RecyclerView mRecyclerView;

    public RecyclerSwipeRefreshLayout(Context context) {
        super(context);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        // LinearLayoutManager defaults to vertical orientation, which gives the single scrolling
        // column.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
