/*
 * Shows a local list of messages, read from shared preferences rather than fetched, that keeps
 * only the "package_comment" and "plan_comment" types in a swipe-menu list. onCreate sets up the
 * action bar, then initView builds the list and its adapter, and initData parses the stored JSON,
 * filters it and either hands it to the adapter or shows an empty tip. reloadData runs the same
 * read again. The lifecycle overrides only wrap the super calls in tracing hooks.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.android.uilib.listview.swipeRecyclerView.SwipeMenuRecyclerView;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.VMMsgModel;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import com.sina.licaishi.ui.adapter.MsgAdapter;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.pelrezo.framework.json.JsonUtil;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class MsgManagerActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * 列表
     */
    MsgAdapter mAdapter;
    SmartRefreshLayout smartRefreshLayout;
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * 数据
     */
    List<VMMsgModel> newMsgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns after initData,
        // so the traced span covers layout inflation and the data load.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout_swipelistview);
        findViewById(R.id.toolbar_circle).setVisibility(View.GONE);
        ActionBar supportActionBar = getSupportActionBar();
        // The theme must supply an action bar here, since the result is used without a null check.
        supportActionBar.setTitle(R.string.tv_manager);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // initView must run before initData, because initData calls mAdapter.refreshData on the
        // adapter that initView creates.
        initView();
        setViewListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }



    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        // Pull-to-refresh and load-more are both switched off; the list comes only from local
        // storage, so there is nothing to page.
        smartRefreshLayout.setEnabled(false);
        smartRefreshLayout.setEnableLoadMore(false);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.swipe_recyclerview);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MsgAdapter(this,mSwipeMenuRecyclerView,true);
        mSwipeMenuRecyclerView.setAdapter(mAdapter);
    }


    private void setViewListener() {

    }

    private void initData() {
        String str = LcsSharedPreferenceUtil.getMsgInfo(this);
        // The anonymous TypeToken subclass captures the full generic type List<VMMsgModel>, so the
        // parser builds typed elements instead of a raw list.
        Type listType = new TypeToken<List<VMMsgModel>>(){}.getType();
        newMsgList = (List<VMMsgModel>)JsonUtil.fromJson( str,listType);
        // Only a non-empty stored list is filtered and shown. Null, or an empty list, shows the
        // empty tip instead.
        if (newMsgList != null && newMsgList.size() > 0){
            // The iterator's remove drops items during the walk without a
            // ConcurrentModificationException. For example, types [plan_comment, notice,
            // package_comment] leave the first and third items.
            Iterator<VMMsgModel> mListItr = newMsgList.iterator();
            while (mListItr.hasNext()) {
                VMMsgModel model = mListItr.next();
                // Every stored model must have a non-null type, because getType() is dereferenced
                // before any comparison.
                if (!model.getType().equals("package_comment") && !model.getType().equals("plan_comment")) {
                    mListItr.remove();
                } else if ("personal_service".equals(model.getType())) {
                    mListItr.remove();
                }
            }
            // The filtered list can be empty here, for example when every stored item had another
            // type; the adapter then gets an empty list and no empty tip is shown.
            mAdapter.refreshData(newMsgList);
        }else {
            showEmptyLayout(R.drawable.common_empyt_lion, this.getResources().getString(R.string.tv_manager_empty_tip));
        }
    }


    @Override
    public void reloadData() {
        initData();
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
