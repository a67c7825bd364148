/*
 * Hosts MsgReplyFragment as a full-screen page without an action bar and reports visits to
 * analytics. Each resume sends a visit event and starts a timer, and each pause sends a leave
 * event carrying the time elapsed since that start. Lifecycle methods also report to tracing
 * around their super calls.
 */
package cn.bravelix.perofficial.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import cn.bravelix.perofficial.ui.fragment.kotlin.MsgReplyFragment;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

@NBSInstrumented
public class MsgReplyActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Shared by onResume and onPause: startVisiting marks the start and getVisitStringTime reads
     * the elapsed time.
     */
    private LcsTimeUtils timeUtils = new LcsTimeUtils();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_msg_reply, com.nortevio.chart.R.drawable.bg_white, true);
        hideActionBar();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(com.android.uilib.R.id.fl_container, MsgReplyFragment.Companion.build()).commitAllowingStateLoss();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        new AppVisitEvent().setElementContent("消息回复列表访问").markFirstTime().send();
        // The timer restarts on every resume, so each measured stay covers one resume-to-pause
        // span.
        timeUtils.startVisiting();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // super runs first, then the leave event carries the time measured since the last
        // onResume.
        new AppLeaveEvent().setElementContent("消息回复列表离开").setRemain(timeUtils.getVisitStringTime()).send();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
