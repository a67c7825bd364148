package com.android.uilib.view.blurview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list scroll listener that is told when the list has come to rest at its end
 * ({@link #onBottom()}) and when the finger moves the content up ({@link #onScrollDown()}).
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onBottom();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            onScrollDown();
        }
    }

    /** The list stopped with its last row in view. */
    public void onBottom() {
    }

    /** The list moved on towards its end. */
    public void onScrollDown() {
    }
}
