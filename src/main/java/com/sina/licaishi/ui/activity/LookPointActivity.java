/*
 * Shows a screen with a pager of `LookPointFragment` pages inside a drag-top layout, plus two
 * header buttons that open other screens. The title comes from the "buy_look_point" intent extra,
 * or the default when that is missing. `onCreate` reads the intent, sets the title, then builds
 * views and tabs in that order. One shared click listener routes each tap by view id. The
 * lifecycle overrides only wrap their super calls in tracing instrumentation.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.LookPointFragment;
import com.sina.licaishilibrary.IndType;

@NBSInstrumented
public class LookPointActivity extends BaseActionBarActivity2 {
    /**
     * Static, so every instance shares it, and each `initTab` call replaces it; it holds one entry
     * per pager page.
     */
    private static String[] TITLES;
    public NBSTraceUnit _nbs_trace;
    private BuyLookPointOnClick buyLookPointOnClick;
    /**
     * Default title, replaced in `getIntentData` by a non-empty "buy_look_point" extra; it is also
     * passed on as the "title" extra from the look-more branch.
     */
    private String buy_look_point = "刷观点";
    private LinearLayout tvhotpointbag, tvhourhotpoint;
    private DragTopLayout draglayout;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before `super.onCreate` and ends after the views are built, so the
        // measured creation time includes layout and pager setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_point_layout);
        // Must run before `setTitle`, or the default title would show instead of the extra.
        getIntentData();
        setTitle(buy_look_point);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            String intent_title = getIntent().getStringExtra("buy_look_point");
            // A null or empty extra keeps the current default.
            buy_look_point = TextUtils.isEmpty(intent_title) ? buy_look_point : intent_title;
        }
    }

    private void initViews() {
        tvhotpointbag = (LinearLayout) findViewById(R.id.tv_hot_point_bag);
        tvhourhotpoint = (LinearLayout) findViewById(R.id.tv_hour_hot_point);
        draglayout = (DragTopLayout) findViewById(R.id.drag_layout);
        draglayout.setOverDrag(false);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // `initTab` uses `viewpager`, so it must come after `viewpager` is looked up.
        initTab();
        // One listener serves both header views and tells them apart by view id.
        buyLookPointOnClick = new BuyLookPointOnClick();
        tvhotpointbag.setOnClickListener(buyLookPointOnClick);
        tvhourhotpoint.setOnClickListener(buyLookPointOnClick);
    }

    private void initTab() {
        // The single value 1 feeds both the tab title (through `IndType.getName`) and the "ind_id"
        // argument, which is sent as the string "1".
        int indType = 1;

        TITLES = new String[] {IndType.getName(indType)};
        PagerManager manager = new PagerManager();
        // With one title, this builds exactly one fragment, with arguments index 0 and ind_id "1".
        for (int i = 0; i < TITLES.length; i++) {
            BaseFragment fragment = new LookPointFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putString("ind_id", indType+"");
            fragment.setArguments(bundle);
            manager.addFragment(fragment, TITLES[i]);
        }
        // The adapter pages through the fragments registered in `manager`, in the order they were
        // added.
        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        viewpager.setAdapter(adapter);
    }

    @Override
    public void reloadData() {

    }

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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @NBSInstrumented
    private class BuyLookPointOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Ids without a case fall through to the exit call and do nothing.
            switch (v.getId()) {
                case R.id.tv_look_more:
                    // Forwards the current screen title so the summary screen can show it.
                    Intent intent1 = new Intent(new Intent(LookPointActivity.this, BuyLookPointSummaryActivity.class));
                    intent1.putExtra("title", buy_look_point);
                    startActivity(intent1);
                    break;
                case R.id.tv_hot_point_bag:
                    Intent intent = new Intent(LookPointActivity.this, HotPkgActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_hour_hot_point:
                    Intent intent2 = new Intent(LookPointActivity.this, TwentyFourHourHotPointActivity.class);
                    startActivity(intent2);
                    break;
            }
            // Runs after every branch so each enter call has a matching exit.
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
