/*
 * Shows the user's plan-related message list, fetched once on create and again on pull-to-refresh,
 * and lets a switch swap between every fetched message and only those of type 4 or 5. onCreate
 * builds the views, starts the first load with a progress bar and separately asks the server to
 * update the status of the same message categories. The list intermediary is given mHandler, and
 * the codes that handler receives route to planner, package, talk or stock screens, or into a
 * broker trade flow. In that flow toEncrypt asks for a trade URL and, on a non-network failure,
 * falls back to getMyBrokers, which picks a broker by market or posts code 44 or 55 back to
 * mHandler. allMsg, plan and isAll together decide which list is on screen after each load or
 * toggle.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.kyleduo.switchbutton.SwitchButton;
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
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.model.VMMyBrokerModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.intermediary.PurchasedPlanIntermediary;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_library.stock.model.StockModel;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.StockType;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The switch listener is attached only after a successful initial load, so the toggle stays hidden
 * and inert until data has arrived once.
 */
@NBSInstrumented
public class MsgPurchasedPlanActivity extends BaseActionBarActivity2 {
    public NBSTraceUnit _nbs_trace;

    private RecyclerView recyclerView;
    private RecyclerViewHeaderFooterAdapter adapter;
    private PurchasedPlanIntermediary purchasedPlanIntermediary;

