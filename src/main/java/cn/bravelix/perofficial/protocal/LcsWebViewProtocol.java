/*
 * Connects an X5 WebView hosted by an Activity to native screens and actions. Pages send JSON
 * commands through the JS prompt dialog. The WebChromeClient reads each command's "name", "token"
 * and "param". It then either acts itself (starting activities, showing toasts, replying with
 * cookies) or hands the command to the WebViewListener and LcsWebViewProtocolListener that the
 * host supplies. The WebViewClient intercepts every navigation: it sends custom schemes and
 * certain page URLs to native screens, and loads other http URLs itself after signing them. Hosts
 * call SettingWebView, setWebViewListener and setFrom, then setupWithWebView, before loading a
 * page.
 */
package cn.bravelix.perofficial.protocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.common.login.BindHandler;
import cn.bravelix.perofficial.dialog.WebKnowledgePointDialog;
import cn.bravelix.perofficial.model.BaseWebReportParam;
import cn.bravelix.perofficial.model.JsResponseModel;
import cn.bravelix.perofficial.model.KnowledgePointModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.BaseShareActivity;
import cn.bravelix.perofficial.ui.activity.BaseWebActivity;
import cn.bravelix.perofficial.ui.activity.CommenOrderDetailActivity;
import cn.bravelix.perofficial.ui.activity.H5ControllerActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import cn.bravelix.perofficial.ui.activity.kotlin.SimulationAmongActivity;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.CookieUtil;
import cn.bravelix.perofficial.util.JsonUtils;
import cn.bravelix.perofficial.util.PermissionPageUtils;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.WebUtils;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;

import com.alibaba.fastjson.JSON;
import com.android.uilib.browser.CookieModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.home.EmptyActivity;
import com.sina.lcs.lcs_quote_service.fd.Industry;
import com.sina.lcs.quotation.CommonFragmentActivity;
import com.sina.lcs.quotation.QuotationListDetailActivityKt;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.nortevio.chart.model.LineType;
import com.sina.lib.sdkproxy.share.WxMessageSubscribe;
import com.sina.licaishi.commonuilib.ninegridview.preview.NavPrevieImageHelper;
import com.sina.licaishi.commonuilib.utils.OsUtils;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_NewsIndex_fragment;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_Notice_fragment;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.libsocket.utils.ActivityStack;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.PhotoViewFragment;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one host Activity. The inner client classes are non-static, so they read the
 * activity, the two listeners and `from` live from this object. A listener or `from` changed after
 * setupWithWebView therefore still affects the clients already installed.
 */
public class LcsWebViewProtocol {

    /**
     * Receives every finish() and startActivity() the bridge triggers. Several commands also check
     * it with instanceof to call hooks that only ViewDetailNewActivity or LinkDetailActivity
     * provide.
     */
    private Activity activity;

    /**
     * Optional. Every use is null-checked, so when it is absent, token storage, share dialogs,
     * progress bars and the empty layout are skipped without error.
     */
    private LcsWebViewProtocolListener lcsWebViewProtocolListener;

    /**
     * Must be set before a page loads. onProgressChanged, onReceivedTitle and onPageFinished call
     * it directly, outside any try block. Most prompt commands also call it directly.
     */
    private WebViewListener mWebViewListener;
    /**
     * A do-nothing listener that hosts can pass to setWebViewListener when they want no page
     * events. Nothing in this class assigns it to mWebViewListener by itself.
     */
    public WebViewListener emptyWebViewListener = new WebViewListener() {
        @Override
        public void shareWeChat(boolean isFromUser) {

        }

        @Override
        public void shareWeChatSession() {

        }

        @Override
        public void shareWeibo() {

        }

        @Override
        public void shareWeChatMoment() {

        }

        @Override
        public void getOrderInfo(String orderNo) {

        }

        @Override
        public void gotoInverActivity(String relationId) {

        }

        @Override
        public void hideShare() {

        }

        @Override
        public void showVideoPlayer(String videoId, String videoUrl) {

        }

        @Override
        public void analyseStockInfo(String sysmol_name, String symbol, String score, String url) {

        }

        @Override
        public void turn2ServerWechat(String wechatId) {

        }

        @Override
        public void setWebtitle(String title) {

        }

        @Override
        public void turn2ViewChatActivity(int token) {

        }

        @Override
        public void onProgressChanged() {

        }

        @Override
        public void showPullRefresh() {

        }

        @Override
        public void loginParams(JSONObject jsonObject) {

        }

        @Override
        public void finishLoadWeb(String title) {

        }

        @Override
        public void openMiniProgram(String path, String id) {

        }

        @Override
        public void loginCallBack(int token) {

        }

        @Override
        public void joinFansClubSuccess() {

        }

        @Override
        public void onShare(JSONObject jsonObject) {

        }

        @Override
        public void callShare(JSONObject jsonObject) {

        }

        @Override
        public void toChargePage() {

        }

        @Override
        public void executeActions(String actionTarget, List<String> actionQueue) {

        }

        @Override
        public void registerAbility(JSONArray jsonArray) {

        }

        @Override
        public void onCommonParams(String actionName, JSONObject jsonObject) {

        }

        @Override
        public void showShareView() {

        }

        @Override
        public void onKPointClicked() {

        }

        @Override
        public void showCommentCount(String count) {

        }

        @Override
        public void ybPurchase() {

        }
    };
    /**
     * Webchrome赋值标示
     */
    private int from;

    /**
     * Also the value `from` holds until setFrom is called, because int fields start at 0. A
     * protocol that never gets setFrom therefore acts as a link page: "goback" finishes the
     * activity, and "shareWeibo" and "shareWeChatUser" take their link-page branches.
     */
    public static final int FROM_LINK_WEB = 0;
    /**
     * With this value, "goback" from the page is not acted on here. Sharing goes through
     * sendMessage and mWebViewListener.shareWeChat(true) instead of the link-page paths.
     */
    public static final int FROM_VIEW_WEB = 1;

    /**
     * Without an LcsWebViewProtocolListener, the prompt commands and link handlers that need it do
     * nothing. For example, "callKPoint" fetches no knowledge point at all.
     */
    public LcsWebViewProtocol(Activity activity) {
        this.activity = activity;
    }

    /**
     * Use this constructor when the host must take part in sharing, reporting, progress display or
     * the empty-page state.
     */
    public LcsWebViewProtocol(Activity activity, LcsWebViewProtocolListener lcsWebViewProtocolListener) {
        this.activity = activity;
        this.lcsWebViewProtocolListener = lcsWebViewProtocolListener;
    }

