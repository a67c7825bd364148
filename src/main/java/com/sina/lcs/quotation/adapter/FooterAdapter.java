/*
 * Wraps a subclass's rows and appends at most one footer at position getChildItemCount(), where
 * getItemViewType, onCreateViewHolder and onBindViewHolder all detect it. The footer holder is an
 * anonymous ViewHolder over quotation_item_list_footer and is never bound. Every other position
 * goes straight to the child methods, so child positions equal adapter positions.
 */
package com.sina.lcs.quotation.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;

/**
 * A list adapter that can show an end-of-list footer after its rows. Subclasses supply the rows
 * through the child methods; addFooter and removeFooter show and hide the footer.
 */
public abstract class FooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer's view type; a subclass's getChildItemViewType must not return Integer.MIN_VALUE,
     * or those rows would be built and skipped as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private boolean hasFooter;

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(@NonNull VH holder, int position);

    public abstract int getChildItemCount();

    /** The view type of a row; one type unless a subclass says otherwise. */
    public int getChildItemViewType(int position) {
        return 0;
    }

    public void addFooter() {
        if (!hasFooter) {
            hasFooter = true;
            // The footer sits after the rows, e.g. 10 rows put it at position 10. The flag changes
            // before the notify call so that getItemCount already agrees with the insertion;
            // removeFooter follows the same order.
            notifyItemInserted(getChildItemCount());
        }
    }

    public void removeFooter() {
        if (hasFooter) {
            hasFooter = false;
            notifyItemRemoved(getChildItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return getChildItemCount() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter && position == getChildItemCount()) {
            return TYPE_FOOTER;
        }
        return getChildItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quotation_item_list_footer, parent, false)) {
            };
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tested through getItemViewType so that the footer position returns before the unchecked
        // cast to VH.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        onBindChildViewHolder((VH) holder, position);
    }
}
