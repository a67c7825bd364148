/*
 * Shows a pull-to-refresh list of messages of the types in type, with a switch that toggles
 * between every fetched message and only those of type 2. onCreate builds the views, loads the
 * list behind a progress bar and asks the server to update the status of messages of these types.
 * mHandler is handed to PurchasedViewPointIntermediary, and each Message it receives carries a
 * MsgModel in obj and a what code that picks the screen to open. allMgs, view and isAll are shared
 * by the load callback and the switch listener, so a refresh keeps showing whichever subset the
 * switch selected.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import cn.bravelix.perofficial.model.MsgContentModel;
import cn.bravelix.perofficial.model.MsgModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.intermediary.PurchasedViewPointIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已购观点
 */
@NBSInstrumented
public class MsgPurchasedViewpointActivity extends BaseActionBarActivity2 {

    /**
     * Comma-separated message types sent to both the list request and the status update;
     * dealTurn2Activity declares a local with the same name.
     */
    private String type = "2,8,11";
    private PurchasedViewPointIntermediary intermediary;
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;
    /**
     * Passed as the time argument of every list request, so each refresh asks for the same first
     * page, with 15 as the size argument.
     */
    private String future_time = "2500-12-12 00:00:00";
    /**
     * allMgs holds the latest response, and view holds its type-2 entries, rebuilt by saveMsg
     * after each response.
     */
    private ArrayList<MsgModel> allMgs = new ArrayList<>();
    private ArrayList<MsgModel> view = new ArrayList<>();
    private SwitchButton switchButton;
    /**
     * True while the switch is checked; initData reads it so a refresh redisplays the same subset.
     */
    private boolean isAll = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_msg_purchased_view_point,R.drawable.bg_white,true);
        setTitle(R.string.msg_purchased_viewpoint);
        setRightImg(R.drawable.btn_setting,Color.parseColor("#333333"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn2MsgSettingActivity();
            }
        });
        // initView must run before initData and updateMsgStatus, because their callbacks use
        // intermediary and smartRefreshLayouts.
        initView();
        initData(true);
        updateMsgStatus();

    }

    private void updateMsgStatus() {
        // On success a toast is shown using the refresh layout's context; a failure is ignored.
        MsgApi.updateAllMsgStatus("MsgViewpointTalkFragment", this, this, 1, type, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                LcsToast.getInstance(smartRefreshLayouts.getContext()).show(smartRefreshLayouts.getContext(), "更新消息状态成功!", 200, 1000);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * showProgress is true only for the first load, which shows the progress bar and wires the
     * switch on success; pull-to-refresh passes false and finishes the refresh header instead.
     */
    private void initData(final boolean showProgress) {
        if(showProgress){
            showProgressBar();
        }
        CommenApi.getMessageList(MsgPurchasedViewpointActivity.class.getSimpleName(), this, 2, future_time, "15", type,null , new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> data) {
                // The cast assumes the callback delivers an ArrayList, and allMgs then refers to
                // that same list.
                ArrayList list = (ArrayList)data;
                allMgs = list;
                // saveMsg must run before refreshData so that, with the switch off, the filtered
                // list matches the new response.
                saveMsg(allMgs);
                showContentLayout();
                if(isAll){
                    intermediary.refreshData(allMgs);
                }else{
                    intermediary.refreshData(view);
                }
                if (showProgress) {
                    // The switch listener is attached only after a successful first load;
                    // refreshes never attach it again, and a failed first load leaves it
                    // unattached.
                    setCheckListener();
                    dismissProgressBar();
                } else {
                    // finishRefresh is called only while the header is still in the Refreshing
                    // state.
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (showProgress) {
                    dismissProgressBar();
                } else {
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(false);
                    }
                }
                // Visitor error codes send the user to login, the empty-connection code shows
                // empty layout variant 3, and any other error shows a text placeholder.
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                } else if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout(3);
                }else{
                    showEmptyLayout("暂无相关消息");
                }
            }
        });
    }

    private void setCheckListener(){
        switchButton.setVisibility(View.VISIBLE);
        // Checking the switch before the listener is set triggers no refreshData call, and it
        // matches isAll's initial value of true.
        switchButton.setChecked(true);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked shows only the type-2 subset and checked shows everything; isAll keeps
                // that choice for the next load.
                if(!isChecked){
                    intermediary.refreshData(view);
                    isAll = false;
                }else{
                    intermediary.refreshData(allMgs);
                    isAll = true;
                }
            }
        });
    }

    /**
     * Clears view, then copies in, in order, each entry of mgs whose type is exactly 2; mgs must
     * not be null. For types [2, 8, 2, 11], view holds the first and third entries.
     */
    private void saveMsg(ArrayList<MsgModel> mgs) {
        if (view != null) {
            view.clear();
        }
        for (MsgModel msgModel : mgs) {
            if (msgModel.getType() == 2) {
                view.add(msgModel);
            }
        }
    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.swiperefresh);
        switchButton = (SwitchButton)findViewById(R.id.switch_view);
        // Load-more is off, so the only reload is pull-to-refresh, which calls initData with
        // showProgress false.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(false);
            }
        });
        recyclerView = (RecyclerView) findViewById(cn.com.galvevio.licaishi.client.R.id.rl_view_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The intermediary starts with an empty list and gets mHandler; the adapter wraps it and
        // is then passed back to it through setAdapter.
        intermediary = new PurchasedViewPointIntermediary(this, mHandler, new ArrayList<MsgModel>());
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        intermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reloadData() {

    }

    private void turn2MsgSettingActivity() {
        // The settings statistic event is recorded before the settings screen is launched with
        // this activity's extras.
        LCSApp.getInstance().sensorStatisticEvent.set_up();
        Intent intent = new Intent(this, MsgSettingActivity.class);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    /**
     * 跳转观点详情
     */
    private void turn2ViewDetailActivity(MsgModel msgModel) {

        try {

            Intent intent = new Intent(this, ViewDetailNewActivity.class);
            // v_id defaults to the child relation id as text, for example 123 becomes "123"; for
            // types 8 and 11 with content_client set, the JSON v_id replaces it.
            String vID = msgModel.getChild_relation_id() + "";
            String content_client = msgModel.getContent_client();
            String view_title = "";
            // Without content_client, the title comes from the last content entry, or stays empty
            // if there are none; otherwise it is the JSON view_title.
            if (TextUtils.isEmpty(content_client)) {
                List<MsgContentModel> list = msgModel.getContent();
                if (list == null || list.isEmpty()) {
                    // 防止服务端数据异常
                } else {
                    MsgContentModel msgContentModel = list.get(list.size() - 1);
                    view_title = msgContentModel.getValue();
                }
            } else {
                JSONObject jsonObject = new JSONObject(content_client);
                if (jsonObject != null) {
                    view_title = jsonObject.optString("view_title", "");
                    if (msgModel.getType() == 8 || msgModel.getType() == 11) {
                        vID = jsonObject.optString("v_id");

                    }
                }
            }
            if (vID != null) {
                intent.putExtra("v_id", vID);
                intent.putExtra("title", view_title);
                intent.putExtra("type", 1);
                startActivity(intent);
                StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4304.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转组合
     */
    private void turn2PkgDetailActivity(MsgModel msgModel) {
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        // The relation id goes under "point_data" as a Serializable extra.
        bundle.putSerializable("point_data", msgModel.getRelation_id());
        intent.putExtras(bundle);
        startActivity(intent);
        StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4207.getCode());
    }


    /**
     * 跳转理财师主页
     */
    private void turn2LcsActivity(MsgModel msgModel) {
        String content_client = msgModel.getContent_client();
        String p_uid = null;
        // p_uid stays null when content_client is empty or fails to parse; the home page opens
        // only for a non-null uid other than "0".
        if (!TextUtils.isEmpty(content_client)) {
            try {
                JSONObject jsonObject = new JSONObject(content_client);
                if (jsonObject != null) {
                    p_uid = jsonObject.optString("p_uid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (p_uid != null && !p_uid.equals("0")) {
            ActivityTurn2Control.turn2LcsPersonHomePage(this, p_uid);
        }

    }


    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message is logged with its MsgModel id before dispatch, so obj must be a
            // MsgModel or the cast throws.
            LCSApp.getInstance().sensorStatisticEvent.view_list(""+((MsgModel) msg.obj).getId(),"","");
            // Codes 1 to 5 open, in turn, the view detail, the PkgDetailActivity, the talk detail,
            // a content-based choice and the personal home page; any other code is only logged.
            switch (msg.what) {
                case 1:
                    turn2ViewDetailActivity((MsgModel) msg.obj);
                    break;
                case 2:
                    turn2PkgDetailActivity((MsgModel) msg.obj);
                    break;
                case 3:
                    turn2TalkDetailActivity((MsgModel) msg.obj);
                    break;
                case 4:
                    dealTurn2Activity((MsgModel) msg.obj);
                    break;
                case 5:
                    turn2LcsActivity((MsgModel) msg.obj);
                    break;
            }
            return false;
        }
    });


    /**
     * 跳转讨论详情
     */
    private void turn2TalkDetailActivity(MsgModel msgModel) {
        // cmn_type defaults to 2 and is replaced by comment_type when content_client holds
        // parseable JSON that contains it.
        int cmn_type = 2;
        Intent intent=new Intent(this, TalkDetailActivity.class);
        String content_client = msgModel.getContent_client();
        String cmn_id = msgModel.getChild_relation_id() + "";
        String relation_id=msgModel.getRelation_id() + "";
        if (!TextUtils.isEmpty(content_client)) {
            try {
                JSONObject jsonObject = new JSONObject(content_client);
                if (jsonObject != null) {
                    cmn_type = jsonObject.optInt("comment_type", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // cmn_id and relation_id are sent as text built from the child relation id and the
        // relation id; click_type is always 1.
        intent.putExtra("cmn_id", cmn_id);
        intent.putExtra("cmn_type", cmn_type);
        intent.putExtra("click_type",1);
        intent.putExtra("relation_id",relation_id);
        startActivity(intent);

    }

    private void dealTurn2Activity(MsgModel msgModel) {
        try {
            int type = msgModel.getType();
            String content_client = msgModel.getContent_client();
            // An empty content_client becomes an empty JSON object, so comment_type falls back to
            // 0.
            JSONObject jsonObject = TextUtils.isEmpty(content_client) ? new JSONObject() : new JSONObject(content_client);
            if (jsonObject != null) {
                int cmn_type = jsonObject.optInt("comment_type", 0);
                // Routing: with comment_type 0, a sub_type of "view" opens the view detail and
                // anything else opens PkgDetailActivity; 2 opens the view detail; any other value
                // opens PkgDetailActivity. For example, {"comment_type":5} opens
                // PkgDetailActivity.
                if (cmn_type == 0) {
                        // optString returns an empty string for a missing key, so equals is called
                        // on a non-null value.
                        String sub_type = jsonObject.optString("sub_type");
                        if (sub_type.equals("view")) {
                            turn2ViewDetailActivity(msgModel);
                        } else {
                            turn2PkgDetailActivity(msgModel);
                        }

                } else if (cmn_type == 2) {
                    turn2ViewDetailActivity(msgModel);
                } else {
                    turn2PkgDetailActivity(msgModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
