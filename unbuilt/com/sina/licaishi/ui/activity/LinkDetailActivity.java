/*
 * Hosts a web page inside a SinaWebView, with cookie sync, a page-to-native bridge, sharing and
 * back handling. onCreate reads the launching Intent. A deep link carrying a keyword is sent on to
 * a stock or sector screen and this activity finishes. Otherwise getArgumentData fills base_url
 * and the flags, the status bar and toolbar are laid out, the WebView is configured and the bridge
 * listener is installed, and then loadData runs. loadData fetches cookies, writes them into
 * CookieManager through synCookies and only then loads the URL; on failure it retries a few times
 * before loading anyway. Share state flows from the page's onShare call and the intent title into
 * the global Constants.SHARE_* fields, which the share menu and dialog read. EventBus events and
 * resumes trigger reloads.
 */
package com.sina.licaishi.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.PageLeaveBuilder;
import com.talmetec.PageVisitBuilder;
import com.talmetec.StatReporter;
import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.SinaWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.lib.sdkproxy.utils.SensorStatisticUtil;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.lcs_share.LcsShareUtil;
import com.sina.licaishi.lcs_share.model.StockContestModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.fragment.kotlin.DimensionUtils;
import com.sina.licaishi.util.BitmapUtils;
import com.sina.licaishi.util.CookieUtil;
import com.sina.licaishi.util.ImageLoader;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.LcsWindowManger;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.WebUtils;
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.portfolio.model.PortfolioRadiusModel;
import com.sina.portfolio.ui.activity.AdjustMainActivity;
import com.sina.portfolio.ui.activity.NewActivity;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RefreshListener so the base class can call refreshPage, which reruns the cookie fetch
 * and loads base_url again.
 */
@SuppressWarnings("deprecation")
@NBSInstrumented
public class LinkDetailActivity extends BaseWebActivity implements BaseLinkShareActivity.RefreshListener {
    /**
     * Prefix for a topic page. getArgumentData appends a deep link's targetid query value to it
     * when no base_url extra was supplied.
     */
    private static final String HOT_URL = "http://wealth.portal.example/wap/hotTopic?topic_id=";
    public NBSTraceUnit _nbs_trace;
    /**
     * Filled from the page's onShare payload. share_image is both the download source and the
     * disk-cache key that the share menu reads back.
     */
    private String share_image;
    private String share_title;
    private String summary;
    /**
     * Thumbnail chosen when the share item is tapped and handed to setShareData.
     */
    private Bitmap bitmap = null;
    /**
     * Assigned in onCreateOptionsMenu; the page's hideShare call hides it later.
     */
    private MenuItem shareMenu;
    /**
     * Intent extra, default true. It shows the close button and also allows onBackPressed to step
     * back through WebView history.
     */
    private boolean isClose = true;
    /**
     * The value 8961, together with a non-empty compPageBackJS, routes back and up presses to a
     * page function.
     */
    private int pageType;
    private boolean title_type = false;
    /**
     * True only until the first onResume, which follows onCreate's own loadData, so that first
     * resume does not load the page twice.
     */
    private boolean isInit = true;
    /**
     * When true, finishLoadWeb never replaces the toolbar title with the page's document title.
     */
    private boolean titleForce;
    /**
     * Optional intent title that getArgumentData shows immediately.
     */
    private String titleEtf;

    /**
     * Text after "service_id=" in base_url, taken only for service pages. It goes into the
     * mini-program share path.
     */
    private String service_id = "";

    /**
     * Intent extra, default true, that decides whether the share action is visible.
     */
    private boolean isShowShare;
    /**
     * Set once the page reports progress completion through the bridge.
     */
    private boolean isLoadingFinnish = false;
    /**
     * Token from the page's callShare request, echoed back in the delayed success callback.
     */
    private int token_share;
    /**
     * Dialog built by turn2AddServerWechat. Each of its buttons dismisses it.
     */
    private AlertDialog shareDialog;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Publishes this page's URL into the global share URL, which specialHandToShare later
        // reads. An empty base_url leaves the previous global value in place.
        if (!TextUtils.isEmpty(base_url)) {
            Constants.SHARE_URL = base_url;
        }

        // Only resumes after the first one reload, such as returning from another screen, and only
        // when base_url is exactly the entry-info page matched below.
        if (isInit) {
            isInit = false;

        } else {
            switch (base_url) {
                case "https://deals.market.example/wap/entryInfo":
                    loadData();
                    break;
                default:
                    break;
            }
        }
        // Analytics page-visit event tagged with the intent title.
        StatReporter.report(new PageVisitBuilder().setEventName("新闻详情页访问").setPageTitle(title).setExtra("").setModuleNo("3"));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private SinaWebView webView;
    private String type;
    private ImageLoader mImageLoader;

