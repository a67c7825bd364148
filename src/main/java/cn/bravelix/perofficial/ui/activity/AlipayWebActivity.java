/*
 * Hosts a payment web page in a WebView and hands links with alipay schemes to an external app,
 * then closes with RESULT_OK. onCreate needs a non-empty url extra, or it finishes. The URL is
 * signed with UrlSigner before loading, both at start and for each http link the page follows.
 * MyWebViewClient drives the progress bar and link routing, and the chrome client trims the title.
 * isStartALipay, set when an external app is launched, makes the next onResume close the screen.
 */
package cn.bravelix.perofficial.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@NBSInstrumented
public class AlipayWebActivity extends Activity {
    public NBSTraceUnit _nbs_trace;
    private WebView mWebView;
    private ProgressBar proBar;
    private ImageView backView;
    private TextView tvTitle;
    private TextView closeTv;
    /**
     * Set once an external app has been launched for a link and never reset here, so from then on
     * each onResume closes the activity.
     */
    private boolean isStartALipay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_web);
        // Without a url extra the activity finishes at once, with no views wired and no result
        // set.
        if (!getIntent().hasExtra("url")) {
            finish();
        } else {
            Bundle bundle = getIntent().getExtras();
            String mUrl;

            // A failure reading the extra also finishes; the early return skips the rest but still
            // closes the creation trace.
            try {
                mUrl = bundle.getString("url");
            } catch (Exception e) {
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }

            // An empty URL finishes and shows a toast instead of loading anything.
            if (TextUtils.isEmpty(mUrl)) {
                finish();
                ToastUtil.showToast("网页地址为空");
            } else {

                initView();
                mWebView.setVisibility(View.VISIBLE);
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSavePassword(false);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // Raises the minimum font size by 8 over the value the settings report; file
                // access and password saving are switched off.
                webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
                webSettings.setAllowFileAccess(false);
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                mWebView.setVerticalScrollbarOverlay(true);
                mWebView.setWebViewClient(new MyWebViewClient());
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(final WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Progress 100 hides the bar; any lower value shows it at that value.
                        if (newProgress == 100) {
                            proBar.setVisibility(View.GONE);
                        } else {
                            proBar.setVisibility(View.VISIBLE);
                            proBar.setProgress(newProgress);
                        }
                    }


                    @Override
                    public void onReceivedTitle(final WebView view, String title) {
                        // A null or empty title clears the view, and titles of 11 or more
                        // characters are cut to their first 10, so a 15-character title shows
                        // characters 0 to 9.
                        if (TextUtils.isEmpty(title)) {
                            tvTitle.setText("");
                        } else if (title.length() < 11) {
                            tvTitle.setText(title);
                        } else {
                            tvTitle.setText(title.substring(0, 10));
                        }

                        super.onReceivedTitle(view, title);
                    }
                });
                // The initial URL is signed before loading; links followed inside the page are
                // signed the same way in shouldOverrideUrlLoading.
                SensorsDataAutoTrackHelper.loadUrl(mWebView, UrlSigner.Companion.getInstance().sign(mUrl));
            }

        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initView() {
        backView = findViewById(R.id.backView);
        mWebView = findViewById(R.id.wv_h_common_web);
        // The title id comes from the chart module's R class, so activity_alipay_web must contain
        // a view with that id, or the title callback's setText fails on null.
        tvTitle = findViewById(com.nortevio.chart.R.id.tv_title);
        closeTv = findViewById(R.id.tv_h_common_close);
        proBar = findViewById(R.id.pb_h_common_bar);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goBack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goBack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    private void goBack() {
        // RESULT_OK is set for every close routed here: the close text, the back icon, the back
        // key and the return from the external app.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back never walks the WebView history; it always closes the screen.
        goBack();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // When an external app was opened for a link, coming back to this screen closes it with
        // RESULT_OK.
        if (isStartALipay) {
            goBack();
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Any Throwable from destroy is swallowed so teardown goes on, and the field is then
            // nulled.
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
            }
            mWebView = null;
        }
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

    /**
     * 处理页面加载状态，并将支付宝链接交给支付宝客户端打开
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Any SSL error cancels the load rather than proceeding, so such pages are not displayed.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            proBar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Makes the view visible again when loading ends; onReceivedError only hides the bar.
            mWebView.setVisibility(View.VISIBLE);
            proBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            proBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String str) {
            // Links starting with alipays: or alipay go to an external app; other links load in
            // place, after signing, only if they start with http; anything else, such as a mailto:
            // link, is dropped by returning true.
            if (!str.startsWith("alipays:") && !str.startsWith("alipay")) {
                if (!str.startsWith("http") && !str.startsWith("https"))
                    return true;
                SensorsDataAutoTrackHelper.loadUrl(webView, UrlSigner.Companion.getInstance().sign(str));
                return true;
            }
            try {
                // The flag is set before startActivity, so it is already true when this activity
                // resumes after the external app.
                isStartALipay = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                startActivity(intent);
            } catch (Exception e) {
                // If no app handles the link, startActivity throws and a dialog offers a download
                // page in a browser; the cancel button just dismisses it.
                new AlertDialog.Builder(AlipayWebActivity.this)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            }
                        }).setNegativeButton("取消", null).show();
            }
            // Every link is reported as handled, so the WebView never navigates on its own.
            return true;
        }
    }

}
