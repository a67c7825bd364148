/*
 * Hosts a web page for the account-opening flow under a title bar, and swaps a single overlay
 * container between a loading view and an error view while the page loads. onCreate reads the url,
 * title and skin from the launching intent, builds the web view, then sets up the title bar, the
 * error and loading layouts and finally the bar colours. The web view reports page start, page
 * finish and load errors through the listener methods, and they share the loadSucceeded flag so
 * that a failed page stays hidden behind its error layout. When startActivity(Bundle) runs, it
 * reads a parcelable "data" object and checks the permissions that object lists. The object's call
 * type then opens either the account activity, which returns a result, or the video recording
 * screen.
 */
package cn.com.solrinix.kaihu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.solrinix.kaihu.BaseFragmentActivity;
import cn.com.solrinix.kaihu.EssenceKhActivity;
import cn.com.solrinix.kaihu.callback.ResultCallback;
import cn.com.solrinix.kaihu.log.LogUtil;
import cn.com.solrinix.kaihu.dialog.MessageDialog;
import cn.com.solrinix.kaihu.h5request.H5Request;
import cn.com.solrinix.kaihu.h5request.KhDataBean;
import cn.com.solrinix.kaihu.utils.OpenAccountController;
import cn.com.solrinix.kaihu.webview.CloseWebViewListener;
import cn.com.solrinix.kaihu.webview.EssenceKhWebView;
import cn.com.solrinix.sdk.kaihu.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Registers itself with its own web view as the page-state and other-view listener, so the show*
 * overrides below run on the web view's callbacks.
 */
@NBSInstrumented
public class OpenAccountActivity extends BaseFragmentActivity implements EssenceKhWebView.PageStateListener, EssenceKhWebView.OtherViewListener
{

    /**
     * Set from the "data" parcelable in checkPermissionsThenStart; handleCallType, openEssenceKh
     * and onActivityResult all dereference it, so they rely on that having happened.
     */
    private KhDataBean khData;
    private EssenceKhWebView webView; //界面主webview
    private FrameLayout webContainer; //webview的容器
    private String url;
    private String title;
    private View errorView; //错误界面
    /**
     * Holds at most one of loadingView or errorView, because both show methods clear it before
     * adding.
     */
    private FrameLayout otherContainer;//错误界面、加载界面的容器
    private Button reloadButton;
    private final String className = getClass().getSimpleName();
    private TextView closeTextView;
    private RelativeLayout titleBar;
    private LinearLayout barLayout;
    private TextView titleTextView;
    private View loadingView;
    /**
     * Chosen once by initSkin before any view exists, and read later by applySkin.
     */
    private OpenAccountController.Skin skin;

    private H5Request h5Request;
    private static final String idCardScanDir = Environment.getExternalStorageDirectory() + "/idcardscan/";
    /**
     * Static, so one value is shared by every instance; when it is false, any returning result
     * finishes this activity.
     */
    public static boolean exitOnResult = true;
    public static final String trimmedCardPath = Environment.getExternalStorageDirectory() + "/trimedcard.jpg"; //裁剪后的身份证
    public static final String originalCardPath = Environment.getExternalStorageDirectory() + "/origianlcard.jpg"; //原图
    private ResultCallback resultCallback;
    /**
     * Starts true and is cleared by any main-frame load error; only initWebView or the reload
     * button set it back. While it is false, showStartPage and showPageFinish do nothing.
     */
    private boolean loadSucceeded = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns at the very end,
        // so it covers the whole creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_accout_activity);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // Zero, which is also the default when the extra is absent, selects the day skin.
        int skin = intent.getIntExtra("skin", 0);
        initSkin(skin);
        // The url must be read before this call because initWebView passes it to the web view.
        // applySkin must come after initViews, or its null checks leave the bars uncoloured.
        initWebView();
        initViews();
        initErrorView();
        initLoadingView();
        applySkin();//放到最后来实现皮肤的换肤功能
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews()
    {
        closeTextView = (TextView) findViewById(R.id.activity_closewebview_tv);
        // The close link asks for confirmation through showCloseDialog instead of finishing
        // straight away.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showCloseDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar = (RelativeLayout) findViewById(R.id.kaihu_title);
        barLayout = (LinearLayout) findViewById(R.id.ll_bar);
        titleTextView = (TextView) findViewById(R.id.activity_title_tv);
        // A missing or empty title keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(title))
        {
            titleTextView.setText(title);
        }
    }

