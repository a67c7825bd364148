/*
 * Shows three competition groups (radical, balance, steady), filled from a single request.
 * `loadData` runs the request and shows either the content or an error in the empty view, and
 * `renderData` writes each group's participant count, status label and click-listener fields. The
 * listeners read the shared `mStartTime`. With no start time they act at once on their status;
 * with one, they re-fetch first and then either act or show a toast. `onResume` reloads on every
 * resume except the first, because `initUI` has already loaded.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.R;
import com.sina.financefund.util.DateUtils;
import com.sina.portfolio.api.ApiUtil;
import com.sina.portfolio.model.VFundMatchBaseModel;
import com.sina.portfolio.model.VFundMatchModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

/**
 * 基金比赛
 */
public class FundMatchActivity extends BaseActivity {

    /**
     * Risk codes sent to the new-portfolio screen; `renderData` ties them to list positions 0, 1
     * and 2.
     */
    private static final String RADICAL_GROUP = "1";
    private static final String BALANCE_GROUP = "2";
    private static final String STEADY_GROUP = "3";

    /**
     * Group type from the latest response. An empty value in a new response keeps the previous
     * one.
     */
    private String g_type;


    /**
     * Start time from the latest response. While it is non-empty, a group click re-fetches and may
     * show a toast instead of acting directly.
     */
    private String mStartTime;

    private TextView mTvEmpty;
    private View mRadicalGroup;
    private View mBalanceGroup;
    private View mSteadyGroup;
    private View mLLContent;

    private TextView mRadicalPeopleNumber;
    private TextView mBalancePeopleNumber;
    private TextView mSteadyPeopleNumber;

    private TextView mRadicalToggle;
    private TextView mBalanceToggle;
    private TextView mSteadyToggle;

    private ToggleOnClickListener mRadicalOnClickListener;
    private ToggleOnClickListener mBalanceOnClickListener;
    private ToggleOnClickListener mSteadyOnClickListener;

