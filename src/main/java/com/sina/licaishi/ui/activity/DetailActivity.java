/*
 * Dispatches a detail request by the intent's "type" extra. Type 1 copies selected extras into a
 * new intent, opens ViewDetailNewActivity and finishes itself. Type 2 hosts an AskDetailFragment
 * whose arguments come from the intent. Any other type leaves the screen without content. Umeng
 * session tracking runs in onResume and onPause, NBS tracing wraps the other lifecycle calls, and
 * hideToolbar and showToolbar let hosted content toggle the base toolbar.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.AskDetailFragment;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishilibrary.model.MAskModel;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class DetailActivity extends BaseShareActivity implements
        View.OnClickListener {
    /**
     * Trace unit used by the NBS instrumentation; this class never reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Set only for type 2; for every other type it stays null and no fragment is added.
     */
    BaseFragment baseFragment = null;
    private int type;
    /**
     * Read from the intent and passed on by both the type 1 and the type 2 branch.
     */
    private String c_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // MobclickAgent.onResume(this) here is paired with MobclickAgent.onPause(this) in onPause.
        MobclickAgent.onResume(this);
        // Closes the fragment-session timing for this activity's resume in the instrumentation.
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.sina.licaishi.ui.activity.DetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        Intent mIntent = getIntent();
        c_id = mIntent.getStringExtra("c_id");
        // Starts with the toolbar hidden; showToolbar can bring it back.
        toolbar.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // The transaction is begun before branching but committed only when a fragment was
        // created, so the type 1 path never commits it.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // A missing "type" extra defaults to 1, so the forwarding path is taken.
        type = mIntent.getIntExtra("type", 1);

        if (type == 1) {
            // Forwarded to ViewDetailNewActivity
            Intent mIntent2 = new Intent();
            // Extras are copied one by one; any extra missing from the incoming intent is
            // forwarded as a null string.
            mIntent2.putExtra("v_id", mIntent.getStringExtra("v_id"));
            mIntent2.putExtra("title", mIntent.getStringExtra("title"));
            mIntent2.putExtra("summary", mIntent.getStringExtra("summary"));
            mIntent2.putExtra("tag", mIntent.getStringExtra("tag"));
            mIntent2.putExtra("c_id", c_id);
            mIntent2.putExtra("is_anchor", mIntent.getStringExtra("is_anchor"));
            mIntent2.setClass(this, ViewDetailNewActivity.class);
            startActivity(mIntent2);
            // Finishing removes this activity from the back stack, so back from the detail screen
            // returns to the caller. The statistic call below still runs, because finish does not
            // end the method.
            finish();
            LCSApp.getInstance().sensorStatisticEvent.click_viewdetail();
        } else if (type == 2) {
            baseFragment = new AskDetailFragment();
            // The title is set even though the toolbar is hidden; it shows if showToolbar is
            // called.
            setTitle(getString(R.string.title_ask_detai));
            // The "askModel" extra must be an MAskModel, or this cast throws.
            bundle.putSerializable("askModel",
                    (MAskModel) mIntent.getSerializableExtra("askModel"));
            bundle.putBoolean("isOwner", mIntent.getBooleanExtra("isOwner", false));
            // Missing extras fall back to false for isOwner and 0 for UIType.
            bundle.putInt("UIType", mIntent.getIntExtra("UIType", 0));
            bundle.putString("c_id", c_id);
            LCSApp.getInstance().sensorStatisticEvent.click_askdetail();
        }

        if (baseFragment != null) {
            baseFragment.setArguments(bundle);
            // The fragment fills the lay_root container.
            ft.replace(R.id.lay_root, baseFragment).commit();
        }
    }


    /**
     * Public so content hosted here can hide the base toolbar, for example while it shows its own
     * header.
     */
    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super lets the fragment manager deliver results of requests started by the
        // hosted fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded before default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super.onRestart for timing.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Activity start and stop are reported so foreground and background time can be tracked.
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
