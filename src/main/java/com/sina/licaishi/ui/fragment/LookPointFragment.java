/*
 * Lists viewpoints for one ind_id in a RecyclerView, with a loading footer, and pages through them
 * by page number. The first load, pull to refresh and reloadData all request page 1 and replace
 * the rows. Reaching the bottom increments page and appends. page, is_loading_more and
 * footerUtil's loading flag are shared by the scroll listener and the request callbacks: the flag
 * blocks overlapping requests, and is_loading_more decides whether another page is asked for.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.ui.intermediary.HotHourPointIntermediary;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

/**
 * One page of the look-point pager: the viewpoints of the field its arguments name ("ind_id"),
 * free and paid, newest first, 15 a page (the request and order the gold/oil viewpoint list uses).
 * Pull to refresh reloads page 1; the bottom loads the next page while the last one came back full.
 */
public class LookPointFragment extends BaseFragment {

    private static final int PAGE_SIZE = 15;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private HotHourPointIntermediary viewIntermediary;
    private FooterUtil footerUtil;

    /**
     * Used when the "ind_id" argument is absent or null.
     */
    private String ind_id = "1";
    private int page = 1;
    /**
     * Starts true so the first bottom reach can load more before any response sets it.
     */
    private boolean is_loading_more = true;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.recycle_view_common;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString("ind_id") != null) {
            ind_id = arguments.getString("ind_id");
        }
        footerUtil = new FooterUtil(getActivity());
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        viewIntermediary = new HotHourPointIntermediary(getActivity(), false, 1);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, viewIntermediary);
        viewIntermediary.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);

        // The layout's own load-more is off; paging comes from the onBottom scroll callback and
        // the footer view instead.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The footer's loading flag stops a second request while one is running. page is
                // raised before the request, so the callback sees the new number.
                if (is_loading_more && !footerUtil.isLoading()) {
                    page++;
                    footerUtil.setLoading(true);
                    loadData();
                }
            }
        });
        showProgressBar();
        loadData();
    }

    private void loadData() {
        CommenApi.getActualPoint(LookPointFragment.class.getSimpleName(), ind_id, "0", "1", page + "", PAGE_SIZE + "", new HttpCallback<List<MViewModel>>() {
            @Override
            public void onSuccess(List<MViewModel> list) {
                dismissProgressBar();
                smartRefreshLayout.finishRefresh();
                // The footer is removed and re-added only for a full page. A page of 15 keeps
                // paging, and a page of 9 or a null list ends it and leaves the footer off.
                footerUtil.setLoading(false);
                mAdapter.removeFooter(footerUtil.getFooterView());
                is_loading_more = list != null && list.size() == PAGE_SIZE;
                if (is_loading_more) {
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                // Page 1 replaces the rows and any later page appends.
                if (page == 1) {
                    viewIntermediary.refreshData(list);
                } else {
                    viewIntermediary.addData(list);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissProgressBar();
                smartRefreshLayout.finishRefresh();
                footerUtil.setLoading(false);
                // A failure stops bottom loading until a page-1 load returns a full page.
                is_loading_more = false;
            }
        });
    }

    @Override
    public void reloadData() {
        // Same as pull to refresh, but it shows the progress bar instead of the refresh header.
        page = 1;
        showProgressBar();
        loadData();
    }
}
