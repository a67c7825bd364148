package com.sina.licaishilibrary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.android.uilib.listview.LoadMoreListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishilibrary.R;

import java.util.List;

/**
 * One list of the evaluations of a plan or package: "type" (1 plan, 2 package), "relation_id",
 * "relation_type", "u_type" and "grade_type" (0 all, 1 good, 2 medium, 3 bad) come from the
 * arguments. The first load shows the progress bar (loadData(true)), pulling down loads again
 * without it (loadData(false)), reaching the end of a full page asks for the next (loadMore), and a
 * tap on a row goes to listViewOnItemClick. A subclass makes the adapter, loads the pages and hands
 * each to setData.
 */
public abstract class EvaluateDetailFragment extends BaseFragment {

    /** Rows a page holds; the list asks for more only while the rows fill whole pages. */
    private static final int PAGE_SIZE = 15;

    protected String type;
    protected String relation_id;
    protected String relation_type;
    protected String u_type;
    protected String grade_type;
    /** The next page to ask for. */
    protected int page = 1;
    protected SmartRefreshLayout smartRefreshLayouts;
    protected LoadMoreListView listView;
    private ListBaseAdapter adapter;

    protected abstract ListBaseAdapter getAdapter();

    /** Updates the row of the item info_id after it changed elsewhere. */
    protected abstract void changeAdapterItem(String info_id);

    protected abstract void listViewOnItemClick(AdapterView<?> parent, View view, int position, long id);

    protected abstract void loadData(boolean isRefresh);

    public abstract void loadMore();

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_evaluate_detail;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
            relation_id = args.getString("relation_id");
            relation_type = args.getString("relation_type", type);
            u_type = args.getString("u_type");
            grade_type = args.getString("grade_type", "0");
        }
        smartRefreshLayouts = findViewById(R.id.srl_root);
        listView = findViewById(R.id.lv_evaluate);
        listView.setSize(PAGE_SIZE);
        adapter = getAdapter();
        listView.setAdapter(adapter);
        listView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                EvaluateDetailFragment.this.loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewOnItemClick(parent, view, position, id);
            }
        });
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        loadData(true);
    }

    /**
     * Shows a loaded page: a refresh (isref) replaces the rows, a further page is added after them.
     */
    @SuppressWarnings("unchecked")
    protected void setData(List data, boolean isref, boolean isNeedPD) {
        if (isref) {
            adapter.refreshData(data);
            smartRefreshLayouts.finishRefresh();
        } else {
            adapter.addData(data);
        }
        listView.loadFinish();
        if (isNeedPD) {
            dismissProgressBar();
        }
        showContentLayout();
    }

    public void showProgressBar() {
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The empty layout with message over the icon; a non-empty hint shows under it and loads the
     * list again when tapped.
     */
    public void showEmptyLayout(String message, String hint, int icon) {
        showEmptyLayout(message);
        if (base_empty_layout == null) {
            return;
        }
        TextView emptyText = base_empty_layout.findViewById(R.id.listview_empty_text);
        if (emptyText != null) {
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        TextView jump = base_empty_layout.findViewById(R.id.tv_empty_jump);
        if (jump == null) {
            return;
        }
        if (TextUtils.isEmpty(hint)) {
            jump.setVisibility(View.GONE);
            jump.setOnClickListener(null);
        } else {
            jump.setVisibility(View.VISIBLE);
            jump.setText(hint);
            jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContentLayout();
                    reloadData();
                }
            });
        }
    }
}
