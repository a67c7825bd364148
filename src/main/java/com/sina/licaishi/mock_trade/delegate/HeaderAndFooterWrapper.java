/*
 * Wraps another adapter so that header views come before its rows and footer views come after
 * them. Positions are split into three ranges: headers, the inner adapter's rows, then footers.
 * Headers and footers get view types offset from fixed bases, and each is shown as its own view.
 * Any change in the inner adapter is forwarded as a full refresh of the wrapper.
 */
package com.sina.licaishi.mock_trade.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above and footer views below the rows of another adapter.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are 100000 plus the header's index, and footer types are 200000 plus the
     * footer's index. The inner adapter's own view types must stay below 100000 to be routed to
     * it.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        // Every change reported by the inner adapter becomes a full refresh, because its positions
        // are shifted by the headers here.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    /** Shows the footer view (added once) or takes it away. */
    public void setFooterVisibility(View view, boolean visible) {
        // Adding only when absent keeps a view from showing twice, and removing only when present
        // avoids a refresh that changes nothing.
        if (visible && !footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        } else if (!visible && footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return headers.size();
    }

    private int getRealItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int real = position - headers.size();
        if (real < getRealItemCount()) {
            return inner.getItemViewType(real);
        }
        // Example: with 2 headers and 5 inner rows, position 8 gives real 6, and 200000 + 6 - 5 =
        // 200001, which is footer 1.
        return TYPE_FOOTER_BASE + real - getRealItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer check comes first, since footer types are above the header base as well.
        if (viewType >= TYPE_FOOTER_BASE) {
            return fixed(footers.get(viewType - TYPE_FOOTER_BASE));
        }
        if (viewType >= TYPE_HEADER_BASE) {
            return fixed(headers.get(viewType - TYPE_HEADER_BASE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    private static RecyclerView.ViewHolder fixed(View view) {
        // A view can have only one parent, so it is taken out of any earlier parent before being
        // used as a row.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views without layout params get full width and wrap-content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int real = position - headers.size();
        // Only inner rows are bound. Header and footer views keep whatever content they were given
        // when added.
        if (position >= headers.size() && real < getRealItemCount()) {
            inner.onBindViewHolder(holder, real);
        }
    }

    @Override
    public int getItemCount() {
        // The total count adds headers, inner rows and footers, so an empty inner adapter still
        // shows its headers and footers.
        return headers.size() + getRealItemCount() + footers.size();
    }
}
