/*
 * Shows a server-paged list of messages of one type (msg_type), marks all of them read on entry,
 * and sends taps to planner, plan or package detail screens. onCreate reads the unread count for
 * the title, builds the list, then calls updateMsgStatus and loads the first page with future_time
 * as the time cursor. Every successful page goes through renderMsgData, which stores the last
 * item's p_time in page_time. loadMore then asks for the next page from that cursor, while
 * pull-to-refresh restarts from future_time and replaces the adapter contents. The adapter sends
 * taps to mHandler as messages 1 to 3, which call the navigation methods.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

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
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.adapter.MsgObservedPlanAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements LoadListener so that the list view calls loadMore when it reaches its end.
 */
@NBSInstrumented
public class MsgObservedPlanActivity extends BaseActionBarActivity2 implements LoadMoreListView.LoadListener {
    public NBSTraceUnit _nbs_trace;

    private LoadMoreListView mObservedPlanListView;

    private MsgObservedPlanAdapter adapter;

    private SmartRefreshLayout smartRefreshLayouts;

    /**
     * future_time is the cursor for the first page, refresh and retry; page_time is the cursor for
     * the next page and stays null until a non-empty page has arrived.
     */
    private String future_time = "2500-12-12 00:00:00";
    private String page_time;
    /**
     * info_trim is passed unchanged to both the list request and the mark-all-read request.
     */
    private String info_trim = "10";
    private int msg_unread_num;
    /**
     * msg_type is sent as the message type on every list request and is also checked before some
     * mark-read calls.
     */
    private int msg_type = 2;//2=观察栏


    //load more footerview
    private FooterUtil footerUtil;
    private View footerView;
    /**
     * mList is set only by the first type-0 render; after that, a non-null value is how
     * renderMsgData tells a first page from later ones.
     */
    private List<MsgModel> mList;

