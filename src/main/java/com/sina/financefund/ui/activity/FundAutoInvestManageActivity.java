/*
 * Shows a paged list of the user's automatic fund investment plans under a total-income header.
 * initData, pull-to-refresh, reloadData and scrolling to the bottom all go through loadData, which
 * sends a command via CommandCenter. The command's listener turns the outcome into a success or
 * failure message for mHandler, and the handler updates totals, list and title on the thread that
 * created the activity. isLoadingData stops requests from overlapping, and pageno is the next page
 * to ask for: it is reset to 1 on refresh and advanced after each success message. Coming back
 * from the add-plan screen, or from request code 16, reloads from page 1.
 */
package com.sina.financefund.ui.activity;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.FundAutoInvestModel;
import com.sina.financefund.model.FundMyAutoInvestModel;
import com.sina.financefund.ui.intermediary.AutoInvestManageIntermediary;
import com.sina.licaishi_library.stock.util.DataUtil;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.List;

/**
 * 自动定投管理
 */
@NBSInstrumented
public class FundAutoInvestManageActivity extends FundBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        TraceFieldInterface {

    /**
     * Request code passed when opening the purchase screen in auto-invest mode; onActivityResult
     * matches it to trigger a reload.
     */
    private final int REQUEST_CODE_ADD_NEW = 256;

    private AutoInvestManageIntermediary investIntermediary;
    private SwipeRefreshLayout swipeContainer;
    private TextView tvTotalIncome;
    /**
     * Parsed from the response's income string, then shown with two decimals by updateTitleUI.
     */
    private double totalIncome;
    /**
     * 1-based number of the next page to request; the handler increments it after each success
     * message, so once page 1 has loaded it holds 2.
     */
    private int pageno;
    /**
     * Page count from the last response; more pages are fetched only while pageno <= totalPages,
     * so with totalPages 3, loading page 3 moves pageno to 4 and further bottom scrolls stop.
     */
    private long totalPages;

