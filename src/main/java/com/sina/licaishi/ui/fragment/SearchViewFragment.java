/*
 * Searches for viewpoint items that match a keyword and shows them in a pull-to-refresh list. More
 * pages load in as the user nears the bottom. The keyword comes from the fragment arguments at
 * setup and on resume, or from reSearch, and a new non-empty keyword starts a first-page load.
 * loadData calls the search API and passes the result to setViewData, which either replaces or
 * appends to the shared viewList that the adapter shows. The isLoadingMore flag is set by the
 * scroll listener and cleared on success or failure, so one page request runs at a time.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.sina.licaishi.ui.adapter.LcsViewListAdapter;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

public class SearchViewFragment extends BaseFragment {
    private String tag = "UserViewFragent";
    private SmartRefreshLayout smartRefreshLayouts;
    private ListView listView;
    private List<MViewModel> viewList;
    private boolean isLoadingMore;
    private LcsViewListAdapter adapter;
    /**
     * Result count from the last successful response; the scroll listener compares it with the
     * loaded rows to decide whether another page exists.
     */
    private int total;
    /**
     * First visible row from the previous scroll callback, used to tell scrolling down from
     * scrolling up.
     */
    private int lastposition;
    private View menu_layout;
    private String keyword;
    private static final int GET_VIEWLIST_SUCC = 0x01;
    private static final int GET_VIEWLIST_FAIL = 0x02;
    /**
     * Runs on the main thread: a GET_VIEWLIST_SUCC message refreshes the list and clears
     * isLoadingMore. setViewData hands this handler to the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    adapter.notifyDataSetChanged();
                    isLoadingMore = false;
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

    /**
     * 按新关键词重新搜索
     *
     * @param keyWord
     */
    public void reSearch(String keyWord) {
        // An empty keyword, or one equal to the current keyword, returns without a request, so
        // repeating the same search does nothing.
        if (TextUtils.isEmpty(keyWord) || keyWord.equals(this.keyword)) {
            return;
        } else {
            this.keyword = keyWord;
        }
        // Type 0 with page 1 replaces the list with the first page, and isFirst shows the progress
        // bar.
        loadData(true, 0, 1);
    }


    @Override
    public void initData() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ListView) contentView.findViewById(R.id.scroll);
        keyword = getBundleKeyword();
        // Only the refresh gesture of the layout is used; paging comes from the scroll listener
        // instead.
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
        // The keyword may be "" or null here when arguments are missing or lack the key, and the
        // request is still sent.
        loadData(true, 0, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        String str = getBundleKeyword();
        // Rereading the arguments on each resume starts a new search only when they now hold a
        // different non-empty keyword.
        if (TextUtils.isEmpty(str) || str.equals(keyword)) {
            // keyWord 为空或与原有的keyWord相等 不进行搜索
        } else {
            // keyWord 不为空并且 新的keyWord与当前的keyWord不相等 进行搜索
            this.keyword = str;
            loadData(true, 0, 1);
        }
        com.umeng.analytics.MobclickAgent.onPageStart("SearchViewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SearchViewFragment");
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 in replace mode without the progress bar;
                // setViewData or onFailure closes the refresh indicator.
                loadData(false, 0, 1);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Triggers when the last row is within five rows of the visible range, e.g. 30
                // rows with first visible 20 and 6 visible gives 30 <= 31. The zero check skips an
                // empty list.
                if (!isLoadingMore && totalItemCount <= (firstVisibleItem + visibleItemCount + 5) && totalItemCount != 0) {
                    // Paging stops once every row the server reported is loaded.
                    if (total > totalItemCount) {
                        isLoadingMore = true;
                        // The page number is the loaded count divided by 15 using integer
                        // division, plus one, e.g. 45 rows gives page 4. Type 1 makes setViewData append
                        // instead of replace.
                        loadData(false, 1, viewList.size() / Integer.valueOf("15") + 1);
                    }

                }
                if (null != menu_layout) {
                    // The menu slides out when the first visible row moves down and slides back in
                    // when it moves up; an unchanged position leaves it as is.
                    if (firstVisibleItem > lastposition) { // down
                        if (menu_layout.getVisibility() == View.VISIBLE) {
                            menu_layout.bringToFront();
                            Animation mAnimation = AnimationUtils.loadAnimation(getActivity(),
                                    R.anim.menu_exit);
                            menu_layout.startAnimation(mAnimation);
                            menu_layout.setVisibility(View.GONE);
                        }
                    } else if (firstVisibleItem < lastposition) {
                        if (menu_layout.getVisibility() == View.GONE) {
                            menu_layout.bringToFront();
                            Animation mAnimation = AnimationUtils.loadAnimation(getActivity(),
                                    R.anim.menu_enter);
                            menu_layout.startAnimation(mAnimation);
                            menu_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Tracked only while a menu view is attached.
                    lastposition = firstVisibleItem;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
                turn2ViewDetailActivity(viewList.get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 跳转观点详情
     *
     * @param s
     */
    private void turn2ViewDetailActivity(MViewModel s) {
        Intent detailIntent = new Intent(getActivity(), DetailActivity.class);
        // The detail screen gets the item's id and title, plus a fixed type of 1.
        detailIntent.putExtra("v_id", s.getV_id());
        detailIntent.putExtra("title", s.getTitle());
        detailIntent.putExtra("type", 1);
        startActivity(detailIntent);
    }

    /**
     * 获取 Keyword
     *
     * @return
     */
    private String getBundleKeyword() {
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            // Bundle.getString returns null when the key is absent, so callers can see null as
            // well as "".
            return mBundle.getString("keyword");
        } else {
            return "";
        }
    }

    /**
     * The first argument is the load type from loadData, not a page number: 0 replaces the list
     * and any other value appends.
     */
    private void setViewData(int pageNum, List<MViewModel> data) {
        if (pageNum == 0) {
            // The empty layout shows only when no list has ever been shown; once viewList exists,
            // an empty first page falls through and clears it.
            if ((data == null || data.isEmpty()) && viewList == null) {
                showEmptyLayout(getString(R.string.empty_tip));
                return;
            }
            if (viewList == null) {
                // The first result list itself becomes viewList, so this fragment and the adapter
                // share one list object, and later clear/addAll calls change what the adapter
                // shows.
                viewList = data;
                adapter = new LcsViewListAdapter(getActivity(), mHandler, viewList);
                listView.setAdapter(adapter);
            } else {
                viewList.clear();
                viewList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        } else {
            viewList.addAll(data);
            // Captures the first visible row and its pixel offset before notifying, then restores
            // them after the next layout pass so the appended rows do not move the viewport.
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            View item_top = listView.getChildAt(0);
            final int top = item_top == null ? 0 : item_top.getTop();
            listView.post(new Runnable() {
                public void run() {
                    listView.setSelectionFromTop(firstVisiblePosition, top);
                }
            });
            adapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
        // Closes the pull-to-refresh indicator when this load came from the gesture.
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    private void loadData(final boolean isFirst, final int type, int pageNum) {
        if (isFirst) {
            showProgressBar();
        }
        // Only the keyword and page number vary between requests; the other arguments are fixed.
        // The type and isFirst captured here decide how the callback treats the result.
        CommenApi.searchNew(SearchViewFragment.class.getSimpleName(), keyword, pageNum, 0, null, 1, "0", new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                VMViewMode mViewMode = (VMViewMode) result;
                // A null result shows the empty layout and leaves the current list and total
                // unchanged.
                if (null != mViewMode) {
                    total = mViewMode.getTotal();
                    List<MViewModel> data = mViewMode.getData();
                    setViewData(type, data);
                } else {
                    showEmptyLayout(getString(R.string.empty_tip));
                }
                if (isFirst) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int internelCode, String errMsg) {
                // Error layouts appear only when a replace-mode load fails before any adapter
                // exists, so a failure after content is shown keeps the list. A connection-empty
                // code shows its message; other codes show a reload button that restarts from page
                // 1.
                if (type == 0 && adapter == null) {
                    if (internelCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyLayout(errMsg);
                    } else {
                        showReloadLayout(new View.OnClickListener() {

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
                if (isFirst) {
                    dismissProgressBar();
                }
                // Clearing the flag on a failed page load lets the scroll listener request that
                // page again.
                if (type != 0) {
                    isLoadingMore = false;
                }
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    public View getMenu_layout() {
        return menu_layout;
    }

    /**
     * Supplied by the host; until it is set, scrolling only drives paging.
     */
    public void setMenu_layout(View menu_layout) {
        this.menu_layout = menu_layout;
    }

    @Override
    public void reloadData() {
        // Reloads from page 1 in replace mode with the progress bar.
        loadData(true, 0, 1);
    }

}
