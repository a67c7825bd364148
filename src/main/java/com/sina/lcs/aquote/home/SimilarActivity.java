/*
 * Hosts a SimilarFragment for one security symbol taken from the intent's "symbol" extra. The
 * fragment is added only on a fresh start with that extra present; otherwise the screen shows
 * whatever was restored, or stays empty. The other overrides wrap the base lifecycle calls with
 * tracing.
 */
package com.sina.lcs.aquote.home;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.application.BaseActivity;
import com.jalroto.gbs.stock.fragment.SimilarFragment;
import com.sina.lcs.quotation.R;

@NBSInstrumented
public class SimilarActivity extends BaseActivity {

    /**
     * Key read from the intent and reused as the argument key in the fragment's bundle.
     */
    public static String SYMBOL_EXTRA = "symbol";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_activity_similar);
        // All three checks must pass: a restored activity keeps its restored fragment, and a
        // missing intent or symbol leaves similar_content empty.
        if (savedInstanceState == null && getIntent() != null && getIntent().getStringExtra(SYMBOL_EXTRA) != null) {
            Fragment overseaStockBuyDialogFragment = new SimilarFragment();
            // Only the symbol is copied into a fresh Bundle, so other intent extras never reach
            // the fragment.
            Bundle bundle = new Bundle();
            bundle.putString(SYMBOL_EXTRA, getIntent().getStringExtra(SYMBOL_EXTRA));
            overseaStockBuyDialogFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.similar_content, overseaStockBuyDialogFragment);
            transaction.commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then returns whatever the base class decides.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
