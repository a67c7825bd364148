/*
 * Shows a list of hot viewpoints that pull-to-refresh reloads in full, and opens DetailActivity
 * for a tapped row. initData builds the views and listeners before the first loadData, because the
 * callbacks use smartRefreshLayouts and listView. loadData passes the response to renderHotPkg,
 * which builds the adapter on the first non-empty result and afterwards replaces the contents of
 * hlist in place. On failure, fallback screens are shown only while no adapter exists.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.LCSApi;
import cn.bravelix.perofficial.model.MsgModel;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.adapter.HotViewListAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.HotViewModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;

public class HotViewFragment extends BaseFragment {
    private ArrayList<MsgModel> mlist;
    /**
     * Backing list of hAdapter once it is created; refreshes clear and refill it instead of
     * swapping the reference, and item clicks read from it by position.
     */
    private ArrayList<HotViewModel> hlist;
    private ListView listView;
    private SmartRefreshLayout smartRefreshLayouts;
    private HotViewListAdapter hAdapter;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_answer_list;
    }

    @Override
    public void initData() {
        initView();
        loadData(true, 0);
    }

    @Override
    public void reloadData() {
    }

    /**
     * isRefresh only controls the progress bar; type 0 replaces the list and any other value
     * appends to it.
     */
    private void loadData(final boolean isRefresh, final int type) {
        if (isRefresh) {
            showProgressBar();
        }
        LCSApi.getRecommends(HotViewFragment.class.getSimpleName(), "2", null, 0, 0, false, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                ArrayList<HotViewModel> hotHourModel = (ArrayList<HotViewModel>) response;
                renderHotPkg(type, hotHourModel);
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
                dismissProgressBar();
            }

            @Override
            public void onFailure(int ret, String message) {
                // Fallback screens are shown only before the first successful render of a refresh;
                // otherwise the current rows stay visible after a failure.
                if (hAdapter == null && type == 0) {
                    if (UserUtil.isVisitor(ret)) {
                        turn2LoginActivity();
                    } else if (ret == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        HotViewFragment.this.showEmptyLayout(getString(R.string.empty_tip));
                    } else {
                        HotViewFragment.this.showReloadLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                showContentLayout();
                                loadData(true, 0);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }
                // The progress bar and the refresh animation are cleared on every failure, so the
                // screen does not stay in a loading state.
                dismissProgressBar();
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    private void renderHotPkg(final int type, ArrayList<HotViewModel> hotHourModel) {
        if (type == 0) {
            // A null or empty result leaves the current rows untouched and returns before
            // finishRefresh; onSuccess calls finishRefresh afterwards, so the pull animation still
            // ends.
            if (hAdapter == null && hotHourModel == null) {
                return;
            }
            if (hotHourModel == null || hotHourModel.isEmpty()) {
                return;
            }
            if (hAdapter == null) {
                // The response list is kept as hlist and handed to the adapter, so later clear and
                // addAll calls update what the adapter shows.
                hlist = hotHourModel;
                hAdapter = new HotViewListAdapter(hlist, getActivity());
                listView.setAdapter(hAdapter);
            } else {
                hlist.clear();
                hlist.addAll(hotHourModel);
                hAdapter.notifyDataSetChanged();
            }
        } else {
            // Appending expects hlist and hAdapter to exist already. The first visible row's
            // position and offset are saved and restored after layout, so added rows do not shift
            // the view.
            hlist.addAll(hotHourModel);
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            final View v = listView.getChildAt(0);
            final int top = (v == null) ? 0 : v.getTop();
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(firstVisiblePosition, top);
                }
            });
            hAdapter.notifyDataSetChanged();
        }
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ListView) contentView.findViewById(R.id.scroll);
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false, 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The row position indexes hlist directly.
                turn2ViewDetailActivity(hlist.get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void turn2ViewDetailActivity(HotViewModel model) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // DetailActivity receives the viewpoint id, the title and a fixed type of 1.
        intent.putExtra("v_id", model.getV_id());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
