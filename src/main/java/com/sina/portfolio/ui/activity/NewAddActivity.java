/*
 * Lets the user choose funds for a new portfolio and submits it; the title, description, group,
 * risk and match id come in as intent extras. The fund list lives in NewAddAdapter. The header add
 * button sends the current list to SearchActivity, and the list it returns replaces the adapter's
 * contents in onActivityResult. The adapter reports allocation changes through onAdapterChanged,
 * which drives the bottom progress bar and the done button. Pressing done builds a
 * NewFlow.NewParam for NewFlow, whose callback opens NewSuccActivity and finishes NewActivity and
 * this page on success.
 */
package com.sina.portfolio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.view.DrawableCenterTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.financefund.util.DataUtil;
import com.sina.portfolio.flow.NewFlow;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.adapter.NewAddAdapter;
import com.sina.portfolio.util.PortfolioUtil;

import java.util.ArrayList;

/**
 * 新建组合：选择基金列表页
 */
@NBSInstrumented
public class NewAddActivity extends BaseActivity implements View.OnClickListener, NewAddAdapter.AdapterListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Tags the search request; onActivityResult acts only on results that carry this code.
     */
    private final int REQUEST_CODE_SEARCH = 1;//选择基金返回的Request Code值

    private NewFlow newFlow;//新建组合流程业务类

    private TextView tvBottomTips;//底部提示文案
    private LinearLayout llDone;//完成按钮所在的容器
    private ProgressBar progressBar;//综合报酬率进度条
    private Button btnDone;//完成按钮
    private NewAddAdapter fundListAdapter; //基金列表Adapter

    /**
     * Portfolio metadata read from the launch intent by initBasicData and copied unchanged into
     * NewFlow.NewParam; title and description also go to the success page.
     */
    private String portfolioTitle;
    private String portfolioDescription;
    private String portfolioGroup;
    private String portfolioRisk;
    private String portfolioMatchId;

    /**
     * Cleared when a create request starts and set back inside the callback, so taps on done are
     * ignored while a request is pending.
     */
    private boolean canClickButton;//是否可以点击按钮

    /**
     * Each argument is stored under the same extra key that initBasicData reads back; a null
     * argument arrives as a null field.
     */
    public static Intent getNewAddFundIntent(Context context, String title, String description, String group, String risk, String matchId) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("group", group);
        intent.putExtra("risk", risk);
        intent.putExtra("matchId", matchId);
        intent.setClass(context, NewAddActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // NewFlow is created and started before super.onCreate, and is released in this activity's
        // onDestroy.
        newFlow = new NewFlow(this);
        newFlow.onCreate();
        super.onCreate(savedInstanceState);

        //每次进入时清空基金限额数据
        DataUtil.clearFundLimitData(activity);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        if (null != newFlow) {
            newFlow.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portfolio_new_add);

        initBasicData();
        initContainer();
    }

    /**
     * 初始化基本数据
     */
    private void initBasicData() {
        // Starts with an enabled done button and null metadata; when an intent exists, each field
        // takes its extra, which is null if that key was never put.
        canClickButton = true;
        portfolioTitle = null;
        portfolioDescription = null;
        portfolioGroup = null;
        portfolioRisk = null;

        Intent intent = getIntent();
        if (null != intent) {
            portfolioTitle = intent.getStringExtra("title");
            portfolioDescription = intent.getStringExtra("description");
            portfolioGroup = intent.getStringExtra("group");
            portfolioRisk = intent.getStringExtra("risk");
            portfolioMatchId = intent.getStringExtra("matchId");
        }
    }

    /**
     * 初始化界面元素
     */
    private void initContainer() {
        //------------------------------------------------- 中间 基金列表 -------------------------------------------------
        //添加按钮
        View addView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_add_new, null);
        // The add button is a list header, so it scrolls with the fund rows.
        DrawableCenterTextView dctvAddFund = (DrawableCenterTextView) addView.findViewById(R.id.dctvAddFund);
        dctvAddFund.setOnClickListener(this);

        //底部综合报酬率
        View bottomView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_new_add_bottom, null);
        llDone = (LinearLayout) bottomView.findViewById(R.id.llDone);
        progressBar = (ProgressBar) bottomView.findViewById(R.id.progressBar);
        // A maximum of 100 lets updateBottomRadius pass the allocation as a whole percentage.
        progressBar.setMax(100);
        btnDone = (Button) bottomView.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        tvBottomTips = (TextView) bottomView.findViewById(R.id.tvBottomTips);

        //fundListAdapter
        ArrayList<PortfolioFundModel> fundArrayList = new ArrayList<PortfolioFundModel>();
        // The adapter starts empty and gets this activity as its AdapterListener, so allocation
        // changes come back through onAdapterChanged.
        fundListAdapter = new NewAddAdapter(this, fundArrayList, this);
        RelativeLayout rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        ListView fundListView = (ListView) findViewById(R.id.listView);
        // The list shows the add button above the adapter rows and the tips and done area below
        // them.
        fundListView.addHeaderView(addView);
        fundListView.addFooterView(bottomView);
        fundListView.setAdapter(fundListAdapter);

        //初始化界面状态
        llDone.setVisibility(View.GONE);
        tvBottomTips.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        fundListView.setVisibility(View.VISIBLE);

        //更新页面状态
        updatePageUI();
    }

    /**
     * 更新页面状态
     */
    private void updatePageUI() {
        // The done area shows only when the adapter holds at least one fund; with zero funds, or
        // before the adapter exists, the tips text shows instead.
        if (null != fundListAdapter && fundListAdapter.getFundModelArrayListSize() > 0) {
            llDone.setVisibility(View.VISIBLE);
            tvBottomTips.setVisibility(View.GONE);
        } else {
            llDone.setVisibility(View.GONE);
            tvBottomTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新收益率所在区域
     *
     * @param radius 收益率
     */
    private void updateBottomRadius(float radius) {
        // Only an exact 1.0f fills the bar and enables the button with the next-step label. Any
        // other value is truncated to a whole percent. For example, 0.25f becomes 25, which is
        // used as the progress and formatted into the button text, and the button is made
        // unclickable.
        int proctgress;
        int radiu;
        String buttonString;
        boolean isClickbutton = true;

        if (1.0f == radius) {
            isClickbutton = true;
            proctgress = 100;
            buttonString = getResources().getString(R.string.tv_portfolio_new_add_next_step);
        } else {
            isClickbutton = false;
            radiu = (int) (radius * 100);
            proctgress = radiu;
            String radiuString = "";
            // If formatting the resource string throws, the button gets an empty label instead of
            // crashing.
            try {
                radiuString = String.format(getResources().getString(R.string.tv_portfolio_adjust_total_fund_radius), radiu);
            } catch (Throwable throwable) {
                radiuString = "";
            }
            buttonString = radiuString;
        }

        if (null != progressBar) {
            progressBar.setProgress(proctgress);
        }

        if (null != btnDone) {
            btnDone.setText(buttonString);
            btnDone.setClickable(isClickbutton);
        }
    }

    /**
     * Reloading does nothing here; the list changes only through the search result and the adapter
     * callbacks.
     */
    @Override
    public void reloadData() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 购买情况变化
     *
     * @param radius 收益率，取值[0, 1]
     */
    @Override
    public void onAdapterChanged(float radius) {
        // Updates the bar and button first, then shows either the done area or the tips according
        // to the current fund count.
        updateBottomRadius(radius);
        updatePageUI();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        // The add button opens the fund search with the funds chosen so far; its result comes
        // back in onActivityResult.
        if (i == R.id.dctvAddFund) {
            startActivityForResult(SearchActivity.getNewPortSearchIntent(activity, getPortfolioFundList()), REQUEST_CODE_SEARCH);
        }
        if (i == R.id.btnDone) {
            if (canClickButton) {
                // Cleared before the request, so further taps do nothing until onFinish sets it
                // back.
                canClickButton = false;

                // The same param is also handed to the listener through initData, so the success
                // page receives exactly the fund list that was submitted.
                final NewFlow.NewParam newParam = getNewFlowParam();
                newFlow.createPortfolio(newParam, new NewFlow.NewListener() {

                    private NewFlow.NewParam newParam;

                    public NewFlow.NewListener initData(NewFlow.NewParam newParam) {
                        this.newParam = newParam;
                        return this;
                    }

                    @Override
                    public void onFinish(boolean isSuccess, int errCode, Object extra) {
                        // Success needs both isSuccess and a String extra, which is used as the
                        // new portfolio id; every other outcome only re-enables the button.
                        if (isSuccess) {
                            if (null != extra && extra instanceof String) {
                                String newId = (String) extra;
                                Intent successIntent = NewSuccActivity.getConfirmIntent(NewAddActivity.this.activity, portfolioTitle, portfolioDescription, newId, newParam.fundList);
                                NewAddActivity.this.startActivity(successIntent);

                                try {
                                    // Errors from the activity manager are swallowed, so the
                                    // success page still opens even if closing a page fails.
                                    Abase.getActManager().finishActivity(NewActivity.class);
                                } catch (Throwable throwable) {
                                }

                                canClickButton = true;
                                try {
                                    Abase.getActManager().finishActivity(NewAddActivity.class);
                                } catch (Throwable throwable) {
                                }
                            } else {
                                canClickButton = true;
                            }
                        } else {
                            canClickButton = true;
                        }
                    }
                }.initData(newParam));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 生成新建组合流程所需的参数
     *
     * @return 参数
     */
    private NewFlow.NewParam getNewFlowParam() {
        //获取购买的基金列表
        ArrayList<PortfolioFundModel> fundList = new ArrayList<>();
        // Works on a copy instead of the adapter's own list, then keeps whatever
        // filterPurchaseFundList returns.
        fundList.addAll(getPortfolioFundList());
        fundList = PortfolioUtil.filterPurchaseFundList(fundList);

        NewFlow.NewParam newParam = new NewFlow.NewParam();
        newParam.title = portfolioTitle;
        newParam.description = portfolioDescription;
        newParam.group = portfolioGroup;
        newParam.risk = portfolioRisk;
        newParam.matchId = portfolioMatchId;
        newParam.fundList = fundList;

        return newParam;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 with non-null data replaces the list; any other result leaves it
        // unchanged.
        if (REQUEST_CODE_SEARCH == requestCode && 2 == resultCode) {
            if (null != data) {
                ArrayList<PortfolioFundModel> portfolioFundList = (ArrayList<PortfolioFundModel>) data.getSerializableExtra("fundModelArrayList");
                // The returned list replaces the adapter's contents, then updatePageUI shows or
                // hides the done area by the new count.
                fundListAdapter.refreshPortfolioFundList(portfolioFundList);
                updatePageUI();
            }
        }
    }

    /**
     * 获取基金信息列表
     *
     * @return ArrayList<PortfolioFundModel>
     */
    private ArrayList<PortfolioFundModel> getPortfolioFundList() {
        // Returns null before initContainer has created the adapter.
        if (null != fundListAdapter) {
            return fundListAdapter.getFundModelArrayList();
        }
        return null;
    }

    /**
     * The key and lifecycle overrides below only wrap the super call with tracing hooks and add no
     * page logic.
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
