/*
 * Shows the cloud view for a single plate. startAction puts the plate name and code into the
 * Intent. onCreate shows the name in the title bar and hosts a StockCloudInPlateFragment, built
 * from the code, in the container view. Filter choices that the fragment reports through its tab
 * listener become click events. The remaining lifecycle overrides only wrap the superclass calls
 * with tracing hooks.
 */
package com.sina.lcs.aquote.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.home.fragment.StockCloudInPlateFragment;
import com.sina.lcs.aquote.home.fragment.StockCloudPlateFragment;
import com.sina.lcs.quotation.R;

@NBSInstrumented
public class StockCloudInPlateActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Both extras are read back in onCreate under these exact keys: "plateName" fills the title
     * and "plateCode" is used only when no fragment is being restored.
     */
    public static void startAction(Context context, String plateName, String plateCode) {
        Intent intent = new Intent(context, StockCloudInPlateActivity.class);
        intent.putExtra("plateName", plateName);
        intent.putExtra("plateCode", plateCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the timed span covers all of creation, and it is
        // closed by activityCreateEndIns as the last step.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_activity_stock_in_plate_layout);
        ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("plateName"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The back button only finishes this activity and does nothing else.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // After a configuration change the fragment manager has already re-created the fragment in
        // the container, so that instance is reused rather than built again from the plateCode
        // extra.
        StockCloudInPlateFragment restored = (StockCloudInPlateFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        StockCloudInPlateFragment fragment = restored != null ? restored : StockCloudInPlateFragment.getFragment(getIntent().getStringExtra("plateCode"));
        // The listener is set on whichever instance is used, so a restored fragment also reports
        // filter changes.
        fragment.setOnTabSelectedListener(new StockCloudPlateFragment.OnTabSeletedListener() {
            @Override
            public void onSelected(int tab, int type) {
                // tab names which filter row changed and type its chosen value. For example, tab 2
                // with type 30 sends the top-30 label. Any pair not listed, such as tab 2 with
                // type 20, sends nothing.
                switch (tab) {
                    // period filter
                    case 0:
                        if (type == 0) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("今日").send();
                        } else if (type == 1) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("近5日").send();
                        } else if (type == 2) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("近10日").send();
                        }
                        break;
                    // indicator filter
                    case 1:
                        if (type == 0) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("涨跌幅").send();
                        } else if (type == 1) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("资金净流入").send();
                        }
                        break;
                    // top count filter
                    case 2:
                        if (type == 10) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("前10").send();
                        } else if (type == 30) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("前30").send();
                        } else if (type == 50) {
                            new AppClickEvent().setElementContent("板块云图详情_筛选条件").setContent("前50").send();
                        }
                        break;
                }
            }
        });
        // Only a newly built fragment is added, because adding the restored one would put a second
        // copy in the container. commitAllowingStateLoss does not throw if state was already
        // saved, but the add can then be lost on a later restore.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported first, and default handling and its return value are left
        // unchanged.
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
        // The start is reported to the state monitor before the superclass runs, and the start
        // span is closed afterwards.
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
