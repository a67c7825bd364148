/*
 * Shows the account-opening "application submitted" screen by hosting a
 * MyAccountOpenFinishFragment in the trader_list_root container of the shared trader-list layout.
 * The BrokerModel that arrives in the launching intent under "myBroker" is copied into a new
 * arguments Bundle under the same key, so the fragment reads it from its own arguments. Private
 * helpers bind broker views, load the broker logo and build an intent for
 * MyAccountBrokerLoginActivity from the same model, sharing it through the bModel field. Each
 * lifecycle and key override wraps the superclass call in NBS instrumentation begin and end hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.BrokerModel;
import com.sina.licaishi.ui.fragment.MyAccountOpenFinishFragment;
import com.pelrezo.framework.Constants2;

/**
 * 我要开户 申请已提交
 */
@NBSInstrumented
public class MyAccountOpenFinishActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageView broker_logo;
    private TextView weibo_account;
    private TextView broker_account;
    private Button go_broker_login;

    /**
     * Fetched once, when the activity object is constructed; all image loads in this class go
     * through this instance.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Filled by initData from the intent and read by toBrokerLogin, so toBrokerLogin needs
     * initData to have run first or it dereferences null.
     */
    private BrokerModel bModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass setup and the fragment
        // transaction below fall inside the traced span that activityCreateEndIns closes.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_trader_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        Bundle extra = new Bundle();
        // The cast yields null when the intent has no "myBroker" extra, and that null is then
        // stored in the fragment arguments as is.
        BrokerModel model = (BrokerModel)getIntent().getSerializableExtra("myBroker");
        extra.putSerializable("myBroker", model);

        MyAccountOpenFinishFragment fragment = new MyAccountOpenFinishFragment();
        fragment.setArguments(extra);

        // commit() only schedules the transaction, so the fragment is attached later on the main
        // thread rather than before onCreate returns.
        mFragmentTransaction.add(R.id.trader_list_root, fragment).commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Left empty, so a reload request does nothing on this screen.
     */
    @Override
    public void reloadData() {
    }

    private void initView() {
        broker_logo = (ImageView) findViewById(R.id.broker_logo);
        weibo_account = (TextView) findViewById(R.id.weibo_account);
        broker_account = (TextView) findViewById(R.id.broker_account);
        go_broker_login = (Button) findViewById(R.id.go_broker_login);
    }

    /**
     * Writes into the views looked up by initView, so initView must run before this.
     */
    private void initData() {
        bModel = (BrokerModel) this.getIntent().getSerializableExtra("myBroker");

        imageLoader.displayImage(bModel.getLogo_max(), this.broker_logo, Constants2.radius_3_options);
        weibo_account.setText(getString(R.string.weibo_account, "XXXXXX"));
        broker_account.setText(getString(R.string.broker_account, "XXXXXX"));
    }

    private void initVListener() {
        go_broker_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toBrokerLogin();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void toBrokerLogin() {
        Intent mIntent = new Intent(this, MyAccountBrokerLoginActivity.class);
        Bundle extras = new Bundle();
        extras.putString("broker_uid", bModel.getBroker_uid());
        // Login URL preference: interface_info's h5_login URL when both objects exist, otherwise
        // interfaces' h5_login, otherwise an empty string.
        String url = bModel.getInterface_info() != null && bModel.getInterface_info().getH5_login() != null ?
                bModel.getInterface_info().getH5_login().getUrl() : bModel.getInterfaces() != null ? bModel.getInterfaces().getH5_login() : "";
        extras.putString("broker_login_url", url);
        extras.putString("code", bModel.getCode());
        mIntent.putExtras(extras);
        startActivity(mIntent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the monitoring agent, then leaves handling and the return
        // value to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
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
        // The agent is told the activity started before super.onStart, and activityStartEndIns
        // closes that span afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the agent before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