    private void initWebView()
    {
        // Resets the flag so a newly built web view starts in the success state.
        loadSucceeded = true;
        webContainer = (FrameLayout) findViewById(R.id.frameLayout);
        otherContainer = (FrameLayout) findViewById(R.id.otherViewLayout);
        webView = new EssenceKhWebView(this);
        webView.setKhUrl(url);
        webView.setStartActivityInter(this);
        webView.setOtherViewLister(this);
        // A close request from the page finishes the whole activity.
        webView.addCloseWebViewListener(new CloseWebViewListener() {
            @Override
            public void closeWebView() {
                finish();
            }
        });
        webContainer.addView(webView);
    }

    @Override
    public void onBackPressed()
    {
        // Back first walks the web view's history. Only at the first page does it close the
        // screen, and it skips the confirmation dialog.
        if (webView.canGoBack())
        {
            webView.goBack();
        } else
        {
            finish();
        }
    }


    @Override
    public void startActivity(final Bundle bundle)
    {
        checkPermissionsThenStart(bundle);
    }

    /**
     * The flow is: read the data, build the H5 request from it, then check its permissions. A
     * grant leads to handleCallType and a denial finishes the screen. A null bundle leaves khData
     * as an earlier call set it.
     */
    private void checkPermissionsThenStart(final Bundle bundle)
    {
        if(bundle!=null)
        {
            khData = bundle.getParcelable("data");
        }
        // This must follow the read, because initH5Request builds from khData.
        initH5Request();
        checkPermissions(khData.getPerms(), khData.getPermissionTips(), new cn.com.solrinix.kaihu.permission.PermissionHelper.PermissionCallback()
        {
            @Override
            public void onCheckPermission(String[] permissions)
            {
                handleCallType(bundle);
            }

            @Override
            public void onNoPermission()
            {
                finish();
            }
        });
    }

