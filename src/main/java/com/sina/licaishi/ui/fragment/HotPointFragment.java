/*
 * Shows a single page of hot viewpoints in a pull-to-refresh list with a "see all" footer.
 * initData wires a RecyclerView to a header/footer adapter that wraps HotHourPointIntermediary,
 * then requests page 1. The network callback hands the result to the Handler as a message, and
 * handleMessage pushes the rows into the intermediary and attaches the footer. Pull-to-refresh
 * detaches the footer and repeats the same request, and the footer comes back only when a
 * non-empty result arrives.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.ui.activity.BuyLookPointSummaryActivity;
import cn.bravelix.perofficial.ui.intermediary.HotHourPointIntermediary;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.List;

public class HotPointFragment extends BaseFragment {

    public static final String INDEX = "index";

    public SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerView recyclerView;
    private HotHourPointIntermediary hotPointIntermediary;
    /**
     * Inflated on the first non-empty result and reused afterwards, so the same view instance is
     * removed on refresh and added again on success.
     */
    private View footerView;

    private static final int GET_POINT_SUCCESS = 1;

    /**
     * Every call site passes refresh=true, so each request asks for page 1; scrolling never
     * advances it because load-more is disabled on the refresh layout.
     */
    private int page = 1;
    /**
     * Page size sent with each request: 15 items.
     */
    private int size = Integer.parseInt("15");

    @Override
    public int getContentViewLayoutId() {
        return R.layout.recycle_view_common;
    }

    @Override
    public void initData() {

        hotPointIntermediary = new HotHourPointIntermediary(getActivity(), false);

        //重新赋值界面控件
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //进行动态赋值
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter and the intermediary are linked both ways before the adapter is attached to
        // the list; the intermediary is what receives the rows in handleMessage.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, hotPointIntermediary);
        hotPointIntermediary.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);
        // Only pull-down refresh is enabled, so this list is never paged by scrolling.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The footer is detached before reloading; if the request fails it stays detached,
                // and on success handleMessage adds it again after the new rows.
                mAdapter.removeFooter(footerView);
                loadData(true);
            }
        });
        // The first load shows the progress bar, and both callbacks dismiss it.
        showProgressBar();
        loadData(true);
    }


    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        CommenApi.getHoursHotPoint(HotPointFragment.class.getSimpleName(), page + "", size + "", "0",
                new HttpCallback<List<MViewModel>>() {
                    @Override
                    public void onSuccess(List<MViewModel> result) {
                        showContentLayout();
                        // The list travels to the Handler in msg.obj, with the refresh flag in the
                        // bundle, and is applied in handleMessage rather than directly in this
                        // callback.
                        Message msg = handler.obtainMessage(GET_POINT_SUCCESS);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refresh", refresh);
                        msg.setData(bundle);
                        msg.obj = result;

                        msg.sendToTarget();
                        dismissProgressBar();
                        // Only a pull-to-refresh leaves the layout refreshing, so the initial load
                        // skips finishRefresh.
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                        // Any failure replaces the list with the empty message, whether or not
                        // earlier rows were shown.
                        showEmptyLayout("暂时没有热门观点");
                        dismissProgressBar();
                    }
                });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_POINT_SUCCESS:
                    List<MViewModel> result = (List<MViewModel>) msg.obj;
                    // showContentLayout already ran in onSuccess before the message was sent, so
                    // for an empty page the empty message shown here is what stays on screen.
                    if (result.size() > 0) {
                        if (footerView == null) {
                            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_see_all, null);
                            footerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    // Tapping the footer opens BuyLookPointSummaryActivity; the
                                    // NBS enter and exit calls bracket the click.
                                    startActivity(new Intent(getActivity(), BuyLookPointSummaryActivity.class));
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }

                        hotPointIntermediary.refreshData(result);
                        // The footer is added after the rows are refreshed, so it ends up below
                        // them.
                        mAdapter.addFooter(footerView);
                    } else {
                        showEmptyLayout("暂时没有热门观点");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void reloadData() {
        // Requests page 1 again, without showing the progress bar or detaching the footer first.
        loadData(true);
    }
}
