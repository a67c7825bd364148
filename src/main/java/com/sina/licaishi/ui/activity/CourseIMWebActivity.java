/*
 * Loads a chat web page in a WebView and adapts it to the app's back navigation and file picking.
 * initWeb builds the page URL by appending device, app-version, phone, device-token and user-type
 * query parameters, then loads it. The page title is copied into the custom toolbar when loading
 * finishes. File-upload requests from the page go through OpenFileChromeClient to openFileInput,
 * which stores the WebView's callback in one of two fields and starts a system chooser.
 * onActivityResult answers that stored callback with the picked URIs or null. onCreate must run
 * initview before initWeb and initListener, because those two use the views it looks up.
 */
package com.sina.licaishi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.ui.activity.BaseLinkShareActivity;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

@NBSInstrumented
public class CourseIMWebActivity extends BaseLinkShareActivity {

    /**
     * Trace unit used by the NBS instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the chat URL with its appended query parameters; it is filled once in initWeb.
     */
    private Uri.Builder builder;

    private WebView webView;
    /**
     * onActivityResult checks for this request code to tell chooser results apart from other
     * results that reach this activity.
     */
    protected static final int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * Legacy single-Uri upload callback. openFileInput stores the callback the request came with
     * and sets the other field to null, so at most one of the two is pending at a time.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * MIME filter for the chooser intent, so by default only images can be picked.
     */
    protected String mUploadableFileTypes = "image/*";
    private Toolbar linkToolbar;
    private TextView tv_title;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Sets the content view, so it must run before the findViewById calls in initview.
        StatusBarUtil.setContentAndStatusBar(this, R.layout.activity_course_im);
        initview();
        initWeb();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initview() {
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the page's
        // input area stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        linearLayout = (LinearLayout) findViewById(R.id.im_contentview);
        linkToolbar = (Toolbar) findViewById(R.id.lcs_link_toolbar);
        webView = (WebView) findViewById(R.id.course_im_webview);
        tv_title = (TextView) findViewById(R.id.lcs_link_title);
        // Hides the toolbar inherited from the base class and installs linkToolbar as the action
        // bar. Its built-in title is turned off because tv_title shows the page title instead.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(linkToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        // Pages loaded from file URLs cannot read other file URLs, even though general file access
        // is allowed above.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        String url = "https://im.example/xllcs/appchat/?reffer=android";
        // buildUpon keeps the existing reffer parameter, and each appendQueryParameter call adds
        // after it in call order, with values URL-encoded.
        builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("activityId", "1");
        builder.appendQueryParameter("deviceId", SylDeviceId.Companion.getDeviceId(getContext()));
        builder.appendQueryParameter("appVersion", AppEnvironment.getAppVersion(getContext()));
        builder.appendQueryParameter("serverId", "1236");
        builder.appendQueryParameter("appId", "YOUR_IM_APP_ID");
        // The phone parameter is added only for a bound phone; otherwise the key is absent rather
        // than empty.
        if (UserUtil.isBoundPhone(getContext())) {
            builder.appendQueryParameter("phone", UserUtil.getUserPhone(getContext()));
        }
        builder.appendQueryParameter("deviceToken", LcsSharedPreferenceUtil.readCID(getContext()));
        // userType is 1 only for a non-visitor with a bound phone. For example, a visitor with a
        // bound phone still sends phone but gets userType 0.
        if (!UserUtil.isVisitor() && UserUtil.isBoundPhone(getContext())) {
            builder.appendQueryParameter("userType", "1");
        } else {
            builder.appendQueryParameter("userType", "0");
        }

        // Both clients are set before loadUrl, so the first page load already reports its title
        // and can use the file chooser.
        webView.setWebChromeClient(new OpenFileChromeClient());
        // The client is installed through NBSWebLoadInstrument rather than directly on the
        // WebView, which lets page loads be traced.
        NBSWebLoadInstrument.setWebViewClient(webView, new MyWebViewClient());
        webView.loadUrl(builder.toString());
    }

    @NBSInstrumented
    private class MyWebViewClient extends NBSWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
        }
    }

    private void initListener() {
        // The toolbar back icon uses the same rule as the system back key: it steps back in the
        // WebView history first and leaves the activity only when there is no history.
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The null check is needed because onDestroy sets webView to null.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class OpenFileChromeClient extends android.webkit.WebChromeClient {


        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileInput(valueCallback, null, false);
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {

            // Returning true tells the WebView that filePathCallback will be answered later, in
            // onActivityResult. Below API 21 the method returns false and nothing is opened.
            if (Build.VERSION.SDK_INT >= 21) {
                // Only MODE_OPEN_MULTIPLE turns on multi-select; every other mode asks for a
                // single file.
                boolean allowMultiple = (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
                openFileInput(null, filePathCallback, allowMultiple);
                return true;
            } else {
                return false;
            }
        }


    }


    /**
     * Any callback still pending is answered with null before it is replaced, so the page is not
     * left waiting on an earlier request that can no longer complete.
     */
    @SuppressLint("NewApi")
    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst,
                                 final ValueCallback<Uri[]> fileUploadCallbackSecond,
                                 final boolean allowMultiple) {
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMultiple) {
            // EXTRA_ALLOW_MULTIPLE exists from API 18, so below that the chooser stays
            // single-select even when the page asked for several files.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        i.setType(mUploadableFileTypes);
        // The chooser result comes back to onActivityResult under REQUEST_CODE_FILE_PICKER.
        startActivityForResult(Intent.createChooser(i, "选择文件"), REQUEST_CODE_FILE_PICKER);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only chooser results are handled here, and the legacy callback is checked before the
        // array callback.
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    if (mFileUploadCallbackFirst != null) {
                        // The legacy callback receives intent.getData(), which may be null if the
                        // picker returned only ClipData.
                        mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        Uri[] dataUris = null;

                        try {
                            // A single picked item usually arrives as the data string and becomes
                            // a one-element array. Multiple items arrive as ClipData; for example,
                            // three picked files without a data string give an array of length 3.
                            if (intent.getDataString() != null) {
                                dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (intent.getClipData() != null) {
                                        final int numSelectedFiles = intent.getClipData().getItemCount();

                                        dataUris = new Uri[numSelectedFiles];

                                        for (int i = 0; i < numSelectedFiles; i++) {
                                            dataUris[i] = intent.getClipData().getItemAt(i).getUri();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        // dataUris stays null when neither data string nor ClipData is present, or
                        // when parsing threw before the array was created. Null tells the WebView
                        // that nothing was chosen.
                        mFileUploadCallbackSecond.onReceiveValue(dataUris);
                        mFileUploadCallbackSecond = null;
                    }
                }
            } else {
                // For a cancelled or failed pick, only the callback that is pending is answered
                // with null and cleared.
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The begin and end calls bracket super.onResume so the instrumentation measures just the
        // resume work.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from linearLayout before destroy and then nulled. Later calls
        // such as onBackPressed then see null instead of using a destroyed view.
        super.onDestroy();
        if (webView != null) {
            linearLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is recorded by the instrumentation before default handling.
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
        // Start and stop are reported to NBSApplicationStateMonitor so it can track when the app
        // moves between foreground and background.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
