/*
 * Shows the settings screen for one message category and lets the user pin that category or switch
 * its push notifications. onCreate reads a list position and optional plan or package models from
 * the intent. initData then loads the cached category list from shared preferences, picks the
 * entry at that position, and fills the header, planner card and switches according to the entry's
 * type string. Toggling the pin switch rewrites that entry's priority and saves the whole list
 * back. Toggling the notification switch sends a request through MsgApi, saves the new status only
 * on success and moves the switch back on failure. Taps on the header, planner card and detail
 * labels open other screens, chosen by the same type string.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.MsgApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.VMMsgModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.List;

/**
 * <p>
 * 消息设置总页面
 */
@NBSInstrumented
public class MsgSettingActivity extends BaseActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public NBSTraceUnit _nbs_trace;

    private View ll_setting_title;// 标题布局
    private ImageView iv_msg_icon;// 消息图标
    private TextView tv_msg_type;// 消息类型
    private TextView tv_msg_description;// 消息简介
    private ImageView iv_arrow;// 箭头

    private View ll_plan_detail;// 计划详情布局
    private TextView tv_profit_situation;// 收益情况
    private TextView tv_operation_analysis;// 操作分析
    private TextView tv_history_position;// 历史持仓

    private View ll_lcs_info;// 分析师信息布局
    private ImageView iv_planner_avatar;// 分析师头像
    private TextView tv_planner_name;// 分析师姓名
    private TextView tv_planner_company;// 所属公司
    private TextView tv_influence;//影响力
    private TextView tv_activation;//活跃度

    private View ll_property;// 分类布局
    private View ll_msg_notification_accept;// 消息提醒接收布局
    private SwitchButton switch_msg_notification;// 消息提醒接收开关
    private View ll_msg_sticky;// 消息置顶布局
    private SwitchButton switch_msg_sticky;// 消息置顶开关
    private View ll_customer_service;//客服布局

    /**
     * Category list deserialized from shared preferences. Entries are edited in place, and the
     * whole list is written back as JSON after each change.
     */
    List<VMMsgModel> msgList;
    private String msg_type;
    /**
     * Priority of the selected entry as loaded in initData; nonzero means pinned. The sticky
     * switch handler compares against this value.
     */
    private int priority;//置顶参数
    /**
     * Notification state of the selected entry: 1 means on, 0 means off.
     */
    private int notify_status;//0,1 是否接收通知
    /**
     * Index into msgList taken from the intent's local_pos extra. getItem returns null when it is
     * past the end of the list.
     */
    private int local_position;
    private ImageLoader mImageLoader;
    /**
     * Highest priority in msgList at load time, raised by one for each pin so that the pinned
     * entry ends up above the others. For example, priorities 0, 3, 1 give 3, and a pin then
     * stores 4.
     */
    private int cur_max_priority;
    private MPlanerModel plan_info;//计划
    private MPkgModel pkg_info;//套餐

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting);
        // Hides the theme's action bar before the layout's toolbar is installed as the support
        // action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mImageLoader = ImageLoader.getInstance();
        // getIntentData must run before initData, which indexes msgList with local_position and
        // reads plan_info and pkg_info.
        getIntentData();
        initView();
        // Listeners are attached before initData calls setChecked, so those calls do reach
        // onCheckedChanged. The guards there compare against the values initData has just loaded,
        // so the initial check neither sends a request nor changes a priority.
        setViewListener();
        initData();
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initStatusBar() {
        // Only on KitKat and later: makes the status bar translucent and sets the placeholder
        // layout's height to the status bar height, so the content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            int height = DimensionUtils.getStatusBarHeight(getContext());
            LinearLayout status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
            ViewGroup.LayoutParams layoutParams = status_layout.getLayoutParams();
            layoutParams.height = height;
            status_layout.setLayoutParams(layoutParams);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Bundle.getInt returns 0 when the key is absent, which selects the first entry.
            local_position = bundle.getInt("local_pos");
            plan_info = (MPlanerModel) bundle.getSerializable("plan_info");
            pkg_info = (MPkgModel) bundle.getSerializable("pkg_info");
        }
    }

    private void initView() {
        ll_setting_title = findViewById(R.id.ll_setting_title);
        iv_msg_icon = (ImageView) findViewById(R.id.iv_msg_icon);
        tv_msg_type = (TextView) findViewById(R.id.tv_msg_type);
        tv_msg_description = (TextView) findViewById(R.id.tv_msg_description);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        ll_plan_detail = findViewById(R.id.ll_plan_detail);
        tv_profit_situation = (TextView) findViewById(R.id.tv_profit_situation);
        tv_operation_analysis = (TextView) findViewById(R.id.tv_operation_analysis);
        tv_history_position = (TextView) findViewById(R.id.tv_history_position);
        ll_lcs_info = findViewById(R.id.ll_lcs_info);
        iv_planner_avatar = (ImageView) findViewById(R.id.iv_planner_avatar);
        tv_planner_name = (TextView) findViewById(R.id.tv_planner_name);
        tv_planner_company = (TextView) findViewById(R.id.tv_planner_company);
        tv_influence = (TextView) findViewById(R.id.tv_influence);
        tv_activation = (TextView) findViewById(R.id.tv_activation);
        ll_property = findViewById(R.id.ll_property);
        ll_msg_notification_accept = findViewById(R.id.ll_msg_notification_accept);
        switch_msg_notification = (SwitchButton) findViewById(R.id.switch_msg_notification);
        ll_msg_sticky = findViewById(R.id.ll_msg_sticky);
        switch_msg_sticky = (SwitchButton) findViewById(R.id.switch_msg_sticky);
        //客服
        ll_customer_service = findViewById(R.id.ll_customer_service);
    }

    private void setViewListener() {
        ll_setting_title.setOnClickListener(this);
        tv_profit_situation.setOnClickListener(this);
        ll_lcs_info.setOnClickListener(this);
        tv_operation_analysis.setOnClickListener(this);
        tv_history_position.setOnClickListener(this);
        ll_customer_service.setOnClickListener(this);
        switch_msg_notification.setOnCheckedChangeListener(this);
        switch_msg_sticky.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // The cache holds a JSON string. The TypeToken supplies the generic List<VMMsgModel> type
        // that Gson needs to build model objects rather than plain maps.
        msgList = (List<VMMsgModel>) JsonUtil.fromJson(LcsSharedPreferenceUtil.getMsgInfo(this),
                new TypeToken<List<VMMsgModel>>() {
                }.getType());
        cur_max_priority = getMaxPriority();
        // An out-of-range position leaves msg_type null and priority and notify_status at 0. No
        // branch below then matches, and both switches stay off.
        if (msgList.size() > local_position) {
            msg_type = msgList.get(local_position).getType();
            priority = msgList.get(local_position).getPriority();
            notify_status = msgList.get(local_position).getSwitch_status();
        }
        // Turning the switch on here fires onCheckedChanged with priority already nonzero, so
        // neither pin branch runs. The same holds for notify_status == 1 below.
        if (priority != 0) {
            switch_msg_sticky.setChecked(true);
        }
        if(notify_status == 1){
            switch_msg_notification.setChecked(true);
        }
        // A Java switch on a null String throws NullPointerException, so null is mapped to the
        // empty string, which falls to default.
        switch (msg_type == null ? "" : msg_type) {
            case "comment":// 评论通知
                iv_msg_icon.setImageResource(R.drawable.icon_msg_talk_notification);
                tv_msg_type.setText(R.string.tv_msg_talk_notification);
                tv_msg_description.setText(R.string.tv_msg_talk_hint);
                break;
            case "sister":// 小妹
                iv_arrow.setVisibility(View.VISIBLE);
                iv_msg_icon.setImageResource(R.drawable.msg_finance_girl);
                tv_msg_type.setText(R.string.msg_finance_girl);
                tv_msg_description.setText(R.string.msg_sina_lcs_service);
                break;
            case "notice":// 服务通知
                iv_msg_icon.setImageResource(R.drawable.msg_service_notification);
                tv_msg_type.setText(R.string.msg_service_notification);
                tv_msg_description.setText(R.string.msg_service_notification_hint);
                break;
            case "view_buy":// 已购观点
                iv_msg_icon.setImageResource(R.drawable.msg_purchased_viewpoint);
                tv_msg_type.setText(R.string.msg_purchased_viewpoint);
                tv_msg_description.setText(R.string.msg_purchased_viewpoint_hint);
                break;
            case "view_attention":// 观察观点
                iv_msg_icon.setImageResource(R.drawable.msg_observed_viewpoint);
                tv_msg_type.setText(R.string.msg_observed_viewpoint);
                tv_msg_description.setText(R.string.msg_observed_viewpoint_hint);
                break;
            case "plan_buy":// 已购计划
                iv_msg_icon.setImageResource(R.drawable.msg_purchased_plan);
                tv_msg_type.setText(R.string.msg_purchased_plan);
                tv_msg_description.setText(R.string.msg_purchased_plan_hint);
                break;
            case "plan_attention":// 观察计划
                iv_msg_icon.setImageResource(R.drawable.msg_observed_plan);
                tv_msg_type.setText(R.string.msg_observed_plan);
                tv_msg_description.setText(R.string.msg_observed_plan_hint);
                break;
            case "plan_comment"://用户对计划的点评
                iv_arrow.setVisibility(View.VISIBLE);
                ll_lcs_info.setVisibility(View.VISIBLE);
                // The comment categories hide the notification row and show the planner card. Only
                // the plan variant also shows the profit, operation and history labels.
                ll_msg_notification_accept.setVisibility(View.GONE);
                ll_plan_detail.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(ImageUrlUtil.getImageUrl("200/", plan_info.getImage()), iv_msg_icon, Constants2.radiu_90_options);
                // Uses the title when it is not empty, otherwise the name.
                tv_msg_type.setText(HtmlColorUtil.isEmpty(plan_info.getTitle()) ? plan_info.getName() : plan_info.getTitle());
                tv_msg_description.setText("运行时间：" + plan_info.getStart_date() + " ~ " + plan_info.getEnd_date());
                MUserModel userInfo = plan_info.getPlanner_info();
                mImageLoader.displayImage(userInfo.getImage(), iv_planner_avatar, Constants2.radiu_90_options);
                tv_planner_name.setText(userInfo.getName());
                tv_planner_company.setText(userInfo.getCompany_name());
                LcsUtil.setLcsGrade(userInfo.getGrade_info(), tv_planner_company, true);
                // The formatted string resource is rendered as HTML, so any markup in the resource
                // styles the number.
                tv_influence.setText(Html.fromHtml(getString(R.string.buy_effect_1, userInfo.getInfluence())));
                tv_activation.setText(Html.fromHtml(getString(R.string.buy_liveness_1, userInfo.getActivity())));
                break;
            case "package_comment"://用户对套餐的点评
                iv_arrow.setVisibility(View.VISIBLE);
                ll_lcs_info.setVisibility(View.VISIBLE);
                ll_msg_notification_accept.setVisibility(View.GONE);
                // The package icon is loaded only when an image path exists; otherwise the
                // layout's icon stays as it is.
                if(!TextUtils.isEmpty(pkg_info.getImage())){
                    mImageLoader.displayImage(ImageUrlUtil.getImageUrl("200/", pkg_info.getImage()), iv_msg_icon, Constants2.radiu_90_options);
                }
                tv_msg_type.setText(HtmlColorUtil.isEmpty(pkg_info.getTitle()) ? pkg_info.getName() : pkg_info.getTitle());
                // The package's update time is formatted by DateUtils2 after a fixed label.
                tv_msg_description.setText("最近更新时间：" + DateUtils2.formatTime(pkg_info.getU_time()));
                MUserModel pkgUser = pkg_info.getPlanner_info();
                mImageLoader.displayImage(pkgUser.getImage(), iv_planner_avatar, Constants2.radiu_90_options);
                tv_planner_name.setText(pkgUser.getName());
                tv_planner_company.setText(pkgUser.getCompany_name());
                LcsUtil.setLcsGrade(pkgUser.getGrade_info(), tv_planner_company, false);
                tv_influence.setText(Html.fromHtml(getString(R.string.buy_effect_1, pkgUser.getInfluence())));
                tv_activation.setText(Html.fromHtml(getString(R.string.buy_liveness_1, pkgUser.getActivity())));
                break;
            case "ask"://用户的提问被理财师回答
                iv_msg_icon.setImageResource(R.drawable.msg_ques_answer);
                tv_msg_type.setText(R.string.msg_ques_answer);
                tv_msg_description.setText(R.string.msg_ques_answer_hint);
                break;
            case "trade_attention":// 当有观察选手产生交易动作
                iv_msg_icon.setImageResource(R.drawable.msg_attention_dynamic);
                tv_msg_type.setText("观察用户动态");
                tv_msg_description.setText("第一时间提醒您观察的选手动态每日操作收益情况");
                break;
            case "trade_buy":// 当有已购买选手产生交易动作
                iv_msg_icon.setImageResource(R.drawable.msg_buy_dynamic);
                tv_msg_type.setText("已购用户动态");
                tv_msg_description.setText("第一时间提醒您订阅的选手动态每一笔交易动态");
                break;
            default:
                break;
        }
    }

    /**
     * Returns the largest priority in msgList. It returns 0 for a null or empty list, or when no
     * entry is pinned.
     */
    private int getMaxPriority() {
        int max_priority = 0;
        if (msgList != null && msgList.size() > 0) {
            for (VMMsgModel bean : msgList) {
                max_priority = Math.max(max_priority, bean.getPriority());
            }
        }
        return max_priority;
    }

    /**
     * Overrides the base class hook with no action; all state here comes from the intent and the
     * local cache.
     */
    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_setting_title:
                // The header opens a target only for plan_comment, package_comment and sister;
                // other types ignore the tap.
                if ("plan_comment".equals(msg_type)) {
                    turn2PlanDetailActivity(plan_info);
                } else if ("package_comment".equals(msg_type)) {
                    turn2PkgDetailActivity(pkg_info.getPkg_id());
                } else if ("sister".equals(msg_type)) {
                    turn2FinanceGirlPageActivity();
                    LCSApp.getInstance().sensorStatisticEvent.set_up_xmtz();
                }
                break;
            case R.id.tv_profit_situation:
                // The values 1, 2 and 3 are passed as the index extra to the plan detail extension
                // screen, one per label: profit, operation analysis and history positions.
                turn2PlanDetailExtActivity(1);
                break;
            case R.id.tv_operation_analysis:
                turn2PlanDetailExtActivity(2);
                break;
            case R.id.tv_history_position:
                turn2PlanDetailExtActivity(3);
                break;
            case R.id.ll_lcs_info:
                // The plan check and the package check are independent. Each one that has a
                // planner is passed to turn2PlannerActivity, which opens the profile only for a
                // non-empty p_uid.
                if (plan_info != null && plan_info.getPlanner_info() != null) {
                    turn2PlannerActivity(plan_info.getPlanner_info().getP_uid());
                }
                if (pkg_info != null && pkg_info.getPlanner_info() != null) {
                    turn2PlannerActivity(pkg_info.getPlanner_info().getP_uid());
                }
                break;
            case R.id.ll_customer_service:
                // Opens the dialer with the customer service line.
                turn2DialActivity("02155501234");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns the selected cached entry, or null when the list is missing or local_position is out
     * of range. Writers check it before every update.
     */
    public VMMsgModel getItem() {
        if (msgList != null && msgList.size() > local_position) {
            return msgList.get(local_position);
        }
        return null;
    }

    private void turn2DialActivity(String tel) {
        // The hotline statistic is sent before the dialer starts.
        LCSApp.getInstance().sensorStatisticEvent.set_up_hotline();
        // ACTION_DIAL only fills the number into the dialer and the user still places the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void turn2PlannerActivity(String p_uid) {
        // An empty or null p_uid is ignored, so no profile screen opens.
        if (!TextUtils.isEmpty(p_uid)) {
            ActivityTurn2Control.turn2LcsPersonHomePage(this, p_uid);
        }
    }

    private void turn2PlanDetailExtActivity(int page) {
        Intent intent = new Intent(this, PlannerDetailExtActivity.class);
        intent.putExtra("planerModel", plan_info);
        intent.putExtra("index", page);
        startActivity(intent);
    }

    /**
     * 套餐详情页
     */
    private void turn2PkgDetailActivity(String pkg_id) {
        Intent intent = new Intent(this, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        // The package id travels as a Serializable String under the point_data key.
        bundle.putSerializable("point_data", pkg_id);
        intent.putExtras(bundle);
        startActivity(intent);
        StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4206.getCode());
    }

    private void turn2PlanDetailActivity(MPlanBaseModel feedItem) {
        // A null plan is ignored; no screen opens and no statistic is sent.
        if (feedItem != null) {
            Intent intent = new Intent(this, PlannerDetailActivity.class);
            intent.putExtra("planerModel", feedItem);
            startActivity(intent);
            StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4107.getCode());
        }
    }

    private void turn2FinanceGirlPageActivity() {
        Intent intent = new Intent(this, GirlFlexibleSpaceActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_msg_notification:
                // Skips the work when the switch already matches notify_status. This also stops a
                // loop: onFailure flips notify_status back and then calls setChecked, which
                // re-enters here with equal values.
                if (notify_status == (isChecked ? 1 : 0)) {
                    break;
                }
                // The status changes before the request, so switchNotification sends the new value
                // and onFailure can restore the old one.
                notify_status = isChecked ? 1 : 0;
                switchNotification();
                LCSApp.getInstance().sensorStatisticEvent.set_up_remind(Integer.toString(notify_status));
                break;
            case R.id.switch_msg_sticky:
                // Acts only on a real change from the loaded priority: pin when it is unpinned and
                // turned on, unpin when it is pinned and turned off. The statistic records 1 or 0.
                if (isChecked && priority == 0) {
                    LCSApp.getInstance().sensorStatisticEvent.set_up_stick("1");
                    setPriority(true);
                } else if (!isChecked && priority != 0) {
                    setPriority(false);
                    LCSApp.getInstance().sensorStatisticEvent.set_up_stick("0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when getItem is null. Pinning takes the next value above the current maximum,
     * and unpinning resets the priority to 0. In both cases the whole list is serialized and
     * replaces the cached JSON.
     */
    private void setPriority(boolean open) {
        if (getItem() != null) {
            if (open) {
                cur_max_priority++;
                getItem().setPriority(cur_max_priority);
            } else {
                getItem().setPriority(0);
            }
            LcsSharedPreferenceUtil.setMsgInfo(this, JsonUtil.toJson(msgList));
        }
    }

    private void switchNotification() {
        // Starts from "1", so ask and any type not listed in the switch below send "1".
        String types = "1";
        // Each category maps to a fixed comma-separated list of server codes, all sent in one
        // request.
        switch (msg_type == null ? "" : msg_type) {
            case "comment":
                types = "16";
                break;
            case "sister":
                types = "12";
                break;
            case "notice":
                types = "3,17,19,20";
                break;
            case "view_buy":
                types = "2,8,11";
                break;
            case "view_attention":
                types = "-1,9";
                break;
            case "plan_buy":
                types = "4,5,6,7";
                break;
            case "plan_attention":
                types = "10";
                break;
            case "ask":
                types = "1";
                break;
            case "trade_attention":
                types = "28";
                break;
            case "trade_buy":
                types = "29";
                break;
            default:
                break;
        }
        // 0 sends close; any other value sends open.
        String status = notify_status == 0 ? "close" : "open";
        MsgApi.switchMsgNotification(MsgSettingActivity.class.getSimpleName(), this, this,
                types, status, new HttpCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // The cached entry is updated only after the server accepts the change, so
                        // a failed request leaves the stored status unchanged.
                        if (getItem() != null) {
                            getItem().setSwitch_status(notify_status);
                            LcsSharedPreferenceUtil.setMsgInfo(MsgSettingActivity.this, JsonUtil.toJson(msgList));
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Restores the previous status and moves the switch back. For example,
                        // turning on sets 1, a failure sets 0 and unchecks the switch, and
                        // onCheckedChanged sees 0 == 0 and sends nothing.
                        notify_status = notify_status == 1 ? 0 : 1;
                        switch_msg_notification.setChecked(notify_status == 1);
                    }
                });
    }

    /**
     * This lifecycle override and the ones after it only wrap the superclass call with the tracing
     * agent's hooks.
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
