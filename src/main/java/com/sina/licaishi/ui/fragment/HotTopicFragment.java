/*
 * Lists recommended topics fifteen per page: pull-to-refresh replaces the list, and scrolling near
 * the end appends the next page. loadData issues the request and records the server's page and
 * total. setViewData either builds the adapter on the first result, or clears and appends to the
 * shared topicList that the adapter displays. The scroll listener uses total, page and the
 * isLoadingMore flag to request page+1 one request at a time, and tapping a row opens
 * TopicMoreActivity with that topic's title.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.uilib.widget.observablescrollview.ObservableListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.LCSApi;
import com.sina.licaishi.ui.activity.TopicMoreActivity;
import com.sina.licaishi.ui.adapter.HotTopicListAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_library.model.VMTopicModel;
import com.sina.licaishi_library.stock.model.TopicModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayouts;
    private ObservableListView listView;
    private HotTopicListAdapter adapter;
    /**
     * Last page number reported by the server; the next load-more asks for page+1.
     */
    private int page;
    /**
     * Total item count reported by the server; load-more stops once the list holds this many rows.
     */
    private int total;
    /**
     * Set before a load-more request and cleared when its result is applied or when it fails, so
     * scrolling does not start overlapping requests.
     */
    private boolean isLoadingMore;
    /**
     * Becomes the adapter's backing list on the first success; later loads change it in place
     * instead of replacing it.
     */
    private ArrayList<TopicModel> topicList;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_hot_topic;
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    public void reloadData() {
        loadData(true, 0, 1);
    }

    public void initView() {
        page = 1;
        isInit = true;
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ObservableListView) contentView.findViewById(R.id.hot_topic_listview);
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
        loadData(true, 0, 1);
    }

    @Override
    public void onResume() {
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("HotTopicFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("HotTopicFragment");
    }

    /**
     * isInit only controls the progress bar; type 0 replaces the list (refresh), type 1 appends
     * (load more), and pageNum is the page requested at 15 items each.
     */
    private void loadData(final boolean isInit, final int type, int pageNum) {
        if (isInit) {
            showProgressBar();
        }
        LCSApi.getRecommends(HotTopicFragment.class.getSimpleName(), "8", "1,2,3,4,5,6,7,8", pageNum, 15, false, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                VMTopicModel vm = (VMTopicModel) response;
                // page and total come from the response, not from pageNum, so the next load-more
                // builds on the server's page value.
                HotTopicFragment.this.page = vm.getPage();
                HotTopicFragment.this.total = vm.getTotal();
                setViewData(type, vm.getData());
                if (isInit) {
                    HotTopicFragment.this.dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int ret, String message) {
                isLoadingMore = false;
                // Only a refresh (type 0) ends the pull animation, here marked as failed; a failed
                // load-more just clears the flag so further scrolling can retry.
                if (type == 0) {
                    smartRefreshLayouts.finishRefresh(false);
                }
                // Fallback screens appear only when nothing has been displayed yet; once an
                // adapter exists, the current list is kept after a failure.
                if (adapter == null) {
                    if (UserUtil.isVisitor(ret)) {
                        turn2LoginActivity();
                    } else if (ret == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        HotTopicFragment.this.showEmptyLayout("数据为空");
                    } else {
                        HotTopicFragment.this.showReloadLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                showContentLayout();
                                loadData(true, 0, 1);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }

                if (isInit) {
                    HotTopicFragment.this.dismissProgressBar();
                }
            }
        });
    }

    private void setViewData(int type, List<TopicModel> list) {
        if (topicList == null) {
            // The response list itself becomes topicList, cast to ArrayList, so later clear and
            // addAll calls act on the list the adapter holds.
            topicList = (ArrayList<TopicModel>) list;
            adapter = new HotTopicListAdapter(getActivity(), topicList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            if (type == 0) {
                topicList.clear();
                smartRefreshLayouts.finishRefresh(true);
            }
            topicList.addAll(list);
            // The first visible row and its pixel offset are recorded, then restored after the
            // change is laid out, so replacing or appending rows keeps the current scroll
            // position.
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            final View v = listView.getChildAt(0);
            final int top = (v == null) ? 0 : v.getTop();
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(firstVisiblePosition, top);
                }
            });

            adapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false, 0, 1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isLoadingMore) {
                    // Load the next page when scrolling to within 5 items of the end.
                    if ((totalItemCount <= firstVisibleItem + visibleItemCount + 5 && totalItemCount != 0)
                            && total > totalItemCount) {
                        isLoadingMore = true;
                        loadData(false, 1, page + 1);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The click position indexes topicList directly, and a null entry is ignored.
                TopicModel item = topicList.get(position);
                if (item != null) {
                    turn2TopicActivity(item.getTitle());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void turn2TopicActivity(String topicName) {
        Intent intent = new Intent(getActivity(), TopicMoreActivity.class);
        intent.putExtra("topicName", topicName);
        getActivity().startActivity(intent);
    }
}