    private boolean isFirstLoad = true;//第一次加载不reload

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_match);
        initToolbar();
        initView();
        initViewListener();
        loadData(true, null);
    }

    private void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.tv_fund_match));
    }

    private void initView() {
        mLLContent = findViewById(R.id.ll_content);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);


        mRadicalGroup = findViewById(R.id.ll_radical_group);
        mBalanceGroup = findViewById(R.id.ll_balance_group);
        mSteadyGroup = findViewById(R.id.ll_steady_group);

        mRadicalPeopleNumber = (TextView) findViewById(R.id.tv_radical_people_number);
        mBalancePeopleNumber = (TextView) findViewById(R.id.tv_balance_people_number);
        mSteadyPeopleNumber = (TextView) findViewById(R.id.tv_steady_people_number);

        mRadicalToggle = (TextView) findViewById(R.id.tv_radical_toggle);
        mBalanceToggle = (TextView) findViewById(R.id.tv_balance_toggle);
        mSteadyToggle = (TextView) findViewById(R.id.tv_steady_toggle);
    }

    private void initViewListener() {
        // The listeners start with empty strings, so a click before the first successful response
        // reaches `dealTurn2`'s default branch and does nothing. `renderData` fills in the real
        // values later through `setBaseToggleInfo`.
        mRadicalOnClickListener = new ToggleOnClickListener("", "", "", "");
        mBalanceOnClickListener = new ToggleOnClickListener("", "", "", "");
        mSteadyOnClickListener = new ToggleOnClickListener("", "", "", "");

        mRadicalGroup.setOnClickListener(mRadicalOnClickListener);
        mBalanceGroup.setOnClickListener(mBalanceOnClickListener);
        mSteadyGroup.setOnClickListener(mSteadyOnClickListener);

        // The empty view also serves as a retry button after a failed load.
        mTvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, null);
            }
        });
    }

    /**
     * `isInit` decides whether the progress dialog is shown; it is dismissed on both success and
     * failure. A non-null listener means a group was clicked, and its action runs only after fresh
     * data has been rendered.
     */
    private void loadData(final boolean isInit, final ToggleOnClickListener listener) {
        if (isInit) {
            showProgressBar();
        }
        // The tag equals the `TAG` set in `BaseActivity`, so `onDestroy` closes this request.
        ApiUtil.getFundMatchData(this, "FundMatchActivity", new VolleyCallback<VFundMatchModel>() {
            @Override
            public void onSuccess(VFundMatchModel data) {
                showContentLayout();
                renderData(data);
                //如果是点击跳转到新建而没有进入比赛
                if (listener != null) {
                    // This checks the start time just written by `renderData`, and `dealTurn2`
                    // uses the listener's newly updated status. The click therefore always acts on
                    // the latest server state.
                    if (TextUtils.isEmpty(mStartTime)) {
                        listener.dealTurn2();
                    } else {
                        // The toast says the competition has not started and shows the start time
                        // formatted by `DateUtils`.
                        Toast.makeText(FundMatchActivity.this, "比赛未开始，比赛开始时间" + DateUtils.format2Y_M_D(mStartTime), Toast
                                .LENGTH_SHORT).show();
                    }
                }

                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                showEmptyLayout(errorMsg);
                if (isInit) {
                    dismissProgressBar();
                }
            }
        });
    }

    /**
     * List positions map to fixed groups. A list of size 2 updates only the radical and balance
     * rows and leaves the steady row unchanged, and a null item likewise skips its row. A null
     * list replaces the content already shown with the no-data message.
     */
    private void renderData(VFundMatchModel data) {
        mStartTime = data.getStart_time();
        if (!TextUtils.isEmpty(data.getG_type())) {
            g_type = data.getG_type();
        }
        List<VFundMatchBaseModel> list = data.getList();
        if (list != null) {
            if (list.size() > 0 && list.get(0) != null) {
                // An empty count shows "--"; otherwise the count is formatted through a string
                // resource.
                mRadicalPeopleNumber.setText(TextUtils.isEmpty(list.get(0).getNum()) ? "--" : getString(R.string.tv_fund_match_people_num, list.get(0)
                        .getNum()));
                setToggleStatus(mRadicalToggle, list.get(0).getStatus());
                mRadicalOnClickListener.setBaseToggleInfo(g_type, RADICAL_GROUP, list.get(0).getStatus(), list.get(0).getCom_id());
            }
            if (list.size() > 1 && list.get(1) != null) {
                mBalancePeopleNumber.setText(TextUtils.isEmpty(list.get(1).getNum()) ? "--" : getString(R.string.tv_fund_match_people_num, list.get(1)
                        .getNum()));
                setToggleStatus(mBalanceToggle, list.get(1).getStatus());
                mBalanceOnClickListener.setBaseToggleInfo(g_type, BALANCE_GROUP, list.get(1).getStatus(), list.get(1)
                        .getCom_id());
            }
            if (list.size() > 2 && list.get(2) != null) {
                mSteadyPeopleNumber.setText(TextUtils.isEmpty(list.get(2).getNum()) ? "--" : getString(R.string.tv_fund_match_people_num, list.get(2)
                        .getNum()));
                setToggleStatus(mSteadyToggle, list.get(2).getStatus());
                mSteadyOnClickListener.setBaseToggleInfo(g_type, STEADY_GROUP, list.get(2).getStatus(), list.get(2)
                        .getCom_id());
            }
        } else {
            showEmptyLayout(getString(R.string.tv_none_match_data));
        }


    }

    /**
     * Maps status codes to labels; any code other than "0", "1", "2" or "9" shows "--". The same
     * codes choose the action in `dealTurn2`.
     */
    private void setToggleStatus(TextView textView, String status) {
        String statusStr = "--";
        switch (status) {
            case "0":
                statusStr = "组合已创建，立即买入参赛";
                break;
            case "1":
                statusStr = "点击刷新存入结果";
                break;
            case "2":
                statusStr = "参赛中";
                break;
            case "9":
                statusStr = "立即参赛";
                break;
        }
        textView.setText(statusStr);
    }

    private void showContentLayout() {
        mLLContent.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void showEmptyLayout(String msg) {
        mTvEmpty.setText(msg);
        mTvEmpty.setVisibility(View.VISIBLE);
        mLLContent.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `initUI` already loaded the data, so the first resume is skipped. Every later resume,
        // such as returning from a screen this one started, reloads with the progress dialog.
        if (isFirstLoad) {
            isFirstLoad = false;
        } else {
            reloadData();
        }
    }

    /**
     * This is an inner class, so it reads the activity's `mStartTime` and calls `loadData` and
     * `startActivity` directly. Each instance stays bound to one group row for the screen's whole
     * life.
     */
    public class ToggleOnClickListener implements View.OnClickListener {
        private String mGroupType;
        private String mGroupRisk;
        private String mStatus;
        private String mComId;

        public ToggleOnClickListener(String groupType, String groupRisk, String status, String comId) {
            mGroupType = groupType;
            mGroupRisk = groupRisk;
            mStatus = status;
            mComId = comId;
        }

        public void setBaseToggleInfo(String groupType, String groupRisk, String status, String comId) {
            mGroupType = groupType;
            mGroupRisk = groupRisk;
            mStatus = status;
            mComId = comId;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mStartTime)) {
                loadData(true, this);
            } else {
                dealTurn2();
            }
        }

        /**
         * Status "0" opens the buy screen and "2" opens the competition detail page, both only
         * when a com id is present; "9" opens the new-portfolio screen with the group type, the
         * risk code and "1"; "1" reloads the data; any other code does nothing.
         */
        public void dealTurn2() {
            switch (mStatus) {
                case "0":
                    if (!TextUtils.isEmpty(mComId)) {
                        startActivity(NewSuccActivity.getBuyIntent(FundMatchActivity.this, mComId));
                    }
                    break;
                case "2":
                    //继续参赛
                    if (!TextUtils.isEmpty(mComId)) {
                        // The com id is appended as the last query parameter of the detail page
                        // address.
                        String allocateUrl = "https://trade.example/wap/combDetail?from=1&com_id=" + mComId;
                        ActivityUtil.turn2LinkDetailActivity(FundMatchActivity.this, allocateUrl, null, null, true);
                    }
                    break;
                case "9":
                    //立即参赛
                    startActivity(NewActivity.getNewPortfolioIntent(FundMatchActivity.this, mGroupType, mGroupRisk, "1"));
                    break;
                case "1":
                    reloadData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds an explicit intent for this screen that carries no extras.
     */
    public static Intent getInstance(Context context, String... param) {
        return new Intent(context, FundMatchActivity.class);
    }

    @Override
    public void reloadData() {
        loadData(true, null);
    }

    @Override
    public void initData(Bundle savedInstantState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the rules item, which `onOptionsItemSelected` handles.
        getMenuInflater().inflate(R.menu.fund_match_rule, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.fund_match_rule) {
            // Opens the rules web page, titled with the rule string resource.
            ActivityUtil.turn2LinkDetailActivity(this, "http://fund.example/competition/2016/web/rules", getString(R.string.tv_fund_match_rule), null,
                    null, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
