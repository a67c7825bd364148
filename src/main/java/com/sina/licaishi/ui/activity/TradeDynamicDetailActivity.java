/*
 * Shows the trade history of one stock within one plan. The plan id, stock symbol and time come
 * from the launching Intent, and two independent requests then fill the screen. One request
 * fetches the plan's name, icon and comment count into the header views. The other fetches the
 * trade records and hands them to the list intermediary behind the header/footer RecyclerView
 * adapter. Clicks on the plan header, the talk entry and the sell and buy buttons open other
 * screens with the same pln_id and symbol, while the lifecycle overrides only wrap the superclass
 * calls in instrumentation hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.model.VMPlanStockDetailModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.intermediary.TradeDynamicIntermediary;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishi.util.TradeDynamicUtil;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

/**
 * 交易动态详情Activity
 */
@NBSInstrumented
public class TradeDynamicDetailActivity extends BaseActionBarActivity2 implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * data
     */
    private TradeDynamicIntermediary mIntermediary;

    /**
     * Time value passed unchanged to the trade history request; it is never parsed here.
     */
    private String time;

    /**
     * view
     */
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View ll_plan_info;
    private ImageView iv_plan_icon;
    private TextView tv_plan_name;
    private RelativeLayout rl_goto_talk;
    private TextView tv_unread_num;
    private Button btn_plan_sell;
    private Button btn_plan_buy;

    private ImageLoader mImageLoader;

    /**
     * 计划id
     */
    private String pln_id;
    /**
     * 股票代码
     */
    private String symbol;

    /**
     * Order matters here. The Intent extras are read before initView because initRecyclerView
     * passes pln_id to the intermediary, and the views must exist before either request can call
     * back and render into them. Both requests are started back to back with independent
     * callbacks, so the header and the list may fill in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_dynamic_detail);
        setTitle(R.string.plan_stock_trade_detail);
        mImageLoader = ImageLoader.getInstance();

        getIntentData();
        initView();
        setViewListener();
        loadPlanData();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Overrides the base hook with no action; data is loaded only from onCreate.
     */
    @Override
    public void reloadData() {
    }

    /**
     * A missing extra leaves its field null, and that null is passed on as is to the requests and
     * the click targets.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        pln_id = intent.getStringExtra("pln_id");
        symbol = intent.getStringExtra("symbol");
        time = intent.getStringExtra("time");
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red,
                R.color.lcs_red, R.color.lcs_red);
        // Pull-to-refresh is turned off, so there is no swipe reload path and the list is filled
        // once.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        ll_plan_info = findViewById(R.id.ll_plan_info);
        iv_plan_icon = (ImageView) findViewById(R.id.iv_plan_icon);
        tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
        rl_goto_talk = (RelativeLayout) findViewById(R.id.rl_goto_talk);
        tv_unread_num = (TextView) findViewById(R.id.tv_unread_num);
        btn_plan_sell = (Button) findViewById(R.id.btn_plan_sell);
        btn_plan_buy = (Button) findViewById(R.id.btn_plan_buy);

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The two empty strings and the TRADE_DYNAMIC_DETAIL mode configure the intermediary for
        // this detail screen. The adapter wraps the intermediary and the intermediary is also
        // handed the adapter, so each references the other from here on.
        mIntermediary = new TradeDynamicIntermediary(this, "", "", pln_id,
                TradeDynamicIntermediary.TRADE_DYNAMIC_DETAIL);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        ViewUtil.setViewClickListener(this, ll_plan_info, rl_goto_talk, btn_plan_sell, btn_plan_buy);
    }

    private void loadPlanData() {
        // Fetches the plan by pln_id. The result arrives as Object and is cast to MPlanerModel; a
        // failure is ignored and the header views keep their layout defaults.
        PlanerApi.getPlanDetailById(TradeDynamicDetailActivity.class.getSimpleName(), pln_id, 1, new VolleyCallback<Object>() {

            @Override
            public void onSuccess(Object object) {
                MPlanerModel model = (MPlanerModel) object;
                renderPlanData(model);
            }

            @Override
            public void onFailure(int code, String description) {
            }
        });
    }

    private void renderPlanData(MPlanerModel mMPlannerModel) {
        String name = mMPlannerModel.getName();
        String image = mMPlannerModel.getImage();
        int comment_count = mMPlannerModel.getComment_count();
        if (!TextUtils.isEmpty(image)) {
            // Rewrites every "/30/" segment to "/180/" before loading, e.g. ".../30/a.png" becomes
            // ".../180/a.png"; an empty or null image skips loading entirely.
            image = image.replaceAll("/30/", "/180/");
            mImageLoader.displayImage(image, iv_plan_icon, Constants2.radiu_90_options);
        }
        tv_plan_name.setText(TextUtils.isEmpty(name) ? "--" : name);
        // Badge rules: 0 or less hides the badge but keeps its space (INVISIBLE), 1 to 99 shows
        // the number, and 100 or more shows "99+". For example, 7 gives "7" and 150 gives "99+".
        tv_unread_num.setVisibility(comment_count > 0 ? View.VISIBLE : View.INVISIBLE);
        tv_unread_num.setText(comment_count < 100 ? comment_count + "" : "99+");
    }

    /**
     * Only onCreate calls this, with true. The progress bar is dismissed on success and on
     * failure, but only a success with a null or empty list shows the empty layout, so a failed
     * request leaves the list blank.
     */
    private void loadData(boolean isShowProgress) {
        if (isShowProgress) {
            showProgressBar();
        }
        PlanerApi.getStockHisDetail(TradeDynamicDetailActivity.class.getSimpleName(), pln_id, symbol, time, new VolleyCallback<VMPlanStockDetailModel>() {
            @Override
            public void onSuccess(VMPlanStockDetailModel result) {
                dismissProgressBar();
                if (null != result.getData() && result.getData().size() > 0) {
                    renderData(result.getData());
                } else {
                    showEmptyLayout(R.drawable.common_empyt_lion, "交易数据为空");
                }
            }

            @Override
            public void onFailure(int code, String description) {
                dismissProgressBar();
            }
        });
    }

    /**
     * All row rendering is delegated to the intermediary.
     */
    private void renderData(List<MPlanerDynamicModel> list) {
        mIntermediary.refreshData(list);
    }

    /**
     * The sell and buy buttons make the same call and differ only in the flag: 2 for sell, 1 for
     * buy. String.valueOf turns a null pln_id into the text "null" rather than throwing. Only the
     * plan header click also records a statistics event, and the whole switch is bracketed by
     * click instrumentation hooks.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_plan_info: {
                ActivityUtils.turn2PlanDetailActivity(this, String.valueOf(pln_id));
                StatisticUtil.setStatictic(this,UMengStatisticEvent.LCS_4105.getCode());
                break;
            }
            case R.id.rl_goto_talk: {
                ActivityUtils.turn2MsgPlanActivity(this, String.valueOf(pln_id));
                break;
            }
            case R.id.btn_plan_sell: {
                TradeDynamicUtil.toEncrypt(this, symbol, 2);
                break;
            }
            case R.id.btn_plan_buy: {
                TradeDynamicUtil.toEncrypt(this, symbol, 1);
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the following lifecycle overrides only surround the superclass call with the
     * instrumentation agent's begin and end hooks; none of them changes screen behavior.
     */
    @Override
    protected void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }
}
