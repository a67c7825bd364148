/*
 * Builds the agreement screen in a fixed order: trace start, super.onCreate, layout inflation,
 * then initViews, then the create-end hook. The body text is set once, during creation, and
 * nothing in the restart or resume paths sets it again. The other overrides pass key and lifecycle
 * events through to the superclass unchanged and only add instrumentation calls around them.
 */
package lthj.exchangestock.trade.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.data.Constants;

/**
 * Shows the fixed user agreement text from Constants under a title bar with a back button.
 */
@NBSInstrumented
public class AboutReliefActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starting the trace before super.onCreate and ending it after initViews puts view lookup
        // and text filling inside the traced create phase.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_aboutrelief);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // The title bar id is the same one AboutActivity uses, so both layouts must contain a
        // TitleLayout under that id.
        TitleLayout titlelayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        String title = "用户协议";
        titlelayout.setTitleText(title);
        titlelayout.setLeftButton(R.drawable.lthj_title_leftback,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AboutReliefActivity.this.finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        // The layout xct_lthj_aboutrelief must contain this id; findViewById returns null
        // otherwise and setText would throw.
        TextView textView = (TextView) findViewById(R.id.xct_lthj_dialogText);
        textView.setText(Constants.userAgreementText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards the key code to the instrumentation, then returns the superclass result
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());//auto track
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        // The begin hook runs before and the end hook after super.onRestart(); onResume keeps the
        // same order.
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
        // Start is reported before super.onStart() and the start-end hook after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        // Stop is reported before super.onStop(); there is no matching end hook here.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
