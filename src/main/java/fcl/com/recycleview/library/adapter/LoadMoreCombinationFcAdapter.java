/*
 * Adds one footer row after the rows of a wrapped RecyclerView adapter and uses it to page. Count,
 * view type, holder creation and binding each test for the last position; earlier positions pass
 * to the wrapped adapter unchanged, because the footer comes after them. loadItemType is the
 * shared state: scroll events and a tap on the error row both go through loadMore, which sets
 * LOADING, and setLoadItemType is how the caller leaves that state.
 */
package fcl.com.recycleview.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and adds a load-more item after its items. When the list is scrolled to that
 * item while nothing is loading, the listener is asked for the next page; the caller then sets
 * the state (NO_LOADING after a page, LOADED_ALL at the end, ERROR to offer a retry).
 */
public class LoadMoreCombinationFcAdapter<T> extends WrapperAdapter
        implements SpecialItemAdapter<RecyclerView.ViewHolder>, ScrollPositionListener {

    public enum LoadItemType {
        LOADING, NO_LOADING, LOADED_ALL, ERROR, EMPTY
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Marks the footer for onCreateViewHolder; a wrapped adapter using this same type would have
     * its holders built as footers.
     */
    private static final int LOAD_MORE_VIEW_TYPE = -2002;
    private final Context context;
    /**
     * Starting at NO_LOADING lets the first scroll to the end ask for a page without the caller
     * setting a state first.
     */
    private LoadItemType loadItemType = LoadItemType.NO_LOADING;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreCombinationFcAdapter(Context context, RecyclerView.Adapter wrappedAdapter) {
        super(wrappedAdapter);
        this.context = context;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadItemType(LoadItemType type) {
        this.loadItemType = type;
        // Rebinds only the footer, so its text and click state change without touching the wrapped
        // rows.
        notifyItemChanged(getSpecialItemPosition());
    }

    public LoadItemType getLoadItemType() {
        return loadItemType;
    }

    @Override
    public int getItemCount() {
        // The footer is counted even when the wrapped adapter is empty: 0 wrapped items give a
        // count of 1, with the footer at position 0.
        return getWrappedAdapter().getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getSpecialItemPosition()
                ? LOAD_MORE_VIEW_TYPE : getWrappedAdapter().getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == LOAD_MORE_VIEW_TYPE
                ? createSpecialViewHolder(parent, viewType) : getWrappedAdapter().onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getSpecialItemPosition()) {
            bindSpecialViewHolder(holder, position);
        } else {
            getWrappedAdapter().onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context != null ? context : parent.getContext());
        // 44 dp in pixels, truncated: at density 1.5 that is 66.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * view.getResources().getDisplayMetrics().density)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setTextColor(0xFF999999);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindSpecialViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        switch (loadItemType) {
            case LOADING:
                view.setText("正在加载...");
                break;
            case LOADED_ALL:
                view.setText("已加载全部");
                break;
            case ERROR:
                view.setText("加载失败，点击重试");
                break;
            default:
                view.setText("");
                break;
        }
        // Only the error row gets a handler, which retries through loadMore.
        view.setOnClickListener(loadItemType == LoadItemType.ERROR ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        } : null);
        // Must follow the listener call: setting a listener turns clickability on, but passing
        // null does not turn it off, so a row once in ERROR would stay clickable.
        view.setClickable(loadItemType == LoadItemType.ERROR);
    }

    @Override
    public int getSpecialItemPosition() {
        return getItemCount() - 1;
    }

    /**
     * Asks for the next page once the load-more item comes into view.
     */
    @Override
    public void onScrollPosition(int firstVisibleItemPosition, int visibleItemCount, int totalItemCount) {
        // Fires only from NO_LOADING, so LOADING, LOADED_ALL, ERROR and EMPTY all block repeat
        // requests. Example: first visible 5, 6 visible, total 11 gives 11 >= 11 and loads.
        if (loadItemType == LoadItemType.NO_LOADING && totalItemCount > 1
                && firstVisibleItemPosition + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    private void loadMore() {
        // With no listener, nothing happens and the state is left as it was.
        if (onLoadMoreListener != null) {
            // The state is set before the callback, so a scroll arriving during onLoadMore sees
            // LOADING and does not ask again, and a state the listener sets synchronously is the
            // one that stays.
            loadItemType = LoadItemType.LOADING;
            notifyItemChanged(getSpecialItemPosition());
            onLoadMoreListener.onLoadMore();
        }
    }
}
