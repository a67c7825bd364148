/*
 * Shows the near-seven-day annualized yield list in a RecyclerView and loads it page by page.
 * initUI builds the list, attaches a scroll listener and loads page 1 with a progress bar.
 * Reaching the bottom loads the next page only when the last page was full and no request is
 * pending. Each reply clears loading, and renderData appends rows, decides whether more pages
 * exist and advances page. A failure or an empty first page swaps the list for an empty-state
 * message.
 */
package com.sina.financecash.ui.activity;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.api.CashApi;
import com.sina.financecash.model.VCashModel;
import com.sina.financecash.ui.intermediary.CashSevenDayYearIntermediary;
import com.sina.financefund.R;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

/**
 * 近7日年化收益率
 */
@NBSInstrumented
public class CashSevenDayYearActivity extends CashBaseActivity implements TraceFieldInterface {

    private TextView mTvEmpty;
    private View mLLContent;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private CashSevenDayYearIntermediary mCashSevenDayYearIntermediary;

    /**
     * One-based page number sent as a string. It advances only after a reply that allows more
     * loading.
     */
    private int page = 1;
    /**
     * Stays false until a reply returns at least 20 rows, so the bottom listener cannot fire a
     * request before the first page arrives.
     */
    private boolean can_load_more;
    /**
     * True while a request is pending.
     */
    private boolean loading;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seven_day_of_year);
        initToolbar();
        initView();
        initViewListener();
        loadData(true);
    }

    private void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.tv_seven_days_earn_of_year));
    }

    private void initView() {
        mLLContent = findViewById(R.id.ll_content);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mCashSevenDayYearIntermediary = new CashSevenDayYearIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager,mCashSevenDayYearIntermediary );
        mCashSevenDayYearIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initViewListener() {
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The loading check stops repeated bottom events from sending duplicate requests
                // while one is still pending.
                if (can_load_more && !loading)
                    loadData(false);
            }
        });
    }

    /**
     * isInit only controls the progress bar; the page sent is whatever page currently holds.
     */
    private void loadData(final boolean isInit) {
        if (isInit)
            showProgressBar();
        loading = true;
        CashApi.getCashData(this, CashMainActivity.class.getSimpleName(), "3"
                , String.valueOf(page), null, null, new VolleyCallback<VCashModel>() {
                    @Override
                    public void onSuccess(VCashModel obj) {
                        loading = false;
                        // The content layout is shown before renderData, so an empty first page
                        // can still switch back to the empty layout.
                        showContentLayout();
                        renderData(obj);
                        if (isInit)
                            dismissProgressBar();
                    }

                    @Override
                    public void onFailure(int statusCode, String strMsg) {
                        loading = false;
                        // A failure on a later page keeps the rows already shown; only page 1
                        // replaces them with the error text.
                        if (page == 1)
                            showEmptyLayout(strMsg);
                        if (isInit)
                            dismissProgressBar();
                    }
                });
    }

    /**
     * A full page of 20 rows sets can_load_more and moves page from 1 to 2, while 7 rows clear it
     * and leave page alone, so later bottom events do nothing. If the list is missing,
     * can_load_more keeps its earlier value and still decides whether page advances.
     */
    private void renderData(VCashModel obj) {
        if (obj.getList_incomeratio() != null && obj.getList_incomeratio().getList() != null) {
            //判断能不能加载更多
            can_load_more = obj.getList_incomeratio().getList().size() >= 20;
            if (obj.getList_incomeratio().getList().size() == 0) {
                //如果是第一页且无数据，显示无数据
                if (page == 1)
                    showEmptyLayout(getString(R.string.tv_none_cash_log));
            } else
                mCashSevenDayYearIntermediary.addData(obj.getList_incomeratio().getList());
        }
        if (can_load_more)
            page++;
    }

    private void showContentLayout() {
        mLLContent.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void showEmptyLayout(String message) {
        mTvEmpty.setText(message);
        mTvEmpty.setVisibility(View.VISIBLE);
        mLLContent.setVisibility(View.GONE);
    }

    /**
     * The varargs are ignored, so the intent carries no extras.
     */
    public static Intent getInstance(Context context, String... args) {
        Intent intent = new Intent(context, CashSevenDayYearActivity.class);
        return intent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Reloads the current page without a progress bar and without resetting page or clearing rows,
     * so returned rows are appended.
     */
    @Override
    public void reloadData() {
        loadData(false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