    /**
     * This fixed value is sent as the time argument of every list request, so each load asks for
     * the same starting point rather than moving through pages.
     */
    private String future_time = "2500-12-12 00:00:00";
    /**
     * The same string goes to both the list query and the status update, so both requests name the
     * same message categories.
     */
    private String info_trim = "4,5,6,7";
    private SmartRefreshLayout smartRefreshLayouts;
    private SwitchButton switchButton;
    private ArrayList<MsgModel> allMsg = new ArrayList<>(); //全部消息
    /**
     * plan is never reassigned; saveMsg clears and refills this one list on each load.
     */
    private ArrayList<MsgModel> plan = new ArrayList<>();//包含的计划
    /**
     * Mirrors the switch, with true meaning allMsg is shown; a refresh reads it so the user's
     * chosen filter survives the reload.
     */
    private boolean isAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.
                setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_msg_purchased_plan,
                        R.drawable.bg_white, true);
        Constants.CUR_SELECT = 0;
        setTitle(R.string.msg_purchased_plan);
        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2MsgSettingActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initView must run before initData and updateMsgStatus, because their callbacks use the
        // refresh layout and the intermediary that it creates.
        initView();
        initData(true);
        updateMsgStatus();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void updateMsgStatus() {
        // Passes 1 and info_trim to the server; success shows a short toast using the refresh
        // layout's context, and failure is ignored, so the list loads whether or not this call
        // succeeds.
        MsgApi.updateAllMsgStatus(MsgPurchasedPlanActivity.class.getSimpleName(), this, this, 1, info_trim, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                LcsToast.getInstance(smartRefreshLayouts.getContext()).show(smartRefreshLayouts.getContext(), "更新消息状态成功!", 200, 1000);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    private void initView() {
        recyclerView =(RecyclerView) findViewById(R.id.rl_msg_list);
        switchButton = (SwitchButton) findViewById(R.id.switch_plan);
        smartRefreshLayouts =(SmartRefreshLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.swiperefresh);
        // With load-more off, the only way to reload is a pull, which calls initData(false): no
        // progress bar, and the refresh animation is ended in the callback instead.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
                                                        @Override
                                                        public void onRefresh(RefreshLayout refreshlayout) {
                                                            initData(false);
                                                        }
                                                    }
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The intermediary starts with an empty list; mHandler is an instance field initialised
        // during construction, so it is already set when passed here.
        purchasedPlanIntermediary = new PurchasedPlanIntermediary(this, mHandler, new ArrayList<MsgModel>());
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager,purchasedPlanIntermediary);
        // Intermediary and adapter reference each other, and the link is made before the adapter
        // is attached to the RecyclerView.
        purchasedPlanIntermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * isInit is true for the first load and for reloadData; it shows the progress bar and, on
     * success, re-arms the switch. It is false for pull-to-refresh, which only ends the refresh
     * animation.
     */
    private void initData(final boolean isInit) {
        if (isInit) {
            showProgressBar();
        }
        CommenApi.getMessageList(MsgPurchasedPlanActivity.class.getSimpleName(), this, 2, future_time, "15", info_trim, null, new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> response) {
                ArrayList<MsgModel> list = (ArrayList<MsgModel>) response;
                // allMsg is replaced and plan rebuilt from it before the view is refreshed, so
                // whichever list isAll selects already holds the new data.
                allMsg = list;
                saveMsg(allMsg);
                showContentLayout();
                // Example: the user turned the switch off (isAll false) and then pulls to refresh;
                // the fresh type 4/5 subset in plan is shown, not the full list.
                if (isAll) {
                    purchasedPlanIntermediary.refreshData(allMsg);
                }
                else {
                    purchasedPlanIntermediary.refreshData(plan);
                }

                if (isInit) {
                    // On a reload while the switch is off, the listener from the previous load is
                    // still attached, so setChecked(true) fires it: allMsg is shown and isAll
                    // becomes true before the new listener replaces it. On the first load no
                    // listener exists yet, and the default isAll true already matches the checked
                    // state.
                    setCheckListener();
                    dismissProgressBar();
                } else {
                    // The refresh is finished only while the layout is still in the Refreshing
                    // state; the flag tells it whether the refresh succeeded.
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (isInit) {
                    dismissProgressBar();
                } else {
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(false);
                    }
                }
                // The spinner or refresh is stopped first. Visitors are sent to login, a
                // no-connection code shows empty layout variant 1, and any other error shows the
                // "no related messages" text.
                if (UserUtil.isVisitor(errorNo)) {
                    turn2LoginActivity();
                }
                else if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout(1);
                }
                else {
                    showEmptyLayout("暂无相关消息");
                }
            }
        });

    }

    /**
     * Shows the switch, checks it to match the all-messages default, then maps unchecked to plan
     * and checked to allMsg, keeping isAll in step.
     */
    private void setCheckListener() {
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setChecked(true);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    purchasedPlanIntermediary.refreshData(plan);
                    isAll = false;
                } else {
                    purchasedPlanIntermediary.refreshData(allMsg);
                    isAll = true;
                }
            }
        });
    }

    /**
     * Keeps only messages whose type is 4 or 5, in their original order; other types are dropped.
     * Example: types [4, 6, 5, 7] give plan [4, 5]. An empty response leaves plan empty.
     */
    private void saveMsg(ArrayList<MsgModel> list) {
        if (plan != null) {
            plan.clear();
        }
        for (MsgModel msgModel : list) {
            int msgType = msgModel.getType();
            switch (msgType) {
                case 4:
                    plan.add(msgModel);
                    break;
                case 5:
                    plan.add(msgModel);
                    break;
            }
        }
    }

    @Override
    public void reloadData() {
        // Goes through the initial-load path, so the progress bar is shown and the switch is reset
        // to checked on success.
        initData(true);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22: //选择经纪人
                    ToastUtil.showToast(LCSApp.getInstance(),"跟<计划>交易请先完成券商的开户");
                    toMyaccount();
                    break;
                case 33: //选择开户（我的开户记录总列表页）
                    ToastUtil.showToast(LCSApp.getInstance(),"跟<计划>交易请先完成券商的开户");
                    startActivity(new Intent(MsgPurchasedPlanActivity.this, MyAccountMyBrokerListActivity.class));
                    break;
                case 44:
                    startActivity(new Intent(MsgPurchasedPlanActivity.this, StocksAccountAndTransactionActivity.class));
                    break;
                case 55: //设置账户信息
                    startActivity(new Intent(MsgPurchasedPlanActivity.this, MyAccountActivity.class));
                    break;
                case 1001:
                    //跳转到加密转发的html页面
                    toEncrypt((MsgModel) msg.obj);
                    break;
                case 1002:
                    //计划者详情页面
                    turn2PlanerDetailActivity((MsgModel) msg.obj);
                    // Besides opening the planner detail, this code records a statistics event.
                    StatisticUtil.setStatictic(MsgPurchasedPlanActivity.this, UMengStatisticEvent.LCS_4104.getCode());
                    break;

                case 1003:
                    turn2PlannerActivity((MsgModel) msg.obj);
                    break;
                case 1004:
                    //计划详情原股票页面
                    ActivityUtils.turn2PlanStockDetailsActivity(MsgPurchasedPlanActivity.this, (MsgModel) msg.obj);
                    break;
                case 1005:
                    turn2PlanTalkActivity((MsgModel) msg.obj);
                    break;
            }
        }
    };

    private void turn2MsgSettingActivity() {
        Intent intent = new Intent(this, MsgSettingActivity.class);
        // Forwards this activity's own launch extras unchanged to the settings screen.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    /**
     * Reads p_uid from the JSON in content_client, for example {"p_uid":"123"} gives "123". A
     * missing key gives an empty string; empty content or a parse error leaves p_uid null, and the
     * home page is opened with that value anyway.
     */
    private void turn2PlannerActivity(MsgModel msgModel) {
        final String content_client = msgModel.getContent_client();
        String p_uid = null;
        if (!TextUtils.isEmpty(content_client)) {
            try {
                JSONObject root = NBSJSONObjectInstrumentation.init(content_client);
                p_uid = root.optString("p_uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ActivityTurn2Control.turn2LcsPersonHomePage(MsgPurchasedPlanActivity.this, p_uid);
    }

    /**
     * 计划者详情页
     * @param msgModel
     */
    private void turn2PlanerDetailActivity(MsgModel msgModel) {
        // Three paths. With empty content and empty relation id, the message goes to
        // turn2PlanActivity. With empty content and a relation id, the planner detail opens with
        // pln_id set to that id and FromWhere 5. With JSON content, type defaults to 1 when
        // absent; 1 or 2 open the same planner detail, and any other type, for example {"type":3},
        // opens nothing.
        final String content_client = msgModel.getContent_client();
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
                JSONObject root = NBSJSONObjectInstrumentation.init(content_client);
                int ct = root.optInt("type", 1);
                switch (ct) {
                    case 1:
                    case 2:
                    {
                        Intent intent = new Intent(this, PlannerDetailActivity.class);
                        MPlanerModel plannerModel = new MPlanerModel();
                        plannerModel.setPln_id(msgModel.getRelation_id());
                        intent.putExtra("planerModel", plannerModel);
                        intent.putExtra("FromWhere", 5);
                        startActivity(intent);
                    }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计划详情或计划者主页
     * @param msgModel
     */
    private void turn2PlanActivity(MsgModel msgModel) {
        // Empty content passes the whole MsgModel to the planner detail screen. Otherwise type 3
        // opens the planner by relation id, types 4 to 6 open the package detail, and any other
        // type, including the default 1, does nothing. In this class it is called only when
        // content is empty, so only the first branch is reached from here.
        String content_client = msgModel.getContent_client();
        if (TextUtils.isEmpty(content_client)) {
            Intent intent = new Intent(MsgPurchasedPlanActivity.this, PlannerDetailActivity.class);
            intent.putExtra("msgModel",msgModel);
            startActivity(intent);
        } else {
            try {
                JSONObject root = NBSJSONObjectInstrumentation.init(content_client);
                int ct = root.optInt("type", 1);
                switch (ct) {
                    case 3:{
                        Intent intent = new Intent(this, PlannerDetailActivity.class);
                        MPlanerModel plannerModel = new MPlanerModel();
                        plannerModel.setPln_id(msgModel.getRelation_id());
                        intent.putExtra("planerModel", plannerModel);
                        intent.putExtra("FromWhere", 5);
                        startActivity(intent);
                    }
                        break;
                    case 4:
                    case 5:
                    case 6:
                    {
                        turn2PkgDetailActivity(msgModel.getRelation_id());
                    }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void turn2PkgDetailActivity(String pkgId) {
        // id and pkg_id both receive the same value, but only pkg_id reaches the intent, stored as
        // a string under "point_data".
        MPkgModel mPkgModel = new MPkgModel();
        mPkgModel.setId(pkgId);
        mPkgModel.setPkg_id(pkgId);
        Intent intent = new Intent(MsgPurchasedPlanActivity.this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", mPkgModel.getPkg_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toEncrypt(MsgModel msgModel) {
        // The progress bar shown here is dismissed in each callback and on a JSON parse error.
        showProgressBar();
        final String content_client = msgModel.getContent_client();
        try {
            JSONObject root = NBSJSONObjectInstrumentation.init(content_client);
            if(root != null){
                int tradeType = 0;
                // trans_type "1" maps to 1 and "2" to 2; any other value or a missing key leaves
                // tradeType at 0.
                if(root.optString("trans_type", "").equals("1")){
                    tradeType = 1;
                }else if(root.optString("trans_type", "").equals("2")){
                    tradeType = 2;
                }
                final String symbol = root.optString("symbol", "");
                BrokerApi.brokerTrade(MsgPurchasedPlanActivity.class.getSimpleName(), tradeType, symbol, UserUtil.getUserPlatformId(this), new VolleyCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissProgressBar();
                        String trade_url = (String) response;
                        // A non-empty URL opens the broker login screen with it; an empty one only
                        // shows the network-error toast.
                        if(!TextUtils.isEmpty(trade_url)){
                            Intent intent = new Intent(MsgPurchasedPlanActivity.this, MyAccountBrokerLoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("trade_url",trade_url);
                            intent.putExtras(bundle);
                            MsgPurchasedPlanActivity.this.startActivity(intent);
                        }else{
                            ToastUtil.showToast(LCSApp.getInstance(),"网络错误，请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        dismissProgressBar();
                        // Only a no-connection error stops with a toast. Every other server error
                        // falls back to getMyBrokers, which looks for a broker account that
                        // matches the stock's market.
                        if(errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()){
                            ToastUtil.showToast(LCSApp.getInstance(),"网络错误，请稍后再试！");
                        }else{
                            getMyBrokers(symbol);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressBar();
        }
    }

    /**
     * Without a phone number that passes isPhoneNumber, code 55 is posted straight away and no
     * request is made.
     */
    private void getMyBrokers(final String symbol) {
        String phone = "";
        VMLUserModel vmlUserModel = UserUtil.getUserInfo(this);
        if (vmlUserModel != null) {
            phone = vmlUserModel.getUser().getPhone();
        }
        if(!TextUtils.isEmpty(phone) && HtmlColorUtil.isPhoneNumber(phone)){
            showProgressBar();
            BrokerApi.getMyBrokerList(MsgPurchasedPlanActivity.class.getSimpleName(), this, this, new HttpCallback<VMMyBrokerModel>() {
                @Override
                public void onSuccess(VMMyBrokerModel data) {
                    dismissProgressBar();
                    // Only the list returned by getComplete is checked; if it is empty or null,
                    // the user is routed by has_phone instead.
                    ArrayList<BrokerModel> list = (ArrayList<BrokerModel>) data.getComplete();
                    if(list != null && list.size() >0){
                        StockModel model = new StockModel();
                        // The type is left empty so LcsUtil.getStockType classifies the stock from
                        // its symbol alone.
                        model.setType("");
                        model.setSymbol(symbol);
                        int flag = 0;//0a股，1非a股
                        StockType type = LcsUtil.getStockType(model);
                        // US and HK stocks need a broker of type 2, and all others need type 1.
                        // Example: an HK symbol with brokers of types [1, 2] opens the login for
                        // the second broker. Only the first match is used, and return skips the
                        // fallback below.
                        if (type == StockType.us || type == StockType.hk) {
                            flag = 1;
                        }
                        for (BrokerModel broker : list) {
                            if (flag == 0) {
                                if (broker.getType() == 1) {
                                    ActivityTurn2Control.turn2MyAccountLoginActivity(broker, MsgPurchasedPlanActivity.this);
                                    return;
                                }
                            } else {
                                if (broker.getType() == 2) {
                                    ActivityTurn2Control.turn2MyAccountLoginActivity(broker, MsgPurchasedPlanActivity.this);
                                    return;
                                }
                            }
                        }
                        // Reached when no listed broker has the required type.
                        ActivityTurn2Control.turn2AccountOpenTranscationActivity(MsgPurchasedPlanActivity.this);
                    }else{
                        // has_phone 0 posts 55, which opens MyAccountActivity; any other value
                        // posts 44, which opens StocksAccountAndTransactionActivity.
                        if(UserUtil.getUserInfo(MsgPurchasedPlanActivity.this).getUser().getHas_phone() == 0){
                            Message msg = new Message();
                            msg.what = 55;
                            mHandler.sendMessage(msg);
                        }else {
                            Message msg = new Message();
                            msg.what = 44;
                            mHandler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    dismissProgressBar();
                    // The server's message is appended to the toast text.
                    ToastUtil.showToast(LCSApp.getInstance(),"获取数据失败, "+ strMsg);
                }
            });
        }else{
            Message msg = new Message();
            msg.what = 55;
            mHandler.sendMessage(msg);
        }
    }

    private void turn2PlanTalkActivity(MsgModel msgModel) {
        try {
            Intent intent = new Intent(MsgPurchasedPlanActivity.this, TalkDetailActivity.class);
            // Both ids are turned into strings by concatenation; cmn_type and click_type are
            // always 1. Any exception is printed and the user stays on this screen.
            intent.putExtra("cmn_id", msgModel.getChild_relation_id()+"");
            intent.putExtra("cmn_type", 1);
            intent.putExtra("click_type", 1);
            intent.putExtra("relation_id", msgModel.getRelation_id()+"");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toMyaccount(){
        Intent intent = new Intent();
        // A valid phone with no stored account status opens the broker list; a valid phone with a
        // status opens the open-account broker list; otherwise MyAccountActivity opens so the
        // phone can be set.
        String phone = UserUtil.getUserInfo(this).getUser().getPhone();
        if (!TextUtils.isEmpty(phone) && HtmlColorUtil.isPhoneNumber(phone)) {
            if(UserUtil.getMyAccountStatus(this) == null){
                intent.setClass(this, MyAccountMyBrokerListActivity.class);
            }else{
                try {
                    intent.setClass(this, OpenAccountBrokerListActivity.class);
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            intent.setClass(this, MyAccountActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides below only wrap the matching super call with begin and
        // end tracing hooks. onStart and onStop report the state change before calling super.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
