/*
 * Shows the signed-in user's virtual-currency balance and routes taps to three places: recharge,
 * an explanation page and recharge history. onCreate sets the layout and calls initView. initView
 * reads the balance once from UserUtil and wires three clickable views to onClick. The options
 * menu gives a second path to history. Each lifecycle override wraps the superclass call in NBS
 * instrumentation calls, one before it and one after.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.LcsStaticPageActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;

@NBSInstrumented
public class MyVirtualAccountActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private Button btn_paid;
    /**
     * Holds the balance as a whole number. It is written only in setVirturalInfo, so it is not
     * refreshed when the activity resumes.
     */
    private TextView tv_current_virtual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_virtual_account);
        // The up arrow is enabled here, and selecting it reaches super.onOptionsItemSelected,
        // which this class always calls.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        btn_paid = (Button) findViewById(R.id.btn_paid);
        tv_current_virtual = (TextView) findViewById(R.id.tv_current_virtual);
        setVirturalInfo();
        btn_paid.setOnClickListener(this);
        findViewById(R.id.tv_what_virtual).setOnClickListener(this);
        findViewById(R.id.tv_virtual_account).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_virtual_acount, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The history item is handled here, but the call still falls through to super, and super's
        // result is what gets returned, not a fixed true.
        if (R.id.action_my_virtual == item.getItemId()) {
            turn2HistoryRechargeActivity();
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Fills tv_current_virtual from the cached user. A missing user and a missing nested
     * WbUserModel both show "0", so the view never stays empty.
     */
    private void setVirturalInfo() {
        VMLUserModel userData = UserUtil.getUserInfo(this);
        if (null != userData) {
            WbUserModel wbUserModel = userData.getUser();
            if (wbUserModel != null) {
                double balance = wbUserModel.getBalance();
                // The cast truncates toward zero, so a balance of 12.9 shows "12" and -0.5 shows
                // "0".
                tv_current_virtual.setText("" + (int) balance);
            } else {
                tv_current_virtual.setText("0");
            }
        } else {
            tv_current_virtual.setText("0");
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The recharge tap logs its statistics event before leaving this screen.
            case R.id.btn_paid:
                LCSApp.getInstance().sensorStatisticEvent.click_niubi_recharge();
                turn2rechargeActivity();
                break;
            case R.id.tv_what_virtual:
                // Passes the fixed value 3 unchanged under the "type" extra key.
                turn2StaticPageActivity(3);
                break;
            case R.id.tv_virtual_account:
                turn2HistoryRechargeActivity();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void turn2StaticPageActivity(int type) {
        Intent intent = new Intent(this, LcsStaticPageActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Finishes this activity after starting recharge, so pressing back from the recharge screen
     * does not return to this balance view.
     */
    private void turn2rechargeActivity() {
        startActivity(new Intent(this, VirtualRechargeActivity.class));
        finish();
    }

    /**
     * Shared by the menu item and the tv_virtual_account tap, so both paths log the same
     * order-click event before opening history. This activity stays on the back stack.
     */
    private void turn2HistoryRechargeActivity() {
        LCSApp.getInstance().sensorStatisticEvent.click_niubi_order();
        startActivity(new Intent(this, HistoryRechargeActivity.class));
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

}
