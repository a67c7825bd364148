/*
 * Shows a paged, pull-to-refresh list of question items whose data source is chosen by the UIType
 * argument. initData reads the arguments, wires the RecyclerView and starts the first load.
 * loadData picks one of four API calls, and each success callback passes the result to
 * setViewData. setViewData builds the adapter on the first non-empty result, replaces the list on
 * refresh and appends on load-more, adding or removing the footer by comparing the server total
 * with the list size. Refresh and scroll listeners are attached only when the adapter is first
 * built, and a detail screen returning DETAIL_CODE triggers a silent refresh.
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

public class UserAnswerFragmented extends BaseFragment implements UserAskIntermediary.LcsAskRecycleViewItemClickListener {

    /**
     * Used as the request code in startActivityForResult and also as the result code that
     * onActivityResult expects back before it refreshes.
     */
    public static final int DETAIL_CODE = 17;
    private View to_talk;

    private boolean isInit;
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private IRecyclerViewIntermediary mIntermediar;

    private String tag = "UserAnswerFragent";
    /**
     * After the first load this list is handed to UserAskIntermediary, and later refreshes and
     * load-more calls change it in place with clear and addAll instead of replacing it.
     */
    private ArrayList<MAskModel> askList;
    private int page;

    private boolean isLoadingMore;
    /**
     * Item count reported by the server for the current query; comparing it with askList.size()
     * decides whether a footer and further pages are needed.
     */
    private int total;
    private LinearLayout empty_layout;
    // 标识类型 （1提过的问题 2解锁过的问题 3同问过的问题 4待回答问题 5已回答问题 6理财师问答 7话题搜索）
    private int UIType = 2;
    private boolean isOwner;
    private String p_uid;
    /**
     * Non-null only while more pages are expected. onBottom checks it, so setting it to null also
     * turns off load-more.
     */
    private FooterUtil footerUtil;
    private String topicTitle;//话题搜索条件

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_answer_recyclerlist;
    }

    @Override
    public void initData() {
        page = 1;
        isInit = true;
        // Must run before loadData, because UIType, p_uid and topicTitle decide which endpoint is
        // called and with what.
        getArgumentData();
        smartRefreshLayouts = (SmartRefreshLayout) contentView
                .findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) contentView
                .findViewById(R.id.recycler_view_ask);
        empty_layout = (LinearLayout) contentView.findViewById(R.id.empty_layout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager)
                .setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // The first request shows the progress bar (isInit true) and is a refresh (type 0) of page
        // 1.
        loadData(true, 0, 1, UIType, null);
        // Paging is driven by the RecyclerView scroll listener and the footer view, not by
        // SmartRefreshLayout's own load-more.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name carries the list type, so each UIType is counted as its own page, for
        // example "UserAnswerFragment-2".
        com.umeng.analytics.MobclickAgent.onPageStart("UserAnswerFragment-" + UIType);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("UserAnswerFragment-" + UIType);
    }

    private void getArgumentData() {
        // With no arguments the defaults stay: UIType 2 and isOwner false. If the bundle lacks
        // "UIType", getInt yields 0, which falls into the user ask list branch and the generic
        // empty text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            UIType = bundle.getInt("UIType");
            isOwner = bundle.getBoolean("isOwner");
            p_uid = bundle.getString("p_uid");
            topicTitle = bundle.getString("topicTitle");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a detail screen that finishes with DETAIL_CODE causes a reload, done without the
        // progress bar.
        if (requestCode == DETAIL_CODE && resultCode == DETAIL_CODE) {
            loadData(false, 0, 1, UIType, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setEmptyContent() {
        // Type 7 (topic search) and any other value fall through to the generic empty_tip string.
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
     * 加载问答列表数据
     * type 0：刷新
     * type 1：加载更多
     */
    private void loadData(boolean isInit, final int type, final int page,
                          final int UIType, final Handler refreshHandler) {
        // The isInit, page and UIType parameters hide the fields of the same name, so the
        // callbacks read the arguments. That is why the reload click handlers use
        // UserAnswerFragmented.this.UIType. Branches: 6 is the planner detail for p_uid, 4 and 5
        // are the question list, 7 is topic search, and every other value is the user ask list.
        if (isInit) {
            showProgressBar();
        }
        if (UIType == 6) {
            UserApi.plannerDetail("UserAnswerFragment", page, p_uid, "128", false, new VolleyCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    VMAskMode vmAskMode = (VMAskMode) object;
                    total = vmAskMode.getTotal();
                    setViewData(type, (ArrayList<MAskModel>) vmAskMode.getData());
                    if (isInit) {
                        dismissProgressBar();
                    }
                    // Only this UIType 6 branch messages refreshHandler, so callers of refreshData
                    // hear back only for that list type.
                    if (refreshHandler != null) {
                        refreshHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    // The screen is replaced by an error or empty state only for a refresh while
                    // nothing has been shown yet. Once an adapter exists, a failed refresh or
                    // load-more leaves the current list visible.
                    if (type == 0 && mAdapter == null) {
                        // Visitor error codes send the user to the login screen instead of showing
                        // an error.
                        if (UserUtil.isVisitor(i)) {
                            turn2LoginActivity();
                        } else {
                            // An empty-connection code is treated as an empty list and shows the
                            // type-specific message, whereas other codes offer a reload button.
                            if (i == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                setEmptyContent();
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showContentLayout();
                                        loadData(true, 0, 1, UserAnswerFragmented.this.UIType, null);
                                    }
                                });
                            }
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    // These clean-up steps run on every failure so that the pull indicator stops
                    // and the footer leaves its loading state, which lets the next onBottom retry.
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
        } else if (UIType == 4 || UIType == 5) {
            // UIType - 4 maps 4 to 0 and 5 to 1, and type == 0 tells the API whether this is a
            // refresh.
            LCSApi.getQuestionList(UserAnswerFragmented.class.getSimpleName(), UIType - 4, page, type == 0, new VolleyCallback<VMAskMode>() {
                @Override
                public void onSuccess(VMAskMode vmAskMode) {
                    total = vmAskMode.getTotal();
                    setViewData(type, (ArrayList<MAskModel>) vmAskMode.getData());
                    if (isInit) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    // Same failure handling as the planner branch, except that it always shows the
                    // generic empty text and has no handler to notify.
                    if (type == 0 && mAdapter == null) {
                        if (UserUtil.isVisitor(i)) {
                            turn2LoginActivity();
                        } else {
                            if (i == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                showEmptyLayout(getString(R.string.empty_tip));
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showContentLayout();
                                        loadData(true, 0, 1, UserAnswerFragmented.this.UIType, null);
                                    }
                                });
                            }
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
        } else if (UIType == 7) {
            // Searches by topicTitle with a page size of 15, the same divisor onBottom uses to
            // work out the next page number.
            CommenApi.searchNew(UserAnswerFragmented.class.getSimpleName(), topicTitle, page, Integer.valueOf("15"), null, 2, "0", new VolleyCallback() {
                @Override
                public void onSuccess(Object object) {
                    VMAskMode vmAskMode = (VMAskMode) object;
                    // A null response or null data leaves the list untouched and only stops the
                    // pull indicator.
                    if (vmAskMode != null && vmAskMode.getData() != null) {
                        total = vmAskMode.getTotal();
                        setViewData(type, (ArrayList<MAskModel>) vmAskMode.getData());
                    } else if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (type == 0 && mAdapter == null) {
                        if (UserUtil.isVisitor(i)) {
                            turn2LoginActivity();
                        } else {
                            if (i == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                showEmptyLayout(getString(R.string.empty_tip));
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showContentLayout();
                                        loadData(true, 0, 1, UserAnswerFragmented.this.UIType, null);
                                    }
                                });
                            }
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
            UserApi.userAskList(UserAnswerFragmented.class.getSimpleName(), UIType, page, type == 0, new VolleyCallback<VMAskMode>() {
                @Override
                public void onSuccess(VMAskMode vmAskMode) {

                    // Null data shows empty_layout directly. A non-null but empty list goes
                    // through setViewData, which shows the type-specific empty message when no
                    // adapter exists yet.
                    if (vmAskMode.getData() != null) {
                        total = vmAskMode.getTotal();
                        setViewData(type, (ArrayList<MAskModel>) vmAskMode.getData());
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
                public void onFailure(int i, String s) {
                    if (type == 0 && mAdapter == null) {
                        if (UserUtil.isVisitor(i)) {
                            turn2LoginActivity();
                        } else {
                            if (i == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                // Unlike the other branches, this one also switches the views
                                // themselves, showing empty_layout and hiding the list.
                                showEmptyLayout(getString(R.string.empty_tip));
                                empty_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showContentLayout();
                                        loadData(true, 0, 1, UserAnswerFragmented.this.UIType, null);
                                    }
                                });
                            }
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
     * type 0 replaces the data and anything else appends a page. Worked example: with total 40 and
     * a first page of 15, a footer is added; the next page brings 30, still under 40, so the
     * footer stays; a final 10 brings 40, which is not under 40, so the footer is removed and
     * footerUtil becomes null.
     */
    private void setViewData(int type, ArrayList<MAskModel> askList) {
        if (type == 0) {
            // Returning here means no adapter is built and setViewListener is not called, so
            // pull-to-refresh and paging stay inactive until a later load succeeds with items.
            if (mAdapter == null && (askList == null || askList.isEmpty())) {
                setEmptyContent();
                return;
            } else {
                if (mAdapter == null) {
                    this.askList = askList;
                    mIntermediar = new UserAskIntermediary(getActivity(), this.askList);
                    ((UserAskIntermediary) mIntermediar).setLcsAskRecycleViewItemClickListener(this);
                    mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediar);
                    // A footer is added only when the server holds more items than the first page
                    // returned.
                    if (total > this.askList.size()) {
                        footerUtil = new FooterUtil(getActivity());
                        View footerView = footerUtil.getFooterView();
                        mAdapter.addFooter(footerView);
                    }
                    recyclerView.setAdapter(mAdapter);

                    mAdapter.notifyDataSetChanged();
                    // Listeners are attached exactly once, here, because this branch runs only
                    // while mAdapter is still null.
                    setViewListener();
                } else {
                    // Refresh swaps the contents of the existing list. A footer may be added here
                    // if more pages appeared, but this path never removes one.
                    this.askList.clear();
                    this.askList.addAll(askList);
                    if (footerUtil == null && total > this.askList.size()) {
                        footerUtil = new FooterUtil(getActivity());
                        mAdapter.addFooter(footerUtil.getFooterView());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // The append path uses mAdapter and footerUtil without checks. They exist here because
            // onBottom requests a page only while footerUtil is non-null, and that happens only
            // after the adapter is built.
            this.askList.addAll(askList);
            if (total <= this.askList.size()) {
                // All items are loaded, so the footer goes away, and the null footerUtil stops
                // onBottom from asking for more.
                mAdapter.removeFooter(footerUtil.getFooterView());
                footerUtil = null;
            }
            mAdapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
        // Shared finish for every successful load: stop the pull indicator and let the footer
        // accept the next load-more.
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
        if (footerUtil != null) {
            footerUtil.setLoading(false);
        }
    }

    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;

    /**
     * Acts only on GET_VIEWLIST_SUCC, refreshing the adapter and clearing isLoadingMore; other
     * message codes are ignored.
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
            }
        }
    };

    private void setViewListener() {
        // Pull-to-refresh reloads page 1 as type 0 without the progress bar.
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false, 0, 1, UIType, null);
            }
        });

        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Requests the next page only while a footer exists and no page load is already
                // running, so repeated bottom events do not stack requests.
                if (footerUtil != null && !footerUtil.isLoading()) {
                    // The count includes the footer row, so count - 1 is the number of list items.
                    int count = recyclerView.getLayoutManager().getItemCount();
                    if (total > count - 1) {
                        isLoadingMore = true;
                        footerUtil.setLoading(true);
                        // The next page number comes from the loaded size at 15 per page, for
                        // example 30 items gives 30 / 15 + 1 = 3.
                        loadData(false, 1, askList.size() / Integer.valueOf("15").intValue() + 1, UIType, null);
                    }
                }
            }
        });
    }

    /**
     * Lets a host screen force a refresh without the progress bar. The handler gets a message only
     * when UIType is 6.
     */
    public void refreshData(Handler handler) {
        loadData(false, 0, 1, UIType, handler);
    }

    @Override
    public void reloadData() {
        // Used to retry the whole list from page 1 with the progress bar shown.
        loadData(true, 0, 1, UIType, null);
    }

    public View getTo_talk() {
        return to_talk;
    }

    public void setTo_talk(View to_talk) {
        this.to_talk = to_talk;
    }

    @Override
    public void onItemClick(int position) {
        // The detail page opens only when UserUtil.isToLogin returns false for this activity.
        boolean isToLogin = UserUtil.isToLogin(getActivity());
        if (!isToLogin) {
            turn2AnswerDetailActivity(askList.get(position));
        }
    }

    /**
     * 跳转到问答详情页面
     */
    private void turn2AnswerDetailActivity(MAskModel askModel) {
        // The extra tracking event fires only for asked (1) and unlocked (2) lists and uses the
        // question id.
        if (UIType == 1) {
            LCSApp.getInstance().sensorStatisticEvent.trackMyAskDetailClick(askModel.getId());
        }
        if (UIType == 2) {
            LCSApp.getInstance().sensorStatisticEvent.trackMyUnlockedAskDetailClick(askModel.getId());
        }
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("UIType", UIType);
        intent.putExtra("askModel", askModel);
        intent.putExtra("type", 2);
        // Started for a result with DETAIL_CODE, so the detail screen can make this list reload
        // through onActivityResult.
        startActivityForResult(intent, DETAIL_CODE);
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4504.getCode());
    }

}
