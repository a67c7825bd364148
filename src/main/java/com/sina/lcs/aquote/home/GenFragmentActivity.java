/*
 * Hosts one group fragment in R.id.container, chosen from the isSelect extra:
 * SelfGroupSelectFragment when it is true, SelfGroupFragment otherwise. The two startAction
 * overloads set that flag; the plain one also slides the screen in from the top, and onBackPressed
 * plays the matching exit only when isSelect is false. The whole intent extras bundle is handed to
 * the fragment as its arguments.
 */
package com.sina.lcs.aquote.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.ui.fragment.SelfGroupFragment;
import com.sina.licaishi.ui.fragment.SelfGroupSelectFragment;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.BaseFragment;

/**
 * fragment容器activity
 */
@NBSInstrumented
public class GenFragmentActivity extends AppCompatActivity {

    public NBSTraceUnit _nbs_trace;
    private boolean isSelect;

    /**
     * context must be an Activity, since it is cast to one to set the enter animation; any other
     * Context type throws ClassCastException after startActivity.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, GenFragmentActivity.class);
        intent.putExtra("isSelect", false);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lcs_quotation_popup_top_in, R.anim.lcs_quotation_activity_none_anim);
    }

    public static void startAction(Context context, String symbols, String names) {
        Intent intent = new Intent(context, GenFragmentActivity.class);
        // The keys symbls and sname reach the fragment unchanged, because initview passes the
        // whole extras bundle as arguments.
        intent.putExtra("symbls", symbols);
        intent.putExtra("sname", names);
        intent.putExtra("isSelect", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_gen_fragment_activity);
        com.sina.licaishi.commonuilib.utils.StatusBarUtil.setCommonUI(this, true);
        initview();

        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initview() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is added and only a toast is shown, leaving the container
        // empty; a missing isSelect key reads as false.
        if (bundle != null) {
            isSelect = bundle.getBoolean("isSelect");
            androidx.fragment.app.Fragment groupFragment;
            if (isSelect) {
                groupFragment = new SelfGroupSelectFragment();
            } else {
                groupFragment = new SelfGroupFragment();
            }
            groupFragment.setArguments(bundle);
            // After recreation the fragment manager has already restored the earlier fragment, so
            // the new instance is discarded instead of being added on top of it.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, groupFragment).commit();
            }
        } else {
            Toast.makeText(this, "参数有误！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isSelect keeps the value read in initview and stays false when extras were missing, so
        // that case also gets the exit animation.
        if(!isSelect)
        { overridePendingTransition(0, R.anim.lcs_quotation_popup_top_out); }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
