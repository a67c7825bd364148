/*
 * Confirmation screen shown after a payment, which sends the user onward based on the "share_type"
 * extra. onCreate reads the intent, and that step immediately posts an EventBus event with code
 * 2001. It then labels the single button by type and calls loadData; only the type 1 path fetches
 * data, turning package details into a share Bundle. Tapping the button opens a destination picked
 * by type and then finishes this activity in every case. The share-building code writes the URL,
 * title and summary into static fields on Constants and pushes the share values into base-class
 * setters.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.util.ActivityUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew;

@NBSInstrumented
public class PaySuccActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Public handle for the tracing agent; nothing in this class assigns it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Value of the "share_type" extra, default 0. It chooses the button label, the load path, the
     * destination and the share link.
     */
    private int type;
    private int subType;
    private TextView tv_explore;
    /**
     * Id of the purchased item from "share_relation_id"; null when the extra is absent.
     */
    private String share_relation_id;
    /**
     * Built by the render methods; stays null until a load succeeds with a non-null model.
     */
    private Bundle share_data;
    /**
     * Share code handed to the base class, assigned only in turn2TalkShareActivity.
     */
    private int share_type;
    private TextView tv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The content view is set through the status-bar helper, and the next line relies on the
        // support action bar it leaves in place to show the up arrow.
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_pay_succ);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the type checks below, since type is 0 until the intent is read.
        getIntentData();
        initView();
        // Types 12, 101 and 111 get their own labels; any other type, including the default 0,
        // gets the generic label.
        if (type == 12) {
            tv_explore.setText("查看锦囊");
        } else if (type == 101) {
            tv_explore.setText("查看选手动态");
        } else if (type == 111) {
            tv_explore.setText("查看VIP服务");
            // Type 111 also posts event 111 with a null payload, on top of the 2001 event already
            // posted from getIntentData.
            EventBus.getDefault().post(new NetworkEvent(111, null));
        } else {
            tv_explore.setText("去看看购买的服务");
        }
        setViewListener();
        loadData();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            subType = intent.getIntExtra("share_sub_type", 1);
            type = intent.getIntExtra("share_type", 0);
            share_relation_id = intent.getStringExtra("share_relation_id");
        }
        // Posted even when there is no intent, in which case type is 0 and the event carries an
        // empty map.
        notifyPaySuccessByEventBus(type);
    }

    private void initView() {
        tv_explore = (TextView) findViewById(R.id.tv_explore);
    }

    private void setViewListener() {
        tv_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2DetailActivity();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A refresh repeats loadData with the same type and id, so it takes the same load path
        // again.
        setRefreshListener(new RefreshListener() {
            @Override
            public void refreshPage() {
                loadData();
            }
        });
    }

    private void loadData() {
        // Only types 1 to 4 start a load. For type 4 a null id skips the call; the other types
        // pass the id on even when it is null.
        switch (type) {
            case 2:
                //观点
                this.loadViewpointData(this.share_relation_id);
                break;
            case 3:
                //问答
                this.loadAskData(this.share_relation_id);
                break;
            case 4:
                //计划
                if (this.share_relation_id != null) {
                    this.loadPlanData(this.share_relation_id);
                }
                break;
            case 1:
                //策略包
                this.loadPkgData(this.share_relation_id);
                break;
            default:
                break;
        }
    }

    // 广播支付成功事件
    private void notifyPaySuccessByEventBus(int type) {
        // Event 2001 goes out for every type. Only type 5 fills the map, with result true and type
        // "tradeDynamic"; any other type sends an empty map.
        Map<String, Object> resultCode = new HashMap<>();
        if (type == 5) {
            resultCode.put("result", true);
            resultCode.put("type", "tradeDynamic");
        }
        EventBus.getDefault().post(new NetworkEvent(2001, resultCode));
    }


    private void turn2DetailActivity() {
        // Type 1 opens the user view screen with (2, 1) and type 2 with (1, 2). Types 8, 9, 13 and
        // 66 open the course list. Type 6 opens the live list and posts event 8; other types open
        // nothing.
        switch (this.type) {
            case 1:
                ActivityUtils.turn2UserViewActivity(this, 2, 1);
                break;
            case 2:
                ActivityUtils.turn2UserViewActivity(this, 1, 2);
                break;
            case 8:
            case 9:
                turn2myCourseActivity();
                break;
            case 13:
            case 66:
                turn2myCourseActivity();
                break;
            case 6:
                turn2UserLiveListPage();
                clickNotifyPaySuccessByEventBus(6);
                break;
            default:
                break;
        }
        // Runs after any launch, so backing out of the destination does not return here; for
        // unmatched types the button only closes this screen.
        finish();
    }

    private void turn2myCourseActivity() {
        Intent intent = new Intent(getContext(), MyCourseActivityNew.class);
        startActivity(intent);
    }

    private void turn2UserLiveListPage() {
        ActivityUtils.turn2LinkDetailActivity(this, "http://app.example/wap/userLiveList", true);
    }

    private void turn2UserViewActivity(int cur_selection) {
        // "cur_selection" is the key MyViewPointActivity reads as its starting tab index.
        Intent intent = new Intent(this, MyViewPointActivity.class);
        intent.putExtra("cur_selection", cur_selection);
        startActivity(intent);
    }

    // 点击查看直播时广播事件
    private void clickNotifyPaySuccessByEventBus(int type) {
        // Event 8 is always posted; the map carries result true and type "live" only for type 6.
        Map<String, Object> resultCode = new HashMap<>();
        if (type == 6) {
            resultCode.put("result", true);
            resultCode.put("type", "live");
        }
        EventBus.getDefault().post(new NetworkEvent(8, resultCode));
    }

    private void turn2TalkShareActivity() {
        // A null or empty id returns before any shared field is written, so even the type 6 share
        // needs an id.
        if (TextUtils.isEmpty(this.share_relation_id)) {
            return;
        }
        // Share codes by type are 2→2, 3→4, 4→1, 1→3 and 5→1, and type 5 reuses the plan link.
        // Type 6 sets the title, summary and URL but keeps the previous share_type. Any other type
        // leaves Constants.SHARE_URL as it was.
        switch (this.type) {
            case 2:
                Constants.SHARE_URL = "http://app.example/wap/viewInfo?v_id=" + this.share_relation_id;
                this.share_type = 2;
                break;
            case 3:
                Constants.SHARE_URL = "http://app.example/wap/askInfo?q_id=" + this.share_relation_id;
                this.share_type = 4;
                break;
            case 4:
                Constants.SHARE_URL = "http://app.example/wap/planInfo?pln_id=" + this.share_relation_id;
                this.share_type = 1;
                break;
            case 1:
                Constants.SHARE_URL = "http://app.example/wap/packageInfo?pkg_id=" + this.share_relation_id + "&t=1442817859040";
                this.share_type = 3;
                break;
            case 5:
                this.share_type = 1;
                Constants.SHARE_URL = "http://app.example/wap/planInfo?pln_id=" + this.share_relation_id;
                break;
            case 6:
                Constants.SHART_TITLE = "示例应用-示例直播平台";
                Constants.SHARE_SUMMARY = "知名投顾、炒股高手、财经网红在线直播，分享股票入门基础知识，解读股市大盘行情";
                Constants.SHARE_URL = "http://app.example/wap/liveRecommendPage ";
                break;
            default:
                break;
        }
        // share_data may still be null here if no load produced a model. The share status is fixed
        // at 2 before the dialog is built.
        this.setShare_data(this.share_data);
        this.setShare_relation_id(this.share_relation_id);
        this.setShare_type(this.share_type);
        this.setShare_status(2);
        // Types 5 and 6 open the dialog through the overload that takes false; all other types use
        // the no-argument one.
        if (this.type == 5
                | this.type == 6) {
            createShareDialog(false);
        } else {
            createShareDialog();
        }
    }

    private void loadPlanData(final String plan_id) {
        showProgressBar();
    }

    private void loadViewpointData(final String viewpoint_id) {
        showProgressBar();
    }

    private void loadAskData(final String ask_id) {
        showProgressBar();
    }

    private void loadPkgData(final String package_id) {
        showProgressBar();
        // The request is tagged with this class's simple name, and the three trailing parameters
        // are passed as "0".
        CommenApi.getPointDesc(PaySuccActivity.class.getSimpleName(), package_id, "0", "0", "0", new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The progress bar is dismissed on both success and failure, so neither outcome
                // leaves it on screen.
                dismissProgressBar();
                // Assumes the response is a Map; a missing "pkg_desc" key yields null, which
                // renderPkgShareData ignores, while a non-Map response throws ClassCastException.
                MPkgModel mPkgModel = (MPkgModel) ((Map) response).get("pkg_desc");
                renderPkgShareData(mPkgModel);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissProgressBar();
            }
        });
    }

    /**
     * A null model leaves share_data as it was; otherwise a fresh Bundle replaces any earlier one.
     */
    private void renderViewpointShareData(MViewModel mViewModel) {
        if (mViewModel != null) {
            this.share_data = new Bundle();
            this.share_data.putString("viewpoint_title", mViewModel.getTitle());
            this.share_data.putString("viewpoint_click", mViewModel.getClick());
            this.share_data.putString("viewpoint_time", mViewModel.getP_time());
            this.share_data.putString("p_image", mViewModel.getP_image());
            this.share_data.putString("p_name", mViewModel.getP_name());
            this.share_data.putString("p_company", mViewModel.getP_company_name());
        }
    }

    private void renderAskShareData(MAskModel mAskModel) {
        if (mAskModel != null) {
            this.share_data = new Bundle();
            this.share_data.putString("content", mAskModel.getContent());
            this.share_data.putString("p_image", mAskModel.getP_image());
            this.share_data.putString("p_name", mAskModel.getP_name());
            this.share_data.putString("p_company", mAskModel.getP_company_name());
        }
    }

    private void renderPkgShareData(MPkgModel mPkgModel) {
        if (mPkgModel != null) {
            this.share_data = new Bundle();
            this.share_data.putString("pkg_title", mPkgModel.getTitle());
            this.share_data.putString("pkg_image", mPkgModel.getImage());
            // view_num adds the collect count and the subscriber count before formatting; for
            // example "12" and "30" give 42.
            this.share_data.putString("view_num", SinaLcsUtil.NumberFormat(format_number(mPkgModel.getCollect_num()) + format_number(mPkgModel.getSub_num())));
            this.share_data.putString("viewpoint_num", SinaLcsUtil.NumberFormat(format_number(mPkgModel.getView_num())));
            this.share_data.putString("p_image", mPkgModel.getP_img());
            this.share_data.putString("p_name", mPkgModel.getP_name());
            this.share_data.putString("p_company", mPkgModel.getCompany());
        }
    }

    private void renderPlanShareData(MPlanerModel mPlanerModel) {
        if (mPlanerModel != null) {
            MUserModel mUserModel = mPlanerModel.getPlanner_info();
            this.share_data = new Bundle();
            this.share_data.putString("name", mPlanerModel.getName());
            // Concatenating with "" turns each value into text, so an object value of null is
            // stored as the text "null".
            this.share_data.putString("status", "" + mPlanerModel.getStatus());
            this.share_data.putString("target_ror", "" + mPlanerModel.getTarget_ror());
            this.share_data.putString("curr_ror", "" + mPlanerModel.getCurr_ror());
            this.share_data.putString("history_year_ror", "" + mPlanerModel.getHistory_year_ror());
            this.share_data.putString("hs300", "" + mPlanerModel.getHs300());
            this.share_data.putString("run_days", "" + mPlanerModel.getRun_days());
            this.share_data.putString("avg_weight", "" + mPlanerModel.getAvg_weight());
            // Planner details are optional; without them the bundle has no p_image, p_name or
            // p_company keys.
            if (mUserModel != null) {
                this.share_data.putString("p_image", mUserModel.getImage());
                this.share_data.putString("p_name", mUserModel.getName());
                this.share_data.putString("p_company", mUserModel.getCompany());
            }
        }
    }

    /**
     * Null or empty text counts as 0. Any other text goes through Integer.valueOf, which throws
     * NumberFormatException for input such as "1.5" or "1,000".
     */
    private int format_number(String source) {
        if (source == null || source.equals("")) {
            return 0;
        } else {
            return Integer.valueOf(source);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported to the tracer before the default handling decides the return
        // value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told the activity started before super.onStart, and
        // activityStartEndIns closes the span afterward.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
