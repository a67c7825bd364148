/*
 * Shows a paged list fetched from the server under a collapsing app bar, with pull-to-refresh,
 * load-more at the list bottom and a button that opens the phone dialer. onCreate sets up the
 * toolbar, views and listeners, then calls loadData(true). loadData always requests page 1 and
 * passes the result to renderData. loadMoreData then advances page while it is below pages, a
 * total taken from a non-empty response. The fields page, page_num and pages are the paging state
 * these calls share. List items go through GirlPageIntermediary, which the adapter and this
 * activity both hold. The app-bar offset callback decides whether refresh is allowed and whether
 * the compact title shows.
 */
package com.sina.licaishi.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.MFinanceGirlModel;
import cn.bravelix.perofficial.ui.activity.BaseShareActivity;
import cn.bravelix.perofficial.ui.intermediary.GirlPageIntermediary;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.OnRcvScrollListener;

/**
 * 理财女郎页面
 */
@NBSInstrumented
public class GirlFlexibleSpaceActivity extends BaseShareActivity implements AppBarLayout.OnOffsetChangedListener {

    public NBSTraceUnit _nbs_trace;

    private Toolbar toolbar;
    private AppBarLayout app_bar_layout;
    private FrameLayout fl_top_title;

    private ImageView iv_hotline;
    private LinearLayout ll_empty;
    private SwipeRefreshLayout swipe_refresh_layout;
    private RecyclerView recycler_view;

    /**
     * Measured height of the app bar in pixels, set once after the first layout pass. It stays 0
     * until then, and onOffsetChanged compares against it.
     */
    private int appbarHeight;
    private GirlPageIntermediary girlPageIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;

    private int page = 1; // 请求的页数
    private int page_num = 10; // 每页显示的个数
    /**
     * Only renderData updates this, and only from a non-empty response. loadMoreData stops
     * requesting once page reaches it.
     */
    private int pages = 1; //总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the matching end hook is the last call, so the
        // whole creation runs inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finance_girl_page);

        // Order matters: initView creates swipe_refresh_layout and the adapter. setViewListener
        // and the callbacks of loadData use them, so both run after it.
        initToolbar();
        initView();
        setViewListener();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initToolbar() {
        // The inherited action bar is hidden and the layout's Toolbar is installed in its place.
        // The title is blanked before setSupportActionBar so no label shows.
        getSupportActionBar().hide();
        toolbar  = (Toolbar) findViewById(R.id.toolbar_finance_girl);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app_bar_layout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        fl_top_title = (FrameLayout) findViewById(R.id.fl_title);
    }

    private void initView() {
        iv_hotline = (ImageView) findViewById(R.id.iv_hotline);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The same colour is passed four times, so every colour step of the spinner uses it.
        swipe_refresh_layout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);

