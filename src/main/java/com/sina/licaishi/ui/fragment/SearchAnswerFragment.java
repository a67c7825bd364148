/*
 * Shows search results for answers to the keyword passed in the fragment's arguments, in a list
 * with pull-to-refresh and page-by-page loading on scroll. loadData asks CommenApi.searchNew for
 * one page and hands the result to setViewData. setViewData either replaces the list (type 0) or
 * appends to it (type 1). The scroll listener asks for the next page when the user nears the end;
 * isLoadingMore guards it and the server's total bounds it, and the same listener hides or shows
 * an outside menu view by scroll direction. onResume and reSearch reload from page 1 when the
 * keyword changes, and tapping a row opens DetailActivity for that answer.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.adapter.LcsAskListAdapter;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;

public class SearchAnswerFragment extends BaseFragment {

    /**
     * Log tag used when the append path records the scroll position.
     */
    private String tag = "UserAnswerFragent";
    private SmartRefreshLayout smartRefreshLayouts;
    private ListView listView;
    private LcsAskListAdapter adapter;
    private ArrayList<MAskModel> askList;
    /**
     * Total result count from the last successful response; onScroll stops asking for pages once
     * the list holds this many rows.
     */
    private int total;
    /**
     * Set when a next-page request starts and cleared by the append path of setViewData or by
     * onFailure, so onScroll sends one append request at a time.
     */
    private boolean isLoadingMore;
    /**
     * First visible row seen on the previous scroll callback; comparing against it gives the
     * scroll direction for the menu animation.
     */
    private int lastposition;
    /**
     * Optional view supplied through setMenu_layout; while it is null the scroll listener skips
     * the menu animation.
     */
    private View menu_layout;
    private static final int GET_VIEWLIST_SUCC = 1;// 获取ViewList成功
    private static final int GET_VIEWLIST_FAIL = 2;// 获取ViewList失败
    private String keyword;

    /**
     * On GET_VIEWLIST_SUCC it redraws the list and clears isLoadingMore; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC: {
                    adapter.notifyDataSetChanged();
                    isLoadingMore = false;
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_answer_list;
    }

    @Override
    public void initData() {
        // The keyword must be set before the first loadData, which sends it with the request.
        keyword = getBundleKeyword();
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ListView) contentView.findViewById(R.id.scroll);
        // Load-more is off in the refresh layout because the list's scroll listener drives paging
        // instead.
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
        // First load: page 1, replace mode, with the progress bar.
        loadData(true, 0, 1);

    }

    @Override
    public void onResume() {
        super.onResume();
        String currentKeyword = getBundleKeyword();
        // Reload only when the arguments now carry a non-empty keyword that differs from the one
        // shown; an empty or unchanged keyword keeps the current results.
        if(!TextUtils.isEmpty(currentKeyword) && !currentKeyword.equals(keyword)){
            keyword = currentKeyword;
            loadData(true, 0, 1);
        }
        com.umeng.analytics.MobclickAgent.onPageStart("SearchAnswerFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SearchAnswerFragment");
    }

    /**
     * Runs a new search for the given keyword from page 1 and skips empty or unchanged keywords.
     * The arguments bundle is not updated, so onResume keeps comparing against the keyword stored
     * there.
     */
    public void reSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword) && !keyword.equals(this.keyword)) {
            this.keyword = keyword;
            loadData(true, 0, 1);
        }

    }

    /**
     * isInit shows the progress bar and hides it when the call ends; type 0 replaces the list and
     * type 1 appends to it; page is the 1-based page to request. The request is tagged with this
     * class's simple name.
     */
    private void loadData(final boolean isInit, final int type, int page) {
        if (isInit) {
            showProgressBar();
        }
        CommenApi.searchNew(SearchAnswerFragment.class.getSimpleName(), keyword, page, 0, null, 2, "0", new VolleyCallback() {
            @Override
            public void onSuccess(Object obj) {
                VMAskMode userModels = (VMAskMode) obj;
                if (userModels != null) {
                    total = userModels.getTotal();
                    ArrayList<MAskModel> askList = (ArrayList<MAskModel>) userModels.getData();
                    setViewData(type, askList);
                } else {
                    // A null response model shows the empty tip whatever the type.
                    showEmptyLayout(getString(R.string.empty_tip));
                }
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // A failed append clears the flag so the next scroll can ask for the same page
                // again.
                if (type == 1) {
                    isLoadingMore = false;
                }
                if (type == 0) {
                    // When nothing has been shown yet (no adapter), a failed replace swaps in a
                    // full-screen state. A no-connection code gives the empty layout with the
                    // message; any other code gives a reload layout whose button restarts from
                    // page 1. With results already on screen, the old list stays.
                    if (adapter == null) {
                        if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout(msg);
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    showContentLayout();
                                    loadData(true, 0, 1);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                    }

                }
                if (isInit) {
                    dismissProgressBar();
                }
                // Ends the pull-to-refresh animation when this request came from a refresh.
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    /**
     * Replace mode (type 0) keeps one list object. The first result with rows becomes this.askList
     * and backs a new adapter, and later results are copied into it with clear and addAll. Because
     * the adapter and the item click share this list, row positions match askList indexes.
     */
    private void setViewData(int type, ArrayList<MAskModel> askList) {
        if (type == 0) {
            // Replace goes ahead when the new page has rows or a list already exists; only a first
            // load with no rows shows the empty tip.
            if ((askList != null && !askList.isEmpty()) || (this.askList != null)) {

                if (this.askList == null) {
                    this.askList = askList;
                    adapter = new LcsAskListAdapter(getActivity(), this.askList);
                    listView.setAdapter(adapter);
                } else {
                    this.askList.clear();
                    this.askList.addAll(askList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                showEmptyLayout(getString(R.string.empty_tip));
                return;
            }
        } else {

            this.askList.addAll(askList);
            // The top row's position and pixel offset are read before the adapter is notified,
            // then reapplied in a post so they take effect after the list lays out the appended
            // rows.
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            // With no child laid out, the offset falls back to 0.
            final int top = firstChild == null ? 0 : firstChild.getTop();
            Log.i(tag, "first visible position == " + firstVisiblePosition + " top == " + top);
            // Keep the scroll position after appending the next page
            listView.post(new Runnable() {

                @Override
                public void run() {
                    listView.setSelectionFromTop(firstVisiblePosition, top);
                }
            });
            adapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    private String getBundleKeyword() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("keyword") : "";
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 in replace mode without the progress bar;
                // setViewData or onFailure ends the refresh.
                loadData(false, 0, 1);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more when no request is pending, the list has rows, the last visible row
                // is within 5 of the end, and the server reports more rows than are loaded.
                // Example: with 15 rows, first visible 6 and 5 visible, 15 <= 16 holds, and with
                // total 40 a request starts.
                if (!isLoadingMore && totalItemCount <= (firstVisibleItem + visibleItemCount + 5) && totalItemCount != 0
                        && total > totalItemCount) {
                    isLoadingMore = true;
                    // Page = rows loaded / 15 by integer division, plus 1; for example, 45 rows
                    // gives page 4.
                    loadData(false, 1, totalItemCount / Integer.valueOf("15") + 1);
                }
                if (menu_layout != null) {
                    // A larger first visible row means scrolling down, which hides the menu with
                    // the exit animation; scrolling up shows it with the enter animation. The
                    // visibility checks stop the animation from restarting on every callback, and
                    // bringToFront raises the menu above its siblings first.
                    if (firstVisibleItem > lastposition) {
                        if (menu_layout.getVisibility() == View.VISIBLE) {
                            menu_layout.bringToFront();
                            Animation menuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_exit);
                            menu_layout.startAnimation(menuAnimation);
                            menu_layout.setVisibility(View.GONE);
                        }
                    } else if (firstVisibleItem < lastposition) {
                        if (menu_layout.getVisibility() == View.GONE) {
                            menu_layout.bringToFront();
                            Animation menuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_enter);
                            menu_layout.startAnimation(menuAnimation);
                            menu_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Updated only while a menu view is set.
                    lastposition = firstVisibleItem;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position indexes askList directly, as the adapter holds that same list.
                turn2AnswerDetailActivity(askList.get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Opens DetailActivity as a non-owner, with the tapped question model and type 2 in the intent
     * extras.
     */
    private void turn2AnswerDetailActivity(MAskModel askModel) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("isOwner", false);
        intent.putExtra("askModel", askModel);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    public View getMenu_layout() {
        return menu_layout;
    }

    /**
     * Setting a view turns on the hide and show behaviour in onScroll; passing null turns it off.
     */
    public void setMenu_layout(View menu_layout) {
        this.menu_layout = menu_layout;
    }

    @Override
    public void reloadData() {
        // Full reload from page 1 with the progress bar.
        loadData(true, 0, 1);
    }
}
