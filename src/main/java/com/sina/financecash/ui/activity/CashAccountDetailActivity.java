/*
 * Account detail screen that shows a summary of totals and a list of income entries fetched from
 * CashApi. initUI sets up the toolbar, views and listeners in that order, then calls
 * loadData(true). On success, renderTitle fills the three money fields from the income summary,
 * and renderData finds the largest entry amount and hands it and the list to the intermediary that
 * drives the adapter. A missing list, an empty list or a failed request shows the empty TextView,
 * and tapping it reloads with the progress bar. A scroll listener shows the top layout only after
 * the list has scrolled past 12dp, and the lifecycle overrides report events to the NBS tracing
 * classes before calling super.
 */
package com.sina.financecash.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.api.CashApi;
import com.sina.financecash.model.VCashIncomeModel;
import com.sina.financecash.model.VCashModel;
import com.sina.financecash.ui.intermediary.CashAccountDetailIntermediary;
import com.sina.financefund.R;
import com.sina.licaishilibrary.model.MCashIncomeModel;
import com.sina.licaishilibrary.model.MCashModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.NumberParseUtil;

import java.util.List;

/** 
 * @ClassName: CashAccountDetailActivity
 * @Description: 定活宝－－活期宝账户明细 
 *
 */

@NBSInstrumented
public class CashAccountDetailActivity extends CashBaseActivity implements TraceFieldInterface {

    private RecyclerView mRecyclerView;
    /** 收益明细适配器 */
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /** 收益明细 Intermediary */
    private CashAccountDetailIntermediary mCashAccountDetailIntermediary;
    /** 资产 view */
    private TextView mTvTotalMoney;
    /** 可用资产 view */
    private TextView mTvUseableMoney;
    /** 等待确认收益 view */
    private TextView mTvWaitingConfirmMoney;
    /** 收益明细为空 TextView */
    private TextView mTvEmpty;
    /**
     * Running vertical scroll offset in pixels, summed from onScrolled deltas and clamped at zero;
     * it alone decides whether mTopLayout is visible.
     */
    private int totalDy = 0;

    /**
     * Page size, passed as a string to CashApi.getCashData.
     */
    private static final String PAGE_NUMBER = "30";

