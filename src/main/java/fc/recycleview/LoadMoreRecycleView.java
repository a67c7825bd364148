/*
 * Adds a progress footer row after an inner adapter's rows and fires the listener once when a
 * scroll brings that footer into view as the last visible row. FooterAdapter wraps the inner
 * adapter: it counts one extra row while loadMoreShown is true and forwards the inner adapter's
 * change events. setFooterShown flips that flag and reports the footer's insertion or removal.
 * Scrolling triggers nothing until setupLoadMore has been called.
 */
package fc.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a load-more footer: while the footer is shown (showLoadMore), scrolling it
 * into view asks the OnLoadMoreListener for more once, until completeLoadMore or hideLoadMore.
 * The adapter given to setAdapter is wrapped so that the footer follows its last row.
 */
public class LoadMoreRecycleView extends RecyclerView {
    private OnLoadMoreListener onLoadMoreListener;
    private FooterAdapter footerAdapter;
    /**
     * Whether the footer row is counted; FooterAdapter.getItemCount reads this flag directly.
     */
    private boolean loadMoreShown;
    /**
     * Set when onLoadMore fires, and stays true until completeLoadMore or hideLoadMore, so further
     * scrolls do not ask again.
     */
    private boolean loading;

    public LoadMoreRecycleView(@NonNull Context context) {
        super(context);
    }

    public LoadMoreRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A new wrapper is made on each call; loadMoreShown is kept, so a footer that was shown
        // before carries over to the new adapter.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Starts watching the scroll position for the footer.
     */
    public void setupLoadMore() {
        // Each call adds one more listener; onScrolled also runs after layout passes, and only
        // checkLoadMore decides whether to ask for more.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void showLoadMore() {
        setFooterShown(true);
    }

    public void hideLoadMore() {
        // Cleared first, so a request that was pending when the footer was hidden does not block
        // the next showLoadMore.
        loading = false;
        setFooterShown(false);
    }

    /**
     * The requested page has arrived: the footer may ask again.
     */
    public void completeLoadMore() {
        loading = false;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    private void setFooterShown(boolean shown) {
        // Repeated calls with the same state return early, so the adapter never gets a duplicate
        // insert or remove notice.
        if (loadMoreShown == shown) {
            return;
        }
        loadMoreShown = shown;
        if (footerAdapter != null) {
            // The footer's position is the inner count; for example, 20 rows put it at position
            // 20. The flag is changed first so the wrapper's count already matches the notice.
            int position = footerAdapter.inner.getItemCount();
            if (shown) {
                footerAdapter.notifyItemInserted(position);
            } else {
                footerAdapter.notifyItemRemoved(position);
            }
        }
    }

    private void checkLoadMore() {
        // Any one of these ends the check: no footer shown, a request already out, no adapter, or
        // no listener.
        if (!loadMoreShown || loading || footerAdapter == null || onLoadMoreListener == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Fires only when the last visible position is the wrapper's last index: with 20 inner
        // rows and the footer shown the count is 21, so position 20 must be visible. A layout
        // manager that is not a LinearLayoutManager or a subclass of it never triggers.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == footerAdapter.getItemCount() - 1) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        /**
         * Integer.MIN_VALUE marks the footer's view type, so the inner adapter must not use that
         * value for its own rows.
         */
        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Inner changes are forwarded at the same positions, which holds because the footer
            // always sits after every inner row; moves are reported as a full change.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadMoreShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // RecyclerView asks only for positions below getItemCount, so position equal to the
            // inner count occurs only while the footer is shown.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                ProgressBar progress = new ProgressBar(parent.getContext());
                progress.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                progress.setForegroundGravity(Gravity.CENTER);
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new ViewHolder(progress) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The footer has nothing to bind; other rows go to the inner adapter at the same
            // position, through a raw Adapter call that needs the unchecked suppression.
            if (getItemViewType(position) != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
