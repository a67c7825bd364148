/*
 * Shows a ranking list fetched in one request, plus an introduction panel whose seen state is kept
 * in shared preferences. onCreate reads the stored "is_read" flag, builds the two slide
 * animations, wires the RecyclerView to an intermediary wrapped by a header/footer adapter, and
 * then starts the request. On success the list goes to the intermediary, the options menu group
 * becomes visible, and the panel and the first menu icon are set from is_read. The menu item then
 * toggles the panel, and the panel's own view can close it. Closing writes is_read true to disk,
 * while reopening from the menu only clears the in-memory flag. The success callback uses the menu
 * field, so it relies on onCreateOptionsMenu having run before the response arrives.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.mock_trade.view.RecycleViewDivider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.FindApi;
import com.sina.licaishi.model.PlanRankBriefModel;
import com.sina.licaishi.ui.intermediary.PlanTopChartTypeIntermediary;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PlanTopChartTypeActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;

    private RecyclerView lv_plan_top_type;
    private PlanTopChartTypeIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;
    private List<PlanRankBriefModel> tempList;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout introduct;

    /**
     * Group id passed to setGroupVisible. The group is hidden when the menu is created and shown
     * only after data loads.
     */
    private static final int DISMISS = 0;

    private android.view.animation.TranslateAnimation dismissAction;
    private android.view.animation.TranslateAnimation showAction;

    private Menu menu;
    /**
     * True while the panel is closed. It matches the stored preference except after a reopen from
     * the menu, where it becomes false in memory but stays true on disk, so the panel is hidden
     * again on the next launch.
     */
    private boolean is_read;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_top_chart_type);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("理财师计划排行榜");
        sp = getSharedPreferences("plan_rank_introduct", Context.MODE_APPEND);
        // The default of false means a first visit, with nothing stored yet, shows the panel open.
        is_read = sp.getBoolean("is_read", false);
        // Animations and views must exist before initData, because the success callback touches
        // intermediary and introduct and the click paths start the animations.
        initAnimation();
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initAnimation() {
        // Slides the view from its own position up by its full height (Y goes from 0 to -1 times
        // its height) over 200 ms. showAction below runs the reverse path over 1000 ms, and both
        // use a strong ease-out factor of 7.
        dismissAction = new android.view.animation.TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        dismissAction.setInterpolator(new DecelerateInterpolator(7));
        dismissAction.setDuration(200);
        showAction = new android.view.animation.TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        showAction.setInterpolator(new DecelerateInterpolator(7));
        showAction.setDuration(1000);
    }


    private void initData() {
        showProgressBar();
        // The class simple name is passed as the request tag, along with the fixed arguments "0"
        // and "3".
        FindApi.getPlanRankBriefType(PlanTopChartTypeActivity.class.getSimpleName(), "0", "3", new VolleyCallback<List<PlanRankBriefModel>>() {
            @Override
            public void onSuccess(List<PlanRankBriefModel> list) {
                tempList = list;
                intermediary.refreshData(tempList);
                // The toggle item is revealed only once data exists, so the panel cannot be
                // toggled over an empty list.
                menu.setGroupVisible(DISMISS, true);
                // The icon reflects the panel state: the close icon while the panel is open, the
                // help icon once it is closed.
                if (!is_read) {
                    menu.getItem(0).setIcon(R.drawable.close_icon);
                    introduct.setVisibility(View.VISIBLE);
                } else {
                    menu.getItem(0).setIcon(R.drawable.icon_hint_help_white);
                    introduct.setVisibility(View.GONE);
                }
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // On failure the list and menu stay untouched, so the toggle group remains hidden
                // behind the empty layout.
                showEmptyLayout("暂无排行榜数据");
                dismissProgressBar();
            }
        });
    }


    private void initView() {
        lv_plan_top_type = (RecyclerView) findViewById(R.id.lv_plan_top_type);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lv_plan_top_type.setLayoutManager(linearLayoutManager);
        lv_plan_top_type.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_lcs_grey)));
        introduct = (LinearLayout) findViewById(R.id.introduct);
        // The intermediary starts with an empty list, and refreshData in the success callback
        // later supplies the rows.
        intermediary = new PlanTopChartTypeIntermediary(this, new ArrayList<PlanRankBriefModel>());
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        // The intermediary and the adapter hold references to each other, and the RecyclerView
        // gets the wrapping adapter, not the intermediary.
        intermediary.setAdapter(adapter);
        lv_plan_top_type.setAdapter(adapter);
        setViewListener();
    }

    private void setViewListener() {
        findViewById(R.id.introduct_ext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                introduct.startAnimation(dismissAction);
                introduct.setVisibility(View.GONE);
                menu.getItem(0).setIcon(R.drawable.icon_hint_help_white);
                // commit writes synchronously, so the closed state is on disk before the click
                // handler returns. Its boolean result is ignored.
                sp.edit().putBoolean("is_read", true).commit();
                is_read = true;
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void reloadData() {
        // Reloading repeats the whole request, including the progress bar and the menu and panel
        // setup on success.
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dismiss_introduct, menu);
        this.menu = menu;
        // Hidden until initData succeeds. The reference is stored so the async callback can reach
        // the menu items.
        menu.setGroupVisible(DISMISS, false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.dismiss) {
            // Two branches. If the panel is open, it is closed and the flag is persisted. If it is
            // closed, it is reopened and only the field changes. dismissAction is always set by
            // onCreate, so only is_read decides the branch.
            if (dismissAction != null && !is_read) {
                introduct.startAnimation(dismissAction);
                introduct.setVisibility(View.GONE);
                item.setIcon(R.drawable.icon_hint_help_white);
                sp.edit().putBoolean("is_read", true).commit();
                is_read = true;
            } else {
                if (is_read) {
                    introduct.setVisibility(View.VISIBLE);
                    item.setIcon(R.drawable.close_icon);
                    // Visibility is set before the animation so the slide-in is drawn.
                    introduct.startAnimation(showAction);
                    is_read = false;
                }
            }
        }
        // Every item, including the matched one, still reaches the superclass, so handling such as
        // home-up is not skipped.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remaining lifecycle and key overrides only wrap the superclass calls with
        // performance-agent begin and end markers.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
}
