/*
 * Feeds both the intercept and the touch callbacks into one GestureDetector. Its tap handler maps
 * the touch point to a child view, and that view to its holder, before calling the subclass's
 * onItemClick. The listener must be added to the same RecyclerView given to the constructor,
 * because the lookup uses the stored list rather than the rv argument.
 */
package com.nortevio.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a row of the RecyclerView it is made for, with the tapped row's view
 * holder. The touch stream itself is left to the list, so scrolling is not affected.
 */
public abstract class AbsRecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public AbsRecyclerViewItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are in the list's own space; a tap on a gap or on padding finds no
                // child and reports nothing.
                View child = AbsRecyclerViewItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder viewHolder = AbsRecyclerViewItemClickListener.this.recyclerView.getChildViewHolder(child);
                    if (viewHolder != null) {
                        onItemClick(viewHolder);
                    }
                }
                return true;
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Never intercepting leaves scrolling to the list, while the detector still sees each
        // event routed through here.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
