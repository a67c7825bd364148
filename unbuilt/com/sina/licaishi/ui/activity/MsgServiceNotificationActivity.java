/*
 * Shows service-notification messages in a paged list and opens a matching detail screen when one
 * is tapped. onCreate reads the unread count for the title, builds the RecyclerView and an
 * intermediary that posts taps to mHandler, marks all matching messages as read, then loads the
 * first page of 15 through CommenApi.getMessageList with the info_trim filter. Pull-to-refresh
 * reloads from the fixed start cursor fiture_time, and reaching the list bottom requests the page
 * after page_time. Both paths meet in renderMsgData, which moves page_time forward and sets
 * is_loading_more to gate the next bottom request. mHandler reads msg.what and the message's
 * content_client JSON to pick the target activity.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.lcs.quotation.util.LcsToast;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.intermediary.MsgServiceNotificationIntermediary;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MsgServiceNotificationActivity extends BaseActionBarActivity2 implements LoadMoreListView.LoadListener {
    /**
     * Trace unit field used by the NBS instrumentation hooks that this class calls.
     */
    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout smartRefreshLayouts;
    private FooterUtil footerUtil;
    private View footerView;
    private RecyclerView mRecyclerView;
    /**
     * Unread count taken from the launch extras; 0 when absent, which selects the plain title.
     */
    private int msg_unread_num;
    /**
     * Holds the first list that renderMsgData receives; null until then, which is how
     * renderMsgData recognises the first load.
     */
    private List<MsgModel> mList;
    /**
     * Fixed time cursor passed for every first-page request (initial load, pull-to-refresh, reload
     * button), so each of them restarts the list from the same point.
     */
    private String fiture_time = "2500-12-12 00:00:00";
    /**
     * Filter string sent unchanged both to the list request and to the mark-as-read request.
     */
    private String info_trim = "3,17,19,20";
    /**
     * Cursor for the next page: the p_time of the last item in the most recent non-empty result,
     * sent by the bottom-scroll request.
     */
    private String page_time;
    private int msg_switch;
    /**
     * Message category sent with every list request; the evaluate helpers take a parameter of the
     * same name that hides this field.
     */
    private int msg_type = 2;
    private int page = 1;
    /**
     * Gate for bottom-scroll loading: starts true, is cleared while a bottom request is running,
     * and is reset by renderMsgData from the page size.
     */
    private boolean is_loading_more = true;
    /**
     * Feeds rows to the adapter and reports row taps to mHandler.
     */
    private MsgServiceNotificationIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is inside the trace, which
        // activityCreateEndIns closes at the end.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_msg_service_notification, R.drawable.bg_white, true);
        // Must run before the title is chosen because it fills msg_unread_num; for example, a
        // count of 3 gives the unread title formatted with "3".
        getIntentData();

        if (msg_unread_num == 0) {
            setTitle(R.string.msg_service_notification);
        } else {
            setTitle(getString(R.string.msg_service_notification_unread_num, String.valueOf(msg_unread_num)));
        }

        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));

        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2MsgSettingActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // initView must come before setViewListener, because the listeners attach to the refresh
        // layout and RecyclerView that initView looks up.
        initView();
        setViewListener();
        // updateMsgStatus runs after initView because its success toast takes its context from
        // smartRefreshLayouts.
        updateMsgStatus();
        //首次进来加载订单数据
        loadNotificationData(true, fiture_time, 0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * mHandler is a field initialiser, so it already exists when this runs from onCreate; passing
     * it to the intermediary is what routes row taps to handleMessage.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        intermediary = new MsgServiceNotificationIntermediary(this, mHandler);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // The intermediary is given the adapter so that its addData and refreshData can update the
        // adapter.
        intermediary.setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Leaves msg_unread_num at 0 when there is no intent or no extras bundle.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                msg_unread_num = bundle.getInt("msg_unread_num", 0);
            }
        }
    }

    private void initView() {
        // The refresh container's id comes from the library module's R class, not from this app's
        // R.
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.lv_service_notification);
        footerUtil = new FooterUtil(this);
        footerView = footerUtil.getFooterView();
        footerUtil.setLoading(true);
        initRecyclerView(); //init RecyclerView
        // 隐藏上拉加载更多
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    /**
     * 设置监听
     */
    private void setViewListener() {
        // Setup refresh listener which triggers new data loading
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh requests the first page again without a progress bar; renderMsgData then
                // sees the Refreshing state and replaces the rows instead of appending them.
                loadNotificationData(false, fiture_time, 0);
            }
        });

        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Skips the request when a bottom request is still running or the last page held
                // fewer than 15 items.
                if (!is_loading_more) {
                    return;
                }
                // Cleared before the request starts, so repeated bottom events during the network
                // call send no duplicate requests.
                is_loading_more = false;
                // Asks for the 15 items after page_time; success reaches renderMsgData, which sets
                // is_loading_more again from the page size.
                CommenApi.getMessageList(MsgServiceNotificationActivity.class.getSimpleName(), msg_type, page_time, "15", true, info_trim, null,
                        new VolleyCallback<List<MsgModel>>() {
                            @Override
                            public void onSuccess(List<MsgModel> mList) {
                                // The cast assumes the callback delivers an ArrayList; any other
                                // List type would throw ClassCastException.
                                ArrayList<MsgModel> msgModels = (ArrayList<MsgModel>) mList;
                                renderMsgData(0, msgModels);
                            }

                            @Override
                            public void onFailure(int errCode, String msg) {
                                // Restores the gate after a failure so that the next scroll to the
                                // bottom tries again; a visitor error also opens login.
                                is_loading_more = true;
                                if (UserUtil.isVisitor(errCode)) {
                                    turn2LoginActivity();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 获取订单通知数据
     */
    private void loadNotificationData(final boolean is_first_msg, final String fiture_time, final int is_loading_more_flag) {
        // Only the first load and the reload button show the progress bar; pull-to-refresh relies
        // on the refresh header instead.
        if (is_first_msg) {
            showProgressBar();
        }

        CommenApi.getMessageList(MsgServiceNotificationActivity.class.getSimpleName(), msg_type, fiture_time, "15", false, info_trim, null,
                new VolleyCallback<List<MsgModel>>() {
                    @Override
                    public void onSuccess(List<MsgModel> mList) {
                        ArrayList<MsgModel> msgModels = (ArrayList<MsgModel>) mList;
                        // Progress bar dismissal follows rendering so it stays visible until rows
                        // reach the adapter.
                        renderMsgData(is_loading_more_flag, msgModels);
                        if (is_first_msg) {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // Error screens appear only for flag 0, which every caller in this class
                        // passes.
                        if (is_loading_more_flag == 0) {
                            if (UserUtil.isVisitor(errCode)) {
                                turn2LoginActivity();
                            } else {
                                // A network-empty error code shows the empty-state text; any other
                                // non-visitor error shows a reload layout.
                                if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                    showEmptyMsg();
                                } else {
                                    showReloadLayout(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            showContentLayout();
                                            // Uses the field fiture_time explicitly, because the
                                            // method parameter of the same name hides it in this
                                            // scope.
                                            loadNotificationData(true, MsgServiceNotificationActivity.this.fiture_time, 0);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });
                                }
                            }
                        }
                        if (is_first_msg) {
                            dismissProgressBar();
                        }
                        // On failure the refresh header is closed here too, so a failed
                        // pull-to-refresh does not keep spinning.
                        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                });
    }

    /**
     * 给Adaper添加数据
     *
     * @param is_loading_more_flag
     */
    private void renderMsgData(int is_loading_more_flag, ArrayList<MsgModel> mList) {
        //是否多余一个可以滑动
        if (mList.size() < 15) {
            // Page size 15 matches the "15" passed to the API: a full page of 15 allows another
            // bottom request, while for example 9 items means the end was reached.
            is_loading_more = false;
        } else {
            is_loading_more = true;
        }

        if (!mList.isEmpty()) {
            // An empty result leaves page_time unchanged, so the cursor never moves back to null
            // after it has been set.
            page_time = mList.get(mList.size() - 1).getP_time();
        }

        if (is_loading_more_flag == 0) {
            // The first result is stored and appended to the adapter; every later result goes to
            // refreshData during a refresh or to addData otherwise, which is the bottom-scroll
            // case.
            if (this.mList == null) {
                this.mList = mList;
                intermediary.addData(this.mList);
            } else {
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    intermediary.refreshData(mList);
                } else {
                    intermediary.addData(mList);
                }
            }
        }

        // Closes the refresh header after the rows have been replaced, so the spinner stops only
        // once the new data is shown.
        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
            smartRefreshLayouts.finishRefresh(true);//更新完成
        }
    }

    //更新消息状态
    private void updateMsgStatus() {
        // Marks all messages matching info_trim with status 1; success shows a short toast and
        // failure is ignored.
        MsgApi.updateAllMsgStatus(MsgServiceNotificationActivity.class.getSimpleName(), 1, info_trim, true, new VolleyCallback() {
            @Override
            public void onSuccess(Object model) {
                LcsToast.getInstance(smartRefreshLayouts.getContext()).show(smartRefreshLayouts.getContext(), "更新消息状态成功!", 200, 1000L);
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }

    //显示空状态
    private void showEmptyMsg() {
        String empty_str = "没有服务通知的消息";
        showEmptyLayout(empty_str);
    }

    @Override
    public void reloadData() {
        // Repeats the initial load with a progress bar from the fixed start cursor.
        loadNotificationData(true, fiture_time, 0);
    }

    /**
     * 跳到订单确认页面
     *
     * @param msgModel
     **/
    private void turn2OrderDetailActivity(MsgModel msgModel) {
        // Opens the pay-confirm screen only when content_client parses and yields an order number
        // that passes the emptiness check; malformed JSON is logged and order_no stays null, so
        // nothing opens.
        String order_no = null;
        String content_client = msgModel.getContent_client();
        if (!HtmlColorUtil.isEmpty(content_client)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
                order_no = jsonObject.optString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!HtmlColorUtil.isEmpty(order_no)) {
            Intent intent_order = new Intent();
            // The order number is passed under the extra key "order_num", not "order_no".
            intent_order.putExtra("order_num", order_no);
            ActivityUtils.turn2PayConfirmActivity(this, intent_order);
        }
    }

    //跳到设置Activity
    private void turn2MsgSettingActivity() {
        LCSApp.getInstance().sensorStatisticEvent.set_up();
        Intent intent = new Intent(this, MsgSettingActivity.class);
        // Forwards this activity's own launch extras, including msg_unread_num, to the settings
        // screen.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    /**
     * 跳到Plan详情页
     *
     * @param msgModel
     **/
    private void turn2PlanerDetailActivity(MsgModel msgModel) {
        // With no content_client, a message with a relation_id opens the planner page for that id,
        // and one without it goes to turn2PlanActivity.
        String content_client = msgModel.getContent_client();
        if (TextUtils.isEmpty(content_client)) {
            if (TextUtils.isEmpty(msgModel.getRelation_id())) {
                turn2PlanActivity(msgModel);
            } else {
                Intent intent = new Intent(this, PlannerDetailActivity.class);
                MPlanerModel plannerModel = new MPlanerModel();
                plannerModel.setPln_id(msgModel.getRelation_id());
                intent.putExtra("planerModel", plannerModel);
                intent.putExtra("FromWhere", 5);
                startActivity(intent);
            }
        } else {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
                // A missing "type" counts as 1, so a JSON body without "type" still opens the
                // planner page.
                int type = jsonObject.optInt("type", 1);
                // Types 1, 2, 3 and 8 open the planner page keyed by relation_id with FromWhere 5;
                // any other type opens nothing.
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 8:
                        Intent intent = new Intent(this, PlannerDetailActivity.class);
                        MPlanerModel plannerModel = new MPlanerModel();
                        plannerModel.setPln_id(msgModel.getRelation_id());
                        intent.putExtra("planerModel", plannerModel);
                        intent.putExtra("FromWhere", 5);
                        startActivity(intent);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void turn2PlanActivity(MsgModel msgModel) {
        // Empty content_client opens the plan detail screen with the whole MsgModel as an extra;
        // otherwise type 3 opens the planner page and types 4 to 6 open the package page, both
        // keyed by relation_id.
        String content_client = msgModel.getContent_client();
        if (TextUtils.isEmpty(content_client)) {
            Intent intent = new Intent(this, PlanDetailActivity.class);
            intent.putExtra("msgModel", msgModel);
            startActivity(intent);
        } else {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
                int type = jsonObject.optInt("type", 1);
                switch (type) {
                    case 3:
                        Intent intent = new Intent(this, PlannerDetailActivity.class);
                        MPlanerModel plannerModel = new MPlanerModel();
                        plannerModel.setPln_id(msgModel.getRelation_id());
                        intent.putExtra("planerModel", plannerModel);
                        intent.putExtra("FromWhere", 5);
                        startActivity(intent);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        String pkg_id = msgModel.getRelation_id();
                        turn2PkgDetailActivity(pkg_id);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds an MPkgModel only to read back the same id; the target screen receives just the id
     * string under "point_data".
     */
    private void turn2PkgDetailActivity(String pkg_id) {
        MPkgModel mPkgModel = new MPkgModel();
        mPkgModel.setId(pkg_id);
        mPkgModel.setPkg_id(pkg_id);
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", mPkgModel.getPkg_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳到Pkg详情页
     *
     * @param msgModel
     **/
    private void turn2PkgDetailActivity(MsgModel msgModel) {
        MPkgModel mPkgModel = new MPkgModel();
        String pkg_id = msgModel.getRelation_id();
        mPkgModel.setId(pkg_id);
        mPkgModel.setPkg_id(pkg_id);
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", mPkgModel.getPkg_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳到提交评论页
     * 评论：1 对应用户点评助理（17） 2 对应用户点评套餐（19）
     *
     * @param msgModel
     **/
    private void turn2EvaluateSubmitActivity(MsgModel msgModel, int msg_type) {
        String content_client = msgModel.getContent_client();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
            if (msg_type == 19) {
                String pkg_id = "";
                // Missing keys leave the value as "", so the submit screen still opens with empty
                // id or name.
                if (jsonObject.has("pkg_id")) {
                    pkg_id = jsonObject.optString("pkg_id");
                }
                String pkg_name = "";
                if (jsonObject.has("pkg_name")) {
                    pkg_name = jsonObject.optString("pkg_name");
                }
                ViewEvaluateSubmitActivity.turn2ViewEvaluateSubmitActivity(this, pkg_id, 2, pkg_name);
            } else if (msg_type == 17) {
                String plan_id = "";
                if (jsonObject.has("plan_id")) {
                    plan_id = jsonObject.optString("plan_id");
                }
                String plan_name = "";
                if (jsonObject.has("plan_name")) {
                    plan_name = jsonObject.optString("plan_name");
                }
                ViewEvaluateSubmitActivity.turn2ViewEvaluateSubmitActivity(this, plan_id, 1, plan_name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳到评论详情页
     * 追评：1 对应用户点评助理（17） 2 对应用户点评套餐（19）
     *
     * @param msgModel
     **/
    private void turn2EvaluateDetailActivity(MsgModel msgModel, int msg_type) {

        // Opens the review-detail screen for cmn_id (or "" if absent) with u_type "1";
        // relation_type is "2" for message type 19 and "1" for any other value, such as 17.
        String content_client = msgModel.getContent_client();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
            String gradeCmn_id = "";
            if (jsonObject.has("cmn_id")) {
                gradeCmn_id = jsonObject.optString("cmn_id");
            }
            Intent intent = new Intent(this, ViewEvaluateItemDetailActivity.class);
            intent.putExtra("gradeCmn_id", gradeCmn_id);//评论id
            intent.putExtra("u_type", "1");
            if (msg_type == 19) {
                intent.putExtra("relation_type", "2");
            } else {
                intent.putExtra("relation_type", "1");
            }
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳到虚拟账户页
     */
    private void turn2UserVirturalAccountActivity() {
        Intent intent = new Intent(MsgServiceNotificationActivity.this, MyVirtualAccountActivity.class);
        startActivity(intent);
    }

    /**
     * 跳到优惠详情Activity
     *
     * @param msgModel
     **/
    private void turn2CouponDetailActivity(MsgModel msgModel) {
        // Opens the coupon detail screen only when content_client holds a non-empty coupon_id; an
        // empty body or malformed JSON leaves it "", and nothing opens.
        String coupon_id = "";
        String content_client = msgModel.getContent_client();
        if (!TextUtils.isEmpty(content_client)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
                coupon_id = jsonObject.optString("coupon_id", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!coupon_id.equals("")) {
            Intent intent_coupon = new Intent(this, CouponDetailActivity.class);
            intent_coupon.putExtra("c_id", coupon_id);
            startActivity(intent_coupon);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg:   " + msg.what);
            MsgModel msgModel = (MsgModel) msg.obj;
            // The statistics event is sent for every tap before dispatch, including types that
            // match no case below.
            LCSApp.getInstance().sensorStatisticEvent.announcement_list(msgModel.getId() + "", "", "");
            switch (msg.what) {
                // Types 4 to 7 open the package page from relation_id, 9 opens coupon detail, 3
                // and 8 go through the planner routing, and 1 and 2 open order confirmation.
                case 4:
                case 5:
                case 6:
                case 7://套餐详情
                    turn2PkgDetailActivity(msgModel);
                    break;
                case 9://优惠详情
                    turn2CouponDetailActivity(msgModel);
                    break;
                case 3:
                case 8:
                    turn2PlanerDetailActivity(msgModel);
                    break;
                case 1:
                case 2://订单确认
                    turn2OrderDetailActivity(msgModel);
                    break;
                case 17:
                case 19://追评或者提交评论
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(msgModel.getContent_client());
                        // A body without "type" opens nothing; type 1 goes to review submission
                        // and any other value to the review detail, while a non-integer value
                        // makes getInt throw and is only logged.
                        if (jsonObject.has("type")) {
                            int type = jsonObject.getInt("type");
                            if (type == 1) { //提交点评
                                turn2EvaluateSubmitActivity(msgModel, msg.what);
                            } else { //追评
                                turn2EvaluateDetailActivity(msgModel, msg.what);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 20:
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(msgModel.getContent_client());
                        if (jsonObject.has("type")) {
                            // Type 2 opens a view detail from v_id and optional title, 3 a planner
                            // page from pln_id and pln_name, 4 a coupon web page from cpn_id, and
                            // 1 a planner page from p_uid; other types open nothing.
                            switch (jsonObject.optInt("type")) {
                                case 2:
                                    ActivityTurn2Control.turn2ViewDetailActivity(jsonObject.optString("v_id")
                                            , jsonObject.has("title") ? jsonObject.optString("title") : "", MsgServiceNotificationActivity.this);

                                    break;
                                case 3:
                                    ActivityTurn2Control.turn2PlanerDetailActivity(jsonObject.optString("pln_id"), jsonObject.optString(
                                            "pln_name"), MsgServiceNotificationActivity.this);
                                    break;
                                case 4:
                                    Intent intent = new Intent(MsgServiceNotificationActivity.this, CouponWebViewActivity.class);
                                    // The coupon web screen reads the id under the key
                                    // "coupon_id", although the JSON field is "cpn_id".
                                    intent.putExtra("coupon_id", jsonObject.optString("cpn_id"));
                                    startActivity(intent);
                                    break;
                                case 1:
                                    ActivityTurn2Control.turn2PlannerDetialActivity(jsonObject.optString("p_uid"), MsgServiceNotificationActivity.this);
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Left empty because paging comes from the scroll listener in setViewListener.
     */
    @Override
    public void loadMore() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation before the normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * when activity is restarted
     */
    @Override
    protected void onRestart() {
        // Each lifecycle hook wraps its super call with instrumentation begin and end calls, so
        // the recorded timing covers the base-class work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * when activity is resumed, to resume act
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * when into this act
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * exit this act
     */
    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before the base class handles it, matching
        // activityStarted in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


}
