/*
 * Keeps one web view per Activity and drives a page through the app's JavaScript bridge.
 * getInstance creates or replaces the shared view and records the Activity in a static field that
 * the bridge callbacks, dialogs and login redirect all use, so it must run before setConfig.
 * setConfig tunes the settings and registers the bridge listener; most handlers are empty, and
 * only progress, WeChat contact, video and mini-program calls act. loadData then fetches cookies
 * for the URL, syncs them through the bridge and loads a signed URL, retrying the cookie request
 * on failure.
 */
package cn.bravelix.perofficial.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.model.BaseWebReportParam;
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.CookieUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.android.uilib.browser.CookieModel;
import com.android.uilib.widget.observablescrollview.ObservableWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lib.sdkproxy.share.MiniProgram;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sina.com.cn.courseplugin.ui.activity.FramePlayerActivity;

public class MainTabWebView extends ObservableWebView
{

    /**
     * Counts cookie-request retries across the recursive loadData calls; it is reset on success,
     * after the last retry and by loadDataBefore.
     */
    int cookie_count = 0;
    protected int token;
    protected String call_reload_stockstatus;
    /**
     * Last URL passed to loadData; the two-argument synCookies writes its cookies for this URL and
     * uses its host as the cookie domain.
     */
    private String base_url;
    protected LcsWebViewProtocol lcsWebViewProtocol;
    public BaseWebReportParam mReportParam;
    /**
     * Most recent server-WeChat dialog; each turn2AddServerWechat call replaces it, and the click
     * handlers dismiss only the dialog held here.
     */
    private AlertDialog shareDialog;

    public MainTabWebView(Context context)
    {
        super(context);
    }

    public MainTabWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MainTabWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private static MainTabWebView instance;
    private static Activity mActivity;

    /**
     * Double-checked creation keyed on the Activity: a call with a different Activity builds a new
     * view and overwrites both static fields, so anyone still holding the previous instance keeps
     * a view bound to the old Activity.
     */
    public static MainTabWebView getInstance(Activity activity)
    {
        if (instance == null || mActivity != activity)
        {
            synchronized (MainTabWebView.class)
            {
                if (instance == null || mActivity != activity)
                {
                    instance = new MainTabWebView(activity);
                    mActivity = activity;
                }
            }
        }
        return instance;
    }

    public void setConfig()
    {
        initWebview();

    }

    private void initWebview()
    {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Cache cap is 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);

