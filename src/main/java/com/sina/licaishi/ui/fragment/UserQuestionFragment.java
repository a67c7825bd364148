/*
 * Shows a paged list of questions in a list view with pull-to-refresh and paging triggered by
 * scrolling. initData wires the listeners, reads UIType and isOwner from the arguments, then
 * requests page 1. Each response goes through setViewData, which either replaces the rows (type 0)
 * or appends them (type 1). askList is the same list the adapter displays, so it is edited in
 * place and then the adapter is notified; isLoadingMore keeps the scroll listener from starting a
 * second page request until the current one succeeds or fails.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.uilib.widget.observablescrollview.ObservableListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.LCSApi;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.adapter.QuestionListAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;

public class UserQuestionFragment extends BaseFragment {

    private String tag = "UserAnswerFragent";
    private ObservableListView listView;
    private ArrayList<MAskModel> askList;
    private QuestionListAdapter adapter;
    private SmartRefreshLayout smartRefreshLayouts;
    /**
     * Item count reported by the server; the scroll listener stops requesting pages once the list
     * holds this many rows.
     */
    private int total;
    /**
     * Defaults to 1 when no arguments are given; it is copied into the detail intent and sent,
     * minus four, to the question API.
     */
    private int UIType = 1;
    /**
     * Set when a next-page request starts; cleared when rows are appended, when a request fails,
     * or by a GET_VIEWLIST_SUCC message.
     */
    private boolean isLoadingMore;
    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;
    private boolean isOwner;


    /**
     * Handed to the adapter; a GET_VIEWLIST_SUCC message redraws the list and clears
     * isLoadingMore, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    adapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
                default:
            }
        }
    };

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_answer_list;
    }

    @Override
    public void initData() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ObservableListView) contentView.findViewById(R.id.scroll);
        // The layout's own load-more is turned off because paging is driven by the list's scroll
        // listener instead.
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
        // Arguments are read before the first request so that it uses the passed UIType rather
        // than the default.
        getArgumentData();
        loadData(true, 0, 1, UIType);
    }

    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            UIType = bundle.getInt("UIType");
            isOwner = bundle.getBoolean("isOwner");
        }
    }

    /**
     * type 0 replaces the list and type 1 appends to it; isInit shows the progress bar and has it
     * dismissed when the callback arrives. The UIType parameter shadows the field.
     */
    private void loadData(boolean isInit, final int type, int page, int UIType) {
        if (isInit) {
            showProgressBar();
        }

        LCSApi.getQuestionList(UserQuestionFragment.class.getSimpleName(), UIType - 4, page, false, new VolleyCallback<VMAskMode>() {
            @Override
            public void onSuccess(VMAskMode response) {
                total = response.getTotal();
                setViewData(type, (ArrayList<MAskModel>) response.getData());
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                isLoadingMore = false;
                // Error layouts are shown only when the first page fails and nothing is on screen
                // yet; a failed refresh or next page keeps the current rows.
                if (type == 0 && adapter == null) {
                    if (UserUtil.isVisitor(errCode)) {
                        turn2LoginActivity();
                    } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyLayout("没有待回答问题");
                    } else {
                        showReloadLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showContentLayout();
                                // Qualified to read the field rather than the shadowing parameter;
                                // the retry restarts at page 1 with the progress bar.
                                loadData(true, 0, 1, UserQuestionFragment.this.UIType);
                            }
                        });
                    }
                }

                if (isInit) {
                    dismissProgressBar();
                }
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    private void setViewData(int type, ArrayList<MAskModel> viewList) {
        if (type == 0) {
            // With nothing shown yet, an empty first page shows the empty layout and no adapter is
            // created.
            if (adapter == null && (null == viewList || viewList.isEmpty())) {
                showEmptyLayout("没有待回答问题");
                return;
            }

            if (adapter == null) {
                // The response list itself becomes the adapter's backing list, so later refreshes
                // clear and refill it rather than replacing it.
                askList = viewList;
                adapter = new QuestionListAdapter(getActivity(), mHandler, askList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                askList.clear();
                askList.addAll(viewList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // When appending, the first visible row and its pixel offset are recorded so the view
            // can be put back there after the data change.
            askList.addAll(viewList);
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = 0;
            View child = listView.getChildAt(0);
            if (child != null) {
                top = child.getTop() - 0;
            }
            final int finalTop = top;
            // Posted so that the restore runs after this method returns, once the notify below has
            // been applied.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(firstVisiblePosition, finalTop);
                }
            });
            adapter.notifyDataSetChanged();
            isLoadingMore = false;
        }

        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false, 0, 1, UIType);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isLoadingMore) {
                    return;
                }
                // Loads when the view is within five rows of the end and the server has more.
                // Example: with 15 rows, first visible 6 and 5 visible, 15 <= 16; with total 40,
                // page 15/15+1 = 2 is requested.
                if (totalItemCount != 0 && totalItemCount <= firstVisibleItem + visibleItemCount + 5 && total > totalItemCount) {
                    isLoadingMore = true;
                    loadData(false, 1, totalItemCount / Integer.valueOf("15") + 1, UIType);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto askList because no header views are added to this
                // list here.
                MAskModel askModel = askList.get(position);
                if (askModel != null) {
                    turn2AnswerDetailActivity(askModel);
                }
            }
        });
    }

    private void turn2AnswerDetailActivity(MAskModel askModel) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("UIType", UIType);
        intent.putExtra("askModel", askModel);
        // The fixed type value 2 is passed to DetailActivity along with the owner flag, UIType and
        // the chosen question.
        intent.putExtra("type", 2);
        startActivity(intent);
    }


    @Override
    public void reloadData() {
        // Restarts from page 1 as a full replace, with the progress bar shown.
        loadData(true, 0, 1, UIType);
    }
}
