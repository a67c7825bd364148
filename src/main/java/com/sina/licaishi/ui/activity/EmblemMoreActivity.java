/*
 * Shows a single badge screen: an Integer extra under "more" selects the badge's image, title and
 * explanation text, and tapping the drag view closes the screen. onCreate inflates the layout,
 * binds the views, attaches the click listener and only then fills the views, because initData and
 * setViewListener both use the fields that initView sets. Each lifecycle method is wrapped in NBS
 * instrumentation calls placed before and after the superclass call, so the reported timings span
 * the framework work.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

@NBSInstrumented
public class EmblemMoreActivity extends AppCompatActivity {
    private static final String TAG = "EmblemMoreActivity";

    /**
     * Codes 1 and 2 are single badges, while the two level families below are a base code plus a
     * level from 1 to 5.
     */
    public static final int SINA_RENZ = 1;//新浪认证
    public static final int ZHIYE_RENZ = 2;//执业认证

    public static final int NO_SHIZAN = 1000;//实战力等级认证
    public static final int NO_FENXI = 10000;//分析力等级认证

    /**
     * Equals NO_FENXI + 1, the code the switch maps to analysis level 1.
     */
    public static final int FENXI_ONE = 10001;

    public NBSTraceUnit _nbs_trace;
    private LinearLayout dragView;
    private ImageView ivEmblem;
    private TextView tvEmblem;
    private TextView tvEmblemExplain;
    /**
     * Holds the badge code read from the extras; name and tag hold the title and explanation shown
     * for it.
     */
    int i;
    String name;
    String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initData, so layout inflation and
        // badge setup fall inside the traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_emblemmore);
        initView();
        setViewListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads the badge code and sets the image, title and explanation together.
     */
    private void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extras must hold an Integer under "more": a missing entry makes getSerializable
            // return null, and the unboxing cast then throws a NullPointerException.
            i = (Integer) b.getSerializable("more");
            // Maps the code to the badge data. For example, 1003 matches NO_SHIZAN + 3, giving the
            // level-3 title, the plan attestation string and the jihua3super image. A code outside
            // 1, 2, 1000–1005 and 10000–10005 matches no case and changes nothing.
            switch (i) {
                case SINA_RENZ:
                    name = "新浪认证";
                    tag = getString(R.string.sina_attestation);
                    ivEmblem.setImageResource(R.drawable.sinarenzengsuper);
                    break;
                case ZHIYE_RENZ:
                    name = "执业认证";
                    tag = getString(R.string.operation_attestation);
                    ivEmblem.setImageResource(R.drawable.zyrzsuper);
                    break;
                case NO_SHIZAN:
                    name = "实战力等级认证";
                    tag = getString(R.string.tv_plan_attestation);
                    ivEmblem.setImageResource(R.drawable.jihuaweisuper);
                    break;
                case NO_SHIZAN + 1:
                    name = "实战力认证1级";
                    tag = getString(R.string.tv_plan_attestation);
                    ivEmblem.setImageResource(R.drawable.jihua1super);
                    break;
                case NO_SHIZAN + 2:
                    name = "实战力认证2级";
                    tag = getString(R.string.tv_plan_attestation);
                    ivEmblem.setImageResource(R.drawable.jihua2super);
                    break;
                case NO_SHIZAN + 3:
                    name = "实战力认证3级";
                    tag = getString(R.string.tv_plan_attestation);
                    ivEmblem.setImageResource(R.drawable.jihua3super);
                    break;
                case NO_SHIZAN + 4:
                    name = "实战力认证4级";
                    tag = getString(R.string.tv_plan_attestation);
                    ivEmblem.setImageResource(R.drawable.jihua4super);
                    break;
                case NO_SHIZAN + 5:
                    name = "实战力认证5级";
                    tag = getString(R.string.tv_plan_attestation);
                    ivEmblem.setImageResource(R.drawable.jihua5super);
                    break;
                case NO_FENXI:
                    name = "分析力等级认证";
                    tag = getString(R.string.view_verify_attestation);
                    ivEmblem.setImageResource(R.drawable.guandianweisuper);
                    break;
                case NO_FENXI + 1:
                    name = "分析力认证1级";
                    tag = getString(R.string.view_verify_attestation);
                    ivEmblem.setImageResource(R.drawable.guandian1super);
                    break;
                case NO_FENXI + 2:
                    name = "分析力认证2级";
                    tag = getString(R.string.view_verify_attestation);
                    ivEmblem.setImageResource(R.drawable.guandian2super);
                    break;
                case NO_FENXI + 3:
                    name = "分析力认证3级";
                    tag = getString(R.string.view_verify_attestation);
                    ivEmblem.setImageResource(R.drawable.guandian3super);
                    break;
                case NO_FENXI + 4:
                    name = "分析力认证4级";
                    tag = getString(R.string.view_verify_attestation);
                    ivEmblem.setImageResource(R.drawable.guandian4super);
                    break;
                case NO_FENXI + 5:
                    name = "分析力认证5级";
                    tag = getString(R.string.view_verify_attestation);
                    ivEmblem.setImageResource(R.drawable.guandian5super);
                    break;

            }
        }
        // With no extras or an unmatched code, name and tag keep their earlier values, which are
        // null on first creation, and are passed to the views as they are.
        tvEmblem.setText(name);
        tvEmblemExplain.setText(tag);
    }

    private void initView() {
        // The casts assume the layout uses these view types for these ids; a mismatch fails here
        // with a ClassCastException.
        this.dragView = (LinearLayout) findViewById(R.id.drag_view);
        this.ivEmblem = (ImageView) findViewById(R.id.iv_emblem);
        this.tvEmblem = (TextView) findViewById(R.id.tv_emblem);
        this.tvEmblemExplain = (TextView) findViewById(R.id.tv_emblem_explain);
    }

    private void setViewListener() {
        // Tapping the drag view closes the screen; the enter and exit calls bracket the handler so
        // the click is recorded.
        this.dragView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EmblemMoreActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }



    /**
     * Records the key code and then defers to the default handling, so Back still closes the
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onRestart() {
        // The begin and end calls wrap super.onRestart so its duration is measured; onResume below
        // follows the same pattern.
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
        // The state monitor is told about the start before the superclass runs, and start timing
        // is closed after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop before the superclass handles it, mirroring onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
