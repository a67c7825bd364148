/*
 * Shows one advisor's questions and answers as a paged list inside a drag-to-close container. The
 * advisor id and the header figures come from the launching intent. onCreate reads them, builds
 * the list, wires the listeners and then requests page 1. Each response either replaces the rows
 * (type 0) or appends to them (type 1), and the page and pages fields decide whether reaching the
 * bottom asks for another page. askList holds the same rows as the adapter's intermediary, in the
 * same order, so a clicked position can be looked up in it and opened in DetailActivity.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseNoActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.drag_layout.DraggerView;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.android.uilib.widget.observablescrollview.ObservableRecyclerView;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.adapter.ExpertAnswerSummaryIntermediary;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MAskStatisticModel;
import com.sina.licaishilibrary.model.MLcsStatisticModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Describe:问答列表
 */
@NBSInstrumented
public class AnswerListActivity extends BaseNoActionBarActivity implements ExpertAnswerSummaryIntermediary.SummaryOnItemOnClick {

    private static final String TAG = "AnswerListActivity";

    /**
     * Message code sent to a refresh handler after a successful reload; mHandler redraws the
     * adapter on it.
     */
    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;

    public NBSTraceUnit _nbs_trace;

    private DraggerView dragger_view;
    private ObservableRecyclerView listView;
    private VMAskMode mAskModel;
    private ArrayList<MAskModel> askList;
    private TextView mListview_empty_text;

    private TextView tvHeaderName;
    private TextView tvQNum;
    private TextView tvRespTime;
    private TextView tvSatisfactionNum;
    private ImageView iv_cancel;

    private FooterUtil footerUtil;
    private LinearLayout ll_empty;
    private LinearLayout ll_plan;

    /**
     * page is the last page requested, counting from 1, and pages is the total the server
     * reported; more rows exist while pages > page.
     */
    private int page;
    private int pages;
    private boolean isInit;
    private String p_uid;
    private DecimalFormat df;
    /**
     * Defaults to 1, but becomes 0 when the intent carries extras without a UIType key, because
     * Bundle.getInt falls back to 0; it is passed to loadData and to the detail screen.
     */
    private int UIType = 1;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private ExpertAnswerSummaryIntermediary mIntermediary;

    //drag layout
    private DragTopLayout dragTopLayout;
    //model
    private MUserModel userModel;
    private MLcsStatisticModel lcsStatisticModel;
    private MAskStatisticModel askStatisticModel;

