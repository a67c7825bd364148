/*
 * Shows a paged, pull-to-refresh list of question items for one of several tabs chosen by the
 * "UIType" argument. initData reads the arguments, wires the RecyclerView and calls loadData.
 * loadData picks one of four network calls by tab number and hands the result to setViewData.
 * setViewData builds the adapter on the first non-empty load, replaces the list on refresh, and
 * appends on load-more. The fields total, askList and footerUtil are shared between these steps:
 * the footer exists only while the server's total exceeds the loaded count, and the scroll
 * listener requests the next page only while it exists. Tapping a row opens DetailActivity for a
 * result, and a matching result code reloads the first page.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.LCSApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.intermediary.UserAskIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * Implements the intermediary's row-click listener, so setViewData registers this fragment and
 * each tapped row arrives in onItemClick with its adapter position.
 */
public class UserAnswerFragment extends BaseFragment implements UserAskIntermediary.LcsAskRecycleViewItemClickListener {
    /**
     * Used both as the request code and as the expected result code, so DetailActivity must finish
     * with this same value for onActivityResult to reload the list.
     */
    public static final int DETAIL_CODE = 17;
    /**
     * Message codes: mHandler acts only on GET_VIEWLIST_SUCC, while GET_VIEWLIST_FAIL is sent to
     * the external handler passed through refreshData.
     */
    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;
    private String tag = "UserAnswerFragent";
    /**
     * Selects the endpoint, the empty-state text, the analytics page name and the detail-click
     * tracking. It stays 1 without arguments, and becomes 0 if the Bundle lacks the key, since
     * Bundle.getInt returns 0 for a missing key.
     */
    private int UIType = 1;
    private IRecyclerViewIntermediary mIntermediar;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;
    private ArrayList<MAskModel> askList;
    /**
     * Item count reported by the server on the latest success; compared with askList.size() to
     * decide whether the load-more footer is shown.
     */
    private int total;
    private int page;
    private LinearLayout empty_layout;
    /**
     * Non-null exactly while more pages are believed to remain; it is set to null once the list
     * reaches total, which also disables the bottom-scroll loader.
     */
    private FooterUtil footerUtil;
    /**
     * Set when a bottom-scroll page request starts and cleared when the page is appended or
     * mHandler gets a success message.
     */
    private boolean isLoadingMore;
    private boolean isOwner;
    private String p_uid;
    private View to_talk;
    private boolean isInit;
    /**
     * On a success message, redraws the adapter and clears the load-more flag; every other message
     * is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    mAdapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
                default:
                    break;
            }
        }
    };
    private String topicTitle;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_answer_recyclerlist;
    }

    @Override
    public void initData() {
        // Arguments must be read before loadData, because UIType, p_uid and topicTitle decide
        // which request is made and with what parameters.
        page = 1;
        isInit = true;
        getArgumentData();
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_ask);
        empty_layout = (LinearLayout) contentView.findViewById(R.id.empty_layout);
        // The layout manager is set up here because setViewData later passes this same instance
        // into the adapter constructor.
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The refresh layout's own load-more is turned off; paging is driven by the scroll
        // listener and the footer view added in setViewData.
        smartRefreshLayouts.setEnableLoadMore(false);
        loadData(true, 0, 1, UIType, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name carries the tab number, so each tab is reported separately, for example
        // "UserAnswerFragment-4" for UIType 4.
        com.umeng.analytics.MobclickAgent.onPageStart("UserAnswerFragment" + "-" + UIType);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("UserAnswerFragment" + "-" + UIType);
    }

    private void getArgumentData() {
        Bundle mBundle = getArguments();
        // With no arguments, all four fields keep their defaults: UIType 1, isOwner false, and
        // null strings.
        if (mBundle != null) {
            UIType = mBundle.getInt("UIType");
            isOwner = mBundle.getBoolean("isOwner");
            p_uid = mBundle.getString("p_uid");
            topicTitle = mBundle.getString("topicTitle");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the first page without the progress bar only when both codes equal DETAIL_CODE;
        // any other result leaves the list unchanged.
        if (requestCode == DETAIL_CODE && resultCode == DETAIL_CODE) {
            loadData(false, 0, 1, UIType, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tabs 1 to 6 each have their own empty-state text; any other UIType falls back to the shared
     * empty_tip string resource.
     */
    private void setEmptyContent() {
        switch (UIType) {
            case 1:
                showEmptyLayout("你没有提过问题");
                break;
            case 2:
                showEmptyLayout("你没有解锁过问题");
                break;
            case 3:
                showEmptyLayout("没有同问过的问题");
                break;
            case 4:
                showEmptyLayout("没有待回答问题");
                break;
            case 5:
                showEmptyLayout("没有已回答问题");
                break;
            case 6:
                showEmptyLayout("该理财师暂无问答");
                break;
            default:
                showEmptyLayout(getString(R.string.empty_tip));
                break;
        }
    }