    /**
     * Message codes the command listener posts to mHandler to move results off the callback.
     */
    private final int GET_MYAUTOINVEST_SUCC = 1;
    private final int GET_MYAUTOINVEST_FAIL = 2;
    /**
     * Set before each request and cleared by the handler on either outcome; while it is true,
     * refresh, reload and bottom-scroll requests are dropped.
     */
    private boolean isLoadingData = false;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_autoinvest_manage);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setTitle(R.string.tv_fund_auto_invest_manage_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        LinearLayout llAddAutoInvest = (LinearLayout) findViewById(R.id.ll_add_auto_invest);
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        investIntermediary = new AutoInvestManageIntermediary(this);
        // The adapter wraps the intermediary and the intermediary keeps the adapter too, so both
        // must be wired before the RecyclerView gets the adapter.
        RecyclerViewHeaderFooterAdapter intermediaryHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, investIntermediary);//自己传进去
        investIntermediary.setAdapter(intermediaryHeaderFooterAdapter);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(intermediaryHeaderFooterAdapter);

        recyclerview.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The flag is raised before checking pages so repeated bottom callbacks cannot
                // start a second request, and it is lowered again when no pages remain so later
                // refreshes are not blocked.
                if (!isLoadingData) {
                    isLoadingData = true;
                    if (pageno <= totalPages) {
                        loadData(false);
                    } else {
                        isLoadingData = false;
                    }
                }
            }
        });

        swipeContainer.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        swipeContainer.setOnRefreshListener(this);

        llAddAutoInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(FundAutoInvestManageActivity.this, FundsBuyMainActivity.class);
                intent.putExtra("buyType", 2);//设置为定投购买
                // The result returns with REQUEST_CODE_ADD_NEW, which makes onActivityResult
                // reload the list.
                startActivityForResult(intent, REQUEST_CODE_ADD_NEW);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Resets to page 1 so the handler replaces the list rather than appending, and loads without
     * the progress bar; the call is ignored while a load is in flight.
     */
    @Override
    public void reloadData() {
        if (!isLoadingData) {
            isLoadingData = true;
            pageno = 1;
            loadData(false);
        }
    }

    /**
     * First load: raises the flag without checking it, clears the counters and shows the progress
     * bar.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        isLoadingData = true;
        pageno = 1;
        totalPages = 0;
        totalIncome = 0;
        loadData(true);
    }

    /**
     * Same steps as reloadData; if a load is already running, the spinner is stopped when that
     * load's message arrives, since both handler branches clear it.
     */
    @Override
    public void onRefresh() {
        if (!isLoadingData) {
            isLoadingData = true;
            pageno = 1;
            loadData(false);
        }
    }

    /**
     * 更新UI标题部分
     */
    private void updateTitleUI() {
        // Starts empty so a formatting failure still leaves a string for the title; 1234.5 formats
        // as "1234.50" in the default locale.
        String incomeStr = "";
        try {
            incomeStr = String.format("%.2f", totalIncome);
        } catch (Throwable ignored) {
        }
        try {
            // The resource string is used as a format pattern taking incomeStr, and the result is
            // parsed as HTML; if either step throws, a plain label without the amount is shown.
            String title = String.format(getResources().getString(R.string.tv_fund_auto_invest_manage_total_income), incomeStr);
            tvTotalIncome.setText(Html.fromHtml(title));
        } catch (Throwable ignored) {
            tvTotalIncome.setText("累计收益:");
        }
    }

    /**
     * 根据列表数据更新UI
     */
    private void updateAutoInvestListUI(List<FundAutoInvestModel> autoInvestList) {
        // pageno still holds the page just requested here, because the handler increments it
        // afterwards: page 1 replaces the list and later pages append.
        if (pageno == 1) {
            investIntermediary.refreshData(autoInvestList);
        } else {
            investIntermediary.addData(autoInvestList);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MYAUTOINVEST_SUCC:
                    Object result = msg.obj;
                    // A null or unexpected result skips the UI updates, but the page counter below
                    // still advances.
                    if (result != null && result instanceof FundMyAutoInvestModel) {
                        FundMyAutoInvestModel autoInvestResult = (FundMyAutoInvestModel) result;
                        totalPages = autoInvestResult.getTotalpages();
                        totalIncome = DataUtil.string2double(autoInvestResult.getTotalincome());
                        updateAutoInvestListUI(autoInvestResult.getList());
                        updateTitleUI();
                    }
                    // After this, pageno names the next page to fetch.
                    pageno ++ ;
                    // Stops the pull-to-refresh spinner and the progress bar, then frees the
                    // loading flag so new requests can start.
                    if(swipeContainer.isRefreshing())swipeContainer.setRefreshing(false);
                    dismissProgressBar();
                    isLoadingData = false;
                    break;
                case GET_MYAUTOINVEST_FAIL:
                    // A failure leaves pageno unchanged, so the next bottom scroll asks for the
                    // same page again.
                    if(swipeContainer.isRefreshing())swipeContainer.setRefreshing(false);
                    dismissProgressBar();
                    isLoadingData = false;
                    break;
            }
        }
    };

    /**
     * 请求数据
     */
    private void loadData(boolean showProgress) {
        if(showProgress){
            showProgressBar();
        }
        // Requests page pageno with 10 entries per page; the remaining arguments are fixed.
        final Command myAutoInvestListCmd = Command.create("/finacefund/IApiModule/getMyAutoInvestList", getApplicationContext()
                , pageno, 10, "ALL", "", "", 1, "", 1);
        myAutoInvestListCmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(final CommandResult result) {
                // Results are forwarded through mHandler so all UI and state changes happen in
                // handleMessage.
                switch (result.getResultType()) {
                    case Success:
                        // 主线程更新UI
                        FundMyAutoInvestModel model = (FundMyAutoInvestModel) result.getResult();
                        Message msg = mHandler.obtainMessage(GET_MYAUTOINVEST_SUCC);
                        msg.obj = model;
                        mHandler.sendMessage(msg);
                        break;
                    case Failed:
                        mHandler.sendEmptyMessage(GET_MYAUTOINVEST_FAIL);
                        break;
                }
            }
        });

        // If sending throws, the failure message still clears the loading state so refresh keeps
        // working.
        try {
            CommandCenter.getInstance().sendCommand(myAutoInvestListCmd);
        } catch (TTException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(GET_MYAUTOINVEST_FAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_NEW) {//新增自动定投返回刷新数据
            reloadData();
        } else if (requestCode == 16) {
            reloadData();
        }
    }

    /**
     * These lifecycle overrides report each event to the monitoring agent before delegating to the
     * base class.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