    /**
     * Call type 0 opens the account activity for a result, type 4 launches the recording screen,
     * and any other value does nothing.
     */
    public void handleCallType(Bundle bundle)
    {

        if (khData.getCallType() == 0)
        { //跳转开户界面
            openEssenceKh(khData.getTipsText());
        } else if (khData.getCallType() == 4)
        { //跳转录制界面

            // The recording screen gets the same data object under the same "data" key.
            Intent intent = new Intent(OpenAccountActivity.this, RecordVideoActivity.class);
            Bundle data = new Bundle();
            data.putParcelable("data", khData);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    //打开开户流程
    public void openEssenceKh(String text)
    {
        Intent khIntent = new Intent(OpenAccountActivity.this, EssenceKhActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("data", khData);
        khIntent.putExtras(bundle1);
        // Request code 100 is the value onActivityResult compares against.
        startActivityForResult(khIntent, 100);
    }

    //返回界面的结果，当exitOnResult为false时结束当前界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == RESULT_OK && requestCode == 100 && khData.getCallType() != 2 && khData.getCallType() != 3)
        {
            khData.getCallType();
        }
        // This check sits outside the request and result code test, so any returning activity
        // triggers it.
        if (!exitOnResult)
        {
            finish();
        }
    }

    /**
     * 抽象一些h5请求
     */
    private void initH5Request()
    {
        // With no data, no request is built and setH5Request is not called.
        if (khData != null)
        {
            h5Request = khData.getDealH5Request(this);
            Log.i("TAG", "hfhd==0="+h5Request);
            setH5Request(h5Request);
        }
    }

    public void setResultCallback(ResultCallback callback)
    {
        this.resultCallback = callback;
    }

    /**
     * A new dialog is built on every call, so listeners from earlier dialogs are never reused.
     */
    private void showCloseDialog()
    {
        final MessageDialog closeDialog = new MessageDialog(OpenAccountActivity.this);
        closeDialog.setCancelButtonVisible(true);
        closeDialog.setTitleText("系统提示");
        closeDialog.setMessage("是否退出当前开户流程？");
        closeDialog.setCancelText("取消");
        closeDialog.setConfirmText("确定");
        closeDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                closeDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                closeDialog.dismiss();
                // Finishing is posted 200 ms after dismiss instead of running at once, which lets
                // the dialog close first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeDialog.getWindow().setWindowAnimations(0);//创建过程无动画
        closeDialog.show();
    }

    /**
     * 根据intent中传入的皮肤值初始化皮肤，0为白天样式，其他为夜间样式
     *
     * @param skinDrawable 皮肤值
     */
    private void initSkin(int skinDrawable)
    {

        // Either branch overwrites this default; any nonzero value, for example 1 or -1, gives the
        // night skin.
        skin = OpenAccountController.Skin.DAY;
        if (skinDrawable == 0)
        {
            skin = OpenAccountController.Skin.DAY;
        } else
        {
            skin = OpenAccountController.Skin.NIGHT;
        }
    }


    /**
     * 根据皮肤枚举值切换界面样式
     */
    private void applySkin()
    {
        // Both branches paint the bar and the title bar with the same colour and differ only in
        // the colour resource. The null check makes this a no-op if it runs before initViews.
        if (skin == OpenAccountController.Skin.DAY)
        {
            final int color = getResources().getColor(R.color.skin_day);
            if (barLayout != null && titleBar != null)
            {
                barLayout.setBackgroundColor(color);
                titleBar.setBackgroundColor(color);
            }

        } else if (skin == OpenAccountController.Skin.NIGHT)
        {
            final int color = getResources().getColor(R.color.skin_night);
            if (barLayout != null && titleBar != null)
            {
                barLayout.setBackgroundColor(color);
                titleBar.setBackgroundColor(color);
            }
        }
    }


    protected void initErrorView()
    {
        // Inflated without a parent, so the view has no layout params until showErrorLayout gives
        // it full-size ones.
        errorView = LayoutInflater.from(this).inflate(R.layout.web_load_error_layout, null, false);
        reloadButton = (Button) errorView.findViewById(R.id.web_reload_btn);
    }

    protected void initLoadingView()
    {
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null, false);
    }

    @Override
    public void showErrorView(WebView view, int errorCode, String description, String failingUrl)
    {
        loadSucceeded = false;
        // The flag is cleared before the blank page loads, so the start and finish callbacks of
        // that blank load leave the error layout in place.
        SensorsDataAutoTrackHelper.loadUrl(view, "about:blank");
        showErrorLayout(failingUrl);
    }

    @Override
    @TargetApi(23)
    public void showNewErrorView(WebView view, WebResourceRequest request, WebResourceError error)
    {
        // Only main-frame failures swap in the error layout; a failed subresource such as an image
        // leaves the page as it is.
        if (request.isForMainFrame())
        {
            // 在这里显示自定义错误页
            loadSucceeded = false;
            SensorsDataAutoTrackHelper.loadUrl(view, "about:blank");
            showErrorLayout(request.getUrl().toString());
        }
    }

    @Override
    @TargetApi(23)
    public void showHttpErrorView(WebView view, WebResourceRequest request, WebResourceResponse response)
    {
        // HTTP error responses follow the same rule: only the main frame triggers the error
        // layout.
        if (request.isForMainFrame())
        {
            // 在这里显示自定义错误页
            loadSucceeded = false;
            SensorsDataAutoTrackHelper.loadUrl(view, "about:blank");
            showErrorLayout(request.getUrl().toString());
        }
    }

    @Override
    public void showPageFinish()
    {
        // After a failure this stays skipped, so the blank page never replaces the error layout.
        if (loadSucceeded)
        {
            webView.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.VISIBLE);
            otherContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStartPage()
    {
        // While the flag holds, each page start covers the web content with the loading view.
        if (loadSucceeded)
        {
            showLoadingLayout();
            webContainer.setVisibility(View.GONE);
            otherContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingLayout()
    {
        otherContainer.removeAllViews();
        // Layout params are set only the first time; later calls reuse them.
        if (loadingView.getLayoutParams() == null)
        {
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        otherContainer.addView(loadingView);
        otherContainer.setVisibility(View.VISIBLE);
    }

    public void showErrorLayout(final String url)
    {
        otherContainer.removeAllViews();
        // The web view is also detached, so the error view is shown alone until the reload button
        // adds the web view back.
        webContainer.removeAllViews();
        if (errorView.getLayoutParams() == null)
        {
            errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The listener is replaced on every call, so the button always reloads the url from the
        // most recent failure.
        reloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The flag is set to true before loading, so the reload's own start and finish
                // callbacks can swap the views again.
                loadSucceeded = true;
                showLoadingLayout();
                webContainer.removeAllViews();
                otherContainer.removeAllViews();
                SensorsDataAutoTrackHelper.loadUrl(webView, url);
                // The web view goes back into its container only after the load of the failed url
                // has been started.
                webContainer.addView(webView);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        otherContainer.addView(errorView);
        otherContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded for tracing, and handling is then left to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName() );
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the superclass call with that stage's tracing calls and leaves
     * the behaviour itself to the base class.
     */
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
        // A stop is reported to the application state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
