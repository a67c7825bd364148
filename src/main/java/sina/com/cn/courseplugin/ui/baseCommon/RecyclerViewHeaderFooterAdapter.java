/*
 * Wraps an ItemDelegate in a RecyclerView adapter that places header views before the delegate's
 * rows and footer views after them. Adapter positions run headers first, then delegate items, then
 * footers. Each header or footer is shown inside a FrameLayout holder, while other positions are
 * shifted by the header count and passed to the delegate. The layout manager given at construction
 * decides span handling: a GridLayoutManager gets a span lookup that makes headers and footers
 * full width, and a StaggeredGridLayoutManager gets full-span layout params on those holders.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter and support header and footer.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * Reserved view types for header and footer holders; getItemViewType rejects any delegate type
     * equal to either value.
     */
    private static final int TYPE_HEADER = 7898;
    private static final int TYPE_FOOTER = 7899;

    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();
    private ItemDelegate delegate;

    private int layoutType; //0：其他，1:LinearLayoutManager，2:GridLayoutManager ,3:StaggeredGridLayoutManager
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Installed on a GridLayoutManager so that the width of each position comes from
     * getItemSpanSize.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getItemSpanSize(position);
        }
    };

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, ItemDelegate delegate) {
        setLayoutManager(layoutManager);
        this.delegate = delegate;
    }

    private void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it;
        // in the opposite order a grid would get type 1 and no span lookup.
        if (this.layoutManager instanceof GridLayoutManager) {
            layoutType = 2;
            ((GridLayoutManager) this.layoutManager).setSpanSizeLookup(spanSizeLookup);
        } else if (this.layoutManager instanceof LinearLayoutManager) {
            layoutType = 1;
        } else if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            layoutType = 3;
            ((StaggeredGridLayoutManager) this.layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        } else {
            layoutType = 0;
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Headers and footers take the whole row; a delegate item takes its own span size if it
     * implements SpanProvider, otherwise 1. Example: with 2 headers and a span count of 3,
     * position 1 returns 3, while position 2 asks delegate item 0.
     */
    public int getItemSpanSize(int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return getFullSpanCount();
        } else {
            position = position - headers.size();
            if (delegate.getItem(position) instanceof SpanProvider) {
                return ((SpanProvider) delegate.getItem(position)).getSpanSize();
            }
        }
        return 1;
    }

    private int getFullSpanCount() {
        // Any other layout manager counts as a single span.
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All headers and all footers share one holder type each, so holders are built as empty
        // containers and only get their view at bind time.
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderFooterViewHolder(frameLayout);
        } else {
            return delegate.onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Headers come first, so the header index equals the adapter position.
            View headerView = headers.get(position);
            bindHeaderFooter((HeaderFooterViewHolder) holder, headerView);
        } else if (isFooterPosition(position)) {
            // Footer index is the position minus headers and items; for example, 2 headers, 5
            // items and position 8 give footer 1.
            position = position - delegate.getItemCount() - headers.size();
            View footerView = footers.get(position);
            bindHeaderFooter((HeaderFooterViewHolder) holder, footerView);
        } else {
            position = position - headers.size();
            delegate.onBindItemViewHolder(holder, position);
        }
    }

    /**
     * Moves the given view into the holder's frame. A View can have only one parent, and the view
     * may still sit in another holder from an earlier bind, so it is detached first; otherwise
     * addView would throw.
     */
    public void bindHeaderFooter(HeaderFooterViewHolder holder, View view) {
        // Under a staggered grid, the frame gets full-span params so the header or footer spans
        // every column.
        if (layoutType == 3) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        holder.base.removeAllViews();
        holder.base.addView(view);
    }

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    /**
     * Uses the delegate's current count, so the footer boundary moves as items are added or
     * removed.
     */
    private boolean isFooterPosition(int position) {
        return position >= headers.size() + delegate.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + delegate.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        int itemViewType = delegate.getItemViewType(position - getHeaderCount());
        // A delegate type equal to a reserved value would make onCreateViewHolder build an empty
        // header holder for a normal item.
        if (itemViewType == TYPE_HEADER || itemViewType == TYPE_FOOTER) {
            throw new IllegalArgumentException("Item type cannot equal " + TYPE_HEADER + " or " + TYPE_FOOTER);
        }
        return itemViewType;
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            // The new footer is the last adapter position, which is the total count minus one
            // after adding; a view that is already a footer is ignored.
            notifyItemInserted(headers.size() + delegate.getItemCount() + footers.size() - 1);
        }
    }

    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        FrameLayout base;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            // The holder is always created around a FrameLayout, so the cast matches the view
            // built in onCreateViewHolder.
            base = (FrameLayout) itemView;
        }
    }
}
