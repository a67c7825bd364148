/*
 * Adapter that places header views before, and footer views after, the rows of an
 * IRecyclerViewIntermediary, turning adapter positions into item positions by subtracting the
 * header count. Each header and footer gets its own view type, from which onCreateViewHolder finds
 * the view and wraps it in a full-width FrameLayout held by a StaticViewHolder; every other type,
 * and every other bind, goes to the intermediary. In a GridLayoutManager the span lookup is
 * replaced so header and footer rows take all spans, and in a staggered grid they are set
 * full-span on bind. Item counts are read from the intermediary at each call, so changes to its
 * items must be notified on this adapter.
 */
package com.android.uilib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that shows header views, then the items of an
 * {@link IRecyclerViewIntermediary}, then footer views. Headers and footers take a whole row in
 * grid and staggered layouts.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are MIN_VALUE + index and footer types MIN_VALUE/2 + index, so the
     * intermediary's own types must stay out of those ranges; with 2 headers, 5 items and 1
     * footer, positions 0 and 1 give MIN_VALUE and MIN_VALUE+1, positions 2 to 6 give the
     * intermediary's types for items 0 to 4, and position 7 gives MIN_VALUE/2.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final IRecyclerViewIntermediary mIntermediary;
    private final RecyclerView.LayoutManager mLayoutManager;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
        mLayoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The previous lookup is kept and asked only for items, with the header offset
            // removed: with 2 headers, position 3 is looked up as item 1.
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return itemLookup.getSpanSize(position - mHeaders.size());
                }
            });
        }
    }

    public RecyclerViewHeaderFooterAdapter(Context context, IRecyclerViewIntermediary intermediary) {
        this(new LinearLayoutManager(context), intermediary);
    }

    public RecyclerView.LayoutManager getCustomLinearLayoutManager() {
        return mLayoutManager;
    }

    private boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    private boolean isFooter(int position) {
        return position >= mHeaders.size() + mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mIntermediary.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE + position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_BASE + position - mHeaders.size() - mIntermediary.getItemCount();
        }
        return mIntermediary.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ranges use the current list sizes, so a type maps only to a header or footer that
        // still exists.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaders.size()) {
            return new StaticViewHolder(wrap(parent, mHeaders.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooters.size()) {
            return new StaticViewHolder(wrap(parent, mFooters.get(viewType - TYPE_FOOTER_BASE)));
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    /** A header or footer sits in a fresh full-width frame, so it can move between holders. */
    private View wrap(ViewGroup parent, View view) {
        // A View can have only one parent, so a header or footer still held by an earlier frame is
        // detached first.
        ViewParent old = view.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(view);
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The frame gets the layout params class of the manager in use, so onBindViewHolder finds
        // StaggeredGridLayoutManager.LayoutParams there and can set full span.
        frame.setLayoutParams(mLayoutManager instanceof StaggeredGridLayoutManager
                ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        frame.addView(view);
        return frame;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StaticViewHolder) {
            View view = isHeader(position) ? mHeaders.get(position)
                    : mFooters.get(position - mHeaders.size() - mIntermediary.getItemCount());
            ViewGroup frame = (ViewGroup) holder.itemView;
            // The view may have been moved into another holder's frame by a later wrap, so it is
            // moved back into this frame and the frame's height is set again from the view's own
            // params.
            if (frame.getChildAt(0) != view) {
                ViewParent old = view.getParent();
                if (old instanceof ViewGroup) {
                    ((ViewGroup) old).removeView(view);
                }
                ViewGroup.LayoutParams viewLp = view.getLayoutParams();
                frame.removeAllViews();
                frame.addView(view);
                frame.getLayoutParams().height = viewLp != null ? viewLp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mIntermediary.onBindViewHolder(holder, position - mHeaders.size());
    }

    public void addHeader(View header) {
        // Adding a view already present does nothing; each real add or remove calls
        // notifyDataSetChanged, since later positions and footer types all shift.
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        if (mHeaders.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        if (mFooters.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    public int getHeadersSize() {
        return mHeaders.size();
    }

    public int getFootersSize() {
        return mFooters.size();
    }

    public View getHeader(int index) {
        return mHeaders.get(index);
    }

    public View getFooter(int index) {
        return mFooters.get(index);
    }

    /** The footer added last, or null when there is none. */
    public View getFooterView() {
        return mFooters.isEmpty() ? null : mFooters.get(mFooters.size() - 1);
    }

    static class StaticViewHolder extends RecyclerView.ViewHolder {
        StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
