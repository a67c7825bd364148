/*
 * Shows a fund-portfolio hub with four tappable entries, and on creation loads the user's
 * portfolio data once. The loaded model is kept in a field and decides two things: whether the
 * status label is shown, and whether tapping the match entry opens a detail page or only shows a
 * tip. The other entries open a fixed web page or a user portfolio list with type "1" or "2", and
 * three of the four taps also record a statistics event. The lifecycle overrides report each stage
 * to a tracing engine before calling super.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.R;
import com.sina.financefund.statistic.StatisticFundUtil;
import com.sina.financefund.statistic.UMengFundStatisticEvent;
import com.sina.financefund.util.ToastUtil;
import com.sina.portfolio.api.ApiUtil;
import com.sina.portfolio.model.VUserPortfolioModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

@NBSInstrumented
public class FundPortfolioActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    private View mFundMatch;
    private TextView mFundStatus;
    private View mPortfolioResult;
    private View mBoughtPortfolio;
    private View mConcernedPortfolio;

    /**
     * Stays null until the request succeeds; while null, tapping the match entry does nothing.
     */
    private VUserPortfolioModel model;

    @Override
    public void initUI(Bundle savedInstanceState) {
        // Views must be found before listeners are attached, and loadData runs last so its
        // callback can already use mFundStatus.
        setContentView(R.layout.activity_fund_portfolio);
        initToolbar();
        initView();
        initViewListener();
        loadData();
    }

    private void initToolbar(){
        getSupportActionBar().setTitle(getString(R.string.tv_fund_portfolio));
    }

    private void initView(){
        mFundMatch = findViewById(R.id.rl_fund_match);
        mFundStatus = (TextView) findViewById(R.id.tv_fund_status);
        mPortfolioResult = findViewById(R.id.fl_my_portfolio_result);
        mBoughtPortfolio = findViewById(R.id.fl_my_bought_portfolio);
        mConcernedPortfolio = findViewById(R.id.fl_my_concerned_portfolio);
    }

    private void initViewListener(){
        mFundMatch.setOnClickListener(this);
        mPortfolioResult.setOnClickListener(this);
        mBoughtPortfolio.setOnClickListener(this);
        mConcernedPortfolio.setOnClickListener(this);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket every branch, so a tap is traced even when its id
        // matches none of them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.rl_fund_match) {
            turn2NextLinkDeatilActivity();
            StatisticFundUtil.setStatictic(FundPortfolioActivity.this, UMengFundStatisticEvent.LCS_1200.getCode());
        } else if (id == R.id.fl_my_portfolio_result) {
            ActivityUtil.turn2LinkDetailActivity(FundPortfolioActivity.this, "http://fund.example/competition/2016/web/myCom",
                    null, null, null, true, false);
        } else if (id == R.id.fl_my_bought_portfolio) {
            // Both list entries open the same screen: the bought entry passes "1" and the
            // concerned entry passes "2".
            startActivity(UserPortfolioActivity.getInstance(FundPortfolioActivity.this, "1"));
            StatisticFundUtil.setStatictic(FundPortfolioActivity.this, UMengFundStatisticEvent.LCS_1201.getCode());
        } else if (id == R.id.fl_my_concerned_portfolio) {
            startActivity(UserPortfolioActivity.getInstance(FundPortfolioActivity.this, "2"));
            StatisticFundUtil.setStatictic(FundPortfolioActivity.this, UMengFundStatisticEvent.LCS_1202.getCode());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Navigates only when is_play equals "1" and com_id is non-empty; for example is_play "0" or
     * com_id "" shows the tip and returns. With no model yet, the tap is silently ignored.
     */
    private void turn2NextLinkDeatilActivity(){
        if(model != null){
            if(!"1".equals(model.getIs_play()) || TextUtils.isEmpty(model.getCom_id())) {
                ToastUtil.makeToast(FundPortfolioActivity.this, getString(R.string.tips_first_portfolio_finish));
                return;
            }
            // com_id is appended to the query string as it is, with no encoding.
            ActivityUtil.turn2LinkDetailActivity(FundPortfolioActivity.this, 8961,
                    "https://trade.example/wap/combDetail?from=1&com_id="+model.getCom_id()
                    , null, null,
                    null,
                    true, false);
        }
    }

    private void loadData(){
        showProgressBar();
        ApiUtil.getUserPortfolioData(FundPortfolioActivity.this, "FundPortfolioActivity", "0", "", "", new VolleyCallback<VUserPortfolioModel>() {
            @Override
            public void onSuccess(VUserPortfolioModel obj) {
                model = obj;
                // Uses the same test as turn2NextLinkDeatilActivity, so the label is visible
                // exactly when tapping the match entry would navigate.
                if("1".equals(model.getIs_play()) && !TextUtils.isEmpty(model.getCom_id())){
                    mFundStatus.setText(getString(R.string.tv_look_up_my_portfolio));
                    mFundStatus.setVisibility(View.VISIBLE);
                }else{
                    mFundStatus.setVisibility(View.GONE);
                }

                // The progress bar is dismissed on success and on failure, so it never stays up
                // after a response.
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                // The server's error text is shown directly; the model stays null, so later match
                // taps do nothing.
                Toast.makeText(FundPortfolioActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                dismissProgressBar();
            }
        });
    }

    /**
     * The varargs are ignored; the intent carries no extras.
     */
    public static Intent newInstance(Context context, String... param) {
        return new Intent(context, FundPortfolioActivity.class);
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
        // The monitor is told the activity started before the superclass runs its own start
        // handling.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