    /**
     * isInit shows and later hides the progress bar. type 0 replaces the list (first page or
     * refresh) and type 1 appends a page. page is 1-based. tabType picks the endpoint: 6 planner
     * detail for p_uid, 4 and 5 question list, 7 search by topicTitle, and every other value the
     * user ask list. refreshHandler is optional.
     */
    private void loadData(boolean isInit, final int type, int page, final int tabType, final Handler refreshHandler) {
        if (isInit) {
            showProgressBar();
        }
        if (tabType == 6) {
            // The planner branch passes p_uid and the fixed arguments "128" and false unchanged;
            // the result arrives untyped and is cast below.
            UserApi.plannerDetail("UserAnswerFragment", page, p_uid, "128", false, new VolleyCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    VMAskMode askMode = (VMAskMode) result;
                    if (askMode.getData() != null) {
                        total = askMode.getTotal();
                        setViewData(type, (ArrayList<MAskModel>) askMode.getData());
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    // In this branch the external handler gets GET_VIEWLIST_FAIL after success and
                    // after failure alike, so a caller of refreshData can only learn that the
                    // request has finished.
                    if (refreshHandler != null) {
                        refreshHandler.sendEmptyMessage(GET_VIEWLIST_FAIL);
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    // Error screens are shown only for a replace load before any adapter exists;
                    // once a list is showing, a failed refresh or page keeps the current rows.
                    if (type == 0 && mAdapter == null) {
                        // A visitor error code sends the user to login instead of showing an error
                        // screen.
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            setEmptyContent();
                            empty_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // Any other error shows a reload layout whose click restores the
                            // content view and retries page 1 of the current UIType with the
                            // progress bar.
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData(true, 0, 1, UIType, null);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    // Spinner and footer are reset so the user can pull or scroll again; without
                    // this, the footer's loading flag would block every later onBottom request.
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (refreshHandler != null) {
                        refreshHandler.sendEmptyMessage(GET_VIEWLIST_FAIL);
                    }
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                }
            });
        } else if (tabType == 4 || tabType == 5) {
            /**
             * 4和5的时候传下去的会话状态需要减去4,接口需要0或1.所以对应的代表 已回答(接口1)和 待回答(0)
             */
            LCSApi.getQuestionList(UserAnswerFragment.class.getSimpleName(), tabType - 4, page, type == 0 ? true : false, new VolleyCallback<VMAskMode>() {
                @Override
                public void onSuccess(VMAskMode it) {
                    if (it.getData() != null) {
                        total = it.getTotal();
                        setViewData(type, (ArrayList<MAskModel>) it.getData());
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (type == 0 && mAdapter == null) {
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            // Unlike the tab 6 branch, this failure path uses the generic
                            // empty_tip text instead of the per-tab message from setEmptyContent.
                            showEmptyLayout(getString(R.string.empty_tip));
                            empty_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData(true, 0, 1, UIType, null);
                                    NBSEventTraceEngine.onClickEventExit();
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
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                }
            });
        } else if (tabType == 7) {
            // Search by topicTitle with a page size of 15, the same size the scroll listener uses
            // to compute the next page. The other arguments are passed unchanged, and the raw
            // callback type is why the result is cast and null-checked.
            CommenApi.searchNew(UserAnswerFragment.class.getSimpleName(), topicTitle, page, Integer.valueOf("15"), null, 2, "0", new VolleyCallback() {
                @Override
                public void onSuccess(Object result) {
                    VMAskMode askMode = (VMAskMode) result;
                    if (askMode!= null && askMode.getData() != null) {
                        total = askMode.getTotal();
                        setViewData(type, (ArrayList<MAskModel>) askMode.getData());
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (type == 0 && mAdapter == null) {
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout(getString(R.string.empty_tip));
                            empty_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData(true, 0, 1, UIType, null);
                                    NBSEventTraceEngine.onClickEventExit();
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
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                }

            });
        } else {
            // Fallback branch for tabs 1, 2, 3 and any unlisted value; tabType is passed to the
            // endpoint unchanged.
            UserApi.userAskList(UserAnswerFragment.class.getSimpleName(), tabType, page, type == 0 ? true : false, new VolleyCallback<VMAskMode>() {
                @Override
                public void onSuccess(VMAskMode result) {
                    if (result.getData() != null) {
                        total = result.getTotal();
                        setViewData(type, (ArrayList<MAskModel>) result.getData());
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (type == 0 && mAdapter == null) {
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout(getString(R.string.empty_tip));
                            empty_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData(true, 0, 1, UIType, null);
                                    NBSEventTraceEngine.onClickEventExit();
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
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                }

            });
        }
    }

    /**
     * 为Recyclerview加载数据
     *
     * @param type     标识:初始化还是分页加载
     * @param askModel 问题列表
     */
    private void setViewData(int type, ArrayList<MAskModel> askModel) {
        if (type == 0) {
            // First successful load: an empty or null list shows the tab's empty text and returns
            // early, so the adapter stays null and the next load is again treated as a first load.
            if (mAdapter == null) {
                if (askModel == null || askModel.isEmpty()) {
                    setEmptyContent();
                    return;
                } else {
                    this.askList = askModel;
                    mIntermediar = new UserAskIntermediary(getActivity(), askList);
                    ((UserAskIntermediary) mIntermediar).setLcsAskRecycleViewItemClickListener(this);
                    mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediar);
                    // The footer is added only when more items exist. For example, total 40 with
                    // 15 loaded adds it, and total 12 with 12 loaded does not.
                    if (total > askList.size()) {
                        footerUtil = new FooterUtil(getActivity());
                        View footerView = footerUtil.getFooterView();
                        mAdapter.addFooter(footerView);
                    }
                    // setViewListener runs only here, on adapter creation, so refreshes do not
                    // register a second refresh or scroll listener.
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    setViewListener();
                }
            } else {
                // Refresh keeps the same list object that was given to the intermediary and
                // replaces its contents in place, so the existing adapter shows the new rows.
                askList.clear();
                askList.addAll(askModel);
                // A footer removed after the last page earlier is added back if the refreshed
                // total again exceeds the loaded count.
                if (footerUtil == null && total > askList.size()) {
                    footerUtil = new FooterUtil(getActivity());
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Append path, reached only from onBottom, which fires only while footerUtil is
            // non-null. The footer is dropped once the list is complete; for example, with total
            // 40, pages of 15, 15 and 10 remove it after the third page.
            askList.addAll(askModel);
            if (total <= askList.size()) {
                mAdapter.removeFooter(footerUtil.getFooterView());
                footerUtil = null;
            }
            mAdapter.notifyDataSetChanged();
            isLoadingMore = false;
        }

        // Both loading indicators are cleared after every replace or append that reaches this
        // point; the early empty return above skips them.
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
        if (footerUtil != null) {
            footerUtil.setLoading(false);
        }
    }

    /**
     * RecyclerView的下拉刷新和滑动到底部加载监听
     */
    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 as a replace load, with no progress bar and no
                // external handler.
                loadData(false, 0, 1, UIType, null);
            }
        });
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The footer's loading flag blocks a second request while a page is in flight; a
                // null footer means every item is already loaded.
                if (footerUtil != null && !footerUtil.isLoading()) {
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // The item count includes the footer row, which is why one is subtracted
                    // before comparing with total.
                    if (total > totalItemCount - 1) {
                        isLoadingMore = true;
                        footerUtil.setLoading(true);
                        // The next page is derived from the loaded count and the page size of 15.
                        // For example, 30 loaded items request page 3, and 35 also give 35/15+1 =
                        // 3.
                        loadData(false, 1, askList.size() / Integer.valueOf("15") + 1, UIType, null);
                    }
                }
            }
        });
    }

    /**
     * Refreshes page 1 for an outside caller; of all the branches, only the tabType 6 branch sends
     * a message to the supplied handler.
     */
    public void refreshData(Handler mHandler) {
        loadData(false, 0, 1, UIType, mHandler);
    }

    @Override
    public void reloadData() {
        loadData(true, 0, 1, UIType, null);
    }

    /**
     * Only stores and returns the view; nothing else in this class reads it.
     */
    public View getTo_talk() {
        return to_talk;
    }

    public void setTo_talk(View to_talk) {
        this.to_talk = to_talk;
    }

    @Override
    public void onItemClick(int position) {
        // Navigation is skipped when UserUtil.isToLogin returns true. The position indexes askList
        // directly, which holds because no header is added before the rows.
        if (!UserUtil.isToLogin(getActivity())) {
            turn2AnswerDetailActivity(askList.get(position));
        }
    }

    private void turn2AnswerDetailActivity(MAskModel askModel) {
        /**
         * 神策埋点
         */
        if (UIType == 1) {
            LCSApp.getInstance().sensorStatisticEvent.trackMyAskDetailClick(askModel.getId());
        } else if (UIType == 2) {
            LCSApp.getInstance().sensorStatisticEvent.trackMyUnlockedAskDetailClick(askModel.getId());
        }
        // The detail screen receives the ownership flag, the tab, the selected item and a fixed
        // type of 2.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("UIType", UIType);
        intent.putExtra("askModel", askModel);
        intent.putExtra("type", 2);
        // Started for a result so that a return with DETAIL_CODE reloads the first page in
        // onActivityResult.
        startActivityForResult(intent, DETAIL_CODE);
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4504.getCode());
    }
}