    private LinearLayout status_layout;

    private String title;
    private String base_url;

    private Toolbar linkToolbar;
    private LinearLayout lcs_link_detaile;
    private Uri urlData;
    private ImageView img_back;
    private TextView textViewTitle;
    private View divider;
    private ImageView imageViewCancel;

    /**
     * 是否状态栏渐变处理
     */
    private boolean useGradientAnimStatusBar = false;
    /**
     * Refresh container around the WebView. Refresh and load-more start disabled, and only
     * showPullRefresh turns refresh on.
     */
    private SmartRefreshLayout web_view_parent;

    /**
     * 自己给状态栏着色(全屏模式)
     *
     * @param gradient 是否渐变处理
     */
    private int initStatusBar(boolean gradient) {
        // Returns the status bar height in pixels on API 19 and above, or -1 below it. onCreate
        // uses the value both as pixels for the top margin and divided by density for
        // headerHeight.
        if (Build.VERSION.SDK_INT >= 19 && getContext() != null) {
            StatusBarUtil.setTranslucentStatus(this);
            int statusBar_height = DimensionUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams statusBarlayoutParams = (LinearLayout.LayoutParams) status_layout
                    .getLayoutParams();
            statusBarlayoutParams.height = statusBar_height;
            status_layout.setLayoutParams(statusBarlayoutParams);

            // In gradient mode the page runs under the status bar and toolbar (top margin 0). Both
            // bars start as fully transparent white and are recoloured as the WebView scrolls.
            if (gradient) {//渐变处理
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) web_view_parent.getLayoutParams();
                layoutParams.topMargin = 0;
                web_view_parent.setLayoutParams(layoutParams);

                int mColor = webView.alphaColor(0, Color.WHITE);
                webView.setmColor(mColor);

                status_layout.setBackgroundColor(mColor);
                linkToolbar.setBackgroundColor(mColor);
                // The fade distance is 60dp; at density 3.0 this is 180px, so the split point
                // below is 90px.
                webView.setMaxDistance((int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                                getResources().getDisplayMetrics()));
                webView.setOnChangeAlphaListener((alpha, distance, color) -> {
                    // Both branches tint the title and icons the same dark grey. Only the bar
                    // backgrounds follow the colour the listener passes in.
                    if (distance <= (webView.getMaxDistance() / 2)) {
                        textViewTitle.setTextColor(Color.parseColor("#333333"));
                        img_back.setColorFilter(Color.parseColor("#333333"));
                        imageViewCancel.setColorFilter(Color.parseColor("#333333"));
                    } else {
                        textViewTitle.setTextColor(Color.parseColor("#333333"));
                        img_back.setColorFilter(Color.parseColor("#333333"));
                        imageViewCancel.setColorFilter(Color.parseColor("#333333"));
                    }
                    linkToolbar.setBackgroundColor(color);
                    status_layout.setBackgroundColor(color);
                });

            } else {
                // Non-gradient mode uses solid white bars; onCreate then pushes the WebView below
                // them with a top margin.
                StatusBarUtil.setCommonUI(this, true);
                status_layout.setBackgroundColor(Color.WHITE);
                linkToolbar.setBackgroundColor(Color.WHITE);
            }
            return statusBar_height;
        } else {
            return -1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_detail);
        // Resize mode lets the keyboard shrink the WebView instead of covering page inputs, and
        // the keyboard stays hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registers for notifyRefreshPage. onDestroy unregisters, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this);
        textViewTitle = findViewById(R.id.lcs_link_title);
        divider = findViewById(R.id.divider);
        imageViewCancel = findViewById(R.id.image_cancel);
        linkToolbar = (Toolbar) findViewById(R.id.lcs_link_toolbar);
        status_layout = findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);

        webView = (SinaWebView) findViewById(R.id.wb_linkdetail);
        web_view_parent = findViewById(R.id.web_view_parent);
        // Pull-to-refresh stays off unless the page asks for it through showPullRefresh.
        web_view_parent.setEnableLoadMore(false);
        web_view_parent.setEnableRefresh(false);
        img_back = findViewById(R.id.ic_back);
        // The base class toolbar is hidden, and linkToolbar becomes the action bar so the share
        // menu and the up button attach to it.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(linkToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setFrom(0);
        // Disk-cached loader under the "share_image" name. DownRunnable fills it, and the share
        // menu reads from it.
        mImageLoader = ImageLoader.build(LinkDetailActivity.this, "share_image");
        // Deep-link data. It is kept in a field because getArgumentData falls back to its uid and
        // targetid parameters.
        urlData = getIntent().getData();
        if (null != urlData) {
            String stock_id = urlData.getQueryParameter("keyword");
            if (null != stock_id) {
                // Keywords starting with gn, hy or dy open sector detail; any other keyword opens
                // stock detail. For example "hy001" goes to sector detail and "sh600000" to stock
                // detail. Either way the activity finishes before any web setup.
                if (!stock_id.startsWith("gn") && !stock_id.startsWith("hy") && !stock_id.startsWith("dy")) {
                    ActivityTurn2Control.turn2StockDetailActivity(this, stock_id);
                } else {
                    if (!TextUtils.isEmpty(stock_id)) {
                        ActivityTurn2Control.turn2BKDetailActivity(this, stock_id);
                    }
                }
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
        }
        // Must run after the views are found, because it writes textViewTitle and wires
        // imageViewCancel. It must also run before layout, since useGradientAnimStatusBar comes
        // from it.
        getArgumentData();

        // 获取当前屏幕density
        float density = getResources().getDisplayMetrics().density;
        // 获取状态栏高度
        double statusBar_height = initStatusBar(useGradientAnimStatusBar);

        // Toolbar height: 56dp converted to pixels, for example 168px at density 3.0.
        double toolbarSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, LinkDetailActivity.this.getResources()
                .getDisplayMetrics());

        // Header height in dp for the page. For example, a 72px status bar at density 3.0 gives
        // 72/3 + 0.5 + 56 = 80.5, truncated to 80. A -1 from initStatusBar gives roughly 56.
        int headerHeight = (int) (statusBar_height / density + 0.5 + 56);
        //特殊状态栏处理
        if (useGradientAnimStatusBar) {
            divider.setVisibility(View.GONE);

            // Lets the page pad its content under the transparent bars. It appends
            // "&headerHeight=80" to a URL that already has a query, or "?&headerHeight=80"
            // otherwise.
            if (base_url != null && base_url.contains("?")) {
                base_url = base_url + "&headerHeight=" + headerHeight;
            } else {
                base_url = base_url + "?&headerHeight=" + headerHeight;
            }

            textViewTitle.setTextColor(Color.parseColor("#333333"));
            img_back.setColorFilter(Color.parseColor("#333333"));
            imageViewCancel.setColorFilter(Color.parseColor("#333333"));

        } else {
            // Places the WebView below both bars. For example, 72px + 168px gives a 240px margin;
            // below API 19 the margin is the toolbar height minus one pixel.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) web_view_parent.getLayoutParams();
            layoutParams.topMargin = (int) (statusBar_height + toolbarSize);
            web_view_parent.setLayoutParams(layoutParams);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are needed by the page scripts and the bridge. The app cache
        // is capped at 8MB in the app cache directory.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        /*
         * 加入版本标志
         */
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\lcs_caidao_android_" + SinaUtils
                .getAppVersion(getContext()) + "_" + LCSApp.getInstance().getMarketChannel());
        // Remote WebView debugging is enabled only for debuggable builds on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            SinaWebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAppCacheEnabled(true);
        // General file access stays on, but scripts in file URLs may not read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        /*
         * 设置文本编码
         */
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some http resources load inside https pages on Lollipop and
            // later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // The client receives the intent's type value.
        webView.setWebViewClient(new WebViewCilent(type));
        // Receives the page's bridge calls. The listener must be set before loadData so calls from
        // the first page load are handled.
        setWebViewListener(new WebViewListener() {

            // Shadows the activity's title and records only a title the page set through setTitle.
            // finishLoadWeb checks it so a page-chosen title is not overwritten.
            private String title;

            @Override
            public void shareWeChat(boolean isSaveImg) {
                // For service pages with a stored mini-program id and a laid-out WebView, this
                // puts into the share globals a compressed snapshot of the top 800px and a path
                // carrying service_id.
                if (is_service) {
                    String xcx_id = LcsSharedPreferenceUtil
                            .read_xcx_id(LinkDetailActivity.this);
                    if (webView != null && !TextUtils.isEmpty(xcx_id) &&
                            webView.getHeight() > 0
                            && webView.getWidth() > 0) {

                        Constants.SHARE_SMALL_BITMSP = compressImage(captureWebView1(webView));

                        Constants.SHARE_SMALL_PATH = "/pages/vipSevice/main?id=" + service_id
                                + "&fr=lcs_client_caidao_android";
                    }
                }
                // With isSaveImg true, only the snapshot is prepared and no share is started.
                if (!isSaveImg) {
                    shareLinkByWechat(LinkDetailActivity.this, false, null);
                }
            }

            @Override
            public void getOrderInfo(String js) {
                WebViewListener.super.getOrderInfo(js);
            }

            @Override
            public void registerAbility(JSONArray jsonArray) {

            }

            @Override
            public void hideShare() {
                shareMenu.setVisible(false);
            }

            @Override
            public void onProgressChanged() {
                /*
                 * 网页加载完毕关闭加载弹窗
                 */
                dismissProgressBar();
                isLoadingFinnish = true;
            }

            @Override
            public void onCommonParams(String jsCall, JSONObject data) {

            }

            @Override
            public void setTitle(String title) {
                this.title = title;
                textViewTitle.setText(title);
            }

            @Override
            public void finishLoadWeb(String title) {
                // The document title is used only when the page has not set one and the intent did
                // not force its own. Empty titles and titles starting with "http" (a bare URL) are
                // skipped.
                if ((TextUtils.isEmpty(this.title)) && (!titleForce)) {
                    if (!title.isEmpty()) {
                        if (!title.startsWith("http")) {
                            textViewTitle.setText(title);
                        }
                    }
                }
            }

            @Override
            public void showPullRefresh() {
                // Each pull reloads the WebView and ends the spinner 800ms later, whether or not
                // the reload has finished.
                web_view_parent.setEnableRefresh(true);
                web_view_parent.setOnRefreshListener(refreshLayout -> {
                    webView.reload();
                    web_view_parent.postDelayed(refreshLayout::finishRefresh, 800);
                });
            }


            @Override
            public void turn2ViewChatActivity(int liveState) {
            }

            @Override
            public void onShare(JSONObject data) {
                // The link is stored in shareUrl, which setShareData prefers over the WebView's
                // current URL.
                share_title = data.optString("title");
                summary = data.optString("desc");
                shareUrl = data.optString("link");
                share_image = data.optString("imgUrl");
                if (!TextUtils.isEmpty(share_image)) {
                    // The old cached image is cleared so the new one replaces it, and the download
                    // then runs on a background thread into the disk cache.
                    mImageLoader.deleteCache();
                    new DownRunnable().start();
                }

            }

            @Override
            public void turn2ServerWechat(String wechat) {
                turn2AddServerWechat(getContext(), wechat);
            }

            @Override
            public void callShare(JSONObject jsObj) {
                token_share = jsObj.optInt("token");
                // Continues only when isToLogin returns false; otherwise nothing is shared and the
                // page gets no callback.
                if (!UserUtil.isToLogin(LinkDetailActivity.this)) {
                    StockContestModel stockContestModel = new StockContestModel(1, UserUtil.getUId(getContext()), getUserName(getContext()), UserUtil.getUserImage(getContext()), "2018.06.06-2019.07.06", "choujiang");
                    stockContestModel.pageName = "LCS_STOCK_CONTEST_SHARE";
                    LcsShareUtil.shareWeixin(getContext(), stockContestModel, stockContestModel.pageName);
                    // Two seconds after starting the share, and only for lottery pages, this sends
                    // the page {"token": token, "ret": {"type": "1", "isSuccess": "1"}}. The
                    // message does not depend on the share's actual outcome.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LinkDetailActivity.this.base_url.contains("LotteryHomePage")) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.putOpt("token", LinkDetailActivity.this.token_share);
                                    JSONObject infoObj = new JSONObject();
                                    infoObj.putOpt("type", "1");
                                    infoObj.putOpt("isSuccess", "1");
                                    jsonObject.putOpt("ret", infoObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callbackJs(jsonObject);
                            }
                        }
                    }, 2000);
                }

            }
        });
        // Starts the first cookie fetch and load. onResume skips its reload on this first pass.
        loadData();
        setRefreshListener(this);
        /*
         * 返回监听
         */
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //删除浮动按钮
        LcsWindowManger.get().close();
        StatusBarUtil.setCommonUI(this, true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 截屏一个view
     *
     * @param view
     * @return
     */
    private Bitmap captureWebViewVisibleSize(WebView view) {
        // 开启Drawing Cache后再调用getDrawingCache()函数,否则返回null.
        view.setDrawingCacheEnabled(true);
        // 调用下面这句之前一定要调用 buildDrawingCache(),否则还是返回null.
        view.buildDrawingCache();
        // The returned bitmap belongs to the view's drawing cache rather than being a separate
        // copy.
        return view.getDrawingCache();
    }

    /**
     * webview截屏
     *
     * @param webView
     * @return
     */
    public static Bitmap captureWebView1(WebView webView) {
        // Draws the whole page picture into a bitmap of the picture's width but a fixed 800px
        // height, so content below 800px is cut off. RGB_565 drops alpha and halves memory
        // compared with ARGB_8888.
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), 800, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * Shows the progress bar and resets the retry counter so a new load gets the full set of
     * cookie retries.
     */
    private void loadData() {
        showProgressBar();
        cookie_count = 0;
        loadData(base_url);
    }

    /**
     * Reloads the WebView's original URL for its current entry rather than base_url, so in-page
     * navigation is preserved. The progress bar is shown only when the flag is true.
     */
    private void reRefreshPage(boolean onlyReloadStatus) {
        if (onlyReloadStatus) {
            showProgressBar();
        }
        cookie_count = 0;
        loadData(webView != null ? webView
                .getOriginalUrl() : null);
    }

    /**
     * Retry counter shared by the loadData entry points and the cookie callback. Each success or
     * exhausted run resets it to 0.
     */
    int cookie_count = 0;

    private void loadData(String url) {
        // initData hands the URL to the anonymous callback, which cannot take constructor
        // arguments, so retries and the final load use the same URL.
        CommenApi.getSinaCookie(LinkDetailActivity.class.getSimpleName(), url, new VolleyCallback() {
            private String currentUrl;

            public VolleyCallback initData(String url) {
                this.currentUrl = url;
                return this;
            }

            @Override
            public void onSuccess(Object response) {
                // Cookies are written before loadUrl so the very first page request already
                // carries them.
                synCookies(LinkDetailActivity.this, (CookieModel) response);
                if (webView != null) {
                    webView.loadUrl(currentUrl);
                }
                cookie_count = 0;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                dismissProgressBar();
                // Visitor errors open the login screen, but the retry sequence below still
                // continues.
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                }
                // Retries while the count is 0, 1 or 2, which gives three retries. On the fourth
                // failure (count 3) the URL loads anyway with whatever cookies are already
                // present.
                if (cookie_count <= 2) {
                    cookie_count++;
                    loadData(currentUrl);
                } else {
                    cookie_count = 0;
                    if (webView != null) {
                        webView.loadUrl(currentUrl);
                    }
                }
            }
        }.initData(url));
    }

    /**
     * 同步一次cookie
     */
    public void synCookies(Context context, CookieModel model) {
        // Cookie domain and target come from base_url, even when reRefreshPage loaded a different
        // URL.
        String girl = base_url;
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        try {
            URI uri = new URI(girl);
            String host = uri.getHost();
            // The cookie payload is a JSON object. Each key/value pair is written twice: once
            // scoped to base_url's host and once to the shared parent domain.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(model.getData());
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.optString(key);
                cookieManager.setCookie(base_url, key + "=" + value + ";" + "path=/;domain=" + host);
                cookieManager.setCookie(base_url, key + "=" + value + ";" + "path=/;domain=.portal.example");
            }
            // Device id and access token cookies are added only for base_url's host.
            cookieManager.setCookie(base_url, "lcs_deviceId=" + DeviceIdFromUuid.Companion.getDeviceId(context) + ";" + "path=/;domain=" + host);
            cookieManager.setCookie(base_url, "access-token=" + UserUtil.getNewApiAccessToken(context) + ";" + "path=/;domain=" + host);
            CookieUtil.extraSetCookie(cookieManager, base_url, host);
            // Flushes the cookies to storage. Any exception (bad URI, parse error) is swallowed,
            // leaving the cookies written so far, and onSuccess still loads the page.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }

    }

    /**
     * Intent extra marking a service page. It enables the mini-program snapshot when sharing.
     */
    private boolean is_service;

    private void getArgumentData() {
        pageType = getIntent().getIntExtra("pageType", 0);
        isClose = getIntent().getBooleanExtra("isClose", true);
        base_url = (String) getIntent().getStringExtra("base_url");
        type = (String) getIntent().getStringExtra("type");
        useGradientAnimStatusBar = getIntent().getBooleanExtra("useGradientAnimStatusBar", false);
        is_service = getIntent().getBooleanExtra("is_service", false);

        if (is_service) {
            // Keeps everything after the first "service_id=", so "...?service_id=42&x=1" yields
            // "42&x=1".
            service_id = base_url.split("service_id=")[1];
        }

        // Tags links to that host with a client source parameter, using "&" or "?&" depending on
        // whether a query already exists.
        if (base_url != null && base_url.contains("wealth.portal.example")) {
            if (base_url != null && base_url.contains("?")) {
                base_url = base_url + "&fr=lcs_client_caidao_android";
            } else {
                base_url = base_url + "?&fr=lcs_client_caidao_android";
            }
        }

        // Without a base_url extra, the deep link supplies one: a URL-decoded uid parameter, or
        // else HOT_URL plus targetid. A decode failure finishes the activity.
        if (base_url == null) {
            if (urlData != null) {
                if (null != urlData.getQueryParameter("uid")) {
                    try {
                        base_url = URLDecoder.decode(urlData.getQueryParameter("uid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                } else if (null != urlData.getQueryParameter("targetid")) {
                    base_url = HOT_URL + urlData.getQueryParameter("targetid");
                }
            }
        }
        title = (String) getIntent().getStringExtra("title");
        titleEtf = getIntent().getStringExtra("titleEtf");
        if (!TextUtils.isEmpty(titleEtf)) {
            textViewTitle.setText(titleEtf);
        }
        titleForce = getIntent().getBooleanExtra("titleForce", false);
        isShowShare = getIntent().getBooleanExtra("isShowShare", true);
        // The close button finishes the activity outright, skipping WebView history.
        if (isClose) {
            imageViewCancel.setVisibility(View.VISIBLE);
            imageViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void refreshPage() {
        loadData();
    }

    private void callbackJs(JSONObject jsonObject) {
        // The argument is always a JSONObject here, so the instrumented toString branch is the one
        // taken.
        String jsonStrLast = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject);
        // 对回调回去的数据进行Encode
        try {
            // URL-encodes the JSON so quotes, spaces and reserved characters survive being placed
            // inside the javascript: URL.
            jsonStrLast = URLEncoder.encode(jsonStrLast, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:LcsBridge.callByNative(" + jsonStrLast + ")");
    }

    @Override
    public void finish() {
        super.finish();
        // Reports an analytics event on every finish, including the close button and the deep-link
        // redirect in onCreate.
        SensorStatisticUtil.get("首页_点击今日必读卡片_进入观点详情页_返回今日必读聚合页").apply();
    }

    /**
     * Name of a page function called on back and up presses when pageType is 8961 and this value
     * is non-empty.
     */
    private String compPageBackJS;

    /**
     * Opens the portfolio editor with the id, title and description taken from the page data.
     */
    private void setEditCompDetailShare(JSONObject data) {
        startActivity(NewActivity.getEditPortfolioIntent(this,
                data.optString("id"),
                data.optString("title"),
                data.optString("description")));
    }

    private void setChangeCompDetailShare(JSONObject data) {
        String id = data.optString("id");
        String body = data.optString("detail");
        ArrayList<PortfolioRadiusModel> portfolioRadiusModels = null;
        // The detail string is first checked as a JSON array and then mapped by Gson. An empty
        // string, an empty array or invalid JSON leaves the list null, and the adjust screen still
        // opens.
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONArray data2 = NBSJSONArrayInstrumentation.init(body);
                if (data2 != null && data2.length() > 0) {
                    portfolioRadiusModels = new Gson().fromJson(body, new TypeToken<List<PortfolioRadiusModel>>() {
                    }.getType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startActivity(AdjustMainActivity.getAdjustMainIntent(this, id, portfolioRadiusModels));
    }

    @Override
    public void reloadData() {
        // Shows progress and reloads the current original URL, not base_url.
        reRefreshPage(true);
    }

    /**
     * Each code is checked separately on the main thread. Codes 9001 and 7 reload base_url; 10087
     * refreshes the page's stock-status state; 8 switches to the live list page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRefreshPage(NetworkEvent event) {
        if (event.getCode() == 9001) {
            loadData();
        }

        if (event.getCode() == 7) {
            loadData();
        }

        if (event.getCode() == 10087) {
            WebUtils.reloadAddStockStatus(webView, call_reload_stockstatus);
        }

        if (event.getCode() == 8) {
            // Code 8 events must carry a map with a Boolean "result", which is unboxed here, and a
            // "type" entry.
            HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
            boolean isResult = (boolean) map.get("result");
            Object type = map.get("type");
            if (isResult && "live".equals(type)) {
                // Replaces base_url, so later resumes, back comparisons and cookies use the live
                // list page.
                base_url = "http://wealth.portal.example/wap/userLiveList";
                loadData();
            }

        }
    }

    private void setShareData(Bitmap bitmap) {
        // Writes the global share fields that createShareDialog reads. The URL is the
        // page-supplied link, or otherwise the WebView's current URL.
        Constants.SHARE_TYPE = 3;
        Constants.SHARE_URL = TextUtils.isEmpty(this.shareUrl) ? webView.getUrl() : shareUrl;
        Constants.SHARE_BITMAP = bitmap;

        // Title priority is the page's share_title, then the fixed promo text for that one intent
        // title, then the intent title, then a default. The summary is the page's desc when set,
        // otherwise the promo or default text.
        if ((!TextUtils.isEmpty(this.title)) && this.title.equals("计划推广")) {
            Constants.SHART_TITLE = "【云帆财富】理财新玩法，“计划”带您赚！每天都送福利喔~ ";
            Constants.SHARE_SUMMARY = "云帆财富推出的“计划”玩法，让专业理财师带您赚钱！每天登陆APP，都有机会获得我们为您准备的免费奖励喔~";
        } else {
            Constants.SHART_TITLE = TextUtils.isEmpty(this.title) ? "云帆财富,为您提供最具专业性的投资理财咨询服务" : this.title;
            Constants.SHARE_SUMMARY = TextUtils.isEmpty(this.summary) ? "不一样的玩法,才会有更高的收益"
                    : this.summary;
        }
        if (!TextUtils.isEmpty(this.share_title)) {
            Constants.SHART_TITLE = this.share_title;
        }
    }

    /**
     * 分享链接
     */
    private String shareUrl;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        shareMenu = menu.findItem(R.id.action_share);
        // Visibility comes from the isShowShare intent extra, which defaults to true.
        if (isShowShare) {
            shareMenu.setVisible(true);
        } else {
            shareMenu.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case R.id.action_share:
                try {
                    // Runs first on the global URL set in onResume. setShareData then reassigns
                    // SHARE_URL from shareUrl or the WebView's URL.
                    specialHandToShare();
                    if (!TextUtils.isEmpty(share_image)) {
                        // Reads the downloaded share image from disk cache at 60x60 if one was
                        // named, otherwise uses the launcher icon. An IOException skips the dialog
                        // entirely.
                        bitmap = mImageLoader.loadBitmapFromDiskCache(share_image, 60, 60);
                    } else {
                        bitmap = BitmapUtils.drawableToBitmap(getContext().getResources()
                                .getDrawable(R.drawable.ic_launcher));
                    }

                    setShareData(bitmap);
                    if (is_service) {
                        String xcx_id = LcsSharedPreferenceUtil
                                .read_xcx_id(LinkDetailActivity.this);
                        if (webView != null && !TextUtils.isEmpty(xcx_id) &&
                                webView.getHeight() > 0
                                && webView.getWidth() > 0) {

                            Constants.SHARE_SMALL_BITMSP = compressImage(captureWebView1(webView));

                            Constants.SHARE_SMALL_PATH = "/pages/vipSevice/main?id=" + service_id
                                    + "&fr=lcs_client_caidao_android";
                        }
                    }
                    // Opens the share sheet with the service flag and hides the talk-centre view.
                    createShareDialog(false, is_service);
                    ll_talk_center.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }


        // The up button first calls the page's back function, then steps back through WebView
        // history, and only when neither applies falls through to the base class.
        if (item.getItemId() == android.R.id.home) {
            if (pageType == 8961 && webView != null &&
                    !TextUtils.isEmpty(compPageBackJS)) {
                webView.loadUrl("javascript:" + compPageBackJS + "()");
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    NBSActionInstrumentation.onOptionsItemSelectedExit();
                    return true;
                }
            }
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;


    }

    /**
     * Background download of share_image into the loader's disk cache. Errors are only logged and
     * no result is returned.
     */
    public class DownRunnable extends Thread {

        @Override
        public void run() {
            try {
                mImageLoader.loadBitmapFromHttp(LinkDetailActivity.this.share_image, false);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the part after the first underscore, so "abc_Tom" gives "Tom" and "a_b_c" gives "b".
     * A name with no underscore throws, is caught and is returned whole.
     */
    private String getUserName(Context context) {
        String nickName;
        try {
            nickName = UserUtil.getUserName(context).split("_")[1];
        } catch (Exception e) {
            e.printStackTrace();
            nickName = UserUtil.getUserName(context);
        }
        return nickName;
    }

    private void specialHandToShare() {
        // For portfolio detail links, removes the text "from=1"; for example
        // "...combDetail?id=5&from=1" becomes "...combDetail?id=5&".
        if (Constants.SHARE_URL.contains("deals.market.example/wap/combDetail")) {
            if (Constants.SHARE_URL.contains("from=1")) {
                Constants.SHARE_URL = Constants.SHARE_URL.replace("from=1", "");
            }
        }
    }

    /**
     * 返回事件监听
     */
    @Override
    public void onBackPressed() {
        // Back order: page back function; leave when still on base_url; special competition
        // handling; WebView history when isClose allows it; otherwise leave. base_url here already
        // includes any appended parameters.
        if (pageType == 8961 && webView != null &&
                !TextUtils.isEmpty(compPageBackJS)) {
            webView.loadUrl("javascript:" + compPageBackJS + "()");
        } else {
            if (base_url.equals(webView.getOriginalUrl())) {
                super.onBackPressed();

            } else if (!dealSpecialBackPressed()) {
                if (isClose && webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * 处理特殊情况下的返回事件，如:
     * 1、由列表页-》到详情页，返回处理成加载详情页最初的链接
     *
     * @return true 代表对特殊情况进行了处理
     */
    private boolean dealSpecialBackPressed() {
        // When base_url is a competition page and the WebView shows an entry or portfolio detail
        // page, base_url is reloaded with fresh cookies instead of going back. This call shows no
        // progress bar and does not reset the retry counter.
        boolean isDealed = false;
        if (!TextUtils.isEmpty(this.base_url) && webView.getOriginalUrl() != null) {
            //竞赛首页返回特殊处理
            if ((webView.getOriginalUrl().contains("deals.market.example/wap/entryInfo") ||
                    webView.getOriginalUrl().contains("deals.market.example/wap/combDetail"))
                    && this.base_url.contains("funds.portal.example/competition/2016/")) {
                isDealed = true;
                loadData(base_url);
            }
        }
        return isDealed;
    }

    /**
     * 提供服务 添加微信号
     *
     * @param wechat
     */
    private void turn2AddServerWechat(final Context context, final String wechat) {
        // Builds a dialog showing the contact id. The outer area and the close icon dismiss it.
        // The button copies the id to the clipboard, tries to open the external app's launcher
        // activity and shows a toast if that app is missing.
        if (context != null) {
            shareDialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_userfragment_server_wechat, null);
            renderView(context, view, wechat);
            RelativeLayout btnRequest = view.findViewById(R.id.re_button);
            RelativeLayout all = view.findViewById(R.id.re_all);
            ImageView imageView = view.findViewById(R.id.img_close);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (LinkDetailActivity.this.shareDialog != null && LinkDetailActivity.this.shareDialog.isShowing()) {
                        LinkDetailActivity.this.shareDialog.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (LinkDetailActivity.this.shareDialog != null && LinkDetailActivity.this.shareDialog.isShowing()) {
                        LinkDetailActivity.this.shareDialog.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btnRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setText(wechat);
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        //没有安装到微信
                        ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能。");
                    }

                    if (LinkDetailActivity.this.shareDialog != null && LinkDetailActivity.this.shareDialog.isShowing()) {
                        LinkDetailActivity.this.shareDialog.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The window is styled after show(). The custom view is installed with
            // window.setContentView, replacing the AlertDialog content that show() creates, and
            // sized to wrap its content.
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.server_wechat_dialog_style);
            window.setBackgroundDrawableResource(R.color.lcs_org_library_server_wechat_dialog);
            window.setContentView(view);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @SuppressLint("WrongConstant")
    private void renderView(Context context, View view, String wechat) {
        // Puts the id text on the dialog and gives the button a red rectangle with 2dp corners.
        TextView tv_wechat_number = view.findViewById(R.id.tv_wechat_number);
        RelativeLayout btnRequest = view.findViewById(R.id.re_button);
        tv_wechat_number.setText(wechat);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FF484A"));
        drawable.setCornerRadius(DimensionUtils.dp2px(context, 2));
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        btnRequest.setBackground(drawable);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, then destroys the WebView and nulls the field. Later cookie
        // callbacks check for null before loading.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Asks the page to stop audio so playback does not continue while the activity is in the
        // background.
        webView.loadUrl("javascript:window.stopAudio()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Analytics page-leave event with the stay time tracked by the base class.
        StatReporter.report(new PageLeaveBuilder().setEventName("新闻详情页离开").setPageTitle(title).setExtra("").setModuleNo("3").setStayInterval(mStayInterval));
    }

    /**
     * Lowers JPEG quality until the data is at most 20KB (integer KB, so up to 20,479 bytes
     * passes). The loop compresses at 100, 90 and so on down to 10 and then stops. For example,
     * 60KB at quality 100, then 35KB at 90, then 19KB at 80 ends at quality 80. A null input or
     * any exception returns the input unchanged.
     */
    public Bitmap compressImage(Bitmap image) {

        if (image != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
                int options = 100;
                while (baos.toByteArray().length / 1024 > 20) { // 循环判断如果压缩后图片是否大于20kb,大于继续压缩
                    baos.reset();// 重置baos即清空baos
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;// 每次都减少10
                    if (options <= 0) {
                        break;
                    }
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
                isBm.close();
                baos.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return image;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key press for instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Instrumentation hooks bracket the restart; no other behaviour is added.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the monitor before the base class runs, then closes the start
        // trace.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