        // The adapter is built around the intermediary, and the intermediary is then given the
        // adapter back, so each can reach the other. Both links are in place before the adapter is
        // attached to the RecyclerView.
        girlPageIntermediary = new GirlPageIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, girlPageIntermediary);
        girlPageIntermediary.setAdapter(mAdapter);
        recycler_view.setAdapter(mAdapter);
    }

    private void setViewListener() {
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 without the progress bar. The request
                // callback stops the spinner.
                loadData(false);
            }
        });

        //列表的滑动监听
        recycler_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            @TargetApi(14)
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onBottom() {
                // Fires when the list reaches its bottom. loadMoreData decides whether another
                // page exists.
                loadMoreData();
            }
        });

        //点击电话图标
        iv_hotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2DialActivity(getString(R.string.tv_finance_girl_telephone));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        app_bar_layout.addOnOffsetChangedListener(this);
        app_bar_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the height is read only once, on the first
                // layout. Later layout changes do not update appbarHeight.
                app_bar_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                appbarHeight = app_bar_layout.getMeasuredHeight();
            }
        });
    }

    private void loadData(final boolean isInit) {
        if (isInit) {//初次加载数据，显示loading弹层
            showProgressBar();
        }
        // Every full load restarts at page 1, so a refresh after paging drops the load-more
        // position.
        page = 1; //重置page

        // Page and page size go as strings. With page 1 and page_num 10, the request asks for the
        // first ten items. The class's simple name and the fixed "2" are passed as they stand.
        MsgApi.getFinanceGirlPageData(GirlFlexibleSpaceActivity.class.getSimpleName(), this, this, page + "", page_num + "", "2", new HttpCallback<MFinanceGirlModel>() {
            @Override
            public void onSuccess(MFinanceGirlModel mFinanceGirlModel) {
                renderData(mFinanceGirlModel);
                if (!isInit) {//通过下拉刷新加载的
                    showUpdataSuccessTip(getString(R.string.lcs_live_tradetime_update_success));
                }
                // Both the progress bar and the refresh spinner are cleared on success and on
                // failure alike, so neither stays on screen whichever path runs.
                dismissProgressBar();
                swipe_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed load shows the empty view even if content was on screen. On a manual
                // refresh, a no-data tip also appears.
                showGirlPageEmptyLayout();
                if (!isInit) {//通过下拉刷新加载的
                    showUpdataSuccessTip(getString(R.string.tv_none_data));
                }
                dismissProgressBar();
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

    private void renderData(MFinanceGirlModel mFinanceGirlModel) {
        if (mFinanceGirlModel != null) {
            if (mFinanceGirlModel.getData() != null && mFinanceGirlModel.getData().size() > 0) {
                // pages arrives as text, and a null or empty value counts as one page. For
                // example, "" becomes "1" and pages = 1, so loadMoreData then sends no request.
                String pagestr = mFinanceGirlModel.getPages();
                if (TextUtils.isEmpty(pagestr)) {
                    pagestr = "1";
                }
                pages = Integer.parseInt(pagestr);
                showGirlPageContentLayout();

                // Only non-empty data reaches the list. A null model and an empty list both fall
                // through to the empty view, which hides the list without clearing its previous
                // items.
                girlPageIntermediary.refreshData(mFinanceGirlModel.getData());

            } else {
                showGirlPageEmptyLayout();
            }

        } else {
            showGirlPageEmptyLayout();
        }

    }

    private void showGirlPageContentLayout() {
        // Switches only when the empty view is visible. If it is already hidden, the list's
        // visibility is left as it is.
        if (ll_empty.getVisibility() == View.VISIBLE) {
            ll_empty.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
    }

    private void showGirlPageEmptyLayout() {
        // Mirror of the content switch: acts only while the empty view is GONE, so repeated calls
        // change nothing.
        if (ll_empty.getVisibility() == View.GONE) {
            ll_empty.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the list reaches the bottom. page is advanced before the request; it is rolled
     * back on failure so that page is asked for again, but not on an empty result.
     */
    private void loadMoreData() {
        // For example, with pages = 3, bottom hits request pages 2 and then 3. After that page ==
        // pages, and further hits do nothing.
        if (page < pages) {//有更多页面的时候，才加载数据
            page++;
            // Captured so the failure path can tell whether page has moved since this request, for
            // instance after a refresh reset it to 1.
            final int requestedPage = page;
            MsgApi.getFinanceGirlPageData(GirlFlexibleSpaceActivity.class.getSimpleName(), this, this, page + "", page_num + "", "2", new HttpCallback<MFinanceGirlModel>() {
                @Override
                public void onSuccess(MFinanceGirlModel mFinanceGirlModel) {
                    if (mFinanceGirlModel != null) {
                        if (mFinanceGirlModel.getData() != null && mFinanceGirlModel.getData().size() > 0) {
                            // Results are appended through addData, unlike renderData which uses
                            // refreshData. The empty or content views are not touched here.
                            girlPageIntermediary.addData(mFinanceGirlModel.getData());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // Rolls back only if nothing changed page in the meantime. For example,
                    // requestedPage 3 with page still 3 gives page 2, so the next bottom hit asks
                    // for page 3 again.
                    if (page == requestedPage) {
                        page--;
                    }
                }
            });
        }

    }

    private void turn2DialActivity(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself. The
        // tel: prefix turns the resource string into a telephone URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showUpdataSuccessTip(String tip) {
        // Appends the formatted time to the tip. 8 * 60 * 60 * 1000L is 28,800,000 ms, so the
        // current time is shifted eight hours forward before DateUtils2 formats it. The values 200
        // and 1000L are passed straight to the toast.
        LcsToast.getInstance(this).show(this, tip + " " + DateUtils2.formatTime(System.currentTimeMillis() + 8 * 60 * 60 * 1000L), 200, 1000L);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded. Only then is the swipe layout enabled, so
        // a pull can start a refresh only from that position.
        if (verticalOffset == 0) {
            swipe_refresh_layout.setEnabled(true);
        } else {
            swipe_refresh_layout.setEnabled(false);
        }
        // Converts 56 dp to pixels. At density 3.0 that is 168 px, so with appbarHeight 600 the
        // compact title appears once the bar has scrolled 432 px or more. While appbarHeight is
        // still 0, the threshold is negative and the title shows.
        int dimensionPixelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        if(Math.abs(verticalOffset) >= appbarHeight - dimensionPixelSize) {
            fl_top_title.setVisibility(View.VISIBLE);
        } else {
            fl_top_title.setVisibility(View.GONE);
        }
    }

    /**
     * This and each lifecycle override below wrap the super call in tracing hooks and add no
     * behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
