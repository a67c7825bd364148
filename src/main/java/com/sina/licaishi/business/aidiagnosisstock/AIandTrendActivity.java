/*
 * Full-screen screen that shows either the AI landing fragment or the trend forecast fragment,
 * chosen by the int extra fragment_type. A value of 1 selects the AI fragment and 2 selects the
 * forecast fragment. The header's hint text and background image change with the choice. onCreate
 * sets the window flags, reads the type, binds views, builds the fragment, loads data, and then
 * registers on EventBus. loadData makes sure the default stock group has stocks in the local
 * database, fetching them remotely when the group is empty. It then tells the chosen fragment to
 * reload. A NetworkEvent with code 9001 repeats this load.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import cn.bravelix.perofficial.business.aidiagnosisstock.AILandingPageFragment;
import cn.bravelix.perofficial.business.aidiagnosisstock.TrendForceastFragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MGroupStocksModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AIandTrendActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These constants are the accepted fragment_type values and are compared against currentType
     * throughout.
     */
    public static final int AI = 1;
    public static final int THREND = 2;

    public NBSTraceUnit _nbs_trace;

    private int currentType;// 1：AI智能；2：走势预测  传递过来的值

    private FragmentTransaction transaction;

    private AILandingPageFragment aiLandingPageFragment;

    private TrendForceastFragment trendForceastFragment;

    private ImageView back, imageBg;
    private TextView search_hint_text;
    private LinearLayout lcs_discover_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is timed.
        // activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to come first.
        setFullWindow();
        setContentView(R.layout.activity_aiand_trend);
        // This must run before initView and renderView, because both return early when currentType
        // is 0.
        getIntentData();
        initView();
        renderView();// 渲染头部
        // loadData calls reloadData on the fragment field that renderView just assigned, so it
        // must follow renderView.
        loadData();
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setFullWindow() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void getIntentData() {
        // A missing extra yields 0, which leaves the views unbound and no fragment added.
        currentType = getIntent().getIntExtra("fragment_type", 0);
    }

    private void initView() {
        if (currentType == 0)
            return;
        back = (ImageView) findViewById(R.id.back);
        search_hint_text = (TextView) findViewById(R.id.search_hint_text);
        lcs_discover_search = (LinearLayout) findViewById(R.id.lcs_discover_search);
        imageBg = (ImageView) findViewById(R.id.re_bg_image);
        back.setOnClickListener(this);
        lcs_discover_search.setOnClickListener(this);
    }

    private void renderView() {
        if (currentType == 0)
            return;
        // Each render uses its own transaction, kept in the field only until commit.
        transaction = getSupportFragmentManager().beginTransaction();
        // Instances left from an earlier render are removed before the new one replaces them. On
        // the first call both fields are null, so nothing is removed.
        hideFragment(transaction);
        // The two checks are separate ifs, but currentType can match at most one of them, so only
        // one fragment is added.
        if (AI == currentType) {
            search_hint_text.setText("点击一秒为您智能诊股");
            Glide.with(this).load(R.drawable.ai_znzg).into(imageBg);
            aiLandingPageFragment = new AILandingPageFragment();
            transaction.replace(R.id.fragment, aiLandingPageFragment);
        }

        if (THREND == currentType) {
            search_hint_text.setText("点击一秒预测走势");
            Glide.with(this).load(R.drawable.ai_zsyc).into(imageBg);
            trendForceastFragment = new TrendForceastFragment();
            transaction.replace(R.id.fragment, trendForceastFragment);
        }
        transaction.commit();
    }


    // 前往股票搜索页面
    private void toStockSearch() {
        Map params = new HashMap();
        int type;
        // The search type is 1 only for the AI screen. THREND or any other value sends 0.
        if (currentType != AI) {
            type = 0;
        } else {
            type = 1;
        }
        params.put("type", type);
        // The search screen is opened through the module protocol router instead of an explicit
        // Intent, with the type map as its parameters.
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(this, CircleEnum.STOCK_SEARCH_NEW, params);
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (null != trendForceastFragment) {
            transaction.remove(trendForceastFragment);
        }
        if (null != aiLandingPageFragment) {
            transaction.remove(aiLandingPageFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Click instrumentation brackets the switch, so onClickEventExit runs after every click,
        // handled or not.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lcs_discover_search:
                toStockSearch();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 加载远程数据
     */
    private void loadStockDataList(final String group_id) {
        // 获取到默认组
        MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(this);

        // The version stored for this group is sent with the request. On success the new version
        // is saved before the stocks are written to the database.
        CommenApi.getMyStocksList("AIandTrendActivity", group_id, LcsSharedPreferenceUtil.readversion2(group_id, this), new VolleyCallback<MGroupStocksModel>() {
            @Override
            public void onSuccess(MGroupStocksModel mGroupStocksModel) {
                LcsSharedPreferenceUtil.writeversion2(group_id, mGroupStocksModel.version, FrameworkApp.getInstance());
                DBManager.getInstance().getStocksGroupDao().addStocks(mGroupStocksModel, AIandTrendActivity.this);
                // The current fragment reloads after the stocks are stored, so it reads the fresh
                // rows.
                if (AI == currentType) {
                    aiLandingPageFragment.reloadData();
                } else if (THREND == currentType) {
                    trendForceastFragment.reloadData();
                }
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                // Failure also triggers a reload, so the fragment still renders from whatever the
                // database holds.
                if (AI == currentType) {
                    aiLandingPageFragment.reloadData();
                } else if (THREND == currentType) {
                    trendForceastFragment.reloadData();
                }
            }
        });
    }

    private void loadData() {

        MGroupModel mGroupModel = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(this);
        // Without a default group there is nothing to load, and neither fragment is told to
        // reload.
        if (null == mGroupModel) {
            return;
        }

        List<MStocksModel> mStocksModelList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(mGroupModel.group_id, this);
        // A remote fetch happens only when the group has no local stocks. Otherwise the fragment
        // reloads at once from the database.
        if (null == mStocksModelList || mStocksModelList.size() == 0) {
            loadStockDataList(mGroupModel.group_id);
        } else {
            if (AI == currentType) {
                aiLandingPageFragment.reloadData();
            } else if (THREND == currentType) {
                trendForceastFragment.reloadData();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (null == event) {
            return;
        }
        int eventType = event.getCode();
        switch (eventType) {
            // Only event code 9001 triggers a reload. All other codes are ignored.
            case 9001:
                loadData();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are recorded before default handling, and the result of super is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
            return super.onKeyDown(keyCode, event);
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

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from holding and calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