    /**
     * Only GET_VIEWLIST_SUCC has an effect: it tells the adapter its rows changed so the list
     * redraws, and every other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answerlist);
        getIntentData();
        initView();
        setViewListener();
        // true shows the progress bar, and type 0 loads page 1 and replaces the list.
        loadData(true, 0, UIType, null);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Besides reading extras, this binds the header views, so it must run after setContentView and
     * before any header text is set.
     */
    private void getIntentData() {
        df = new DecimalFormat("0.00");
        tvHeaderName = (TextView) findViewById(R.id.tv_header_name);
        tvQNum = (TextView) findViewById(R.id.tv_q_num);
        tvRespTime = (TextView) findViewById(R.id.tv_resp_time);
        tvSatisfactionNum = (TextView) findViewById(R.id.tv_satisfaction_num);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userModel = (MUserModel) bundle.getSerializable("userModel");
            lcsStatisticModel = (MLcsStatisticModel) bundle.getSerializable("lcsStatisticModel");
            askStatisticModel = (MAskStatisticModel) bundle.getSerializable("askStatisticModel");
            mAskModel = (VMAskMode) bundle.getSerializable("mAskModel");
            p_uid = bundle.getString("p_uid");
            UIType = bundle.getInt("UIType");
        }
        if (userModel != null) {
            // An empty or missing name leaves only the suffix; otherwise the name is joined with
            // 的, so a name X gives X的问答.
            tvHeaderName.setText((LcsUtil.isNull(userModel.getName()) ? "" : userModel.getName() + "的") + "问答");
        }
        if (askStatisticModel != null) {
            tvQNum.setText(askStatisticModel.getQ_num());
            tvRespTime.setText(askStatisticModel.getResp_time_num());
            tvSatisfactionNum.setText(askStatisticModel.getSatisfaction_num());
        } else {
            tvQNum.setText("--");
            tvRespTime.setText("--");
            tvSatisfactionNum.setText("--");
        }
    }

    /**
     * The intermediary and the header/footer adapter refer to each other, so the intermediary gets
     * the adapter only after both exist; the footer starts in its loading state and is attached
     * once the first page arrives.
     */
    private void initView() {
        page = 1;
        isInit = true;
        askList = new ArrayList<>();
        mListview_empty_text = (TextView) findViewById(com.android.uilib.R.id.listview_empty_text);
        dragger_view = (DraggerView) findViewById(R.id.dragger_view);
        listView = (ObservableRecyclerView) findViewById(R.id.scroll);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        mIntermediary = new ExpertAnswerSummaryIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mIntermediary.setAdapter(mAdapter);
        listView.setAdapter(mAdapter);
        footerUtil = new FooterUtil(this);
        footerUtil.setLoading(true);
    }

    //dragView只能由当前页面是否置顶来控制 activity内的子fragment置顶不算
    private ObservableScrollViewCallbacks onObservableScrollViewCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Any offset from the top turns sliding off, and sliding comes back only at exactly
            // scrollY 0.
            dragger_view.setSlideEnabled(scrollY == 0);
        }

        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }
    };

    private void setViewListener() {
        listView.setScrollViewCallbacks(onObservableScrollViewCallbacks);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dragger_view.closeActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mIntermediary.setSummaryOnItemOnClick(this);
        listView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                if (footerUtil != null) {
                    if (pages > page) {
                        footerUtil.setLoading(true);
                        loadData(false, 1, UIType, null);
                    } else {
                        footerUtil.setFooterState(0, "没有更多了");
                    }
                }
            }
        });
    }

    /**
     * Reloads page 1 without the progress bar and, on success only, sends GET_VIEWLIST_SUCC to the
     * given handler; a null handler gets nothing.
     */
    public void refreshData(final Handler handler) {
        loadData(false, 0, UIType, handler);
    }

    /**
     * type 0 restarts from page 1 and replaces the rows; type 1 requests the next page and
     * appends. isInit controls only the progress bar, and the request does not use uiType.
     */
    private void loadData(final boolean isInit, final int type, final int uiType, final Handler refreshHandler) {
        if (isInit) {
            showProgressBar();
        }

        if (type == 0) {
            page = 1;
        } else {
            // page is advanced before the request, and a failed type 1 load rolls it back.
            page++;
        }

        UserApi.plannerDetail(TAG, page, p_uid, "128", false, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                showContentActivity();
                VMAskMode vm = (VMAskMode) object;
                // pages is stored before setViewData, because that method compares it with page to
                // pick the footer state.
                pages = vm.getPages();
                setViewData(type, (ArrayList<MAskModel>) vm.getData());

                if (isInit) {
                    dismissProgressBar();
                }
                if (refreshHandler != null) {
                    refreshHandler.sendEmptyMessage(GET_VIEWLIST_SUCC);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed first page replaces the list with the empty view. Visitors are sent to
                // log in, a missing connection gets the standard tip, and other errors show the
                // server's message.
                if (type == 0) {
                    if (UserUtil.isVisitor(errorCode)) {
                        turn2LoginActivity();
                    } else if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyActivity(getString(R.string.empty_tip));
                    } else {
                        showEmptyActivity(msg);
                    }
                } else if (type == 1) {
                    footerUtil.setFooterState(0, "加载更多失败，请检查网络!");
                    // Undo the increment so the next bottom event retries the same page; for
                    // example, a request for page 3 fails and page goes back to 2.
                    page--;
                }
                if (isInit) {
                    dismissProgressBar();
                }
            }
        });


    }

    private void setViewData(int type, ArrayList<MAskModel> mData) {
        // An empty or null first page shows the no-answers message instead of the list.
        if (type == 0) {
            if (mData != null && !mData.isEmpty()) {
                showContentActivity();
                if (!askList.isEmpty()) {
                    // Removing the list from itself empties it before the new rows are added.
                    askList.removeAll(askList);
                }
                askList.addAll(mData);
                // The footer is added only on the first non-empty page 1; later reloads keep the
                // footer already attached.
                if (mAdapter.getFootersSize() == 0) {
                    if (pages > page) {
                        footerUtil.setLoading(true);
                    } else {
                        footerUtil.setFooterState(0, "没有更多了");
                    }
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                mIntermediary.refreshData(mData);

            } else {
                showEmptyActivity("该理财师暂无问答");
            }
        } else {
            // Appending to both keeps askList and the intermediary in the same order, which
            // onItemClick depends on.
            askList.addAll(mData);
            mIntermediary.addData(mData);
        }
    }

    private void showContentActivity() {
        ll_empty.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showEmptyActivity(String tip) {
        ll_empty.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The tip gets an extra tap-to-refresh line, and a tap anywhere in the empty layout
        // reloads page 1 with the progress bar.
        mListview_empty_text.setText(tip + "\n点击图标刷新");
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void reloadData() {
        loadData(true, 0, UIType, null);
    }

    /**
     * Nothing in this class assigns dragTopLayout except the setter below.
     */
    public DragTopLayout getDragTopLayout() {
        return dragTopLayout;
    }

    public void setDragTopLayout(DragTopLayout dragTopLayout) {
        this.dragTopLayout = dragTopLayout;
    }


    @Override
    public void onItemClick(int position) {
        // position indexes askList, so it matches the adapter rows only while both hold the same
        // items; the analytics event gets the answer id and the position as text.
        turn2AnswerDetailActivity(askList.get(position));
        LCSApp.getInstance().sensorStatisticEvent.lcs_answerlist_answer(askList.get(position).getA_id(), position + "");
    }


    private void turn2AnswerDetailActivity(MAskModel askModel) {
        // DetailActivity receives the answer together with isOwner true, the current UIType and
        // type 2.
        Intent mIntent = new Intent(this, DetailActivity.class);
        mIntent.putExtra("isOwner", true);
        mIntent.putExtra("UIType", UIType);
        mIntent.putExtra("askModel", askModel);
        mIntent.putExtra("type", 2);
        startActivity(mIntent);
        StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4501.getCode());
    }

    /**
     * This override and the lifecycle overrides below only report to the performance agent around
     * the normal super calls.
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
