/*
 * Shows a payment-success page whose button label, follow-up navigation and share content depend
 * on the integer share_type extra. On creation it reads the extras, posts EventBus notifications
 * about the payment, starts a request that fills the share_data bundle for types 1 to 4, and
 * refreshes a permission flag kept in shared preferences. Tapping the button opens a page matching
 * the type and then closes this activity. The network callbacks and turn2TalkShareActivity share
 * state through fields: share_data written by the render methods, and share_type, which is set
 * only when share settings are pushed to the base class.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.model.GkpPermissionEntry;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.model.MCoursePkgModule;
import com.sina.licaishi.ui.activity.kotlin.ContestantDynamicActivity;
import com.sina.licaishi.ui.activity.kotlin.MyVipActivity;
import com.sina.licaishi.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew;

/**
 * Description: 支付成功
 */
@NBSInstrumented
public class PaySuccActivity extends BaseShareActivity implements View.OnClickListener{

    /**
     * Public trace field kept for the instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private TextView tv_explore;
    /**
     * Module code from the share_type extra, 0 if missing; it drives the label, loadData, the
     * click navigation and the share settings.
     */
    private int type;
    /**
     * From share_sub_type with default 1; consulted only for type 3, where 302 selects the second
     * answer tab and anything else the first.
     */
    private int subType;
    /**
     * Id of the purchased item, passed to the detail requests and appended to the share URLs.
     */
    private String share_relation_id;
    private TextView tv_share;
    /**
     * Stays null until a render method receives a non-null model; each successful render replaces
     * it with a fresh bundle.
     */
    private Bundle share_data;
    /**
     * Share category handed to the base class, separate from type: type 1 maps to 3, type 2 to 2,
     * type 3 to 4, and types 4 and 5 to 1.
     */
    private int share_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_pay_succ);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getIntentData must run first because the label choice, loadData and the later click
        // handler all read type.
        getIntentData();
        initView();
        if(type ==12){
            tv_explore.setText("查看锦囊");
        }else if (type == 101){
            tv_explore.setText("查看选手动态");
        }else if (type == 111){
            tv_explore.setText("查看VIP服务");
            // Type 111 also posts event code 111 with no payload, on top of the 2001 event already
            // sent from getIntentData.
            EventBus.getDefault().post(new NetworkEvent(111,null));
        }else {
            tv_explore.setText("去看看购买的服务");
        }
        setViewListener();
        loadData();
        // Runs for every type, whatever was just purchased.
        refreshGkpPermission();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no intent the fields keep their defaults, so type stays 0, the generic label is
        // shown and no data is loaded.
        if(intent != null){
            subType = intent.getIntExtra("share_sub_type",  1);
            type =  intent.getIntExtra("share_type", 0);
            share_relation_id = intent.getStringExtra("share_relation_id");
        }
        // Posted for every type, including 0, so listeners receive event 2001 once per creation.
        notifyPaySuccessByEventBus(type);
    }

    private void initView() {
        tv_explore = (TextView) findViewById(R.id.tv_explore);
    }

    private void setViewListener() {
        tv_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2DetailActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A page refresh reruns loadData, repeating the request for the current type.
        setRefreshListener(new RefreshListener() {
            @Override
            public void refreshPage() {
                loadData();
            }
        });
    }
    private void loadData(){
        // Only types 1 to 4 load share data, and type 4 also needs a non-null id; any other type
        // leaves share_data null.
        switch (type){
            case 1:
                loadPkgData(share_relation_id);
                break;
            case 2:
                loadViewpointData(share_relation_id);
                break;
            case 3:
                loadAskData(share_relation_id);
                break;
            case 4:
                if(share_relation_id != null){
                    loadPlanData(share_relation_id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus支付成功的通知
     * @param mode 模块
     */
    private void notifyPaySuccessByEventBus(int mode){
        // The map stays empty for every mode except 5, which adds result true and type
        // tradeDynamic; event 2001 is posted either way.
        Map<String, Object> map = new HashMap<>();
        switch (mode){
            case 5:
                map.put("result", true);
                map.put("type","tradeDynamic");
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new NetworkEvent(2001,map));
    }

    /**
     * 根据不同的支付模块跳转进相关的详情页面
     */
    private void turn2DetailActivity() {
        // Types 1 and 2 use the same helper with swapped arguments (2,1 versus 1,2); types 8, 9,
        // 13 and 66 all open the course list; an unmatched type such as 0 opens nothing.
        switch (type){
            case 1:
                ActivityUtils.turn2UserViewActivity(this,2,1);
                break;
            case 2:
                ActivityUtils.turn2UserViewActivity(this,1,2);
                break;
            case 3:
                if(302 == subType){
                    ActivityUtils.turn2UserAnswerActivity(this,2);
                }else {
                    ActivityUtils.turn2UserAnswerActivity(this,1);
                }
                break;
            case 4:
                turn2UserPlanActivity();
                break;
            case 5:
                turn2UserPeepTradeActivity();
                break;
            case 6:
                turn2UserLiveListPage();
                clickNotifyPaySuccessByEventBus(6);
                break;
            case 8:
            case 9:
            case 13:
            case 66:
                turn2myCourseActivity();
                break;
            case 12:
                turn2SilkInfoActivity();
                break;
            case 101:
                turn2ContestantDynamicActivity();
                break;
            case 111:
                turn2MyVipActivity();
                break;
        }
        // Reached for every type, so an unmatched type simply closes the page.
        finish();
    }

    /**
     * 请求GKP权限并保存到本地
     */
    private void refreshGkpPermission() {
        // Stores a boolean under gkp_permission: true only when some module with the fixed p_uid
        // holds a course with the fixed id, type "6" and a non-empty end_time; a null or empty
        // list or a failed request stores false.
        CommenApi.getGKPPermission("GkpPermission",new VolleyCallback<List<MCoursePkgModule>>(){

            @Override
            public void onSuccess(List<MCoursePkgModule> response) {
                if(response !=null &&!response.isEmpty()){
                    boolean hasPermission = false;
                    for (MCoursePkgModule mCoursePkgModule : response) {
                        if(mCoursePkgModule !=null ){
                            if("1451326947".equals(mCoursePkgModule.getP_uid()) &&null !=mCoursePkgModule.getCourse()
                                    && !mCoursePkgModule.getCourse().isEmpty()){
                                for (MCoursePkgModule.CourseBean courseBean : mCoursePkgModule.getCourse()) {
                                    if( null !=courseBean && "1001".equals(courseBean.getId())
                                            &&"6".equals(courseBean.getType()) && !TextUtils.isEmpty(courseBean.getEnd_time())){
                                        // On the first match the flag is saved and a
                                        // GkpPermissionEntry(true) event is posted; break leaves
                                        // the course loop, and hasPermission then stops the module
                                        // loop.
                                        hasPermission = true;
                                        LcsSharedPreferenceUtil.saveBoolean(PaySuccActivity.this,"gkp_permission",true);
                                        EventBus.getDefault().post(new GkpPermissionEntry(true));
                                        break;
                                    }
                                }
                                if(hasPermission){
                                    break;
                                }
                            }
                        }
                    }
                    // If no module matched after the full scan, false is stored and no event is
                    // posted.
                    if(!hasPermission){
                        LcsSharedPreferenceUtil.saveBoolean(PaySuccActivity.this,"gkp_permission",false);
                    }
                }else {
                    LcsSharedPreferenceUtil.saveBoolean(PaySuccActivity.this,"gkp_permission",false);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request also stores false rather than keeping the earlier value.
                LcsSharedPreferenceUtil.saveBoolean(PaySuccActivity.this,"gkp_permission",false);
            }
        });
    }

    private void turn2myCourseActivity() {
        Intent intentCourse = new Intent(getContext(),MyCourseActivityNew.class);
        startActivity(intentCourse);
    }
    private void turn2MyVipActivity() {
        Intent intent = new Intent(this, MyVipActivity.class);
        startActivity(intent);
    }
    private void turn2ContestantDynamicActivity() {
        Intent intent = new Intent(this, ContestantDynamicActivity.class);
        intent.putExtra("type","0");
        startActivity(intent);
    }

    private void turn2SilkInfoActivity() {
        Intent intent = new Intent(this,SilkDetailActivity.class);
        // Reads the relation_id extra, not share_relation_id, and a missing extra is passed on as
        // a null silk_id.
        String silk_id =getIntent().getStringExtra("relation_id");
        intent.putExtra("silk_id",silk_id);
        startActivity(intent);
    }

    private void turn2UserLiveListPage() {
        ActivityUtils.turn2LinkDetailActivity(this,"http://finance.example/wap/userLiveList",true);
    }

    /**
     * 观点详情页面
     * @param type 选中的标签
     */
    private void turn2UserViewActivity(int type) {
        // Passes the parameter as the cur_selection extra; the parameter hides the type field
        // inside this method.
        Intent intent = new Intent(this,MyViewPointActivity.class);
        intent.putExtra("cur_selection",type);
        startActivity(intent);
    }

    /**
     * 问答详情页面
     */
    private void turn2UserAskActivity(){
        Intent intent = new Intent(this,UserAnswerActivity.class);
        startActivity(intent);
    }

    /**
     * 计划详情页面
     */
    private void turn2UserPlanActivity() {
        Intent intent = new Intent(this,UserPlanNewActivity.class);
        startActivity(intent);
    }

    /**
     * 操盘详情页面
     */
    private void turn2UserPeepTradeActivity() {
        Intent intent = new Intent(this,UserPeepTradeActivity.class);
        startActivity(intent);
    }
    /**
     * EventBus点击支付成功的通知
     * @param mode 模块
     */
    private void clickNotifyPaySuccessByEventBus(int mode){
        // Posts event code 8; the map is filled only for mode 6, with result true and type live,
        // and is empty otherwise.
        Map<String, Object> map = new HashMap<>();
        switch (mode){
            case 6:
                map.put("result", true);
                map.put("type","live");
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new NetworkEvent(8,map));
    }

    private void turn2TalkShareActivity() {
        // With a null or empty id nothing happens: no share settings are set and no dialog is
        // opened.
        if(!TextUtils.isEmpty(share_relation_id)){
            switch (type){
                case 1:
                    // The URL goes into a static Constants field, so it stays set for any later
                    // share until something overwrites it.
                    share_type = 3;
                    Constants.SHARE_URL = "http://finance.example/wap/packageInfo?pkg_id="+share_relation_id+"&t=1442817859040";
                    break;
                case 2:
                    share_type = 2;
                    Constants.SHARE_URL = "http://finance.example/wap/viewInfo?v_id="+share_relation_id;
                    break;
                case 3:
                    share_type = 4;
                    Constants.SHARE_URL = "http://finance.example/wap/askInfo?q_id="+share_relation_id;
                    break;
                case 4:
                    share_type = 1;
                    Constants.SHARE_URL = "http://finance.example/wap/planInfo?pln_id="+share_relation_id;
                    break;
                case 5:
                    share_type = 1;
                    Constants.SHARE_URL ="http://finance.example/wap/planInfo?pln_id="+share_relation_id;
                    break;
                case 6:
                    // Type 6 also sets the static title and summary, leaves share_type at its
                    // earlier value and uses a URL without the id.
                    Constants.SHART_TITLE = "示例财经-示例财经直播平台";
                    Constants.SHARE_SUMMARY = "知名投顾、炒股高手、财经网红在线直播，分享股票入门基础知识，解读股市大盘行情";
                    Constants.SHARE_URL = "http://finance.example/wap/liveRecommendPage ";
                    break;
            }
            // A type outside 1 to 6 skips the switch, so the base class receives whatever static
            // URL and share_type were set before.
            setShare_data(share_data);
            setShare_relation_id(share_relation_id);
            setShare_type(share_type);
            setShare_status(2);
            boolean isPeepTrade = type == 5;
            boolean isLive = type == 6;
            // Types 5 and 6 open the dialog with createShareDialog(false); every other type uses
            // the no-argument form.
            if(isPeepTrade | isLive){
                this.createShareDialog(false);
            }else{
                this.createShareDialog();
            }
        }
    }



    /**
     * 请求计划数据
     * @param share_relation_id
     */
    private void loadPlanData(String share_relation_id) {
        showProgressBar();
        PlanerApi.getPlanDetailById(PaySuccActivity.class.getSimpleName(),
                share_relation_id, 3,new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissProgressBar();
                        try {
                            // The response is parsed again from its toString text; plan_info
                            // becomes the plan model and planner_info is attached to it as its
                            // planner.
                            JSONObject resObj = NBSJSONObjectInstrumentation.init(response.toString());
                            JSONObject plan_info = resObj.optJSONObject("plan_info");
                            MPlanerModel model = plan_info == null ? null : (MPlanerModel) JsonUtil.fromJson(!(plan_info instanceof JSONObject) ? plan_info.toString()
                                    : NBSJSONObjectInstrumentation.toString((JSONObject) plan_info), MPlanerModel.class);
                            JSONObject planner_info = resObj.optJSONObject("planner_info");
                            MUserModel planerModel = planner_info == null ? null : (MUserModel) JsonUtil.fromJson(!(planner_info instanceof JSONObject) ? planner_info.toString()
                                    : NBSJSONObjectInstrumentation.toString((JSONObject) planner_info), MUserModel.class);
                            // A missing plan_info yields a null model, which renderPlanShareData
                            // ignores, so share_data stays as it was.
                            if (model != null) {
                                model.setPlanner_info(planerModel);
                            }
                            renderPlanShareData(model);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        dismissProgressBar();
                    }
                });
    }

    /**
     * 请求观点数据
     * @param share_relation_id
     */
    private void loadViewpointData(String share_relation_id) {
        showProgressBar();
        CommenApi.getViewInfo(PaySuccActivity.class.getSimpleName(),
                share_relation_id, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissProgressBar();
                        // The cast expects the callback to deliver a parsed MViewModel; a null
                        // response reaches the renderer as null and nothing is stored.
                        MViewModel viewModel = (MViewModel)response;
                        renderViewpointShareData(viewModel);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        dismissProgressBar();
                    }
                });
    }

    /**
     * 请求问答数据
     * @param share_relation_id
     */
    private void loadAskData(String share_relation_id) {
        showProgressBar();
        CommenApi.getAskInfo(PaySuccActivity.class.getSimpleName(),
                share_relation_id, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissProgressBar();
                        // The cast expects a parsed MAskModel; a null response leaves share_data
                        // unchanged.
                        MAskModel viewModel = (MAskModel)response;
                        renderAskShareData(viewModel);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        dismissProgressBar();
                    }
                });

    }
    /**
     * 请求pkg数据
     * @param share_relation_id
     */
    private void loadPkgData(String share_relation_id) {
        showProgressBar();
        CommenApi.getPointDesc(PaySuccActivity.class.getSimpleName(),
                share_relation_id,
                "0",
                "0",
                "0",
                new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissProgressBar();
                // The response is expected as a map holding the package model under pkg_desc; a
                // missing key gives null and nothing is rendered.
                Map<String, Object> resMap = (Map<String, Object>) response;
                MPkgModel model = (MPkgModel) resMap.get("pkg_desc");
                renderPkgShareData(model);
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                dismissProgressBar();
            }
        });
    }


    /**
     * 分享页面分享数据的拼接
     */
    private void renderViewpointShareData(MViewModel model) {
        if(model != null ){
            // Each render builds a new bundle, so keys from an earlier render do not carry over.
            share_data = new Bundle();
            share_data.putString("viewpoint_title", model.getTitle());
            share_data.putString("viewpoint_click",model.getClick());
            share_data.putString("viewpoint_time",model.getP_time());
            share_data.putString("p_image", model.getP_image());
            share_data.putString("p_name",model.getP_name());
            share_data.putString("p_company",model.getP_company_name());
        }
    }
    private void renderAskShareData(MAskModel model) {
        if(model != null ){
            share_data = new Bundle();
            share_data.putString("content", model.getContent());
            share_data.putString("p_image", model.getP_image());
            share_data.putString("p_name",model.getP_name());
            share_data.putString("p_company",model.getP_company_name());
        }
    }
    /**
     * 分享页面分享数据的拼接
     */
    private void renderPkgShareData(MPkgModel model) {
        if(model != null ){
            share_data = new Bundle();
            share_data.putString("pkg_title", model.getTitle());
            share_data.putString("pkg_image",model.getImage());
            // view_num adds the collect and subscription counts before formatting, e.g. "12" and
            // "30" give 42; an empty count adds 0.
            share_data.putString("view_num", SinaLcsUtil.NumberFormat(format_number(model.getCollect_num())+format_number(model.getSub_num())));
            share_data.putString("viewpoint_num", SinaLcsUtil.NumberFormat(format_number(model.getView_num())));
            share_data.putString("p_image", model.getP_img());
            share_data.putString("p_name",model.getP_name());
            share_data.putString("p_company",model.getCompany());
        }
    }
    /**
     * 分享页面分享数据的拼接
     */
    private void renderPlanShareData(MPlanerModel model) {
        if(model != null ){
            MUserModel planner_info = model.getPlanner_info();
            share_data = new Bundle();
            share_data.putString("name",model.getName());
            // Numeric plan fields are stored as strings by concatenating them with an empty
            // string.
            share_data.putString("status",model.getStatus()+"");
            share_data.putString("target_ror",model.getTarget_ror()+"");
            share_data.putString("curr_ror",model.getCurr_ror()+"");
            share_data.putString("history_year_ror",model.getHistory_year_ror()+"");
            share_data.putString("hs300",model.getHs300()+"");
            share_data.putString("run_days",model.getRun_days()+"");
            share_data.putString("avg_weight",model.getAvg_weight()+"");
            // Planner image, name and company are added only when planner_info was present in the
            // response.
            if(planner_info != null ){
                share_data.putString("p_image", planner_info.getImage());
                share_data.putString("p_name",planner_info.getName());
                share_data.putString("p_company",planner_info.getCompany());
            }
        }
    }
    /**
     * 把数字字符串转换为int，为空时返回0
     * @param view_num 数字字符串
     * @return 转换后的数值
     */
    private  int  format_number(String view_num) {
        // null or "" give 0 and "42" gives 42; other non-numeric text, including surrounding
        // spaces, makes Integer.valueOf throw NumberFormatException.
        if (view_num == null || view_num.equals("")) {
            return 0;
        }else{
            return Integer.valueOf(view_num);
        }
    }



    /**
     * Does nothing; page refreshes go through the listener registered in setViewListener.
     */
    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like onKeyDown, onResume, onStart and onStop, this only brackets the superclass call with
     * instrumentation hooks.
     */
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
