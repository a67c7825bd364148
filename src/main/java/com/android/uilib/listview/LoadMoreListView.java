package com.android.uilib.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sina.licaishi.R;

/**
 * A ListView that asks its {@link LoadListener} for the next page when the last row comes into
 * view, as long as the rows are a whole number of pages ({@link #have}) and no load is running.
 * Unless {@link #deleteFooterView} is set to false before setAdapter, the list shows its own
 * loading footer while a page loads.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface LoadListener {
        void loadMore();
    }

    /** Whether another page may follow: the rows fill whole pages of {@link #setSize(int) size}. */
    public boolean have;
    /** false: the list makes no footer of its own (the screen brings its own). */
    public boolean deleteFooterView = true;

    private int size = 10;
    private boolean loading;
    private LoadListener loadListener;
    private View footerView;
    private ListAdapter dataAdapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHave();
        }
    };

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(this);
    }

    public void setSize(int size) {
        this.size = size;
        updateHave();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (dataAdapter != null) {
            dataAdapter.unregisterDataSetObserver(observer);
        }
        dataAdapter = adapter;
        if (deleteFooterView && footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.uilib_footer_load_more, this, false);
            footerView.findViewById(R.id.pb_load_more).setVisibility(VISIBLE);
            footerView.setVisibility(GONE);
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        updateHave();
    }

    private void updateHave() {
        int count = dataAdapter == null ? 0 : dataAdapter.getCount();
        have = count > 0 && size > 0 && count % size == 0;
    }

    /** The page has arrived (or failed): another may be asked for. */
    public void loadFinish() {
        loading = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && have && !loading && loadListener != null) {
            loading = true;
            if (footerView != null) {
                footerView.setVisibility(VISIBLE);
            }
            loadListener.loadMore();
        }
    }
}
