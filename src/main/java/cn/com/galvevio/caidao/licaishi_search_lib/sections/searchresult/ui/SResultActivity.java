/*
 * Shows a combined search result page: one request fetches planners, Q&A and viewpoints for the
 * key passed in the launching intent, and each kind fills its own list with at most three rows. A
 * section whose data is null is hidden, and when all three are null, or the request fails, the
 * empty layout is shown instead. Row messages from the adapters reach two Handlers, which may
 * record a statistics event and then route to a detail page via ModuleProtocolUtils. A click on a
 * section's "more" row opens SearchResultDetailActivity with the fragment class for that section.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;
import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import cn.com.galvevio.caidao.licaishi_search_lib.common.BaseActionBarActivity;
import cn.com.galvevio.caidao.licaishi_search_lib.constants.ListScrollUtil;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicAskAdapter;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicLcsAdapter;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicViewAdapter;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi_library.model.VMSearchModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.sina.licaishilibrary.model.VMUserModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *综合搜索
 */
@NBSInstrumented
public class SResultActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Planner list; initLcs gives it at most three rows.
     */
    private ListView myGridView;

    /**
     * The lin_* "more" rows are made INVISIBLE when a section has three rows or fewer, and open
     * the full list for that section when clicked.
     */
    private LinearLayout lin_ask_more;

    private LinearLayout lin_lcs_more;

    private LinearLayout lin_view_more;

    private ListView mGridView_ask;

    private ListView mGridView_view;

    /**
     * The Slin_* views are whole section containers, set to GONE when the response holds null data
     * for that section; Slin_view_more is bound to R.id.lcs_view_more.
     */
    private LinearLayout Slin_lcs_more;

    private LinearLayout Slin_ask_more;

    private LinearLayout Slin_view_more;

    /**
     * Key from the "search_key" extra; reused by reloadData and passed on to the detail page.
     */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_search_activity_sresult);
        // inIt must run right after setContentView: before it, findViewById finds nothing, and the
        // search callbacks rely on these fields being bound.
        inIt();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra leaves searchKey null, and that null is passed on to the title and the
        // search as is.
        searchKey = getIntent().getStringExtra("search_key");
        setTitle(searchKey);
        // Both callbacks of getSearchAll dismiss this progress indicator.
        showProgressBar();
        getSearchAll(searchKey);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Receives messages from SGridTopicAskAdapter (see initAnswer); msg.obj must be an MAskModel
     * or the cast throws. what 1 records a click with its label and opens the answer detail, what
     * 2 opens the planner page without recording, and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).click_search_result(SResultActivity.this, "问答");
                    turn2AnswerDetailActivity((MAskModel) msg.obj);
                    break;
                case 2:
                    turn2PlannerActivity((MAskModel) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives messages from SGridTopicViewAdapter (see initView); msg.obj must be an MViewModel.
     * what 1 and 3 record a click with their own label before opening the view detail or the
     * planner page, while what 2 opens the package detail without recording.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).click_search_result(SResultActivity.this, "观点");
                    turn2ViewDetailActivity((MViewModel) msg.obj);
                    break;
                case 2:
                    turn2PkgDetailActivity((MViewModel) msg.obj);
                    break;
                case 3:
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).click_search_result(SResultActivity.this, "理财师");
                    turn2PlannerActivity((MViewModel) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds every view; only the three lin_* "more" rows get this activity as click listener, and
     * onClick tells them apart by id.
     */
    private void inIt() {
        lin_ask_more = (LinearLayout) findViewById(R.id.ask_more);
        lin_lcs_more = (LinearLayout) findViewById(R.id.lcs_more);
        lin_view_more = (LinearLayout) findViewById(R.id.view_more);

        Slin_lcs_more = (LinearLayout) findViewById(R.id.search_lcs_more);
        Slin_ask_more = (LinearLayout) findViewById(R.id.search_ask_more);
        Slin_view_more = (LinearLayout) findViewById(R.id.lcs_view_more);


        myGridView = (ListView) findViewById(R.id.recyclerView_image);
        mGridView_ask = (ListView) findViewById(R.id.search_lin_answer);
        mGridView_view = (ListView) findViewById(R.id.search_lin_view);
        lin_ask_more.setOnClickListener(this);
        lin_lcs_more.setOnClickListener(this);
        lin_view_more.setOnClickListener(this);
    }

    /**
     * Shows at most three planners. With five, the first three are copied into a new VMUserModel
     * and the "more" row stays visible; with three or fewer, an empty list included, the model is
     * used as is and the "more" row is made INVISIBLE, which keeps its space. model.getData() must
     * be non-null, which getSearchAll checks before calling.
     */
    private void initLcs(VMUserModel model){
        VMUserModel data=new VMUserModel();
        if(model.getData().size()>3){
            List<MUserModel> models=new ArrayList<>();
            for(int i=0;i<3;i++){
                models.add(model.getData().get(i));
            }
            data.setData(models);
        }else {
            data=model;
            lin_lcs_more.setVisibility(View.INVISIBLE);
        }


        SGridTopicLcsAdapter mAdapter = new SGridTopicLcsAdapter(SResultActivity.this.getContext(), data.getData());
        myGridView.setAdapter(mAdapter);
        ListScrollUtil.setListViewHeightBasedOnChildren(this,myGridView);
    }

    /**
     * Same three-row rule as initLcs, for viewpoints; the adapter gets mHandler1 so its row
     * messages come back to this activity.
     */
    private void initView(VMViewMode model){
        VMViewMode data=new VMViewMode();
        if(model.getData().size()>3){
            List<MViewModel> models=new ArrayList<>();
            for(int i=0;i<3;i++){
                models.add(model.getData().get(i));
            }
            data.setData(models);
        }else {
            data=model;
            lin_view_more.setVisibility(View.INVISIBLE);
        }
        SGridTopicViewAdapter mAdapter = new SGridTopicViewAdapter(SResultActivity.this.getContext(), data.getData(),mHandler1);
        mGridView_view.setAdapter(mAdapter);
        ListScrollUtil.setListViewHeightBasedOnChildren(this,mGridView_view);
    }

    /**
     * Same three-row rule for Q&A items; the adapter gets mHandler.
     */
    private void initAnswer(VMAskMode model){
        VMAskMode data=new VMAskMode();
        if(model.getData().size()>3){
            List<MAskModel> models=new ArrayList<>();
            for(int i=0;i<3;i++){
                models.add(model.getData().get(i));
            }
            data.setData(models);
        }else {
            data=model;
            lin_ask_more.setVisibility(View.INVISIBLE);
        }
        SGridTopicAskAdapter mAdapter = new SGridTopicAskAdapter(SResultActivity.this.getContext(), data.getData(),mHandler);
        mGridView_ask.setAdapter(mAdapter);
        ListScrollUtil.setListViewHeightBasedOnChildren(this,mGridView_ask);
    }

    /**
     * One call returns all three sections; onSuccess casts the result to VMSearchModel, so any
     * other result type makes the cast throw.
     */
    private void getSearchAll(String key) {
        SearchApis.searchNew(SearchAskFragment.class.getSimpleName(), key, this
                , 1, "4", null, 7, "1", new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissProgressBar();
                        VMSearchModel model = (VMSearchModel) o;
                        // A section is filled only when its data list is non-null; a non-null but
                        // empty list still counts as present, so its container stays visible with
                        // no rows.
                        if (model.getPlanner_list().getData() != null) {
                            initLcs(model.getPlanner_list());
                        } else {
                           Slin_lcs_more.setVisibility(View.GONE);
                        }

                        if (model.getAsk().getData() != null) {
                            initAnswer(model.getAsk());
                        } else {
                            Slin_ask_more.setVisibility(View.GONE);
                        }

                        if (model.getView().getData() != null) {
                            initView(model.getView());
                        } else {
                            Slin_view_more.setVisibility(View.GONE);
                        }
                        // Only when all three lists are null is the page treated as a miss; a
                        // single present section is enough to keep the page shown.
                        if(model.getPlanner_list().getData() == null&&model.getAsk().getData() ==null&&model.getView().getData() ==null){
                            dealFailure();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Every failure, whatever its code and message, shows the same fixed empty
                        // message.
                        dismissProgressBar();
                        dealFailure();
                    }
                });
    }

    @Override
    public void reloadData() {
        showProgressBar();
        getSearchAll(searchKey);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.lcs_more) {
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).click_search_result_more(SResultActivity.this, "理财师");
            Intent intent=new Intent(this,SearchResultDetailActivity.class);
            intent.putExtra(SearchResultDetailActivity.TAB_RESULT,SearchLcsFragment.class.getCanonicalName());
            intent.putExtra(SearchResultDetailActivity.KEY_WORD,searchKey);
            startActivity(intent);
        } else if (id == R.id.view_more) {
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).click_search_result_more(SResultActivity.this, "观点");
            Intent intent=new Intent(this,SearchResultDetailActivity.class);
            intent.putExtra(SearchResultDetailActivity.TAB_RESULT,SearchViewpointFragment.class.getCanonicalName());
            intent.putExtra(SearchResultDetailActivity.KEY_WORD,searchKey);
            startActivity(intent);
        } else if (id == R.id.ask_more) {
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).click_search_result_more(SResultActivity.this, "问答");
            Intent intent=new Intent(this,SearchResultDetailActivity.class);
            intent.putExtra(SearchResultDetailActivity.TAB_RESULT,SearchAskFragment.class.getCanonicalName());
            intent.putExtra(SearchResultDetailActivity.KEY_WORD,searchKey);
            startActivity(intent);
        }
        // The exit hook runs for every click, whether or not an id matched.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 到回答详情
     */
    private void turn2AnswerDetailActivity(MAskModel model) {
        Map<String, String> param = new HashMap<>();
        // q_id is turned into a String by concatenation, and the map is handed to the app's router
        // with the ASK_DETAIL target.
        param.put("q_id", model.getQ_id() + "");
        ModuleProtocolUtils.getBaseApp(this).agreementData.turn2Activity(getContext(), CircleEnum.ASK_DETAIL, param);
    }

    /**
     * 到理财师主页
     */
    private void turn2PlannerActivity(MAskModel model) {
        Map<String, String> param = new HashMap<>();
        // The planner's p_uid is the only parameter for the PLANNER target.
        param.put("p_uid", model.getP_uid());
        ModuleProtocolUtils.getBaseApp(this).agreementData.turn2Activity(getContext(), CircleEnum.PLANNER, param);
    }

    private void turn2ViewDetailActivity(MViewModel model) {
        Map<String, String> param = new HashMap<>();
        // v_id is the only parameter for the VIEW_DETAIL target.
        param.put("v_id", model.getV_id());
        ModuleProtocolUtils.getBaseApp(this).agreementData.turn2Activity(getContext(), CircleEnum.VIEW_DETAIL, param);
    }

    private void turn2PkgDetailActivity(MViewModel model) {
        Map<String, String> param = new HashMap<>();
        // pkg_id is stringified by concatenation for the PKG_DETAIL target.
        param.put("pkg_id", model.getPkg_id() + "");
        ModuleProtocolUtils.getBaseApp(this).agreementData.turn2Activity(getContext(), CircleEnum.PKG_DETAIL, param);
    }
    /**
     * Overload for viewpoint rows; sends the same p_uid parameter to PLANNER as the MAskModel
     * version.
     */
    private void turn2PlannerActivity(MViewModel model) {
        Map<String, String> param = new HashMap<>();
        param.put("p_uid", model.getP_uid());
        ModuleProtocolUtils.getBaseApp(this).agreementData.turn2Activity(getContext(), CircleEnum.PLANNER, param);
    }

    /**
     * 初始化失败处理
     */
    private void dealFailure() {
        // Used both for a failed request and for a response with no section data.
        showEmptyLayout("没有搜索到结果");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only report to the NBS monitor around the base
        // call.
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
