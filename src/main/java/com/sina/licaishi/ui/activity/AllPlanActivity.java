/*
 * Shows one user's plans: a header filled from intent extras (name, maximum return, success rate,
 * success/closed counts) and a list loaded over the network. onCreate reads the extras first.
 * initView then starts the load and wires the listeners, and each load callback fills the shared
 * plan list and hides the progress indicators. UIType picks the source: type 3 calls
 * UserApi.plannerDetail and can switch to an empty view, while any other type calls
 * PlanerApi.getUserPlanerList. Scroll position decides whether the DraggerView may slide the page
 * closed and whether a DragTopLayout supplied from outside takes touches.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseNoActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.drag_layout.DraggerView;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.dragLayout.AttachUtil;
import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.android.uilib.widget.observablescrollview.ObservableListView;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishi.ui.adapter.PlansListAdapter;
import com.sina.licaishi.ui.fragment.LcsPlansListFragement;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MPlanStatisticModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.StockFormatUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 计划列表页面
 */
@NBSInstrumented
public class AllPlanActivity extends BaseNoActionBarActivity {

    private static final String TAG = "AllPlanActivity";
    public NBSTraceUnit _nbs_trace;
    private String p_uid;
    /**
     * Stays 1 only when the intent has no extras; with extras, Bundle.getInt returns 0 if
     * "PlanType" is absent, so loadData takes the non-3 branch with type 0.
     */
    private int UIType = 1;
    private ObservableListView listView;
    private PlansListAdapter adapter;
    private ImageView iv_cancel;
    private LinearLayout ll_empty;
    private LinearLayout ll_plan;
    private DragTopLayout dragTopLayout;
    private MUserModel userModel;
    private TextView tvPlanSuccRate;
    private TextView tvYearRate;
    private TextView tvPlanSuccNum;
    private TextView tvHeaderName;
    private MPlanStatisticModel statisticModel;
    private DraggerView dragger_view;
    private DecimalFormat df;
    private FooterUtil footerUtil;
    /**
     * Holds the same list object the adapter was built with, so onItemClick positions map directly
     * onto what the list shows.
     */
    private List<MPlanerModel> planerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allplan);
        // Must run after setContentView because it looks up the header TextViews; footerUtil must
        // exist before initView because the load failure callbacks use it.
        getIntentData();
        footerUtil = new FooterUtil(this);
        initView();
        // The loading dialog is dismissed by every success and failure callback in loadData.
        ProgressDialogUtil.showLoading(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        df = new DecimalFormat("0.00");
        tvHeaderName = (TextView) findViewById(R.id.tv_header_name);
        tvYearRate = (TextView) findViewById(R.id.tv_year_rate);
        tvPlanSuccRate = (TextView) findViewById(R.id.tv_plan_succ_rate);
        tvPlanSuccNum = (TextView) findViewById(R.id.tv_plan_succ_num);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userModel = (MUserModel) extras.getSerializable("userModel");
            statisticModel = (MPlanStatisticModel) extras.getSerializable("statisticModel");
            p_uid = extras.getString("p_uid");
            UIType = extras.getInt("PlanType");
        }
        if (userModel != null) {
            // With the name "Li" the header reads "Li的计划"; with a name LcsUtil treats as null it
            // reads just "计划".
            tvHeaderName.setText((LcsUtil.isNull(userModel.getName()) ? "" : userModel.getName() + "的") + "计划");
        }
        if (statisticModel != null) {
            // Any parse failure, including a null string, lands in the catch and sets all three
            // fields to "--", even a field already filled, such as the year rate when only the
            // success rate fails.
            try {
                Float pln_year_rate = Float.parseFloat(statisticModel.getPln_max_ror());
                // Rates arrive as fractions: "0.1234" becomes 12.34 before StockFormatUtil formats
                // it with the red/green string resource; an exact zero skips formatting and shows
                // "0.00%".
                tvYearRate.setText(
                        pln_year_rate == 0 ? "0.00%" : StockFormatUtil.formatStockData(this, pln_year_rate * 100, R.string.tv_red_green));
                Log.e(TAG, "617  pln_year_rate:" + pln_year_rate);
                Float pln_success_rate = Float.parseFloat(statisticModel.getPln_success_rate());
                // "0.5" gives df.format(50.0) plus "%", i.e. "50.00%"; a zero rate shows "--"
                // here, unlike the year rate, which shows "0.00%".
                tvPlanSuccRate.setText(pln_success_rate == 0 ? "--" : df.format(pln_success_rate * 100) + "%");
                // Successes over closed plans, e.g. "3/5".
                tvPlanSuccNum.setText(statisticModel.getSuccess_num() + "/" + statisticModel.getClosed_num());
            } catch (Exception e) {
                tvYearRate.setText("--");
                tvPlanSuccRate.setText("--");
                tvPlanSuccNum.setText("--");
            }
        } else {
            tvYearRate.setText("--");
            tvPlanSuccRate.setText("--");
            tvPlanSuccNum.setText("--");
        }
    }

    private void initView() {
        listView = (ObservableListView) findViewById(R.id.scroll);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        // The load is asynchronous; the list adapter is only created when the first successful
        // result reaches setViewData.
        loadData(true, null);
        setViewListener();
        dragger_view = (DraggerView) findViewById(R.id.dragger_view);
        listView.setScrollViewCallbacks(onObservableScrollViewCallbacks);
    }

    private void setViewListener() {
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dragger_view.closeActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // dragTopLayout stays null unless setDragTopLayout was called, and until then
                // scrolling leaves touch handling alone.
                if (dragTopLayout != null) {
                    // Only when the top layout is fully collapsed (ratio 0) does the list's attach
                    // state decide touch mode: attached gives the layout the touches, otherwise
                    // the list keeps them.
                    if (dragTopLayout.getRatio() == 0) {
                        if (!AttachUtil.isAdapterViewAttach(listView)) {
                            dragTopLayout.setTouchMode(false);
                        } else {
                            dragTopLayout.setTouchMode(true);
                        }
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Positions index planerList directly, so this depends on the list having no
                // header views.
                MPlanerModel mPlanerModel = planerList.get(position);
                if (mPlanerModel != null) {
                    turn2PlanerDetailActivity(mPlanerModel);
                }
                NBSActionInstrumentation.onItemClickExit();
            }

        });
    }

    private void turn2PlanerDetailActivity(MPlanerModel planerModel) {
        Intent intent = new Intent(this, PlannerDetailActivity.class);
        intent.putExtra("planerModel", planerModel);
        this.startActivity(intent);
    }

    /**
     * Lets the DraggerView slide the page closed only while the list is at scroll offset 0, so a
     * swipe inside a scrolled list scrolls it instead of closing the page.
     */
    private ObservableScrollViewCallbacks onObservableScrollViewCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            if (scrollY == 0) {
                dragger_view.setSlideEnabled(true);
            } else {
                dragger_view.setSlideEnabled(false);
            }
        }

        @Override
        public void onDownMotionEvent() {
        }
    };

    /**
     * The first call adopts msgList itself as planerList and builds the adapter on it. Later calls
     * clear and refill that same list object and then notify, so the adapter and onItemClick keep
     * sharing one instance.
     */
    private void setViewData(List<MPlanerModel> msgList) {
        if (adapter == null) {
            planerList = msgList;
            adapter = new PlansListAdapter(this, planerList);
            listView.setAdapter(adapter);
        } else {
            planerList.clear();
            planerList.addAll(msgList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes without the progress bar; the handler, if given, receives message 2 when a type-3
     * load finishes, whether it succeeds or fails.
     */
    public void refreshData(final Handler mHandler) {
        loadData(false, mHandler);
    }

    /**
     * isInit controls only the progress bar, and mHandler is notified only in the type-3 branch.
     */
    private void loadData(final boolean isInit, final Handler mHandler) {
        if (isInit) {
            showProgressBar();
        }
        if (UIType == 3) {
            UserApi.plannerDetail("LcsPlansListFragement", 1, p_uid, "256", false,
                    new VolleyCallback<Object>() {
                        @Override
                        public void onSuccess(Object userMsgList) {
                            List<MPlanerModel> mBeanList = ((VMPlanModel) userMsgList).getData();
                            // A null or empty result swaps in ll_empty, and tapping it calls
                            // reloadData, which reloads with the progress bar.
                            if (mBeanList == null || mBeanList.isEmpty()) {
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_plan.setVisibility(View.GONE);
                                ll_empty.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        reloadData();
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                            } else {
                                setViewData(mBeanList);
                                ll_empty.setVisibility(View.GONE);
                                ll_plan.setVisibility(View.VISIBLE);
                            }
                            ProgressDialogUtil.dismiss(AllPlanActivity.this);
                            if (isInit) {
                                dismissProgressBar();
                            }
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            ProgressDialogUtil.dismiss(AllPlanActivity.this);
                            // Failure also clears the footer's loading state, which the success
                            // path leaves untouched.
                            footerUtil.setLoading(false);
                            if (isInit) {
                                dismissProgressBar();
                            }
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(2);
                            }
                        }
                    });
        } else {
            // Any UIType other than 3, including 0, is passed straight to PlanerApi. Results
            // replace the list even when empty, and this branch never shows the empty view.
            PlanerApi.getUserPlanerList(LcsPlansListFragement.class.getSimpleName(), UIType, true,
                    new VolleyCallback<List<MPlanerModel>>() {
                        @Override
                        public void onSuccess(List<MPlanerModel> result) {
                            setViewData(result);
                            ProgressDialogUtil.dismiss(AllPlanActivity.this);
                            if (isInit) {
                                dismissProgressBar();
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            ProgressDialogUtil.dismiss(AllPlanActivity.this);
                            footerUtil.setLoading(false);
                            if (isInit) {
                                dismissProgressBar();
                            }
                        }
                    });
        }
    }

    @Override
    public void reloadData() {
        loadData(true, null);
    }

    public DragTopLayout getDragTopLayout() {
        return dragTopLayout;
    }

    /**
     * Supplied from outside; until it is set, onScroll does nothing.
     */
    public void setDragTopLayout(DragTopLayout dragTopLayout) {
        this.dragTopLayout = dragTopLayout;
    }

    /**
     * This and the lifecycle overrides below only bracket the super call with NBS agent begin/end
     * calls and add no screen logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
