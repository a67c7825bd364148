/*
 * Offers four preset question prompts for the item named in the intent extras, and opens
 * BlinedAskQuestionActivity with the chosen prompt's index. initView copies the extras into
 * fields, shows name and symbol, and registers this activity as the click handler for the four
 * prompt views. onClick maps each view to a type from 0 to 3. turn2BlinedAskQuestionActivity
 * forwards the stored fields plus that type.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

/**
 * 猜你想问
 */
@NBSInstrumented
public class GuestQuestionActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled from the launching intent in initView and passed on unchanged to the next screen.
     * ind_id defaults to 1 when the extra is missing.
     */
    private int ind_id;
    private String name;
    private String symbol;
    private String ind_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guest_question);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("猜你想问");

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        Intent intent = getIntent();
        symbol = intent.getStringExtra("symbol");
        name = intent.getStringExtra("name");
        ind_name = intent.getStringExtra("ind_name");
        ind_id = intent.getIntExtra("ind_id", 1);

        TextView tv_symbol_name = (TextView) findViewById(R.id.tv_symbol_name);
        // Name and symbol are joined with no separator. A missing extra is null and appears as the
        // text "null".
        tv_symbol_name.setText(name + symbol);
        setViewListener();
    }



    private void setViewListener() {
        // All four tip views route to onClick below, which tells them apart by view id.
        findViewById(R.id.lay_tip1).setOnClickListener(this);
        findViewById(R.id.lay_tip2).setOnClickListener(this);
        findViewById(R.id.lay_tip3).setOnClickListener(this);
        findViewById(R.id.lay_tip4).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The type follows the tip's position, starting at 0. For example, tapping lay_tip3 sends
        // type 2.
        switch (v.getId()) {
            case R.id.lay_tip1:
                turn2BlinedAskQuestionActivity(0);
                break;

            case R.id.lay_tip2:
                turn2BlinedAskQuestionActivity(1);
                break;

            case R.id.lay_tip3:
                turn2BlinedAskQuestionActivity(2);
                break;

            case R.id.lay_tip4:
                turn2BlinedAskQuestionActivity(3);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void turn2BlinedAskQuestionActivity(int type) {
        // Every field read in initView is forwarded under the same extra key it was read from, so
        // the next screen can read them the same way.
        Intent intent = new Intent(this, BlinedAskQuestionActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("name", name);
        intent.putExtra("ind_name", ind_name);
        intent.putExtra("ind_id", ind_id);
        intent.putExtra("type",type);
        // free is read from this activity's own intent at tap time and passed through. It defaults
        // to true when absent.
        intent.putExtra("free",getIntent().getBooleanExtra("free", true));
        startActivity(intent);
    }

    /**
     * This page has no data to reload, so the override does nothing.
     */
    @Override
    public void reloadData() {

    }

    /**
     * Each lifecycle override from here down wraps its super call in tracing hooks and adds no
     * behaviour.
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
