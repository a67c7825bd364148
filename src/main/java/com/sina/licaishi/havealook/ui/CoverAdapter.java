/*
 * Base adapter that can present endlessly many items. In loop mode it reports Integer.MAX_VALUE
 * items and folds every position back onto the real data with a modulo before calling the
 * subclass. with() scrolls a CoverView to a middle start position so the user can move either way.
 */
package com.sina.licaishi.havealook.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class CoverAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private boolean canLoop;

    public CoverAdapter(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void with(CoverView coverView) {
        coverView.scrollToPosition(getStartPosition());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // In loop mode, view types at or past the data size are folded by modulo, matching how
        // positions are folded in onBindViewHolder.
        return onCreateHolder(parent, canLoop && viewType >= getDataSize() ? viewType % getDataSize() : viewType);
    }

    public abstract VH onCreateHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindHolder(@NonNull VH holder, int position);

    @Override
    public int getItemCount() {
        // Empty data gives 0 even in loop mode, so no modulo by zero is reached.
        return canLoop && getDataSize() > 0 ? Integer.MAX_VALUE : getDataSize();
    }

    private int getStartPosition() {
        // Picks the largest multiple of the data size at or below half of Integer.MAX_VALUE, so
        // the start maps to item 0. For size 3: 2147483647/3/2*3 = 1073741823, and 1073741823 % 3
        // = 0.
        return canLoop && getDataSize() > 0 ? Integer.MAX_VALUE / getDataSize() / 2 * getDataSize() : 0;
    }

    public abstract int getDataSize();

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindHolder(holder, canLoop && position >= getDataSize() ? position % getDataSize() : position);
    }
}