    /**
     * Layout shown only after the list has scrolled past the 12dp threshold.
     */
    private View mTopLayout;
    /**
     * Inflated header that the adapter places above the income rows.
     */
    private View mRvHeader;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_account_detail);

        // initView must run before initViewListener because the listeners are attached to
        // mRecyclerView and mTvEmpty; loadData runs last so its callbacks find every view already
        // bound.
        initToolbar();
        initView();
        initViewListener();
        loadData(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Hides any existing action bar before installing the layout's Toolbar, so the
     * getSupportActionBar call after setSupportActionBar returns the toolbar's bar.
     */
    private void initToolbar() {
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.cash_account_toolbar);
        mToolbar.setTitle(R.string.tv_account_detail);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // Turns off the collapsing layout's own title so only the toolbar title set above is
        // drawn.
        mCollapsingToolbarLayout.setTitleEnabled(false);
    }

    private void initView() {

        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mTvUseableMoney = (TextView) findViewById(R.id.tv_useable_money);
        mTvWaitingConfirmMoney = (TextView) findViewById(R.id.tv_waiting_confirm_money);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTopLayout = findViewById(R.id.ll_top_layout);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The intermediary and adapter are linked both ways before the adapter is attached to the
        // RecyclerView.
        mCashAccountDetailIntermediary = new CashAccountDetailIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager,
                mCashAccountDetailIntermediary);
        mCashAccountDetailIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);

        mRvHeader = View.inflate(this, R.layout.item_cash_account_detail_header, null);
        mAdapter.addHeader(mRvHeader);
    }

    private void initViewListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Clamping keeps upward scrolling from driving the sum negative. At density 3.0
                // the 12dp threshold is 36px, so a totalDy of 40 shows the top layout and 30 hides
                // it.
                totalDy += dy;
                totalDy = Math.max(0, totalDy);
                if (totalDy > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics())) {
                    mTopLayout.setVisibility(View.VISIBLE);
                } else {
                    mTopLayout.setVisibility(View.GONE);
                }
            }
        });

        mTvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty message retries the request with the progress bar shown.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                loadData(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * isInit only controls the progress bar: true from initUI and the empty-view tap, false from
     * reloadData.
     */
    private void loadData(final boolean isInit) {

        if (isInit) {
            showProgressBar();
        }

        // The fixed arguments and PAGE_NUMBER are passed unchanged, and the simple class name is
        // passed alongside the activity.
        CashApi.getCashData(CashAccountDetailActivity.this, CashAccountDetailActivity.class.getSimpleName(),
                "1,5", null, "1", PAGE_NUMBER, new VolleyCallback<VCashModel>() {

                    @Override
                    public void onSuccess(VCashModel vCashModel) {

                        // The summary is redrawn only when present, so a missing income object
                        // leaves the previous values on screen.
                        if (vCashModel.getIncome() != null) {
                            renderTitle(vCashModel.getIncome());
                        }

                        // A non-null list hides the empty view first, but renderData shows it
                        // again if the list holds no entries.
                        if (vCashModel.getIncome_list() != null) {
                            hideEmptyLayout();
                            renderData(vCashModel.getIncome_list());
                        } else {
                            showEmptyLayout(getString(R.string.tv_none_cash_earning));
                        }

                        // The progress bar is dismissed only on the path that showed it.
                        if (isInit) {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The request's error message becomes the empty-view text, which the user
                        // can tap to retry.
                        showEmptyLayout(errMsg);
                        if (isInit) {
                            dismissProgressBar();
                        }
                    }
                });

    }


    private void renderTitle(MCashModel mCashModel) {
        // An empty field shows "--"; any other value goes through formatTwoDecimals.
        String cashAccount = TextUtils.isEmpty(mCashModel.getCash()) ? "--" : NumberParseUtil.formatTwoDecimals(mCashModel.getCash());
        String useableCash = TextUtils.isEmpty(mCashModel.getCash_use_share()) ? "--" : NumberParseUtil.formatTwoDecimals(mCashModel.getCash_use_share());

        mTvTotalMoney.setText(cashAccount);
        mTvUseableMoney.setText(useableCash);

        // 待确认金额 = 总资产 - 可用资产
        String str = TextUtils.isEmpty(mCashModel.getCash_freeze_share()) || TextUtils.isEmpty(mCashModel.getCash())
                || TextUtils.isEmpty(mCashModel.getCash_use_share()) ? "--"
                : NumberParseUtil.formatTwoDecimals(Float.valueOf(mCashModel.getCash()) - Float.valueOf(mCashModel.getCash_use_share()));
        // When freeze share, cash and use share are all non-empty, cash and use share must both parse as floats, e.g.
        // 100.50 - 80.25 gives 20.25.
        mTvWaitingConfirmMoney.setText(str);
    }


    /**
     * Walks every entry to find the largest amount, then passes it to the intermediary before the
     * list. For amounts "3.2" and "5.1" this gives 5.1. Because the search starts at 0, a list of
     * only negative amounts yields 0, and a non-numeric amount makes Float.parseFloat throw.
     */
    private void renderData(VCashIncomeModel vCashIncomeModel) {

        List<MCashIncomeModel> cashIncomeModelList = vCashIncomeModel.getData();
        // A null or empty list falls through to the same empty message as a missing income list.
        if (cashIncomeModelList != null && cashIncomeModelList.size() > 0) {
            float maxMoney = 0f;
            for (int i = 0; i < cashIncomeModelList.size(); i++) {
                maxMoney = Math.max(maxMoney, Float.parseFloat(cashIncomeModelList.get(i).getMoney()));
            }
            mCashAccountDetailIntermediary.setMaxMoney(maxMoney);
            mCashAccountDetailIntermediary.refreshData(cashIncomeModelList);
        } else {
            showEmptyLayout(getString(R.string.tv_none_cash_earning));
        }
    }

    /**
     * Builds an explicit Intent for this activity and adds no extras.
     */
    public static Intent getInstance(Context context, String... msg) {
        Intent intent = new Intent(context, CashAccountDetailActivity.class);
        return intent;
    }

    private void hideEmptyLayout() {
        mTvEmpty.setVisibility(View.GONE);
    }

    private void showEmptyLayout(String tips) {
        mTvEmpty.setText(tips);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the data without showing the progress bar.
     */
    @Override
    public void reloadData() {
        loadData(false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // This hook and onPostResume report the class name to the NBS event tracer before running
        // the base behavior.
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
        // onStart and onStop tell the NBS application state monitor that this activity started or
        // stopped, before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
