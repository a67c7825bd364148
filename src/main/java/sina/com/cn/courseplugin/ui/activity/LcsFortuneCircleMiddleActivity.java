/*
 * Routing screen with no content of its own. Given a circle id in the extras, it asks the server
 * for the circle's market data and opens either the market link page or the circle detail screen,
 * closing itself in both cases. A missing id or a failed request simply closes it. The request is
 * asynchronous, so onCreate returns before any decision; the callback does the routing. The
 * remaining overrides only wrap the superclass calls with tracing.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelrezo.framework.network.volley.HttpCallback;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.FurtuneCircleDetailMarketModel;

/**
 * 这里判断，跳转详情页还是跳转市场页面
 */
@NBSInstrumented
public class LcsFortuneCircleMiddleActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcs_fortune_circle_middle);

        String circleString = this.getIntent().getStringExtra("furtune_circle_id");
        // Not used in routing; it is only forwarded unchanged to the detail screen and defaults to
        // false when absent.
        boolean requestDialog = this.getIntent().getBooleanExtra("furtune_circle_request_dialog", false);

        // A null or empty id closes the screen at once. The end-trace call is repeated before
        // returning so the creation trace is still closed on this path.
        if (TextUtils.isEmpty(circleString)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // Kept in a final local so the anonymous callback can capture it.
        final String circleId = circleString;

        // 接口请求，请求状态，然后判断
        CourseRepository.loadCircleMarket(this, circleId, new HttpCallback<FurtuneCircleDetailMarketModel>() {
            @Override
            public void onSuccess(FurtuneCircleDetailMarketModel furtuneCircleDetailMarketModel) {
                // A non-empty market_url chooses the link page, which is opened with both flags
                // false; a null or "" URL opens the detail screen with the same id and dialog
                // flag.
                if (!TextUtils.isEmpty(furtuneCircleDetailMarketModel.getMarket_url())) {
                    // 跳转市场页面
                    CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(LcsFortuneCircleMiddleActivity.this, furtuneCircleDetailMarketModel.getMarket_url(), false, false);

                    finish();
                    // Removing the closing animation keeps this intermediate hop invisible between
                    // the caller and the target screen.
                    overridePendingTransition(0, 0);
                } else {
                    // 跳转详情页面
                    Intent intent = new Intent(LcsFortuneCircleMiddleActivity.this, LcsFortuneCircleDetailActivity.class);
                    intent.putExtra("furtune_circle_id", circleId);
                    intent.putExtra("furtune_circle_request_dialog", requestDialog);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the screen closes without a message and without the zero-animation
                // override.
                finish();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
