/*
 * Shows a paged list of announcements for the user's watched stocks, with pull-to-refresh and
 * scroll-to-bottom paging. It follows the same flow as the news list, with its own cache slot 18.
 * Startup shows a spinner and runs CacheDataTask, which renders the saved first page for a
 * logged-in user and then starts a network refresh. Paging here counts from 0: page holds the
 * number last loaded rather than the next one. loadNoticeData's callbacks and the scroll listener
 * share page, data_size and loadingMore to decide when more may be fetched. An empty or failed
 * first page swaps the list for a search or login prompt.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.common.DiscoverUtils;
import com.sina.licaishi_discover.model.DiscoverNoticeModel;
import com.sina.licaishi_discover.sections.modiary.DiscoverNoticermediary;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

public class Lcs_Discover_Notice_fragment extends BaseFragment {


    private RecyclerViewHeaderFooterAdapter lcsNoticeAdapter;
    private FooterUtil footerUtil;
    private ProgressLayout progressLayout;
    public SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;


    /**
     * Page number sent with the next request. A refresh sends 0; a non-empty refresh sets it to 1
     * and each later non-empty page adds 1.
     */
    private int page = 0;
    /**
     * Size of the latest non-empty batch. onBottom pages further only while it is 15 or more.
     */
    private int data_size = 0;
    /**
     * True while a load-more request is waiting for its response.
     */
    private boolean loadingMore = false;
    private DiscoverNoticermediary discoverNoticermediary;
    private View footerView;
    private LinearLayout linearLayout;
    private Button btnGo;
    private TextView textViewLog;
    private ImageView empty_image;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_discover_notice_fragment;
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initData() {
        initView();
        // The spinner stays until a network callback shows content; the cache task does not hide
        // it.
        progressLayout.showProgress();
        new CacheDataTask().execute();
    }

    /**
     * isRef true requests page 0 and replaces the list. False requests the current page value,
     * appends the results and sets loadingMore to block overlapping load-mores. The boolean data
     * argument is not read.
     */
    private void loadNoticeData(final boolean isRef, boolean data) {
        if (isRef) {
            page = 0;
        } else {
            loadingMore = true;
        }
        DiscoverApis.getHomeNotice(Lcs_Discover_Notice_fragment.class.getSimpleName(), this, getActivity(), page + "", new HttpCallback<DiscoverNoticeModel>() {
            @Override
            public void onSuccess(DiscoverNoticeModel messageBeans) {
                smartRefreshLayouts.finishRefresh(true);
                progressLayout.showContent();
                // loadingMore is cleared whatever the outcome; if it stayed set, onBottom would
                // never request again.
                if (!isRef) loadingMore = false;
                if (messageBeans != null && messageBeans.getData() != null && messageBeans.getData().size() > 0) {
                    // Example: a refresh sends 0 and gets 15 items, so page becomes 1. The next
                    // load-more sends 1, and on success page becomes 2.
                    page = isRef ? 1 : page + 1;
                    data_size = messageBeans.getData().size();
                    // A batch under 15 items is taken as the last one, so the footer leaves its
                    // loading state.
                    if (messageBeans.getData().size() < 15) {
                        footerUtil.setLoading(false);
                    } else {
                        footerUtil.setLoading(true);
                    }
                    if (isRef) {
                        recyclerView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        discoverNoticermediary.refreshData(messageBeans.getData());
                        // Only refresh results are saved to slot 18, so CacheDataTask always
                        // restores a first page.
                        ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().saveCommonType(18, JsonUtil.toJson(messageBeans));
                    } else {
                        footerUtil.setLoading(false);
                        discoverNoticermediary.addData(messageBeans.getData());
                    }
                    if (messageBeans.getData().size() >= 15) {//是否还有更多的数据，显示具体的footerview行为
                        footerUtil.showLoadMoreText();
                    } else {
                        footerUtil.setFooterState(0, "已加载全部");
                    }
                } else {
                    // page is 0 only if no refresh has returned data yet, so an empty answer then
                    // shows the search prompt. Any later empty answer only marks the footer as
                    // fully loaded. The cached copy in slot 18 is not cleared here.
                    if (page == 0) {
                        showEmty("去搜索添加");
                    } else {
                        footerUtil.setFooterState(0, "已加载全部");
                    }

                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                progressLayout.showContent();
                if (!isRef) loadingMore = false;
                // Error code -1001 on a refresh shows the login prompt; other refresh failures
                // show the search prompt and a toast.
                if (isRef) {
                    smartRefreshLayouts.finishRefresh(true);
                    if (errCode == -1001) {
                        smartRefreshLayouts.finishRefresh(true);
                        showEmty("去登录");
                    } else {
                        showEmty("去搜索添加");
                        ToastUtil.showToast("网络异常，无法刷新");
                    }
                } else {
                    // On a failed load-more the list is kept and page is unchanged, so the next
                    // onBottom asks for the same page again.
                    footerUtil.setLoading(false);
                    footerUtil.showLoadMoreText();
                    ToastUtil.showToast("网络异常，加载失败");
                }
            }
        });
    }

    /**
     * One image serves both modes. buttonText decides the caption and whether a click opens stock
     * search or login, and each call installs a new listener.
     */
    private void showEmty(String buttonText) {
        recyclerView.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        btnGo.setText(buttonText);
        if ("去搜索添加".equals(buttonText)) {
            empty_image.setImageResource(R.drawable.icon_empty_content);
            textViewLog.setText("添加的自选股公告将显示在这");
        } else {
            empty_image.setImageResource(R.drawable.icon_empty_content);
            textViewLog.setText("登录后自选股公告将显示在这");
        }
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("去搜索添加".equals(buttonText)) {
                    // The base app is looked up from the clicked view's context, not from
                    // getActivity().
                    ModuleProtocolUtils.getBaseApp(v.getContext()).agreementData.turn2Activity(v.getContext(), CircleEnum.GIFT_SEARCH, null);
                } else {
                    DiscoverUtils.toLogin(getContext());
                }
            }
        });
    }


    private void initView() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.discover_notice_swiprefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.discover_notice_recycleview);
        linearLayout = (LinearLayout) findViewById(R.id.lcs_lin_hide);
        btnGo = (Button) findViewById(R.id.btn_go_search);
        textViewLog = (TextView) findViewById(R.id.text_log);
        empty_image = (ImageView) findViewById(R.id.empty_image);
        //关闭上拉
        smartRefreshLayouts.setEnableLoadMore(false);
        // Pulling down always reloads from page 0. The layout's own load-more stays off because
        // paging comes from the scroll listener.
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadNoticeData(true, false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The RecyclerView is enabled only at the very top (scroll offset 0 or less) and
                // disabled once scrolled down.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return false;
                } else if (recyclerView.computeVerticalScrollOffset() <= 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // Reaching the end requests more only after a full batch of at least 15 and while
                // no load-more is pending.
                if (data_size >= 15 && !loadingMore) {
                    loadNoticeData(false, false);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        discoverNoticermediary = new DiscoverNoticermediary(getContext());
        // The adapter wraps the intermediary that holds the rows, and the intermediary gets the
        // adapter back. The FooterUtil view becomes the footer that the load callbacks drive.
        lcsNoticeAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, discoverNoticermediary);
        discoverNoticermediary.setAdapter(lcsNoticeAdapter);
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        lcsNoticeAdapter.addFooter(footerView);
        recyclerView.setAdapter(lcsNoticeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches page 0 and replaces the list with it.
        loadNoticeData(true, false);
    }

    /**
     * Loads the cached first page on a background thread and shows it only when the user is logged
     * in. It then always starts a network refresh, cached data or not.
     */
    class CacheDataTask extends AsyncTask<String, Integer, DiscoverNoticeModel> {
        @Override
        protected DiscoverNoticeModel doInBackground(String... params) {
            String cacheJson = ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().getCommonType(18);
            // An empty or missing cache string returns null, so nothing cached is shown.
            if (!TextUtils.isEmpty(cacheJson)) {
                DiscoverNoticeModel messageBeanArrayList = JsonUtil.fromJson(cacheJson, new TypeToken<DiscoverNoticeModel>() {
                }.getType());
                return messageBeanArrayList;
            }
            return null;
        }

        @Override
        protected void onPostExecute(DiscoverNoticeModel messageBeanArrayList) {
            if (DiscoverUtils.isLogin(getContext()) && messageBeanArrayList != null) {
                recyclerView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
                discoverNoticermediary.refreshData(messageBeanArrayList.getData());
            }
            loadNoticeData(true, true);
        }
    }
}
