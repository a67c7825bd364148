/*
 * Drives a card stack through ItemTouchHelper. Only the adapter's first item gets movement flags.
 * Each draw pass tilts that card through its holder, then has the same holder place every other
 * child by its stack level. A finished swipe removes the item from the shared list, clears the
 * card's translation and hands the direction to the holder. For holders of any other type, the
 * adapter is told to rebind everything. SwipeCardRecycleView calls onSwiped directly after its own
 * slide-out animation.
 */
package com.sina.licaishi.commonuilib.view.swipecard;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Swipe handling of a card stack: only the top card moves, in the directions of the config; a
 * swiped card leaves the data list and its holder hears onSwiped(direction).
 */
public class SwipeCallback extends ItemTouchHelper.Callback {
    private final CardConfig cardConfig;
    private final RecyclerView.Adapter adapter;
    private final List<?> data;

    public SwipeCallback(CardConfig cardConfig, RecyclerView.Adapter adapter, List<?> data) {
        this.cardConfig = cardConfig;
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Position 0 is the top card. Every other card gets no flags and cannot be dragged or
        // swiped, and so does a holder with no adapter position (-1).
        if (viewHolder.getAdapterPosition() != 0) {
            return 0;
        }
        return makeMovementFlags(cardConfig.dragDirs, cardConfig.swipeDirs);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false means a drag never reorders items, even if the config sets drag
        // directions.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A holder whose position is no longer known (-1) is taken to be the top card, the only
        // one that can be swiped.
        if (position < 0) {
            position = 0;
        }
        // An empty or already shorter list is left alone.
        if (position < data.size()) {
            data.remove(position);
        }
        viewHolder.itemView.setTranslationX(0);
        viewHolder.itemView.setTranslationY(0);
        if (viewHolder instanceof SwipeViewHolder) {
            ((SwipeViewHolder) viewHolder).reset();
            ((SwipeViewHolder) viewHolder).onSwiped(direction);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (!(viewHolder instanceof SwipeViewHolder)) {
            return;
        }
        SwipeViewHolder holder = (SwipeViewHolder) viewHolder;
        int position = viewHolder.getAdapterPosition();
        // With ItemTouchHelper's default threshold of 0.5, a 1080 px wide list gives xMax = 540. A
        // list of zero width would give 0, which is raised to 1 because the holder divides dX by
        // xMax.
        float xMax = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        if (xMax <= 0) {
            xMax = 1;
        }
        holder.onChildDraw(recyclerView, viewHolder, dX, dY, xMax, cardConfig, position);
        // children are added bottom first, so the top card is the last child
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            // With 4 children, i = 0 (the bottom card) maps to level 3 and i = 3 (the top card) to
            // level 0.
            int childPosition = count - 1 - i;
            if (child != viewHolder.itemView) {
                holder.onDrawChild(cardConfig, child, dX, dY, position, childPosition);
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Clears the tilt when a drag ends, whether or not the card was swiped.
        if (viewHolder instanceof SwipeViewHolder) {
            ((SwipeViewHolder) viewHolder).reset();
        }
    }
}
