/*
 * Shows a web page from the required "url" extra, with a progress bar and a title cut to ten
 * characters, and sends Alipay scheme links to an external app. The header buttons, Back and the
 * resume after an Alipay launch all go through goBack, which finishes with RESULT_OK. Launching
 * the Alipay app sets isStartALipay, and the next onResume then closes the page, so returning from
 * the app ends this screen.
 */
package com.sina.licaishi.ui.activity;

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
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;

@NBSInstrumented
public class AlipayWebActivity extends Activity {
    public NBSTraceUnit _nbs_trace;
    private WebView mWebView;
    private TextView tvTitle;
    private TextView closeTv;
    private ImageView backView;
    private ProgressBar proBar;
    /**
     * Set in shouldOverrideUrlLoading, never cleared, and read only in onResume. It is set before
     * startActivity, so it stays set even when the launch throws.
     */
    private boolean isStartALipay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        //去掉标题栏，要放在setContentView之前才有效
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_web);
        // A missing extra finishes the page at once. Each early return below calls
        // activityCreateEndIns itself, so every path closes the tracing started above.
        if (!getIntent().hasExtra("url")) {
            finish();
        } else {
            Bundle bundle = getIntent().getExtras();
            String url;
            try {
                url = bundle.getString("url");
            } catch (Exception e) {
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
            // Covers both a null and an empty string; the toast still shows after finish, since
            // finish only schedules the close.
            if (TextUtils.isEmpty(url)) {
                finish();
                Toast.makeText(this, "网页地址为空", Toast.LENGTH_SHORT).show();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }

            initView();
            mWebView.setVisibility(View.VISIBLE);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Raises the minimum font size by 8 above the WebView's current default rather than
            // setting a fixed value.
            webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
            webSettings.setAllowFileAccess(false);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            mWebView.setVerticalScrollbarOverlay(true);
            NBSWebLoadInstrument.setWebViewClient(mWebView, new MyWebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 the bar hides; any lower value shows it and sets its progress, so it
                    // reappears on each new load.
                    if (newProgress == 100) {
                        proBar.setVisibility(View.GONE);
                    } else {
                        proBar.setVisibility(View.VISIBLE);
                        proBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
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
            mWebView.loadUrl(url);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.backView);
        mWebView = (WebView) findViewById(R.id.wv_h_common_web);
        tvTitle = (TextView) findViewById(com.android.uilib.R.id.tv_title);
        closeTv = (TextView) findViewById(R.id.tv_h_common_close);
        proBar = (ProgressBar) findViewById(R.id.pb_h_common_bar);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goBack();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goBack();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void goBack() {
        // The caller gets RESULT_OK from every path through here; the early finishes in onCreate
        // set no result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 在支付的时候，需要对activity的生命周期稍做判断，所以重写resume方法，如果是在支付的时候，返回网页的话就结束当前机制的生命周期。
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Runs before super.onResume, so the first resume after an Alipay launch finishes the page
        // instead of showing it again.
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
            // Child views are removed first, and any Throwable from destroy is ignored, so
            // onDestroy still completes and clears the field.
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
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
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

    @NBSInstrumented
    private class MyWebViewClient extends NBSWebViewClient {
        // 证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            proBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both page finish and load errors hide the bar that onPageStarted showed.
            mWebView.setVisibility(View.VISIBLE);
            proBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            proBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with "alipay", including "alipays:", goes to the system as a VIEW
            // intent; startActivity throws when no app handles it, which leads to the install
            // prompt.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    isStartALipay = true;
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    //当检测不到支付宝客户端时提示
                    new AlertDialog.Builder(AlipayWebActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The install button opens the Alipay download page in whatever app
                            // handles that https URL.
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                        }
                    }).setNegativeButton("取消", null).show();
                }
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
            }
            // Returning true for every URL means the WebView never navigates on its own; a URL
            // that matches neither branch is simply not loaded.
            return true;
        }
    }
}
