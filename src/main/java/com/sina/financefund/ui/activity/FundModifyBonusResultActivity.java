/*
 * Final step of the bonus change. It shows the tip passed in the intent above a fixed note built
 * from an HTML string resource, and its finish button closes the screen through the shared
 * activity manager. getIntentData must run before initData so the tip is set before it is
 * displayed.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;

/**
 * Description: Step2: 修改分红结果
 */
@NBSInstrumented
public class FundModifyBonusResultActivity extends FundBaseActivity implements TraceFieldInterface {

    /**
     * Extra key shared by getInstance, which writes the tip, and getIntentData, which reads it.
     */
    public static final String TIP = "TIP";

    private String mTip;

    private TextView mTip1;
    private TextView mTip2;
    private Button mBtnFinish;

    private void getIntentData() {
        mTip = getIntent().getStringExtra(TIP);
        // A missing tip becomes "", so the first label is blank rather than null.
        if (TextUtils.isEmpty(mTip)) mTip = "";
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_bonus_result);
        getIntentData();
        initView();
        initData();
        initViewListener();
    }

    private void initView() {
        mTip1 = (TextView) findViewById(R.id.tv_tip1);
        mTip2 = (TextView) findViewById(R.id.tv_tip2);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
    }

    /**
     * This private no-argument initData fills the labels; the overridden Bundle version is left
     * empty.
     */
    private void initData() {
        mTip1.setText(mTip);
        // Html.fromHtml renders the markup in the string resource, so the tag formatting shows as
        // styled text.
        mTip2.setText(Html.fromHtml(getString(R.string.tv_modify_bonus_result_tip)));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initViewListener() {
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Finishing through the activity manager closes this screen;
                // FundModifyBonusActivity has already finished itself.
                Abase.getActManager().finishActivity(FundModifyBonusResultActivity.this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void reloadData() {

    }

    /**
     * Called by FundModifyBonusActivity after a successful change, with the tip it received.
     */
    public static Intent getInstance(Context context, String tip) {
        Intent intent = new Intent(context, FundModifyBonusResultActivity.class);
        intent.putExtra(TIP, tip);
        return intent;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Calls the tracing hook before super, as the other lifecycle overrides below also do.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
