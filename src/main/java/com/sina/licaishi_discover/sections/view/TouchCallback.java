/*
 * ItemTouchHelper asks getMovementFlags which directions each row allows, calls onMove while a
 * dragged row crosses another, and calls onSwiped once a swipe completes. The listener receives
 * adapter positions, and its onMove result tells the helper whether the move took place. The two
 * switches only gate whether a long press or a swipe can start.
 */
package com.sina.licaishi_discover.sections.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe callback of the channel editor: it hands moves and swipes to its listener, and
 * long-press drag and swipe can each be switched on or off.
 */
public class TouchCallback extends ItemTouchHelper.Callback {

    public interface OnItemTouchCallbackListener {
        /**
         * Returning true tells ItemTouchHelper the row now sits at targetPosition.
         */
        boolean onMove(int srcPosition, int targetPosition);

        void onSwiped(int adapterPosition);
    }

    /**
     * When this is null, moves are refused and swipes are dropped.
     */
    private final OnItemTouchCallbackListener listener;
    private boolean enableDrag = true;
    private boolean enableSwipe = true;

    public TouchCallback(OnItemTouchCallbackListener listener) {
        this.listener = listener;
    }

    public void setEnableDrag(boolean enable) {
        enableDrag = enable;
    }

    public void setEnableSwipe(boolean enable) {
        enableSwipe = enable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Grid layouts drag in all four directions and never swipe, whatever enableSwipe says.
            return makeMovementFlags(dragFlags, 0);
        }
        // Linear layouts drag vertically and swipe horizontally.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending; the
        // value is passed on as it is.
        return listener != null && listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return enableDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return enableSwipe;
    }
}
