/*
 * Hosts MsgFragment as the content of this activity, with the base class's toolbar hidden.
 * onCreate gives the fragment an empty argument bundle and puts it into lay_root with a replace
 * transaction; newIntentInstance builds the explicit intent that opens this screen. onResume and
 * onPause pair MobclickAgent calls for analytics page tracking. reloadData and the unread-count
 * callback from the fragment do nothing.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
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
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.MsgFragment;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
@SuppressWarnings("unchecked")
public class MsgActivity extends BaseActionBarActivity implements MsgFragment.OnMsgUpdateListener{
    public NBSTraceUnit _nbs_trace;

    public static Intent newIntentInstance(Context context) {
        Intent intent = new Intent(context, MsgActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        toolbar.setVisibility(View.GONE);
        Bundle argBundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MsgFragment msgFragment = new MsgFragment();
        msgFragment.setArguments(argBundle);
        // Runs on every create, including recreation, so any fragment restored into lay_root is
        // replaced by a new one.
        transaction.replace(R.id.lay_root, msgFragment).commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // This and the MobclickAgent.onPause call below must stay paired so the analytics session
        // for this screen is opened and closed.
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.ui.activity.MsgActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onUpdateMsgUnreadNum(int totalUnread, boolean totalNewAttention) {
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