        String ua = settings.getUserAgentString();
        // The suffix joins app version and market channel; for version 5.0 and channel abc it
        // appends "\lcs_caidao_android_5.0_abc" (one backslash, since the Java literal escapes it)
        // to the default agent string.
        String appArea = SinaUtils.getAppVersion(getContext()) + "_" + SylMarketChannel.getMarketChannel();
        ua = ua + "\\lcs_caidao_android_" + appArea;
        settings.setUserAgentString(ua);
        // 支持缩放
        settings.setSupportZoom(true);
        // 出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // File access stays on for the view itself, but scripts loaded from file URLs may not read
        // other file URLs.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mixed content compatibility mode
            settings.setMixedContentMode(2);
        }
        SensorsDataAPI.sharedInstance().showUpX5WebView(this, true);
        // The bridge is built with the static Activity, so getInstance must have run first; a view
        // made only through a constructor passes whatever Activity was last recorded, or null.
        lcsWebViewProtocol = new LcsWebViewProtocol(mActivity);
        lcsWebViewProtocol.setWebViewListener(new LcsWebViewProtocol.WebViewListener() {
            @Override
            public void setWebtitle(String title) {

            }

            @Override
            public void registerAbility(JSONArray array) {

            }

            @Override
            public void onCommonParams(final String callbackName, JSONObject param) {

            }

            @Override
            public void loginParams(final JSONObject callback) {

            }

            @Override
            public void onKPointClicked() {

            }

            @Override
            public void shareWeChatMoment() {

            }

            @Override
            public void shareWeChatSession() {

            }

            @Override
            public void onProgressChanged() {
                // Page progress reported by the bridge hides the loading dialog shown for the
                // recorded Activity.
                dismissProgressBar(mActivity);
            }

            @Override
            public void analyseStockInfo(String market, String product_id, String variety_id, String analyse_flag) {

            }

            @Override
            public void turn2ServerWechat(String wechat) {
                turn2AddServerWechat(getContext(), wechat);
            }

            @Override
            public void turn2ViewChatActivity(int weChatUserId) {

            }

            @Override
            public void getOrderInfo(String callbackName) {
                // Defers to the interface's default getOrderInfo implementation.
                LcsWebViewProtocol.WebViewListener.super.getOrderInfo(callbackName);
            }

            @Override
            public void shareWeibo() {

            }

            @Override
            public void gotoInverActivity(String bundle) {

            }

            @Override
            public void ybPurchase() {
            }

            @Override
            public void onShare(final JSONObject shareArgs) {

            }

            @Override
            public void callShare(JSONObject args) {

            }

            @Override
            public void hideShare() {

            }

            @Override
            public void showShareView() {

            }

            @Override
            public void finishLoadWeb(String url) {

            }

            @Override
            public void joinFansClubSuccess() {

            }

            @Override
            public void loginCallBack(int code) {

            }

            @Override
            public void executeActions(String func, List<String> args) {

            }

            @Override
            public void shareWeChat(boolean isSucceed) {

            }

            @Override
            public void showPullRefresh() {

            }

            @Override
            public void showCommentCount(String count) {

            }

            @Override
            public void toChargePage() {

            }

            @Override
            public void showVideoPlayer(String videoId, String videoUrl) {
                Intent intent = new Intent(mActivity, FramePlayerActivity.class);
                intent.putExtra("videoId", videoId);
                intent.putExtra("videoUrl", videoUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }

            @Override
            public void openMiniProgram(String miniProgramPath, String miniProgramAppId) {
                // A null or empty app id falls back to the fixed default; the WeChat app id passed
                // along is always the fixed constant.
                if(TextUtils.isEmpty(miniProgramAppId)){
                    miniProgramAppId="YOUR_MINI_PROGRAM_ID";
                }
                MiniProgram.Companion.AwakeMiniProgram(getContext(),"YOUR_WECHAT_APP_ID",miniProgramAppId,miniProgramPath);
            }
        });
        lcsWebViewProtocol.setupWithWebView(this, "");
    }

    public void showProgressBar(Activity activity) {
        ProgressDialogUtil.showLoading(activity);
    }

    public void dismissProgressBar(Activity activity) {
        ProgressDialogUtil.dismiss(activity);
    }

    /**
     * Shows a centred dialog with the WeChat id; tapping the button copies the id, opens WeChat's
     * launcher screen and closes the dialog. A null context does nothing.
     */
    private void turn2AddServerWechat(Context context, String wechat) {
        if (context == null) {
            return;
        }
        shareDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_userfragment_server_wechat, null);
        renderView(context, dialogLayout, wechat);
        RelativeLayout rlBtnLayout = (RelativeLayout) dialogLayout.findViewById(R.id.re_button);
        rlBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Copying happens before the launch attempt, so the id is on the clipboard
                    // even when WeChat is not installed.
                    clipboard.setText(wechat);
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Targets WeChat's launcher activity by explicit component; if it cannot be
                    // found, startActivity throws ActivityNotFoundException and a toast is shown
                    // instead.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能。");
                }
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        RelativeLayout rl_layout = (RelativeLayout) dialogLayout.findViewById(R.id.re_all);
        // Tapping the outer layout or the close icon only dismisses the dialog.
        rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        ImageView img_close = (ImageView) dialogLayout.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });

        shareDialog.setCanceledOnTouchOutside(true);
        // show() comes first because the dialog installs its own layout when shown; setting the
        // window content afterwards replaces it with dialogLayout, and the WRAP_CONTENT size is
        // applied last so the window fits that content.
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(com.android.uilib.R.style.server_wechat_dialog_style);
        window.setBackgroundDrawableResource(R.color.lcs_org_library_server_wechat_dialog);
        window.setContentView(dialogLayout);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams win_params = window.getAttributes();
        win_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        win_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(win_params);
    }

    public String getBase_url() {
        return base_url;
    }

    @SuppressLint("WrongConstant")
    private void renderView(Context context, View dialogLayout, String wechatId) {
        // Fills in the id and gives the copy button a red fill with 2dp corners, converted to
        // pixels for this context.
        TextView tv_wechat_number = (TextView) dialogLayout.findViewById(R.id.tv_wechat_number);
        RelativeLayout rl_button = (RelativeLayout) dialogLayout.findViewById(R.id.re_button);
        tv_wechat_number.setText(wechatId);
        //设置圆角按钮
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(Color.parseColor("#FF484A"));
        bgDrawable.setCornerRadius(DimensionUtils.dp2px(context, 2));
        bgDrawable.setGradientType(GradientDrawable.RECTANGLE);
        rl_button.setBackground(bgDrawable);
    }

    public void loadDataBefore(String url, final boolean needReload)
    {
        // Entry point for a fresh load: clearing the counter gives this load the full retry budget
        // before delegating.
        cookie_count = 0;
        loadData(url,needReload);
    }

    public void loadData(String url, final boolean needReload)
    {
        // Recorded before the request so that the callbacks and cookie sync use this URL.
        base_url = url;
        CommenApi.getSinaCookie(LinkDetailActivity.class.getSimpleName(), url,
                new HttpCallback() {
                    private String currentUrl;

                    // Anonymous classes have no constructors, so initData stores the URL and
                    // returns the callback itself to pass to the request.
                    public HttpCallback initData(String currentUrl) {
                        this.currentUrl = currentUrl;
                        return this;
                    }

                    @Override
                    public void onSuccess(Object t) {
                        CookieModel cookieModel = (CookieModel) t;
                        // Cookies are handed to the bridge before any load, so the page request
                        // carries them.
                        synCookies(mActivity, cookieModel,base_url);
                        // Without needReload the signed URL is loaded through SensorsData's
                        // helper; with it the current page reloads and currentUrl is not loaded.
                        if(!needReload )
                        {
                            SensorsDataAutoTrackHelper.loadUrl(MainTabWebView.this, UrlSigner.Companion.getInstance().sign(currentUrl));
                        }else
                        {
                            reload();
                        }
                        cookie_count = 0;

                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        dismissProgressBar(mActivity);
                        if (UserUtil.isVisitor(errorCode))
                        {
                            turn2LoginActivity();
                        }
                        // A visitor is sent to log in once, and the page loads without retries.
                        if(cookie_count <= 2 && !UserUtil.isVisitor(errorCode))
                        {
                            // Counts 0, 1 and 2 each allow one more request, so a URL whose cookie
                            // request keeps failing is tried four times before falling through to
                            // the else branch.
                            cookie_count++;
                            loadData(currentUrl,false);
                        }else
                        {
                            // After retries run out, or for a visitor, the counter resets and the
                            // signed URL loads without fresh cookies.
                            cookie_count = 0;
                            SensorsDataAutoTrackHelper.loadUrl(MainTabWebView.this, UrlSigner.Companion.getInstance().sign(currentUrl));
                        }
                    }
                }.initData(url)
        );
    }

    public void reloadWebView(){
        // Asks the page to run its own pullRefresh function; the result is discarded.
        evaluateJavascript("javascript:pullRefresh()", null);
    }

    /**
     * Writes each key-value pair from the cookie JSON twice, once for base_url's host and once for
     * the fixed portal domain, then adds device id, access token and CookieUtil's extras before
     * syncing. For {"uid":"7"} and host h it sets "uid=7;path=/;domain=h". base_url must already
     * be set; any exception, such as a bad URL or invalid JSON, skips the remaining writes and the
     * sync.
     */
    public void synCookies(Context context, CookieModel cookieModel){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            String domain = new URI(base_url).getHost();
            String data = cookieModel.getData();
            JSONObject jsonObj = new JSONObject(data);
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                String v = jsonObj.optString(k);
                cookieManager.setCookie(base_url, k + "=" + v + ";" + "path=/" + ";" + "domain=" + domain);
                cookieManager.setCookie(base_url, k + "=" + v + ";" + "path=/" + ";" + "domain=" + ".portal.example");
            }
            cookieManager.setCookie(base_url, "lcs_deviceId=" + SylDeviceId.Companion.getDeviceId(context) + ";path=/;domain=" + domain);
            cookieManager.setCookie(base_url, "access-token=" + UserUtil.getNewApiAccessToken(context) + ";path=/;domain=" + domain);
            CookieUtil.extraSetCookie(cookieManager, base_url, domain);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    /**
     * Used by loadData: cookie syncing is delegated to the bridge with the URL passed in rather
     * than base_url.
     */
    protected void synCookies(Context context, CookieModel cookieModel, String baseUrl){
        lcsWebViewProtocol.synCookies(context, cookieModel, baseUrl);
    }
    /**
     * Logs the user out, then opens the login screen; does nothing until getInstance has recorded
     * an Activity.
     */
    public void turn2LoginActivity(){
        if(mActivity == null)
        {
            return;
        }
        UserUtil.logout(mActivity);
        LoginHandler.startLoginActivity(mActivity);
    }
}
