/*
 * Opens a broker login screen by hosting MyAccountBrokerLoginFragment in login_myaccount_root and
 * publishing it through the static fragment field. On a fresh start, onCreate copies a fixed set
 * of string and boolean intent extras into the fragment's arguments. After recreation, it reuses
 * the fragment the FragmentManager restored and adds nothing. onDestroy clears the static field
 * only while it still holds a fragment attached to this instance, so a reference set by another
 * instance is left in place.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.MyAccountBrokerLoginFragment;

/**
 * 登录券商.
 */
@NBSInstrumented
public class MyAccountBrokerLoginActivity extends BaseActionBarActivity2 {
    /**
     * This static field is reassigned on every onCreate and cleared when its activity is destroyed.
     * It therefore refers to the current login fragment and can be read without an activity instance.
     */
    public static Fragment fragment;
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_login);
        setTitle("我的股票账户");

        // savedInstanceState is non-null only on recreation, when the FragmentManager has already
        // re-attached the fragment, so that fragment is reused instead of a new one being added.
        Fragment restored = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentById(R.id.login_myaccount_root);
        if (restored != null) {
            fragment = restored;
            // The early return skips the add, but the create-end hook still has to run on this
            // path.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The static field points at the new fragment from this line on, before its arguments are
        // attached.
        fragment = new MyAccountBrokerLoginFragment();
        // Each extra is copied under the same key. A missing string extra arrives as null,
        // isfrom_tiger defaults to false and islogin defaults to true.
        bundle.putString("broker_login_url", getIntent().getStringExtra("broker_login_url"));
        bundle.putString("broker_uid", getIntent().getStringExtra("broker_uid"));
        bundle.putString("ios_open_type", getIntent().getStringExtra("ios_open_type"));
        bundle.putString("operation", getIntent().getStringExtra("operation"));
        bundle.putString("market", getIntent().getStringExtra("market"));
        bundle.putString("symbol", getIntent().getStringExtra("symbol"));
        bundle.putString("trade_url", getIntent().getStringExtra("trade_url"));
        bundle.putString("code", getIntent().getStringExtra("code"));
        bundle.putBoolean("isfrom_tiger", getIntent().getBooleanExtra("isfrom_tiger", false));
        bundle.putBoolean("islogin", getIntent().getBooleanExtra("islogin", true));

        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.login_myaccount_root, fragment)
                .commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false without calling super, so this activity consumes no menu selection and
        // skips the base class's menu handling.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only wrap the super calls with NBS agent
        // hooks.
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

    @Override
    protected void onDestroy() {
        // The owner check matters because a newer instance may already have replaced the field in
        // its own onCreate, and that reference must survive this instance's destruction.
        if (fragment != null && fragment.getActivity() == this) {
            fragment = null;
        }
        super.onDestroy();
    }

}