    /**
     * Static setup applied to a WebView before any URL is loaded. JavaScript must be on, or the
     * prompt-based bridge in onJsPrompt never receives commands. It also enables DOM storage and
     * an 8 MiB app cache under the app cache directory, appends an app marker to the User-Agent,
     * and sets zoom, layout, encoding and text size.
     */
    public static void SettingWebView(@NonNull final WebView webView) {
        WebSettings mSettings = webView.getSettings();
        // Starts from the WebView's current User-Agent, so the app suffix is appended to it rather
        // than replacing it.
        StringBuffer customUserAgent = new StringBuffer(mSettings.getUserAgentString());
        mSettings.setJavaScriptEnabled(true);
        // 设置是否开启 DOM storage API 功能
        mSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
        mSettings
                .setAppCacheMaxSize(8 * 1024 * 1024);
        String appCaceDir = webView.getContext().getCacheDir()
                .getAbsolutePath();
        //设置缓存路径
        mSettings.setAppCachePath(appCaceDir);
        // The Java literal "\\" puts a single backslash before the marker. The result reads like
        // "<default UA>\lcs_caidao_android_<version>_<channel>", so every request carries the app
        // version and market channel.
        customUserAgent.append("\\lcs_caidao_android_" + SinaUtils.getAppVersion(webView.getContext())
        + "_" + SylMarketChannel.getMarketChannel());
        mSettings.setUserAgentString(customUserAgent.toString());
        mSettings.setSupportZoom(true);// 设置启用缩放
        mSettings.setBuiltInZoomControls(true);
        mSettings.setUseWideViewPort(true);//设置支持双击缩放
        mSettings.setDisplayZoomControls(false);
        //设置布局的排布形式（只适合于手机屏幕范围的最大限度的排布）
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //android 3.0 以后默认不开启 设置支持加载2种页面布局（单列和双列）
        mSettings.setLoadWithOverviewMode(true);
        // File URLs may be loaded, but the next setting stops scripts on file URLs from reading
        // other local files.
        mSettings
                .setAllowFileAccess(true);
        mSettings.setAppCacheEnabled(true);
        //禁止通过file url加载的Javascript读取其他的本地文件（没有确认过）
        mSettings.setAllowFileAccessFromFileURLs(false);

        mSettings.setPluginState(WebSettings.PluginState.ON);

        mSettings.setDefaultTextEncodingName("utf-8");

        // 设置文本显示的大小
        mSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // The mixed-content setter is called only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(2);
        }
        // Registers this X5 WebView with the Sensors analytics SDK, so its page events can reach
        // the SDK.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
    }

    /**
     * Replaces the target for all page events. Call it before setupWithWebView's clients get their
     * first callback; see the mWebViewListener field.
     */
    public void setWebViewListener(WebViewListener listener) {
        mWebViewListener = listener;
    }

    /**
     * Expected values are FROM_LINK_WEB or FROM_VIEW_WEB. Any other value makes "goback" and
     * "shareWeibo" do nothing, and sends "shareWeChatUser" to
     * lcsWebViewProtocolListener.shareLinkByWechat.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Installs new client instances on the given WebView. Passing WebViewCilent.NEWS as page turns
     * on the news-only link handling in shouldLoading; any other value, including null, leaves it
     * off.
     */
    public void setupWithWebView(WebView webView, String page) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewCilent(page));
    }

    /**
     * Writes every key/value of cookieModel's JSON data into the X5 cookie store for the signed
     * URL, then flushes it to storage. For data {"a":"1"} and host m.x.cn it sets
     * "a=1;path=/;domain=m.x.cn" and also "a=1;path=/;domain=." followed by the fixed parent
     * domain. Any exception (a URL that cannot be parsed, data that is not JSON, a null model) is
     * printed and swallowed, and cookies written before the failure stay set.
     */
    public void synCookies(Context context, CookieModel cookieModel, String url) {
        // The cookies are set against the signed form of the URL, the same form shouldLoading
        // passes to loadUrl.
        String mUrl = UrlSigner.Companion.getInstance().sign(url);

        // createInstance must run before the CookieSyncManager.getInstance() call on the pre-21
        // sync path below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String s;
        try {
            URI uri = new URI(mUrl);
            String host = uri.getHost();
            // getData() must hold a JSON object. Its top-level keys become cookie names, and
            // optString turns each value into text.
            s = cookieModel.getData();
            JSONObject json = new JSONObject(s);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.optString(key);
                cookieManager.setCookie(mUrl, key + "=" + value + ";path=/;domain=" + host);
                cookieManager.setCookie(mUrl, key + "=" + value + ";path=/;domain=.galvevio.com.cn");

            }
            // After the loop, CookieUtil can add further cookies for the same URL and host.
            CookieUtil.extraSetCookie(cookieManager, mUrl, host);
            // Below API 21 the older sync() call persists the cookies; from 21 on, flush() does
            // it.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles the JS-to-native direction. Pages call prompt() with a JSON command, and onJsPrompt
     * answers every prompt itself, so no prompt dialog is ever shown.
     */
    @NBSInstrumented
    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        /**
         * A message looks like {"name":"toast","token":3,"param":{"message":"hi"}}. That one
         * stores token 3 with the listener and shows the toast "hi". Commands are matched by exact
         * name, except callShare. Names matched by no branch end in onCommonParams. The method
         * always confirms the prompt with no text and returns true. Any data for the page goes
         * back via WebUtils.lcsBrigeCallByNative, keyed by the token.
         */
        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            JSONObject jsonObject;

            Log.e("msg", "message" + message);
            try {
                jsonObject = new JSONObject(message);
                // getString throws when "name" is missing. The exception is caught below, so the
                // prompt is confirmed and nothing else happens.
                String actionName = jsonObject.getString("name");
                // optInt returns 0 when the page sends no token.
                int token = jsonObject.optInt("token");
                JSONObject operationParmas = null;
                // The token is stored before dispatch so the host can reply to this particular
                // call later.
                if (lcsWebViewProtocolListener != null) {
                    lcsWebViewProtocolListener.setToken(token);
                }
                // "registerAbility" sends an array as param, which getJSONObject would reject.
                // Every other command must carry an object "param"; if it is missing,
                // getJSONObject throws and the whole command is skipped.
                if (!"registerAbility".equals(actionName)) {
                    operationParmas = jsonObject.getJSONObject("param");
                }
                // This check sits outside the else-if chain below. "goback" finishes the page here
                // and then still reaches the final else, so onCommonParams also receives it.
                if (from == FROM_LINK_WEB && "goback".equals(actionName)) {
                    // With type "closeAllWeb", the loop reads the current ActivityStack instance
                    // and pops and finishes it only while it is a BaseWebActivity. It stops at the
                    // first other activity or when none is left. Example: a stack whose current
                    // entries are WebB, then WebA, then a home screen finishes WebB and WebA and
                    // keeps the home screen.
                    if ("closeAllWeb".equals(operationParmas != null ? operationParmas.optString("type") :
                            "")) {//判断是否关闭所有的浏览器
                        // This local variable hides the activity field inside this block only. The
                        // else branch below still finishes the field's activity.
                        Activity activity;
                        while ((activity = ActivityStack.takeInstance()) != null) {
                            if (activity instanceof BaseWebActivity) {
                                ActivityStack.popInstance();
                                activity.finish();
                            } else {
                                break;
                            }
                        }
                        // After the web pages are closed, subscribers get a NetworkEvent with code
                        // 9001 and no data.
                        EventBus.getDefault().post(new NetworkEvent(9001, null));
                    } else {
                        // Any other or missing type closes just the host activity.
                        activity.finish();
                    }
                }
                // Also outside the chain: "share" goes to onShare, and then the final else passes
                // it to onCommonParams too.
                if ("share".equals(actionName)) {
                    mWebViewListener.onShare(operationParmas);
                }
                if ("evaluation".equals(actionName)) {
                    jsonObject.optJSONObject("param");
                } else if ("taxWrite".equals(actionName)) {
                    // This branch returns early, skipping the shared confirm at the end, so it
                    // must confirm the prompt itself before finishing the host.
                    result.confirm();
                    activity.finish();
                    return true;
                } else if ("showImageFromWeb".equals(actionName)) {
                    // The param carries "imgurls" and "index". For
                    // {"imgurls":["a","b"],"index":1}, the preview opens on "b". getString accepts
                    // either a real array, whose JSON text it returns, or a string that holds
                    // JSON; Gson parses both into a list.
                    Gson gson = new Gson();
                    JSONObject params = jsonObject.getJSONObject("param");
                    List<String> url_list = gson.fromJson(params.getString("imgurls"), new TypeToken<List<String>>() {
                    }.getType());
                    // getInt throws when the index is missing, which drops the whole command.
                    int index = params.getInt("index");
                    NavPrevieImageHelper.navPreImageAction(activity, url_list, index);
                } else if ("callShare".equalsIgnoreCase(actionName)) {
                    // Matched case-insensitively. It gets the whole message, not just param.
                    mWebViewListener.callShare(jsonObject);
                } else if ("showVideoPlayer".equals(actionName)) {
                    // optString yields "" for a missing id or url, so the listener must accept
                    // empty strings.
                    mWebViewListener.showVideoPlayer(operationParmas.optString("id"), operationParmas.optString("url"));
                } else if ("analyseStockInfo".equals(actionName)) {//K线打分
                    // Each field is read with optString, so missing ones arrive as "".
                    JSONObject params = jsonObject.getJSONObject("param");
                    mWebViewListener.analyseStockInfo(params.optString("symbol_name"), params
                            .optString("symbol"), params.optString("score"), params.optString("url"));
                } else if ("showWechatDialog".equals(actionName)) {
                    mWebViewListener.turn2ServerWechat(operationParmas.optString("wechat_id"));
                } else if ("setNavigationBarTitle".equals(actionName)) {
                    mWebViewListener.setWebtitle(operationParmas.optString("title"));
                } else if ("turn_to_WeiXin".equals(actionName)) {
                    Intent intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("weixin://"));
                    PackageManager packageManager = activity.getPackageManager();
                    List<ResolveInfo> info = packageManager
                            .queryIntentActivities(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntent = info.size() > 0;
                    if (isIntent) {
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.showToast("没有安装微信");
                    }
                } else if ("analyseStockScoreResult".equals(actionName)) {
                    // 无需处理
                } else if ("weChat".equals(actionName)) {
                    // This command gets the prompt's token rather than its params.
                    mWebViewListener.turn2ViewChatActivity(token);
                } else if ("goWeChat".equals(actionName)) {
                    // This branch and the next several forward the command name and param object
                    // unchanged. This is the same thing the final else does for unknown names.
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("goPkg".equals(actionName)) {
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("viewpointDetail".equals(actionName)) {
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("is_attention".equals(actionName)) {
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("showLcs".equals(actionName)) {
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("view_comment_box".equals(actionName)) {
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("view_replay_comment".equals(actionName)) {
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("view_more_comment".equals(actionName)) {
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                } else if ("payMoney".equals(actionName)) {
                    // A gate with two steps. If login is required, or the phone-binding check
                    // stops the user, the prompt is confirmed and the method returns. Only a user
                    // who passes both checks has the command forwarded to onCommonParams.
                    if (UserUtil.isToLogin(activity)) {
                        result.confirm();
                        return true;
                    } else if (UserUtil.isToBindPhone(activity, "抱歉！您还没有认证个人信息！认证个人信息后才可解锁观点！")) {
                        result.confirm();
                        return true;
                    } else {
                        mWebViewListener.onCommonParams(actionName, operationParmas);
                    }

                } else if ("toast".equals(actionName) || "newToast".equals(actionName)) {
                    // "toast" and "newToast" are handled the same way. A missing message shows an
                    // empty toast.
                    ToastUtil.showToast(operationParmas.optString("message"));
                } else if ("circledetail".equals(actionName)) {
                    // Opens the planner home page through the module protocol, with index 1 and
                    // the param "id" as data.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("index", 1);
                    params.put("data", operationParmas.optString("id"));

                    ModuleProtocolUtils.getCommonModuleProtocol(activity).turnToLcsHomePageActivity(activity, params);
                } else if ("login".equals(actionName)) {
                    // The login check runs, but its result is not used here; loginParams receives
                    // the params either way.
                    UserUtil.isToLogin(activity);
                    JSONObject params = jsonObject.getJSONObject("param");
                    mWebViewListener.loginParams(params);
                } else if ("openMiniProgram".equals(actionName)) {
                    // Forwards path and id from the params, each "" when missing.
                    if (operationParmas != null) {
                        String path = operationParmas.optString("path");
                        String id = operationParmas.optString("id");
                        mWebViewListener.openMiniProgram(path, id);
                    }
                } else if ("loginCallBack".equals(actionName)) {
                    // The token goes to the listener so it can answer this prompt after login.
                    mWebViewListener.loginCallBack(token);
                } else if ("registerAbility".equals(actionName)) {
                    // The only command whose param is an array. That is why the param lookup above
                    // skips it.
                    JSONArray param = jsonObject.getJSONArray("param");
                    mWebViewListener.registerAbility(param);
                } else if ("stockdetail".equals(actionName)) {
                    // Opens stock detail from symbol, type and dialog.
                    String stockSymbol = operationParmas.optString("symbol");
                    String lineType = operationParmas.optString("type");
                    String dialog = operationParmas.optString("dialog");
                    // Only type "kLine" selects the daily K-line (LineType.k1d); anything else
                    // passes an empty line type.
                    final String lineTypeName = "kLine".equals(lineType) ? LineType.k1d.name : "";
                    // The two flags come from "dialog". "long_short_trend" gives (true, false),
                    // "buy_sell_signal" gives (false, true), anything else gives (false, false).
                    StockDetailNavHelper.startStockDetailActivityWithLineType(activity, stockSymbol, lineTypeName,
                            dialog.equals("long_short_trend"), dialog.equals("buy_sell_signal"));
                } else if ("order_detail".equals(actionName)) {
                    // The order id goes to CommenOrderDetailActivity under the "commen_order_id"
                    // extra.
                    String symbolId = operationParmas.optString("order_id");
                    Intent intent = new Intent(activity, CommenOrderDetailActivity.class);
                    intent.putExtra("commen_order_id", symbolId);
                    activity.startActivity(intent);
                } else if ("blockdetail".equals(actionName)) {
                    // optString never returns null, so a missing symbol arrives as "" and opens
                    // the stock detail route.
                    String symbol = operationParmas.optString("symbol");
                    if (symbol != null) {
                        // The prefixes "gn", "hy" and "dy" open sector detail; any other symbol
                        // opens stock detail. For example, "hy123" opens sector detail and
                        // "sh600000" opens stock detail.
                        if (symbol.startsWith("gn") || symbol.startsWith("hy") || symbol.startsWith("dy")) {
                            ActivityTurn2Control.turn2BKDetailActivity(activity, symbol);
                        } else {
                            ActivityTurn2Control.turn2StockDetailActivity(activity, symbol);
                        }
                    }
                } else if ("addstock".equals(actionName)) {
                    // 调用添加自选弹窗
                    JSONObject parm = jsonObject.getJSONObject("param");
                    // The callback name is handed to the listener before the picker opens, so the
                    // host knows which JS function to call when the watch-list state changes.
                    String calback = operationParmas.optString("callback");
                    if (lcsWebViewProtocolListener != null) {
                        lcsWebViewProtocolListener.setCallReloadStockstatus(calback);
                    }
                    // The add-to-watch-list screen opens only when "symbol" is present and not
                    // empty.
                    if (parm.has("symbol") && !"".equals(parm.optString("symbol"))) {
                        ModuleProtocolUtils.getCommonModuleProtocol(activity).turntoAddCustomChooseActivity(activity, parm.optString("symbol"), "", true);
                    }
                } else if ("imgpreview".equals(actionName)) {
                    // Shows one image from param "url" in a PhotoViewFragment dialog.
                    PhotoViewFragment photoViewFragment = PhotoViewFragment.newInstance(operationParmas.optString
                                    ("url"), "", "", "", false,
                            "", "view_img");
                    // A DialogFragment needs a FragmentManager, so hosts that are not
                    // FragmentActivity subclasses show nothing.
                    if (activity instanceof FragmentActivity) {
                        photoViewFragment.show(((FragmentActivity) activity).getSupportFragmentManager(),
                                activity.getClass().getSimpleName());
                    }
                } else if ("shareWeibo".equals(actionName)) {
                    // Link pages send (true, true) to sendLinkMessage, and view pages send the
                    // same pair to sendMessage. Any other `from` value does nothing.
                    if (from == FROM_LINK_WEB) {
                        if (lcsWebViewProtocolListener != null) {
                            lcsWebViewProtocolListener.sendLinkMessage(true, true);
                        }
                    } else if (from == FROM_VIEW_WEB) {
                        if (lcsWebViewProtocolListener != null) {
                            lcsWebViewProtocolListener.sendMessage(true, true);
                        }
                    }


                } else if ("shareWeChat".equals(actionName)) {

                    // Reports false to the listener's isFromUser, whereas "shareWeChatUser" on
                    // view pages reports true.
                    mWebViewListener.shareWeChat(false);

                } else if ("shareWeChatUser".equals(actionName)) {
                    // Link pages share directly through BaseShareActivity with no bitmap, view
                    // pages call the listener, and any other `from` value asks the host listener.
                    if (from == FROM_LINK_WEB) {
                        BaseShareActivity.shareByWechat(activity, true, null);

                    } else if (from == FROM_VIEW_WEB) {
                        mWebViewListener.shareWeChat(true);
                    } else {
                        if (lcsWebViewProtocolListener != null) {
                            lcsWebViewProtocolListener.shareLinkByWechat(activity, true, null);
                        }
                    }
                } else if ("goPlanner".equals(actionName)) {
                    // Opens a planner's home page from "p_uid" and "index"; both are "" when
                    // missing.
                    String pUid = operationParmas.optString("p_uid");
                    String index = operationParmas.optString("index");
                    ActivityTurn2Control.turn2LcsPersonHomePage(activity, pUid, index);
                } else if ("bindPhone".equals(actionName)) {
                    // Always opens phone verification, with no login check.
                    Intent intent = new Intent(activity, VerifyPhoneNumberActivity.class);
                    activity.startActivity(intent);
                } else if ("stockMedia".equals(actionName)) {
                    // getString throws when "type" is missing. Only "news" and "announcement" open
                    // a fragment in EmptyActivity; any other value does nothing.
                    String typeName = operationParmas.getString("type");
                    if (!TextUtils.isEmpty(typeName) && typeName.equals("news")) {
                        EmptyActivity.handleLaunch(activity, Lcs_Discover_NewsIndex_fragment.class.getName(), "自选股资讯", false, null);
                    } else if (!TextUtils.isEmpty(typeName) && typeName.equals("announcement")) {
                        EmptyActivity.handleLaunch(activity, Lcs_Discover_Notice_fragment.class.getName(), "自选股公告", false, null);
                    }
                } else if ("hideShare".equals(actionName)) {
                    // The next commands each map to one listener call with no arguments.
                    mWebViewListener.hideShare();
                } else if ("showPullRefresh".equals(actionName)) {
                    mWebViewListener.showPullRefresh();
                } else if ("voteSuccess".equals(actionName) || "build_point".equals(actionName)) {
                } else if ("getCookies".equals(actionName)) {
                    // Replies with the cookies fetched from CommenApi. The response wraps the
                    // prompt's token and the cookie data parsed by fastjson, so the page can match
                    // the reply to its call. Failures are printed, and the page gets no reply.
                    CookieModel cookieModel;
                    try {
                        cookieModel = CommenApi.getSinaCookie();
                        JsResponseModel jsResponseModel = new JsResponseModel();
                        jsResponseModel.setToken(token);
                        jsResponseModel.setRet(JSON.parseObject(cookieModel.getData()));
                        WebUtils.lcsBrigeCallByNative(webView, JSON.toJSONString(jsResponseModel));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("join_fans_club_success".equals(actionName)) {
                    // The next two commands just notify the listener with no arguments.
                    mWebViewListener.joinFansClubSuccess();

                } else if ("recharge_yin_coins".equals(actionName)) {
                    mWebViewListener.toChargePage();

                } else if ("client_action".equals(actionName)) {
                    // Needs "action_target" and the array "action_queue"; either one missing
                    // aborts the command. Example: {"action_target":"t","action_queue":["a","b"]}
                    // calls executeActions("t", ["a","b"]). Elements are copied in order with
                    // getString.
                    String actionTarget = operationParmas.getString("action_target");
                    JSONArray actionQueueJSONArray = operationParmas.getJSONArray("action_queue");
                    List<String> actionQueueArrayList = new ArrayList<>();
                    for (int i = 0; i < actionQueueJSONArray.length(); i++) {
                        actionQueueArrayList.add(actionQueueJSONArray.getString(i));
                    }
                    mWebViewListener.executeActions(actionTarget, actionQueueArrayList);

                } else if ("callShareWeChatTimeline".equals(actionName)) {
                    // The next three commands each trigger one share target with no arguments.
                    mWebViewListener.shareWeChatMoment();

                } else if ("callShareWeChatSession".equals(actionName)) {
                    mWebViewListener.shareWeChatSession();

                } else if ("callShareWeibo".equals(actionName)) {
                    mWebViewListener.shareWeibo();

                } else if ("callShare".equals(actionName)) {
                    mWebViewListener.showShareView();

                } else if ("nativeBuriedPoint".equals(actionName)) {
                    // optString returns the param object's JSON text. fastjson maps that text to
                    // BaseWebReportParam before it goes to the host as a plain Object.
                    Object object = JSON.parseObject(jsonObject.optString("param"), BaseWebReportParam.class);
                    if (lcsWebViewProtocolListener != null) {
                        lcsWebViewProtocolListener.setReportParam(object);
                    }
                } else if ("showIntegral".equals(actionName)) {
                    // Only ViewDetailNewActivity and LinkDetailActivity hosts show the box; other
                    // hosts ignore the command.
                    if (activity instanceof ViewDetailNewActivity) {
                        ((ViewDetailNewActivity) activity).showIntegralBox();
                    } else if (activity instanceof LinkDetailActivity) {
                        ((LinkDetailActivity) activity).showIntegralBox();
                    }
                } else if ("NativeUniversalJump".equals(actionName)) {
                    // "type" picks a native destination. If it is empty or matches none of the
                    // known types, the params are treated as a banner model.
                    String typeName = operationParmas.optString("type");
                    if (!TextUtils.isEmpty(typeName) && typeName.equals("LCSSearchViewController")) {
                        String relationName = operationParmas.optString("relation_id");
                        // The search tab defaults to STOCK. Three fixed relation labels switch it
                        // to STOCK, PLANNER or VIEWPOINT, and any other label keeps the default.
                        String searchType = "STOCK";
                        if (!TextUtils.isEmpty(relationName)) {
                            switch (relationName) {
                                case "股票":
                                    searchType = "STOCK";
                                    break;
                                case "理财师":
                                    searchType = "PLANNER";
                                    break;
                                case "观点":
                                    searchType = "VIEWPOINT";
                                    break;
                                default:
                                    break;
                            }
                        }
                        Intent intent = new Intent(activity, SearchHomeActivity.class);
                        intent.putExtra("init_search_type", searchType);
                        activity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(typeName) && "news_column".equals(typeName)) {
                        // The news-column jump is left to the listener, which receives
                        // relation_id.
                        String relationId = operationParmas.optString("relation_id");
                        mWebViewListener.gotoInverActivity(relationId);
                    } else if (!TextUtils.isEmpty(typeName) && typeName.equals("stockholders")) {//股东股本
                        // Shareholder and dividend screens share CommonFragmentActivity; the
                        // "flag" extra picks the content and VC_NAME the title.
                        String stockCode = operationParmas.optString("symbol");
                        String stockName = operationParmas.optString("name");
                        Intent intent = new Intent(activity, CommonFragmentActivity.class);
                        intent.putExtra("flag", "stocker_flag");
                        intent.putExtra("VC_NAME", "股东股本");
                        intent.putExtra("STOCK_NAME", stockName);
                        intent.putExtra("STOCK_SYMBOL", stockCode);
                        activity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(typeName) && typeName.equals("dividends")) {//分红送配
                        String stockCode = operationParmas.optString("symbol");
                        String stockName = operationParmas.optString("name");
                        Intent intent = new Intent(activity, CommonFragmentActivity.class);
                        intent.putExtra("flag", "dividend_flag");
                        intent.putExtra("VC_NAME", "分红送配");
                        intent.putExtra("STOCK_NAME", stockName);
                        intent.putExtra("STOCK_SYMBOL", stockCode);
                        activity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(typeName) && typeName.equals("bind_phone_by_code")) {//绑定手机
                        // Starts the phone-binding flow through BindHandler.
                        if (activity != null) {
                            BindHandler.startBindActivity(activity);
                        }
                    } else if (!TextUtils.isEmpty(typeName) && typeName.equals("sh_stock_list")) {//沪股通
                        // Opens a ranking list from a fixed Industry description. Only the name,
                        // symbol, market and exchange differ between this branch and the next.
                        Industry industry = new Industry();
                        industry.setName("沪股通涨幅榜");
                        industry.setSymbol("000001");
                        industry.setMarket("SH");
                        industry.setExchange("SHA");
                        industry.setUpDown("1");
                        Intent intent = QuotationListDetailActivityKt.buildListDetaiIntent(industry, activity);
                        activity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(typeName) && typeName.equals("sz_stock_list")) {//深股通
                        Industry industry = new Industry();
                        industry.setName("深股通涨幅榜");
                        industry.setSymbol("399001");
                        industry.setMarket("SZ");
                        industry.setExchange("SZA");
                        industry.setUpDown("1");
                        Intent intent = QuotationListDetailActivityKt.buildListDetaiIntent(industry, activity);
                        activity.startActivity(intent);
                    } else {
                        // Serializes the params to JSON text and lets Gson map them to
                        // TalkTopModel. bannerJump then routes that model like a banner click.
                        TalkTopModel talkTopModel = new Gson().fromJson(operationParmas instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) operationParmas) : operationParmas.toString(), TalkTopModel.class);
                        bannerJump(talkTopModel);
                    }
                } else if ("articleStart".equals(actionName)) {//开始阅读
                    // At article start, only LinkDetailActivity hosts schedule the delayed
                    // push-permission dialog.
                    if (activity instanceof LinkDetailActivity) {
                        ((LinkDetailActivity) activity).showPushEnableDialogDelay();
                    }
                } else if ("articleEnd".equals(actionName)) {//结束阅读
                    // At article end, both detail hosts show the push-permission dialog right
                    // away.
                    if (activity instanceof ViewDetailNewActivity) {
                        ((ViewDetailNewActivity) activity).showPushEnableDialog();
                    } else if (activity instanceof LinkDetailActivity) {
                        ((LinkDetailActivity) activity).showPushEnableDialog();
                    }
                } else if ("NativeTransparentNavBar".equals(actionName)) {
                    // Asks the host to hide the status bar; nothing happens without a host
                    // listener.
                    if (lcsWebViewProtocolListener != null) {
                        lcsWebViewProtocolListener.hideStatusBar();
                    }
                } else if ("goExchangeShop".equals(actionName)) {
                    // Opens a fixed page through the module protocol, passing true as its flag.
                    ModuleProtocolUtils.getCommonModuleProtocol(activity).turnToLinkDetailActivity(activity, "http://cdn.example/FE_vue_wap/signIn.html", true);
                } else if ("simulate_stock_trade".equals(actionName)) {//模拟炒股
                    // Opens the simulated-trading screen only when no login is needed first,
                    // passing the symbol and 0.
                    if (!UserUtil.isToLogin(activity)) {
                        String stockSymbol = operationParmas.optString("symbol");
                        SimulationAmongActivity.Companion.startSimulationActivity(stockSymbol, activity, 0);
                    }
                } else if ("callKPoint".equals(actionName)) {
                    // The listener is told about the tap before the fetch starts. getString throws
                    // when "kpId" is missing, and then no dialog is fetched.
                    mWebViewListener.onKPointClicked();
                    String dataId = operationParmas.getString("kpId");
                    clickKnowledgePoint(dataId);
                } else if ("getChannel".equals(actionName)) {
                    // Replies with OsUtils.getName(), keyed by the prompt token turned into a
                    // string.
                    String manufaceture = OsUtils.getName();
                    WebUtils.lcsBrigeCallByNative(webView, String.valueOf(token), manufaceture);
                } else if ("gotMiracleBandPermission".equals(actionName)) {
                    // Posts NetworkEvent code 2001 with a map holding result true and type
                    // "miracleBand"; no param is read.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", true);
                    map.put("type", "miracleBand");
                    EventBus.getDefault().post(new NetworkEvent(2001, map));
                } else if ("checkNotificationAuthorization".equals(actionName)) {//判断是否开启推送
                    // Only LinkDetailActivity hosts take part. They are flagged as having visited
                    // the settings page, then either call the page back right away if
                    // notifications are on, or start the permission guide.
                    if (activity instanceof LinkDetailActivity) {
                        LinkDetailActivity linkDetailActivity = (LinkDetailActivity) activity;
                        linkDetailActivity.setAccessSettingPage(true);
                        if (PermissionPageUtils.isNotification(activity)) {
                            linkDetailActivity.pushOpenCallBackJS();     //已授权
                        } else {
                            PermissionPageUtils.checkPermission(activity);   //开启引导
                        }
                    }
                } else if ("weixinSubscribe".equals(actionName)) {//微信消息订阅
                    // Reads template_id, scene and reserved with the throwing getters, so a
                    // missing field aborts the subscription request.
                    JSONObject requestData = jsonObject.getJSONObject("param");
                    String templateId = requestData.getString("template_id");
                    int scene = requestData.getInt("scene");
                    String reserved = requestData.getString("reserved");

                    WxMessageSubscribe.Companion.subscribeWx(activity, "YOUR_WECHAT_APP_ID", scene, templateId, reserved);
                } else if ("returnCommentsCount".equals(actionName)) {
                    // The count goes to the listener as text; it is "" when missing.
                    JSONObject parm = jsonObject.getJSONObject("param");
                    mWebViewListener.showCommentCount(parm.optString("count"));
                } else if ("yb_purchase".equals(actionName)) {
                    mWebViewListener.ybPurchase();
                } else {
                    // Every unmatched name, including "goback" and "share", reaches the host with
                    // its param object.
                    mWebViewListener.onCommonParams(actionName, operationParmas);
                }
            } catch (Exception e) {
                // Any JSON or dispatch failure is printed and swallowed, so control still reaches
                // the confirm below.
                e.printStackTrace();
            }
            // 通知 JS 端本次 prompt 已处理
            result.confirm();
            // Returning true tells the WebView the prompt was handled, so no dialog is shown.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Only the final value, 100, is passed on, and without the number, so the listener
            // hears only about completion.
            if (100 == progress) {
                // 结束WebView页面进度条
                mWebViewListener.onProgressChanged();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 设置H5页面,设置标题
            super.onReceivedTitle(view, title);
            // The listener gets finishLoadWeb here with the received title, and again from
            // onPageFinished with webView.getTitle(). A single load can therefore call it more
            // than once.
            mWebViewListener.finishLoadWeb(title);
        }

    }

    /**
     * Handles the navigation direction. Every link the page follows runs through shouldLoading,
     * which decides between a native screen, an external app, and reloading the URL in this
     * WebView.
     */
    public class WebViewCilent extends WebViewClient {

        /**
         * The page value that turns on news-specific link handling, as set through
         * setupWithWebView.
         */
        public static final String NEWS = "news";

        /**
         * Stays null when the no-arg constructor is used, which leaves the news branch off.
         */
        private String page;

        public WebViewCilent() {
        }

        public WebViewCilent(String page) {
            this.page = page;
        }

        /**
         * Cancels the load on any SSL certificate error; there is no path that lets the user
         * proceed.
         */
        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler sslerrorhandler, SslError sslerror) {
            // 证书校验失败时取消加载
            sslerrorhandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) {
            // Both shouldOverrideUrlLoading overloads pass the parsed Uri and the raw string to
            // shouldLoading, so the same rules apply on every API level.
            return shouldLoading(view, Uri.parse(s), s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldLoading(view, request.getUrl(), request.getUrl().toString());
        }

        /**
         * Reports the finished page's document title to the listener; see onReceivedTitle for the
         * other call.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            mWebViewListener.finishLoadWeb(webView.getTitle());
        }

        /**
         * 处理页面内的链接跳转
         */
        private boolean shouldLoading(WebView view, Uri neededUri, String url) {
            // Always returns true, so the WebView never loads a navigation on its own. Plain http
            // links are reloaded through loadUrl after signing, and URLs matched by no rule and
            // not starting with "http" are dropped. Rules are checked in order, and the first
            // match wins. Any exception (for example, a URL without the expected id) is printed
            // and, if a host listener exists, shown as an empty layout with a failure message.
            try {
                // Any lcsjumpnative: URI goes whole to H5ControllerActivity as its data.
                if ("lcsjumpnative".equals(neededUri.getScheme())) {
                    Intent intent = new Intent(activity, H5ControllerActivity.class);
                    intent.setData(neededUri);
                    activity.startActivity(intent);
                    return true;
                } else if (url.startsWith("lcssylopen://com.syl?params=")) {
                    // The params are URL-decoded twice, so "%257B" becomes "%7B" and then "{". The
                    // decoded JSON's "link" field opens in the system browser, and then the host
                    // finishes.
                    String decode = URLDecoder.decode(URLDecoder.decode(url.replace("lcssylopen://com.syl?params=", ""), "UTF-8"), "UTF-8");
                    final String url1 = JsonUtils.getDataFromJson(decode, "link");
                    ModuleProtocolUtils.getCommonModuleProtocol(activity).turn2SysBrowserOpenAccount(activity, url1);
                    activity.finish();
                } else if (url.startsWith("weixin")) {
                    // weixin-prefixed links open in an app that can handle them, if any is
                    // installed; otherwise a toast is shown.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PackageManager packageManager = activity.getPackageManager();
                    List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntent = info.size() > 0;
                    if (isIntent) {
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.showToast("没有安装微信");
                    }

                    return true;
                } else if (url.startsWith("http://portal.example/wap/viewInfo?")) {
                    // Takes the text after "v_id=" up to the next "&". For "...?a=1&v_id=42&b=2"
                    // that is "42". Without "v_id=", split[1] throws and the outer catch shows the
                    // empty layout.
                    String[] split = url.split("v_id=");
                    ActivityUtils.turn2ViewDetailActivity(activity, split[1].split("&")[0], "观点详情");

                    activity.finish();

                } else if (url.startsWith("http://portal.example/wap/planInfo?")) {
                    String[] split = url.split("pln_id=");
                    activity.finish();
                } else if (url.startsWith("http://portal.example/wap/plannerInfo?")) {
                    // Uses the same parsing as the viewInfo rule, with "p_uid=" marking the
                    // planner id.
                    String[] split = url.split("p_uid=");
                    String[] split2 = split[1].split("&");
                    ActivityUtils.turn2LcsActivity(activity, split2[0]);
                    activity.finish();
                } else if (url.startsWith("http://portal.example/wap/orderConfirm?order_no=")) {
                    // The order number is read as a decoded query parameter and passed to the
                    // listener, which has a do-nothing default.
                    String mOrderNo = neededUri.getQueryParameter("order_no");
                    mWebViewListener.getOrderInfo(mOrderNo);

                } else if (url.startsWith("sinalicaishi://com.sina.licaishi/open?")) {//跳入原生界面
                    // App-scheme links go to H5ControllerActivity, and then the web page closes.
                    turn2H5ControllerActivity(url);
                    activity.finish();

                } else if (url.startsWith("http://portal.example/wap/packageInfo?")) {
                    activity.finish();
                } else if (url.startsWith("http://service.weibo.com/share/share.php?")) {//分享到微博处理
                    String[] strings = url.split("title=");
                    if (strings.length > 1) {
                        String[] strings1 = strings[1].split("url=");
                        if (strings1.length > 1) {
                            Constants.SHART_TITLE = URLDecoder.decode(strings1[0].split("&", -1)[0]);
                            Constants.SHARE_URL = URLDecoder.decode(strings1[1].split("&", -1)[0]);
                            if (!UserUtil.isToLogin(activity)) {
                                if (lcsWebViewProtocolListener != null) {
                                    lcsWebViewProtocolListener.createShareDialog(false, false);
                                }
                            }
                        }
                    }

                } else if (url.startsWith("http://cai.sina.cn/duiba_login.php")) {//这是兑吧积分兑换的跳转

                } else if ((url.contains(".pdf") || url.contains(".PDF"))
                        && url.contains("cdn.example/lcs-static/pdf-website/index.html")) {
                    // PDFs wrapped in the hosted viewer page open in a new LinkDetailActivity
                    // without share or close options.
                    Intent intent = new Intent(activity, LinkDetailActivity.class);
                    intent.putExtra("isShowShare", false);
                    intent.putExtra("isClose", false);
                    intent.putExtra("base_url", url);
                    activity.startActivity(intent);
                } else if (NEWS.equals(page)) {//从见闻点击进入的
                    // Only pages opened with page == NEWS get these rules. News article links open
                    // in a new LinkDetailActivity typed NEWS.
                    if (url.contains("news.example/gmg/gmg-app-h5/index.html")) {//打开见闻
                        Intent intent = new Intent(activity, LinkDetailActivity.class);
                        intent.putExtra("base_url", url);
                        intent.putExtra("title", "详情");
                        intent.putExtra("type", NEWS);
                        activity.startActivity(intent);
                        return true;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains(".pdf") || url.contains(".PDF")) {//PDF类型进行跳转
                            // PDFs on the file host go to an external viewer. Other PDFs load into
                            // the bundled asset viewer, with the original URL appended as its pdf
                            // parameter.
                            if (url.contains("files.example")) {//匹配到是PDF就系统浏览器或第三方浏览器打开
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.parse(url), "application/pdf");
                                try {
                                    PackageManager pm = activity.getPackageManager();
                                    // If no app handles the PDF MIME type, a plain VIEW intent is
                                    // tried instead. ActivityNotFoundException leads to the same
                                    // retry; if that also fails, the outer catch shows the empty
                                    // layout.
                                    if (intent.resolveActivity(pm) != null) {//去系统浏览器
                                        activity.startActivity(intent);
                                    } else {//去第三方浏览器
                                        Intent thirdBrowserIntent = new Intent(
                                                "android.intent.action.VIEW",
                                                Uri.parse(url));
                                        activity.startActivity(thirdBrowserIntent);
                                    }
                                    return true;//返回true 然后会截断此次跳转url, 跳转到pdf浏览器
                                } catch (ActivityNotFoundException e) {
                                    Intent thirdBrowserIntent = new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse(url));
                                    activity.startActivity(thirdBrowserIntent);
                                    return true;
                                }

                            } else {
                                SensorsDataAutoTrackHelper.loadUrl(view, "file:///android_asset/pdf-website/index.html?pdf=" + url);
                            }

                        } else {
                            // News links that are not PDFs are signed and reloaded here, like
                            // other http links.
                            SensorsDataAutoTrackHelper.loadUrl(view, UrlSigner.Companion.getInstance().sign(url));
                        }
                    }
                } else {
                    // Everything else that starts with "http" is signed with UrlSigner and loaded,
                    // keeping the Sensors loadUrl hook in place.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        SensorsDataAutoTrackHelper.loadUrl(view, UrlSigner.Companion.getInstance().sign(url));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (lcsWebViewProtocolListener != null) {
                    lcsWebViewProtocolListener.showEmptyLayout("页面加载失败");
                }
            }
            return true;
        }
    }

    /**
     * 跳转到广告
     * @param talkTopModel
     */
    private void bannerJump(final TalkTopModel talkTopModel) {
        // Runs the banner click logic right away, with a null view and "web" as the source.
        new BannerClickListener(activity, talkTopModel, "web").onClick(null);
    }

    /**
     * Starts H5ControllerActivity with the raw URL as intent data; the caller decides whether to
     * finish the current page.
     */
    protected void turn2H5ControllerActivity(String data){
        Intent intent = new Intent(activity, H5ControllerActivity.class);
        intent.setData(Uri.parse(data));
        activity.startActivity(intent);
    }



    /**
     * Does nothing at all without an LcsWebViewProtocolListener, because the progress bar it shows
     * must be dismissed again. On success, the model is bundled under "model" and the dialog
     * shown. On failure, the progress bar goes away and the message appears as a gray toast.
     */
    protected void clickKnowledgePoint(String dataId) {
        if (lcsWebViewProtocolListener != null) {
            lcsWebViewProtocolListener.showProgressBar();
            final WebKnowledgePointDialog dialog = new WebKnowledgePointDialog();
            dialog.getPointInfo(dataId, new Function1<KnowledgePointModel, Unit>() {
                @Override
                public Unit invoke(KnowledgePointModel model) {
                    if (lcsWebViewProtocolListener != null) {
                        lcsWebViewProtocolListener.dismissProgressBar();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("model", model);
                    dialog.setArguments(bundle);
                    if (activity instanceof FragmentActivity) {
                        // Inside this anonymous Function1, getClass() names the anonymous class,
                        // and that name becomes the fragment tag.
                        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), getClass().getSimpleName());
                    }
                    return Unit.INSTANCE;
                }
            }, msg -> {
                if (lcsWebViewProtocolListener != null) {
                    lcsWebViewProtocolListener.dismissProgressBar();
                }
                ToastUtil.showGrayToast(msg);
                return Unit.INSTANCE;
            });
        }
    }


    /**
     * 对于事件的回调,可以通过接口的方式告诉UI层,去不去分享
     */
    public interface LcsWebViewProtocolListener {
        /**
         * Receives (true, true) from "shareWeibo" when `from` is FROM_VIEW_WEB.
         */
        void sendMessage(boolean isWechat, boolean force);

        /**
         * Receives (true, true) from "shareWeibo" when `from` is FROM_LINK_WEB.
         */
        void sendLinkMessage(boolean isWechat, boolean force);

        /**
         * Called with isSession true and a null bitmap when `from` is neither known value.
         */
        void shareLinkByWechat(Context context, Boolean isSession, Bitmap bitmap);

        /**
         * Receives the JS callback name from "addstock" before the watch-list picker opens.
         */
        void setCallReloadStockstatus(String calback);

        /**
         * The argument is the BaseWebReportParam parsed from "nativeBuriedPoint", typed as Object.
         */
        void setReportParam(Object object);

        /**
         * 设置token来给web传参
         *
         * @param token
         */
        void setToken(int token);

        /**
         * Called when shouldLoading catches an exception while routing a link.
         */
        void showEmptyLayout(String message);

        /**
         * 创建分享弹窗
         */
        void createShareDialog(boolean isLink, boolean isSinaVoyagerMode);

        /**
         * Paired with dismissProgressBar; clickKnowledgePoint calls it once per fetch and
         * dismisses it on both success and failure.
         */
        void showProgressBar();

        void dismissProgressBar();

        /**
         * Triggered by the "NativeTransparentNavBar" command.
         */
        void hideStatusBar();

    }

    /**
     * 交互事件处理
     */
    public interface WebViewListener {
        /**
         * isFromUser is false for "shareWeChat" and true for "shareWeChatUser" on view pages.
         */
        void shareWeChat(boolean isFromUser);

        void shareWeChatSession();

        void shareWeibo();

        void shareWeChatMoment();

        /**
         * The one default method, so implementations may leave order handling out.
         */
        default void getOrderInfo(String orderNo) {
        }

        void gotoInverActivity(String relationId);

        /**
         * 显示分享按钮
         */
        void showShareView();

        void hideShare();

        void showVideoPlayer(String videoId, String videoUrl);

        void analyseStockInfo(String sysmol_name, String symbol, String score, String url);

        void turn2ServerWechat(String wechatId);

        void setWebtitle(String title);

        /**
         * Receives the prompt token for the "weChat" command.
         */
        void turn2ViewChatActivity(int token);

        /**
         * Called only when progress reaches 100.
         */
        void onProgressChanged();

        void showPullRefresh();

        void loginParams(JSONObject jsonObject);

        /**
         * May run more than once per load, from the title callback and from page-finished.
         */
        void finishLoadWeb(String title);

        void openMiniProgram(String path, String id);

        void loginCallBack(int token);

        void joinFansClubSuccess();

        void onShare(JSONObject jsonObject);

        void callShare(JSONObject jsonObject);

        void toChargePage();

        /**
         * The queue keeps the page's array order.
         */
        void executeActions(String actionTarget, List<String> actionQueue);

        /**
         * Gets the raw JSON array from "registerAbility".
         */
        void registerAbility(JSONArray jsonArray);

        /**
         * Receives every command name that has no branch of its own, plus several forwarded
         * explicitly. The object is null only for "registerAbility", which never gets here.
         */
        void onCommonParams(String actionName, JSONObject jsonObject);

        void onKPointClicked();

        void showCommentCount(String count);

        void ybPurchase();

    }

    /**
     * A do-nothing adapter: hosts can subclass it and override only the events they handle, rather
     * than implementing every WebViewListener method.
     */
    public static class WebViewListenerImpl implements WebViewListener {

        @Override
        public void shareWeChat(boolean isFromUser) {

        }

        @Override
        public void shareWeChatSession() {

        }

        @Override
        public void shareWeibo() {

        }

        @Override
        public void shareWeChatMoment() {

        }

        @Override
        public void getOrderInfo(String orderNo) {

        }

        @Override
        public void gotoInverActivity(String relationId) {

        }


        @Override
        public void hideShare() {

        }

        @Override
        public void showVideoPlayer(String videoId, String videoUrl) {

        }

        @Override
        public void analyseStockInfo(String sysmol_name, String symbol, String score, String url) {

        }

        @Override
        public void turn2ServerWechat(String wechatId) {

        }

        @Override
        public void setWebtitle(String title) {

        }

        @Override
        public void turn2ViewChatActivity(int token) {

        }

        @Override
        public void onProgressChanged() {

        }

        @Override
        public void showPullRefresh() {

        }

        @Override
        public void loginParams(JSONObject jsonObject) {

        }

        @Override
        public void finishLoadWeb(String title) {

        }

        @Override
        public void openMiniProgram(String path, String id) {
        }

        @Override
        public void loginCallBack(int token) {

        }

        @Override
        public void joinFansClubSuccess() {

        }

        @Override
        public void onShare(JSONObject jsonObject) {

        }

        @Override
        public void callShare(JSONObject jsonObject) {

        }

        @Override
        public void toChargePage() {

        }

        @Override
        public void executeActions(String actionTarget, List<String> actionQueue) {

        }

        @Override
        public void registerAbility(JSONArray jsonArray) {

        }

        @Override
        public void onCommonParams(String actionName, JSONObject jsonObject) {

        }

        @Override
        public void showShareView() {

        }

        @Override
        public void showCommentCount(String count) {

        }

        @Override
        public void onKPointClicked() {

        }

        @Override
        public void ybPurchase() {

        }
    }
}
