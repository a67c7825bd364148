/*
 * Shows a plan screen: a header of six ranking shortcuts above an expandable list of two groups
 * that are always expanded, filled by one network request. onCreate reads an optional title from
 * the intent, builds the views, and then initData creates the two group titles and the adapter,
 * expands the groups and starts the load. On success, loadData hands the returned map to the
 * handler, which passes it to the adapter's refreshData. Success and failure both stop the
 * progress bar and the pull-to-refresh spinner. The header shortcuts and the pinned header's
 * "more" link all share one CustomOnClick, which turns the clicked view into a numeric UI type for
 * PlanCollectActivity.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.ui.adapter.BuyWithThenExpertAdapter;
import com.sina.licaishi.ui.adapter.BuyWithThenExpertAdapter.TitleAttribute;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.ui.view.PinnedHeaderExpandableListView;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 跟计划
 *
 */
@NBSInstrumented
public class BuyWithTheExpertActivity extends BaseActionBarActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Message code that loadData's success path sends and that the handler matches; any other code
     * is ignored.
     */
    private final static int LOAD_PLAN_SUCCESS = 1;
    public NBSTraceUnit _nbs_trace;
    private CustomOnClick customClick;
    /**
     * Group headings in adapter order: index 0 is the latest-shelves group and index 1 is the hot
     * group. updatePinnedHeader indexes this list by group position, so it must have one entry per
     * adapter group.
     */
    private List<TitleAttribute> titleAttributes;
    private BuyWithThenExpertAdapter buyWithThenExpertAdapter;
    /**
     * The handler is built while the activity is constructed, so it is bound to that thread's
     * looper. Its only job is to cast msg.obj back to the plan map and pass it to the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_PLAN_SUCCESS:
                    Map<String, ArrayList<MPlanerModel>> plans = (Map<String, ArrayList<MPlanerModel>>) msg.obj;
                    buyWithThenExpertAdapter.refreshData(plans);
                    break;
                default:
                    break;
            }

        }
    };
    private SwipeRefreshLayout swipeRefreshLayout;
    private PinnedHeaderExpandableListView expandableListView;
    /**
     * Default title; getIntentData replaces it with a non-empty "buy_with_the_expert" extra.
     */
    private String buy_with_the_expert = "跟计划";

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {
        // Shows the progress bar first; loadData's callbacks are what dismiss it.
        showProgressBar();
        loadData(true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_with_expert_layout);
        // Runs before setTitle so that an intent-supplied title wins over the default.
        getIntentData();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(buy_with_the_expert);
        // initView must come before initData, because initData uses customClick,
        // expandableListView and swipeRefreshLayout, which initView assigns. In the reverse order
        // those fields would still be null.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        if(getIntent()!=null){
            // A missing or empty extra keeps the current value, so the title is never set to
            // blank.
            buy_with_the_expert = TextUtils.isEmpty(getIntent().getStringExtra("buy_with_the_expert"))?buy_with_the_expert:getIntent().getStringExtra("buy_with_the_expert");
        }
    }

    private void addOnClick(View view) {
        view.setOnClickListener(customClick);
    }

    private void initView() {
        customClick = new CustomOnClick();
        // Inflated with no parent; at 121 it becomes a non-selectable header row of the list.
        View mRecommentView = LayoutInflater.from(this).inflate(R.layout.buy_with_expert_top_layout, null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        // 赚钱榜
        View mMakeMoneyLayout = mRecommentView.findViewById(R.id.tv_make_money);
        addOnClick(mMakeMoneyLayout);
        // 人气榜
        View mPopularityLayout = mRecommentView.findViewById(R.id.tv_popularity);
        addOnClick(mPopularityLayout);
        // 盈利率榜
        View mEightPlans = mRecommentView.findViewById(R.id.tv_eight_plan);
        addOnClick(mEightPlans);
        // 新星榜
        View mNewStarLayout = mRecommentView.findViewById(R.id.tv_new_plan);
        addOnClick(mNewStarLayout);
        // 热销榜
        View mHotRunNo = mRecommentView.findViewById(R.id.tv_hot_run_no);
        addOnClick(mHotRunNo);
        //计划达人榜
        View mHotPlannerPal = mRecommentView.findViewById(R.id.tv_hot_planner);
        addOnClick(mHotPlannerPal);
        expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandable_list_view);
        expandableListView.addHeaderView(mRecommentView, null, false);
        // 默认隐藏group指示器
        expandableListView.setGroupIndicator(null);
        // 点击group的布局禁止收缩
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the group click, so groups stay expanded as set in
                // initData.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {
                // Group and child positions map straight to the adapter's data;
                // turn2PlanDetailActivity ignores a null child.
                MPlanerModel child = (MPlanerModel) buyWithThenExpertAdapter.getChild(groupPos, childPos);
                turn2PlanDetailActivity(child);
                return false;
            }
        });
        setTitle(buy_with_the_expert);

    }

    private void initData() {
        titleAttributes = new ArrayList<TitleAttribute>();
        TitleAttribute latestTitle = new TitleAttribute();
        latestTitle.title = getResources().getString(R.string.latest_shelves);
        latestTitle.res_color = getResources().getColor(R.color.yellow_ff9b2f);
        latestTitle.type = 0;
        TitleAttribute hotTitle = new TitleAttribute();
        hotTitle.title = getResources().getString(R.string.hot_run);
        hotTitle.res_color = getResources().getColor(R.color.red_ff6d6d);
        hotTitle.type = 1;
        titleAttributes.add(latestTitle);
        titleAttributes.add(hotTitle);

        // The adapter receives the same click listener instance as the header shortcuts.
        buyWithThenExpertAdapter = new BuyWithThenExpertAdapter(this, titleAttributes, customClick);
        expandableListView.setAdapter(buyWithThenExpertAdapter);

        // 展开所有group
        for (int i = 0; i < titleAttributes.size(); i++) {
            expandableListView.expandGroup(i);
        }
        showProgressBar();
        loadData(true);
        expandableListView.setOnHeaderUpdateListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // The same colour four times, so every frame of the refresh spinner is red.
        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red,R.color.lcs_red,R.color.lcs_red,R.color.lcs_red);

    }

    /**
     * The request tag is this class's simple name. The response is cast to a map from a string key
     * to a list of plans.
     */
    private void loadData(boolean isShowLoading) {
        CommenApi.getPlanindex(BuyWithTheExpertActivity.class.getSimpleName(), new VolleyCallback() {
            @Override
            public void onSuccess(Object rspObj) {
                Map<String, ArrayList<MPlanerModel>> buyWithTheExpertDatas = (Map<String, ArrayList<MPlanerModel>>) rspObj;
                // obtainMessage ties the message to the handler; sendToTarget queues it, so the
                // adapter refresh happens inside handleMessage.
                Message msg = handler.obtainMessage(LOAD_PLAN_SUCCESS);
                msg.obj = buyWithTheExpertDatas;
                msg.sendToTarget();
                dismissProgressBar();
                // Only a pull-to-refresh load leaves the spinner running, so this check stops it
                // only in that case.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                dismissProgressBar();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                // On failure the list content is replaced by the empty layout with the
                // network-error text.
                showEmptyLayout(getString(R.string.net_error));

            }
        });
    }

    @Override
    public View getPinnedHeader() {
        // Each call inflates a fresh title row and gives it full width and wrap-content height.
        View headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.buy_with_expert_item_title, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        final int group = firstVisibleGroupPos;
        // -1 means no group is visible; the header is left unchanged.
        if (group == -1) {
            return;
        }
        View right_color = headerView.findViewById(R.id.right_color);
        TextView title = (TextView) headerView.findViewById(R.id.title);
        View top_div = headerView.findViewById(R.id.top_div);
        View top_line = headerView.findViewById(R.id.top_line);
        TextView tv_look_more = (TextView) headerView.findViewById(R.id.tv_look_more);
        // Group 0 gets tag 1, which opens UI type 7, a white divider and a visible top line. Any
        // other group gets tag 2, which opens UI type 8, a grey divider and a hidden line.
        if (group == 0) {
            tv_look_more.setOnClickListener(customClick);
            top_div.setBackgroundColor(getResources().getColor(R.color.white));
            top_line.setVisibility(View.VISIBLE);
            tv_look_more.setTag(1);
        } else {
            tv_look_more.setOnClickListener(customClick);
            tv_look_more.setTag(2);
            top_div.setBackgroundColor(getResources().getColor(R.color.white_f0f0f0));
            top_line.setVisibility(View.GONE);
        }
        // group must be 0 or 1, because titleAttributes holds two entries.
        TitleAttribute titleAttribute = titleAttributes.get(group);
        title.setText(titleAttribute.title);
        right_color.setBackgroundColor(titleAttribute.res_color);
    }

    /**
     * 进入计划详情页
     *
     * @param plan
     */
    private void turn2PlanDetailActivity(MPlanerModel plan) {
        // A null plan is ignored, so a child click with no model does nothing.
        if (plan != null) {
            Intent intent = new Intent(this, PlannerDetailActivity.class);
            intent.putExtra("planerModel", plan);
            startActivity(intent);
        }
    }

    /**
     * uiType is passed as the "UIType" extra; CustomOnClick sends values 1 through 8.
     */
    public void toPlan(int uiType){
        Intent intent = new Intent(this, PlanCollectActivity.class);
        intent.putExtra("UIType", uiType);
        startActivity(intent);
    }

    @NBSInstrumented
    public class CustomOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The six header shortcuts map in order to UI types 1 to 6.
            switch (v.getId()) {
                case R.id.tv_make_money:
                    toPlan(1);
                    break;
                case R.id.tv_popularity:
                    toPlan(2);
                    break;
                case R.id.tv_eight_plan:
                    toPlan(3);
                    break;
                case R.id.tv_new_plan:
                    toPlan(4);
                    break;
                case R.id.tv_hot_run_no:
                    toPlan(5);
                    break;
                case R.id.tv_hot_planner:
                    toPlan(6);
                    break;
                case R.id.tv_look_more:
                    // The tag is set in updatePinnedHeader and unboxed here. For example, tag 1
                    // (first group) opens type 7, and any other tag opens type 8.
                    int type = (int) v.getTag();
                    if (type == 1) {
                        toPlan(7);
                    } else {
                        toPlan(8);
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the monitoring agent, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks bracket the super call so the agent times the restart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Notifies the agent before super.onStart; the end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop has only the state-monitor hook, called before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
