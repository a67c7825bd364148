/*
 * Shows a rule page in a web view inside a DraggerView, picking the page from the int "type" extra
 * that turn2EvaluateRuleActivity sets. onCreate wires everything. Links open in the same view. A
 * loading dialog is shown before the first load and dismissed when progress reaches 100. Scroll
 * position decides whether the DraggerView may slide. The close button closes through the
 * DraggerView. The remaining lifecycle overrides only wrap the superclass calls with NBS
 * instrumentation calls.
 */
package com.sina.licaishilibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.ImageView;

import com.android.uilib.browser.SinaWebView;
import com.android.uilib.drag_layout.DraggerView;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishilibrary.R;

@NBSInstrumented
public class EvaluateRuleActivity extends AppCompatActivity {

    public NBSTraceUnit _nbs_trace;
    private SinaWebView rule_wv;
    private DraggerView dragger_view;
    private ImageView rule_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that layout inflation and setup are included. It
        // is closed by activityCreateEndIns at the end of this method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_rule_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_bar);
        setSupportActionBar(toolbar);

        rule_wv = (SinaWebView) findViewById(R.id.rule_wv);
        dragger_view = (DraggerView) findViewById(R.id.dragger_view);

        // Returning true after loadUrl keeps every followed link inside this web view instead of
        // handing it to another app.
        rule_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        rule_wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Dismissal happens only at 100. Later link navigations also reach 100 and call
                // dismiss, but the dialog is never shown again for them.
                if (newProgress == 100) {
                    dismissProgressBar();
                }
            }
        });
        rule_wv.getSettings().setJavaScriptEnabled(true);

        rule_close = (ImageView) findViewById(R.id.rule_close);
        rule_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The close button goes through the DraggerView's closeActivity rather than
                // calling finish() here.
                dragger_view.closeActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A missing extra falls back to 6. The value is appended to the query unchanged, so type 3
        // loads staticPage?page=3.
        int type = getIntent().getIntExtra("type",6);
        // The dialog is shown before loadUrl so it stays visible until onProgressChanged reports
        // 100.
        showProgressBar();
        rule_wv.loadUrl("http://finance-app.example/wap/staticPage?page=" + type);
        rule_wv.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Sliding is allowed only while the page sits at the very top. A scrollY of 40
                // turns it off, so dragging scrolls the text. Returning to 0 lets the drag move
                // the layout again.
                if (scrollY == 0) {
                    dragger_view.setSlideEnabled(true);
                } else {
                    dragger_view.setSlideEnabled(false);
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Launches this screen from the given activity; type becomes the "type" extra read in
     * onCreate.
     */
    public static void turn2EvaluateRuleActivity(int type, Activity activity){
        Intent intent = new Intent(activity,EvaluateRuleActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    public void showProgressBar() {
        // The loading dialog is tied to this activity, and dismissProgressBar passes the same
        // activity to close it.
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is recorded before the superclass handles it.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and activityStartEndIns after it closes
        // the start measurement.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before the superclass runs; unlike the other lifecycle methods, no end
        // call follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
