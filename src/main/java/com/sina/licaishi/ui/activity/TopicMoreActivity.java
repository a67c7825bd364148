/*
 * Hosts a single fragment for one topic, chosen by the intent's integer "type" extra. A value of
 * 0, or a missing extra, gives TopicViewFragment; any other value gives UserAnswerFragment with a
 * UIType argument of 7. Both fragments receive the intent's "topicName" string under the argument
 * key "topicTitle", and the action bar title changes with the chosen branch. Closing the screen
 * hides the keyboard first, and lifecycle overrides wrap the base calls with NetworkBench tracing.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.TopicViewFragment;
import com.sina.licaishi.ui.fragment.UserAnswerFragment;

/**
 * 话题详情
 */

@NBSInstrumented
public class TopicMoreActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds whichever fragment initView created, so the shared setArguments and add calls work for
     * either type.
     */
    private BaseFragment baseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The layout must be set before initView, because the fragment is added into its
        // fragment_layout container.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish, while the window is still attached.
        hiddenKeyboard();
        super.finish();
    }

    @Override
    public void reloadData() {
    }

    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A missing extra defaults to 0, which selects TopicViewFragment.
        int type = getIntent().getIntExtra("type", 0);
        Bundle data = new Bundle();
        // If the intent has no topicName, putString stores null under topicTitle.
        data.putString("topicTitle", getIntent().getStringExtra("topicName"));
        if (type == 0) {
            actionBar.setTitle("话题-相关观点");
            baseFragment = new TopicViewFragment();
        } else {
            actionBar.setTitle("话题-相关问答");
            // Only the answer fragment receives UIType; the topic view fragment gets topicTitle
            // alone.
            data.putInt("UIType", 7);
            baseFragment = new UserAnswerFragment();
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Arguments are attached before the transaction commits, so the fragment can read them
        // when it is created.
        baseFragment.setArguments(data);
        mFragmentTransaction.add(R.id.fragment_layout, baseFragment).commit();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls the NetworkBench begin or start hook before super and the
        // end hook after it.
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
