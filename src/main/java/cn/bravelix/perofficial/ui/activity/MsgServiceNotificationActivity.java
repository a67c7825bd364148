/*
 * Shows a list of service-notification messages with pull-to-refresh and paging that starts when
 * the list is scrolled to the bottom. onCreate reads the unread count to build the title, sends a
 * status update for the info_trim types, and loads the first page of 15. Every successful response
 * goes through renderMsgData, which sets page_time to the time of the last item and sets
 * is_loading_more from the page size; the scroll listener reads both before it requests the next
 * page. Item taps arrive on mHandler, which routes each one by msg.what and opens a detail screen
 * based on the JSON in the message's content_client.
 */
package cn.bravelix.perofficial.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.intermediary.MsgServiceNotificationIntermediary;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MsgServiceNotificationActivity extends BaseActionBarActivity2 implements LoadMoreListView.LoadListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayouts;
    private String future_time = "2500-12-12 00:00:00";
    /**
     * Sent as the message-type argument of every list request made here.
     */
    private int msg_type = 2;//消息类型参数
    /**
     * Paging cursor, set to the p_time of the last item received; it stays null until a non-empty
     * page arrives, and bottom-scroll paging does nothing until then.
     */
    private String page_time;
    /**
     * Gates bottom-scroll paging: it is cleared while a page request is in flight, set from the
     * page size by renderMsgData, and set back to true when a page request fails.
     */
    private boolean is_loading_more = true;
    /**
     * Sent unchanged both to the list requests and to the status update, so the list and the
     * status change cover the same set of types.
     */
    private String info_trim = "3,17,19,20";
    private int page = 1;
    /**
     * Holds the first list received; while it is null, the next result is treated as the initial
     * load.
     */
    private List<MsgModel> mList;
    private RecyclerViewHeaderFooterAdapter adapter;
    private MsgServiceNotificationIntermediary intermediary;
    private int msg_switch;
    private int msg_unread_num;
    private View footerView;
    private FooterUtil footerUtil;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg:   " + msg.what);
            switch (msg.what) {
                case 1:// 订单消息item的点击
                case 2:
                    MsgModel msgModel = (MsgModel) msg.obj;
                    turn2OrderDetailActivity(msgModel);
                    break;
                case 17:
                case 19:
                    msgModel = (MsgModel) msg.obj;
                    try {
                        JSONObject jo = new JSONObject(msgModel.getContent_client());
                        if (jo.has("type")) {
                            int type = jo.getInt("type");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // content_client is parsed as JSON: type 1 opens the planner detail with p_uid,
                // and type 2 opens the view detail with v_id and a title that is empty when
                // absent. Any other type does nothing, and malformed JSON is caught and printed.
                case 20:
                    msgModel = (MsgModel) msg.obj;
                    try {
                        JSONObject jo = new JSONObject(msgModel.getContent_client());
                        if (jo.has("type")) {// 1.打开投顾详情 2.打开观点详情
                            int type = jo.optInt("type");
                            switch (type) {
                                case 1:
                                    ActivityTurn2Control.turn2PlannerDetialActivity(jo.optString("p_uid"), MsgServiceNotificationActivity.this);
                                    break;
                                case 2:
                                    String title = jo.has("title") ? jo.optString("title") : "";
                                    ActivityTurn2Control.turn2ViewDetailActivity(jo.optString("v_id"), title, MsgServiceNotificationActivity.this);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	NBSTraceEngine.startTracing(this.getClass().getName());
    	super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_msg_service_notification, R.drawable.bg_white, true);
        // Must run before the title is chosen, because it fills msg_unread_num; for example, 3
        // unread gives the unread-format title with "3", and 0 gives the plain title.
        getIntentData();
        if (msg_unread_num == 0) {
            setTitle(R.string.msg_service_notification);
        } else {
            setTitle(getString(R.string.msg_service_notification_unread_num, String.valueOf(msg_unread_num)));
        }

        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));
        initView();
        // Listeners are attached before the first load, so a refresh gesture made during that load
        // already reaches loadNotificationData.
        setViewListener();
        updateMsgStatus();
        // The initial load passes isInit true, so a progress bar is shown until the request
        // succeeds or fails.
        loadNotificationData(true, future_time, 0);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The intermediary and the adapter point at each other; setAdapter must run before any
        // data is added through the intermediary.
        intermediary = new MsgServiceNotificationIntermediary(this, mHandler);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        intermediary.setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
    }

    private void getIntentData() {
        Intent it = getIntent();
        if (it != null) {
            // Falls back to 0 when the extra is missing, which gives the title without a count.
            msg_unread_num = it.getExtras().getInt("msg_unread_num", 0);
        }

    }

    private void initView() {
        smartRefreshLayouts = findViewById(R.id.swipe_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.lv_service_notification);
        footerUtil = new FooterUtil(MsgServiceNotificationActivity.this);
        footerView = footerUtil.getFooterView();
        footerUtil.setLoading(true);
        // Needs mRecyclerView from the lookup above, because initRecyclerView configures that
        // view.
        initRecyclerView();
        // The refresh layout's own load-more is turned off; further pages come only from the
        // onBottom scroll callback.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from future_time, and because the layout is in the Refreshing state,
                // renderMsgData replaces the list instead of appending to it.
                loadNotificationData(false, future_time, 0);// 上下拉
            }
        });
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Skips the request when paging is disabled or no cursor exists yet.
                if (!is_loading_more || page_time == null) {
                    return;
                }
                // Cleared before the request, so repeated bottom callbacks during one fetch do not
                // send duplicate requests.
                is_loading_more = false;
                CommenApi.getMessageList(MsgServiceNotificationActivity.class.getSimpleName(), MsgServiceNotificationActivity.this, msg_type, page_time, "15", info_trim, null, new HttpCallback<List<MsgModel>>() {
                    @Override
                    public void onSuccess(List<MsgModel> data) {
                        // Uses type 0; the layout is not refreshing here, so renderMsgData appends
                        // the page.
                        renderMsgData(0, (ArrayList<MsgModel>) data);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Turns paging back on, so the next bottom scroll retries the same cursor.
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
     * @param page_time 请求数据的时间
     * @param type      上下来加载的时候type传0
     * @param isInit    是否第一次进入该界面，用户显示加载的效果
     */
    private void loadNotificationData(final boolean isInit, String page_time, final int type) {
        // Only the first-entry and reload paths show the blocking progress bar; pull-to-refresh
        // relies on its own header.
        if (isInit) {
            showProgressBar();
        }

        CommenApi.getMessageList(MsgServiceNotificationActivity.class.getSimpleName(), MsgServiceNotificationActivity.this, msg_type, page_time, "15", info_trim, null, new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> data) {
                renderMsgData(type, (ArrayList<MsgModel>) data);
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Every caller in this class passes 0, so each failure chooses between the login
                // screen, the empty layout for NET_CONNECTION_EMPTY, and a reload layout whose
                // click runs the initial load again.
                if (type == 0) {
                    if (UserUtil.isVisitor(errCode)) {
                        turn2LoginActivity();
                    } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyMsg();
                    } else {
                        showReloadLayout(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                showContentLayout();
                                loadNotificationData(true, future_time, 0);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                if (isInit) {
                    dismissProgressBar();
                }

                // Stops the refresh header on failure too; otherwise it would keep spinning.
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    private void renderMsgData(int type, ArrayList<MsgModel> data) {
        // A full page of 15 means more may follow, and fewer means the end: 15 items set true and
        // 7 set false. A last page of exactly 15 causes one more request, which returns fewer than
        // 15 and sets false.
        if (data.size() >= 15) {//这里是判断是否还需要加载更多
            is_loading_more = true;
        } else {
            is_loading_more = false;
        }
        if (!data.isEmpty()) {
            // An empty page keeps the previous cursor.
            page_time = data.get(data.size() - 1).getP_time();
        }
        switch (type) {
            case 0:// 上下拉和第一次加载
                if (mList == null) {
                    mList = data;
                    intermediary.addData(mList);
                } else {
                    // Both a refresh and a bottom-scroll page arrive with type 0, so the refresh
                    // state is what separates replacing the list from appending to it.
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {//刷新（防止下拉重复）
                        intermediary.refreshData(data);
                    } else {
                        intermediary.addData(data);//加载更多
                    }


                }
                break;
        }

        // Done after the data is applied, so the state check at 269 still sees Refreshing when it
        // runs.
        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    private void updateMsgStatus() {
        // Sends the value 1 with info_trim; success shows a toast, and failure is ignored.
        MsgApi.updateAllMsgStatus(MsgServiceNotificationActivity.class.getSimpleName(), MsgServiceNotificationActivity.this, MsgServiceNotificationActivity.this,
                1, info_trim, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        LcsToast.getInstance(smartRefreshLayouts.getContext()).show(smartRefreshLayouts.getContext(), "更新消息状态成功!", 200, 1000L);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                    }
                });
    }

    private void showEmptyMsg() {
        StringBuilder emptyMsg = new StringBuilder("没有服务通知的消息");
        showEmptyLayout(emptyMsg.toString());
    }

    @Override
    public void loadMore() {


    }

    @Override
    public void reloadData() {

        // Behaves like first entry: starts from future_time and shows the progress bar.
        loadNotificationData(true, future_time, 0);
    }

    private void turn2OrderDetailActivity(MsgModel model) {
        String content = model.getContent_client();
        // Only non-empty content is parsed, and malformed JSON is caught and printed.
        if (!HtmlColorUtil.isEmpty(content)) {
            try {
                JSONObject jo = new JSONObject(content);
                String order_no = jo.optString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the monitoring agent, then falls through to the default
		// handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
		// Each lifecycle override wraps the superclass call with begin and end reports to the
		// monitoring agent.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
    }

    /**
     * Trace handle kept for the monitoring agent.
     */
    public NBSTraceUnit _nbs_trace;
}