    /**
     * msg.what 1 and 2 both open plan detail routing and 3 opens the planner home page; in each
     * case msg.obj must be a MsgModel.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    MsgModel msgModel = (MsgModel) msg.obj;
                    turn2PlanerDetailActivity(msgModel);
                    break;
                case 3:
                    MsgModel msgModel2 = (MsgModel) msg.obj;
                    turn2PlannerActivity(msgModel2);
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
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_msg_observed_plan,
                R.drawable.bg_white, true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntentData();
        // With no unread messages the title is plain. Otherwise the count is formatted into the
        // title, so 5 gives the unread-number string filled with "5".
        if (msg_unread_num == 0) {
            setTitle(R.string.msg_observed_plan);
        } else {
            setTitle(getString(R.string.msg_observed_plan_unread_num, String.valueOf(msg_unread_num)));
        }
        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            public void onClick(View onClick) {
                NBSActionInstrumentation.onClickEventEnter(onClick, this);
                turn2MsgSettingActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The views must exist before setViewListener attaches listeners and before the first load
        // renders into the adapter.
        initView();
        setViewListener();
        //进入页面更新所有未读消息
        updateMsgStatus();
        // The first load uses isInit true, so a progress bar is shown, and type 0, so results and
        // errors update the screen.
        loadObservedPlanData(true, future_time, 0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The launch intent must carry an extras bundle, because getExtras() is dereferenced
            // directly; a missing key gives 0.
            msg_unread_num = intent.getExtras().getInt("msg_unread_num", 0);
        }
    }

    private void initView() {

        smartRefreshLayouts = (SmartRefreshLayout)findViewById(com.sina.licaishi_library.R.id.swipe_container);

        mObservedPlanListView = (LoadMoreListView) findViewById(R.id.lv_observed_plan);
        // The page size 15 matches the "15" sent as the page count on every list request.
        mObservedPlanListView.setSize(Integer.valueOf("15"));
        footerUtil = new FooterUtil(MsgObservedPlanActivity.this);
        footerView = footerUtil.getFooterView();
        // The footer is switched to its loading state and then detached again, so the list starts
        // without a footer.
        mObservedPlanListView.addFooterView(footerView);
        footerUtil.setLoading(true);
        mObservedPlanListView.removeFooterView(footerView);
        // Passing mHandler lets the adapter post item taps back to this activity's handleMessage.
        adapter = new MsgObservedPlanAdapter(this, mHandler);
        mObservedPlanListView.setAdapter(adapter);

        // SmartRefresh's own load-more is disabled; paging comes from LoadMoreListView calling
        // loadMore.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh uses isInit false, so no progress bar is shown, and restarts from
                // future_time. renderMsgData sees the Refreshing state and replaces the adapter
                // data instead of appending.
                loadObservedPlanData(false, future_time, 0);
            }
        });
        mObservedPlanListView.setLoadListener(this);
    }

    /**
     * 获取观察栏数据
     */
    private void loadObservedPlanData(final boolean isInit, String p_time, final int type) {
        // isInit only controls the progress bar. type 0 is the only value that lets results reach
        // the adapter and failures change the layout.
        if (isInit) {
            showProgressBar();
        }
        CommenApi.getMessageList(MsgObservedPlanActivity.class.getSimpleName(), this, msg_type, p_time,
                "15", info_trim,null,new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> msgModelList) {
                // The callback must deliver an ArrayList, because the list is cast before
                // rendering.
                renderMsgData(type, (ArrayList<MsgModel>) msgModelList);
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failures on type 0 pick a layout: a visitor error opens login, a no-connection
                // error shows the empty layout, and any other error shows a reload layout whose
                // click retries the first page with the progress bar.
                if (type == 0) {
                    if (UserUtil.isVisitor(errorCode)) {
                        turn2LoginActivity();
                    } else if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyMsg();
                    } else {
                        showReloadLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                showContentLayout();
                                loadObservedPlanData(true, future_time, 0);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
                if (isInit) {
                    dismissProgressBar();
                }
                // The refresh spinner is also stopped on failure, so a failed pull does not leave
                // it running.
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    /**
     * page_time is read from the last element; an empty msgModelList leaves it unchanged.
     */
    private void renderMsgData(int type, ArrayList<MsgModel> msgModelList) {
        if (!msgModelList.isEmpty()) {
            page_time = msgModelList.get(msgModelList.size() - 1).getP_time();
        }
        // For type 0, the first page becomes mList and is appended. Later pages replace the data
        // while a pull refresh is running and are appended otherwise. For example, 15 items on
        // open, then 15 from loadMore, shows 30; a refresh that returns 15 shows those 15.
        if (type == 0) {
            if (mList == null) {
                mList = msgModelList;
                adapter.addData(mList);
            } else {
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    adapter.refreshData(msgModelList);
                } else {
                    adapter.addData(msgModelList);
                }
            }
        }
        // The refresh is finished only after the adapter has the new data.
        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    /**
     * 进入页面更新所有未读消息
     */
    private void updateMsgStatus() {
        // Marks all messages read when the screen opens. Success shows a toast; failure is
        // ignored.
        MsgApi.updateAllMsgStatus(MsgObservedPlanActivity.class.getSimpleName(), this, this, 1, info_trim, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                LcsToast.getInstance(MsgObservedPlanActivity.this).show(MsgObservedPlanActivity.this,
                        "更新消息状态成功!", 200, 1000L);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    private void showEmptyMsg() {
        showEmptyLayout(2);
    }

    @Override
    public void reloadData() {
        // A reload starts again from the first page with the progress bar.
        loadObservedPlanData(true, future_time, 0);
    }

    /**
     * 进入消息设置页
     */
    private void turn2MsgSettingActivity() {
        Intent intent = new Intent(this, MsgSettingActivity.class);
        // The launch intent's extras, including msg_unread_num, are forwarded to the settings
        // screen.
        intent.putExtras(this.getIntent().getExtras());
        startActivity(intent);

        LCSApp.getInstance().sensorStatisticEvent.set_up();
    }

    /**
     * 进入理财师个人主页
     *
     * @param msgModel
     */
    private void turn2PlannerActivity(MsgModel msgModel) {
        // p_uid comes from the "p_uid" field of the content_client JSON. If the content is empty
        // or fails to parse, p_uid stays null and is still passed to the home page call.
        String content_client = msgModel.getContent_client();
        String p_uid = null;
        if (!TextUtils.isEmpty(content_client)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
                p_uid = jsonObject.optString("p_uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ActivityTurn2Control.turn2LcsPersonHomePage(this, p_uid);
        if (msg_type == 0) {
            setMsgReaded(msgModel.getId());
        }
    }

    /**
     * 进入大v计划详情
     *
     * @param msgModel
     */
    private void turn2PlanerDetailActivity(MsgModel msgModel) {
        // The plan_list event is recorded with the message id before any routing, whatever the
        // content holds.
        LCSApp.getInstance().sensorStatisticEvent.plan_list(msgModel.getId() + "");
        String content_client = msgModel.getContent_client();
        // With no content_client, an empty relation_id falls through to turn2PlanActivity;
        // otherwise relation_id becomes the planner id for PlannerDetailActivity, with FromWhere
        // 5.
        if (TextUtils.isEmpty(content_client)) {
            if (TextUtils.isEmpty(msgModel.getRelation_id())) {
                turn2PlanActivity(msgModel);
            } else {
                Intent intent = new Intent(this, PlannerDetailActivity.class);
                MPlanerModel planerModel = new MPlanerModel();
                planerModel.setPln_id(msgModel.getRelation_id());
                intent.putExtra("planerModel", planerModel);
                intent.putExtra("FromWhere", 5);
                startActivity(intent);
                if (msg_type == 0) {
                    setMsgReaded(msgModel.getId());
                }
            }
        } else {
            try {
                JSONObject contentObj = NBSJSONObjectInstrumentation.init(content_client);
                // A missing "type" counts as 1 and opens the planner detail. For example,
                // {"type":3} only marks the message read and opens no screen, and types other than
                // 1 to 3 do nothing.
                int content_type = contentObj.optInt("type", 1);
                switch (content_type) {
                    case 1:
                    case 2:
                        Intent intent = new Intent(this, PlannerDetailActivity.class);
                        MPlanerModel planerModel = new MPlanerModel();

                        planerModel.setPln_id(msgModel.getRelation_id());
                        intent.putExtra("planerModel", planerModel);
                        intent.putExtra("FromWhere", 5);
                        startActivity(intent);
                        if (content_type == 0) {
                            setMsgReaded(msgModel.getId());
                        }
                        break;
                    case 3:
                        setMsgReaded(msgModel.getId());
                        break;
                    default:
                        break;
                }
            }

            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This statistic is recorded on every path, including after a JSON parse failure.
        StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4108.getCode());
    }

    /**
     * 进入计划详情
     *
     * @param msgModel
     */
    private void turn2PlanActivity(MsgModel msgModel) {
        // With empty content, the whole MsgModel is passed to PlannerDetailActivity as "msgModel".
        // Otherwise the content "type" (default 1) decides: 3 opens the planner detail by
        // relation_id, 4 to 6 open the package detail, and anything else does nothing.
        String content_client = msgModel.getContent_client();
        if (TextUtils.isEmpty(content_client)) {
            Intent intent = new Intent(this, PlannerDetailActivity.class);
            intent.putExtra("msgModel", msgModel);
            startActivity(intent);
        } else {
            try {
                JSONObject contentObj = NBSJSONObjectInstrumentation.init(content_client);
                int content_type = contentObj.optInt("type", 1);
                switch (content_type) {
                    case 3:
                        Intent intent = new Intent(this, PlannerDetailActivity.class);
                        MPlanerModel planerModel = new MPlanerModel();
                        planerModel.setPln_id(msgModel.getRelation_id());
                        intent.putExtra("planerModel", planerModel);
                        intent.putExtra("FromWhere", 5);
                        startActivity(intent);
                        if (content_type == 0) {
                            setMsgReaded(msgModel.getId());
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                        // relation_id is used as the package id for content types 4, 5 and 6.
                        turn2PkgDetailActivity(msgModel.getRelation_id());
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (msg_type == 0) {
            setMsgReaded(msgModel.getId());
        }
    }

    private void turn2PkgDetailActivity(String id) {
        // The id is set as both id and pkg_id, but only pkg_id is put in the bundle, under
        // "point_data".
        MPkgModel pkgModel = new MPkgModel();
        pkgModel.setId(id);
        pkgModel.setPkg_id(id);
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", pkgModel.getPkg_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setMsgReaded(int id) {
        // Sends status 1 for this message id. Success is ignored, and the only failure handled is
        // a visitor error, which opens login.
        CommenApi.updateMessageStatus(MsgObservedPlanActivity.class.getSimpleName(), this, String.valueOf(id), 1, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Requests the page after page_time and always renders with type 0, so results are
        // appended unless a refresh is running. No progress bar is shown, and failures other than
        // a visitor error change nothing.
        CommenApi.getMessageList(MsgObservedPlanActivity.class.getSimpleName(), this, msg_type, page_time,
                "15", info_trim, null,new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> msgModelList) {
                renderMsgData(0, (ArrayList<MsgModel>) msgModelList);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // This override and the lifecycle overrides below only report to the tracing hooks and
        // defer to super.
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
