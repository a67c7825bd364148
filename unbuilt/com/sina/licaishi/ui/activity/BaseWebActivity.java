/*
 * Bridges an embedded WebView to native screens in two ways: by intercepting navigations and by
 * treating JavaScript prompt() calls as commands. WebViewCilent checks each URL against custom
 * schemes and known page prefixes, in a fixed order. A match opens a native activity, often
 * closing this one; anything else is loaded, or dropped, explicitly. WebChromeClient parses each
 * prompt message as JSON with a "name" command, a numeric "token" and a "param" payload, then
 * dispatches on the name. Most results go to the WebViewListener that the subclass supplies. The
 * from flag decides how the goback, share and sharing commands behave. synCookies seeds session
 * cookies before a page loads.
 */
package com.sina.licaishi.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.uilib.browser.CookieModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.aquote.home.EmptyActivity;
import com.sina.lcs.quotation.util.ViewUtils;
import com.sina.lecai.ui.activity.DuibaTransitActivity;
import com.sina.licaishi.commonuilib.ninegridview.preview.NavPrevieImageHelper;
import com.sina.licaishi.havealook.entity.VoteEvent;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.util.ActivityUtils;
import com.sina.licaishi.util.CalendarReminderUtils;
import com.sina.licaishi.util.CookieUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.WebUtils;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_NewsIndex_fragment;
import com.sina.licaishi_discover.sections.ui.fragment.Lcs_Discover_Notice_fragment;
import com.sina.licaishi_library.permission.RxPermissions;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.PhotoViewFragment;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract base for web screens. A subclass must call setWebViewListener before its WebView
 * receives any callback, because both clients call the listener without a null check.
 */
@NBSInstrumented
public abstract class BaseWebActivity extends BaseLinkShareActivity {

    /**
     * Name of the JavaScript callback sent with the most recent "addstock" command; it stays null
     * until one arrives.
     */
    protected String call_reload_stockstatus;
    public static final int FROM_LINK_WEB = 0;  //H5界面的webView
    public static final int FROM_VIEW_WEB = 1;  //观点界面的webView
    /**
     * Holds FROM_LINK_WEB or FROM_VIEW_WEB. It defaults to 0, which is FROM_LINK_WEB, when setFrom
     * is never called, so goback and share commands are honoured by default.
     */
    private int from;
    /**
     * Receives page titles, progress and most bridge commands from the two client classes.
     */
    private WebViewListener mWebViewListener;

    protected void setWebViewListener(WebViewListener webViewListener) {
        mWebViewListener = webViewListener;
    }


    /**
     * Must be set before pages load, since the prompt handler reads it on every goback, share,
     * shareWeibo and shareWeChatUser command.
     */
    protected void setFrom(int from) {
        this.from = from;
    }

    /**
     * Intercepts every navigation and always reports it as handled, so the WebView itself never
     * follows a link; any load that is allowed happens through an explicit view.loadUrl call.
     */
    @NBSInstrumented
    class WebViewCilent extends NBSWebViewClient {
        public static final String NEWS = "news";
        /**
         * Equal to NEWS only when built with that string. The no-argument constructor leaves it
         * null, and the news-page rules are then skipped.
         */
        private String page;

        public WebViewCilent() {
        }

        public WebViewCilent(String page) {
            this.page = page;
        }

        /**
         * Older callback that takes a raw string; it is parsed into a Uri so both overloads share
         * one routing method.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldLoading(view, Uri.parse(url), url);
        }

        /**
         * Newer callback that gives a request; its Uri and string form feed the same routing as
         * the string overload.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldLoading(view, request.getUrl(), request.getUrl().toString());
        }

        /**
         * The title is reported here and also in onReceivedTitle, so the listener may receive it
         * more than once per page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebViewListener.finishLoadWeb(view.getTitle());
        }

        /**
         * Routes one URL in first-match order: custom scheme, known detail-page prefixes, order
         * confirmation, app deep link, package page, share page, login page, PDFs outside news
         * pages, news-page rules, and finally plain http(s). A URL matching none of these, such as
         * an unknown scheme, is silently dropped.
         */
        private boolean shouldLoading(WebView view, Uri uri, String url) {
            // Parsing slices the URL by fixed keys. A missing key makes id[1] throw
            // ArrayIndexOutOfBoundsException, which the catch below turns into the empty-layout
            // message.
            try {
                // A URL with this custom scheme is handed whole to H5ControllerActivity as intent
                // data, and this page stays open.
                if ("lcsjumpnative".equals(uri.getScheme())) {
                    Intent intent = new Intent(getContext(), H5ControllerActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                } else if (url.startsWith("http://licaishi.galvevio.com.cn/wap/viewInfo?")) {
                    // The id is the text after "v_id=" up to the next "&". For a URL ending in
                    // "?v_id=123&src=a", the split gives "123&src=a" and the second split gives
                    // "123". This screen then finishes so back navigation skips it.
                    String id[] = url.split("v_id=");
                    ActivityUtils.turn2ViewDetailActivity(getContext(), id[1].split("&", -1)[0], "观点详情");
                    finish();
                } else if (url.startsWith("http://licaishi.galvevio.com.cn/wap/planInfo?")) {
                    // Same slicing for "pln_id=": "?pln_id=77" yields "77", because split with
                    // limit -1 still returns the whole string when there is no "&".
                    String id[] = url.split("pln_id=");
                    ActivityUtils.turn2PlanDetailActivity(getContext(), id[1].split("&", -1)[0]);
                    finish();
                } else if (url.startsWith("http://licaishi.galvevio.com.cn/wap/askInfo?")) {
                    // The question id is wrapped in a fresh MAskModel, since the detail screen
                    // takes a model rather than a string id.
                    String id[] = url.split("q_id=");
                    MAskModel item = new MAskModel();
                    item.setQ_id(id[1].split("&", -1)[0]);
                    ActivityUtils.turn2AskDetailActivity(getContext(), item);
                    finish();
                } else if (url.startsWith("http://licaishi.galvevio.com.cn/wap/plannerInfo?")) {
                    // Plain split("&") here; with no "&" the result still has one element, so
                    // uids[0] is the whole remainder.
                    String[] id = url.split("p_uid=");
                    String domainAndUser = id[1];
                    String[] uids = domainAndUser.split("&");
                    ActivityUtils.turn2LcsActivity(getContext(), uids[0]);
                    finish();
                } else if (url.startsWith("http://licaishi.galvevio.com.cn/wap/orderConfirm?order_no=")) {
                    // Only the order_no query value goes to the listener. The page neither loads
                    // nor closes, because the method still returns true.
                    mWebViewListener.getOrderInfo(uri.getQueryParameter("order_no"));
                } else if (url.startsWith("sinalicaishi://com.sina.licaishi/open?")) {
                    turn2H5ControllerActivity(url);
                    finish();
                } else if (url.startsWith("http://licaishi.galvevio.com.cn/wap/packageInfo?")) {
                    String pkgId = uri.getQueryParameter("pkg_id");
                    ActivityUtils.turn2PkgDetailActivity(getContext(), pkgId);
                    StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4204.getCode());
                    finish();//预览套餐关闭h5
                } else if (url.startsWith("http://service.weibo.com/share/share.php?")) {
                    // Pulls the share title and target out of the query. For
                    // "...?title=Hi%20there&url=p%2Fq", tempTitle[1] is "Hi%20there&url=p%2Fq".
                    // Splitting on "url=" gives "Hi%20there&" and "p%2Fq", so the title decodes to
                    // "Hi there" and the URL to "p/q". Either split may come up short; then
                    // nothing happens.
                    String tempTitle[] = url.split("title=");
                    if (tempTitle.length > 1) {
                        String tempTitleContent[] = tempTitle[1].split("url=");
                        if (tempTitleContent.length > 1) {
                            // These values are written to static fields in Constants, so they
                            // remain visible to later share dialogs anywhere in the app.
                            Constants.SHART_TITLE = URLDecoder.decode(tempTitleContent[0].split("&", -1)[0]);
                            Constants.SHARE_URL = URLDecoder.decode(tempTitleContent[1]);
                            // isToLogin returns true when the user still has to log in; the share
                            // dialog is shown only for a logged-in user, and the bottom talk bar
                            // is hidden with it.
                            if (!UserUtil.isToLogin(getContext())) {
                                createShareDialog(false, false);
                                ll_talk_center.setVisibility(View.GONE);
                            }
                        }
                    }
                }else if (url.startsWith("http://cai.sina.cn/duiba_login.php")){
                    Intent intent = DuibaTransitActivity.getLogin(getContext());
                    startActivity(intent);
                    finish();
                } else if (!NEWS.equals(page) && (url.contains(".pdf") || url.contains(".PDF"))) {
                    Intent it = new Intent(getContext(), LinkDetailActivity.class);
                    // 隐藏分享按钮
                    it.putExtra("isShowShare", false);
                    it.putExtra("isClose", false);
                    it.putExtra("base_url", url);
                    startActivity(it);
                } else if (NEWS.equals(page)) {
                    // A weixin-scheme link starts an external app only if at least one activity
                    // resolves the intent; otherwise a short not-installed toast is shown.
                    if (url.startsWith("weixin")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        boolean resolveInfo = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                        if (resolveInfo) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "没有安装微信", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // This particular H5 page opens in its own LinkDetailActivity with a fixed
                        // title and the "news" type, instead of loading in place.
                        if (url.contains("xlggwx.sinagp.com/gmg/gmg-app-h5/index.html")) {
                            Intent intent = new Intent(getContext(), LinkDetailActivity.class);
                            intent.putExtra("base_url", url);
                            intent.putExtra("title", "详情");
                            intent.putExtra("type", "news");
                            startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(url)) {
                                if (url.contains(".pdf") || url.contains(".PDF")) {
                                    // PDFs from this proxy host go to an external PDF viewer. When
                                    // no viewer resolves, or the start throws
                                    // ActivityNotFoundException, a plain VIEW intent without a
                                    // MIME type is tried instead.
                                    if (url.contains("xlgg-file-proxy.sinagp.com")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(Uri.parse(url), "application/pdf");
                                        // getContext().startActivity is used here, which is why
                                        // FLAG_ACTIVITY_NEW_TASK is added to the typed intent.
                                        try {
                                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                                getContext().startActivity(intent);
                                            } else {
                                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                getContext().startActivity(intent2);
                                            }
                                        } catch (ActivityNotFoundException anfe) {
                                            Intent intentError = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            getContext().startActivity(intentError);
                                        }

                                        // Returns early, but the method's final result would be
                                        // true anyway.
                                        return true;
                                    } else {
                                        // Every other PDF is rendered inside the WebView by the
                                        // bundled asset viewer, which gets the raw URL as its pdf
                                        // query parameter.
                                        view.loadUrl("file:///android_asset/pdf-website/index.html?pdf=" + url);
                                    }
                                } else {
                                    view.loadUrl(url);
                                }
                            }
                        }
                    }
                } else {
                    // Fallback for non-news pages: only URLs starting with "http" are loaded, and
                    // that prefix also covers "https".
                    if (url.startsWith("http") || url.startsWith("https"))
                        view.loadUrl(url);
                }
            } catch (Exception e) {
                // Any failure during routing, such as a malformed URL or a missing id key, is
                // logged and shown to the user as a page-load failure.
                e.printStackTrace();
                showEmptyLayout("页面加载失败");
            }

            // Always true, so the WebView never loads the URL on its own; every load above is
            // explicit.
            return true;
        }
    }

    /**
     * Handles progress, titles and the prompt-based command channel for the page.
     */
    @NBSInstrumented
    class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The listener is told only when loading reaches 100, not on intermediate progress
            // steps.
            if (100 == newProgress) {
                mWebViewListener.onProgressChanged();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mWebViewListener.finishLoadWeb(title);
        }

        /**
         * Each prompt message must be a JSON object. Every path confirms the prompt and returns
         * true, so no prompt dialog ever appears and the page receives an empty result. Replies
         * that need data go back later through WebUtils.lcsBrigeCallByNative.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String type = jsonObject.getString("name");
                // The token defaults to 0 when absent. It is echoed back in asynchronous replies
                // so the page can match them to its request.
                int id = jsonObject.optInt("token");
                JSONObject params = null;

                // On link screens goback closes the activity, but processing continues, so the
                // prompt is still confirmed below.
                if (from == FROM_LINK_WEB && "goback".equals(type)) {
                    finish();
                }
                if (from == FROM_LINK_WEB && "share".equals(type)) {
                    org.json.JSONObject res = jsonObject.getJSONObject("param");
                    mWebViewListener.onShare(res);
                }
                // For most commands "param" is re-parsed as an object: getString turns a nested
                // object into text, and a missing key throws and skips the command.
                // registerAbility is excluded because its param is an array, so params stays null
                // for it.
                if (!"registerAbility".equals(type)) {
                    params = new JSONObject(jsonObject.getString("param"));
                }
                // First dispatch chain. Its command names do not appear in the second chain below,
                // so a message takes effect in at most one of them.
                if ("goXiaomei".equals(type)) {
                    ActivityUtils.turn2GirlFlexibleSpaceActivity(getContext());
                } else if ("evaluation".equals(type)) {
                    JSONObject paramData = jsonObject.optJSONObject("param");
                    goToEvaluateDetail(paramData);
                } else if ("taxWrite".equals(type)) {
                    result.confirm();
                    finish();
                    return true;
                } else if ("showImageFromWeb".equals(type)) {
                    Gson gson = new Gson();
                    org.json.JSONObject parserIndex = jsonObject.getJSONObject("param");
                    List<String> urls = gson.fromJson(parserIndex.getString("imgurls"), new TypeToken<List<String>>() {
                    }.getType());
                    int imageIndex = parserIndex.getInt("index");
                    NavPrevieImageHelper.navPreImageAction(getContext(), urls, imageIndex);
                } else if ("callShare".equalsIgnoreCase(type)) {
                    mWebViewListener.callShare(jsonObject);
                }

                // Second dispatch chain, working on the parsed params object.
                if ("showWechatDialog".equals(type)) {
                        mWebViewListener.turn2ServerWechat(params.optString("wechat_id"));
                } else if ("setNavigationBarTitle".equals(type)) {
                    // 设置标题
                    mWebViewListener.setTitle(params.optString("title"));
                } else if ("goOrderDetail".equals(type)) {//跳转到确认订单界面
                    // The intent is only a carrier for extras, with no target component;
                    // ActivityUtils decides what to start with it.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("order_num", params.optString("order_no"));
                    mIntent.putExtra("vip_service_time", params.optString("vip_service_time"));
                    mIntent.putExtra("discount_content", params.optString("discount_content"));
                    mIntent.putExtra("type", 111);
                    ActivityUtils.turn2PayConfirmActivity(getContext(), mIntent);
                } else if ("turn_to_WeiXin".equals(type)) {
                    // Opens the weixin scheme only when some installed activity can handle it;
                    // otherwise the same not-installed toast is shown.
                    Uri uri = Uri.parse("weixin://");
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    boolean resolveInfo = getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                    if (resolveInfo) {
                        startActivity(mIntent);
                    } else {
                        Toast.makeText(getContext(), "没有安装微信", Toast.LENGTH_SHORT).show();
                    }
                } else if ("analyseStockScoreResult".equals(type)) {
                    ViewUtils.browseStock(params.optString("name"), params.optString("symbol"));
                } else if ("weChat".equals(type)) {
                    mWebViewListener.turn2ViewChatActivity(id);
                } else if ("goWeChat".equals(type)
                        || "goPkg".equals(type)
                        || "viewpointDetail".equals(type)
                        || "is_attention".equals(type)
                        ||"showLcs".equals(type)
                        || "view_comment_box".equals(type)
                        ||"view_replay_comment".equals(type)
                        ||"view_more_comment".equals(type)){
                    mWebViewListener.onCommonParams(type,params);
                } else if ("payMoney".equals(type)) {
                    // isToLogin returns true when the user is not logged in. The command then
                    // stops here, and only the login flow runs.
                    if (UserUtil.isToLogin(getContext())) {//未登录，返回登录页
                        result.confirm();
                        return true;
                    }
                    // The second gate requires a bound phone number, showing the given message
                    // otherwise; only users who pass both gates reach the listener.
                    if (UserUtil.isToBindPhone(getContext(), "抱歉！您还没有认证个人信息！认证个人信息后才可解锁观点！")) {//是否绑定手机号
                        result.confirm();
                        return true;
                    }
                    mWebViewListener.onCommonParams(type,params);

                } else if ("toast".equals(type) || "newToast".equals(type)) {
                    Toast.makeText(getContext(), params.optString("message"), Toast.LENGTH_SHORT).show();
                } else if ("circledetail".equals(type)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("index", 1);
                    map.put("data", params.optString("id"));
                    ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToLcsHomePageActivity(getContext(), map);
                } else if ("login".equals(type)) {
                    UserUtil.isToLogin(getContext());
                } else if ("registerAbility".equals(type)) {
                    JSONArray jsonObjectAfter = jsonObject.getJSONArray("param");
                    mWebViewListener.registerAbility(jsonObjectAfter);
                } else if ("stockdetail".equals(type)) {
                    String symbol = params.optString("symbol");
                    ActivityUtils.turn2SearchResultActivity(getContext(), symbol);
                } else if ("blockdetail".equals(type)) {
                    String symbol = params.optString("symbol");
                    if (symbol != null) {
                        // Symbols starting with "gn", "hy" or "dy" open the block detail screen;
                        // any other symbol, such as "sz000001", opens the stock detail screen.
                        if (symbol.startsWith("gn") || symbol.startsWith("hy") || symbol.startsWith("dy")) {
                            ActivityTurn2Control.turn2BKDetailActivity(getContext(), symbol);
                        } else {
                            ActivityTurn2Control.turn2StockDetailActivity(getContext(), symbol);
                        }
                    }

                } else if ("addstock".equals(type)) {
                    // The raw param object is read again here so that "symbol" can be checked with
                    // has() before anything is launched.
                    org.json.JSONObject jsonObjectSecond = jsonObject.getJSONObject("param");
                    // The callback name is stored even when no symbol is supplied and no screen
                    // opens.
                    call_reload_stockstatus = params.optString("callback");
                    if (jsonObjectSecond.has("symbol") && !"".equals(jsonObjectSecond.optString("symbol"))) {//启动到自选股页添加页
                        ModuleProtocolUtils.getCommonModuleProtocol(getContext())
                                .turntoAddCustomChooseActivity(getContext(), jsonObjectSecond.optString("symbol"), "", true);
                    }

                } else if ("imgpreview".equals(type)) {//图片浏览
                    PhotoViewFragment albumSingleFragment = PhotoViewFragment.newInstance(params.optString("url"), "", "", "", false,"","view_img");
                    albumSingleFragment.show(getSupportFragmentManager(), BaseWebActivity.class.getSimpleName());
                } else if ("shareWeibo".equals(type)) {
                    // Weibo sharing uses the link-style message on link screens and the view-style
                    // message on view screens; any other from value sends nothing, but the
                    // tracking event below still fires.
                    if(from == FROM_LINK_WEB){
                        sendLinkMessage(true, true);
                    }else if (from == FROM_VIEW_WEB){
                        sendMessage(true,true);
                    }

                    //神策埋点：底部分享弹层分享至微博按钮
                    Map<String, Object> shareWeiBoSensorsParams = new HashMap<>();
                    shareWeiBoSensorsParams.put("button_name", "3");
                    SensorStatisticEvent.getInstance().action("lcs_more_function", shareWeiBoSensorsParams);
                } else if ("shareWeChat".equals(type)) {

                    mWebViewListener.shareWeChat(false);

                    //神策埋点：底部分享弹层分享至微信按钮
                    Map<String, Object> shareWeChatSensorsParams = new HashMap<>();
                    shareWeChatSensorsParams.put("button_name", "4");
                    SensorStatisticEvent.getInstance().action("lcs_more_function", shareWeChatSensorsParams);
                } else if ("shareWeChatUser".equals(type)) {
                    // Link screens share through the static helper, view screens through the
                    // listener, and any other from value through shareLinkByWechat.
                    if(from == FROM_LINK_WEB){

                        BaseShareActivity.shareByWechat(getContext(), true, null);
                    }else if(from == FROM_VIEW_WEB){
                        mWebViewListener.shareWeChat(true);
                    }else {
                        shareLinkByWechat(getContext(), true, null);
                    }
                    //神策埋点：底部分享弹层分享至微信好友按钮
                    Map<String, Object> shareWeChatUserSensorsParams = new HashMap<>();
                    shareWeChatUserSensorsParams.put("button_name", "5");
                    SensorStatisticEvent.getInstance().action("lcs_more_function", shareWeChatUserSensorsParams);
                } else if ("goPlanner".equals(type)) {
                    String p_uid = params.optString("p_uid");
                    String index = params.optString("index");
                    ActivityTurn2Control.turn2LcsPersonHomePage(getContext(), p_uid, index);
                } else if ("bindPhone".equals(type)) {
                    Context activity = getContext();
                    Intent intent = new Intent(activity, VerifyPhoneNumberActivity.class);
                    startActivity(intent);
                } else if ("stockMedia".equals(type)) {
                    // getString throws when "type" is missing, which skips the command. Only the
                    // values "news" and "announcement" open a fragment host screen.
                    String stock_name = params.getString("type");
                    if (!TextUtils.isEmpty(stock_name) && stock_name.equals("news")) {
                        EmptyActivity.handleLaunch(BaseWebActivity.this, Lcs_Discover_NewsIndex_fragment.class.getName(), "自选股新闻", false, null);
                    } else if (!TextUtils.isEmpty(stock_name) && stock_name.equals("announcement")) {
                        EmptyActivity.handleLaunch(BaseWebActivity.this, Lcs_Discover_Notice_fragment.class.getName(), "自选股公告", false, null);
                    }
                } else if ("hideShare".equals(type)) {
                    mWebViewListener.hideShare();
                } else if ("showPullRefresh".equals(type)) {
                    mWebViewListener.showPullRefresh();
                } else if ("voteSuccess".equals(type)) {
                    String vote_option_id = params.getString("vote_option_id");
                    String vote_id = params.getString("vote_id");
                    String total_rate = params.getString("total_rate");

                    VoteEvent event = new VoteEvent();
                    event.vote_option_id = vote_option_id;
                    event.vote_id = vote_id;
                    event.total_rate = total_rate;
                    EventBus.getDefault().post(event);
                } else if ("build_point".equals(type)) {
                    String event = params.optString("event");

                    Object event_Param = params.opt("event_param");
                    HashMap<String, Object> map = new HashMap<>();
                    // A JSON object is copied key by key into the map. If event_param is absent,
                    // the map stays empty and the event is still sent.
                    if (event_Param instanceof JSONObject) {
                        // 埋点参数以JSON对象传入，逐项转成Map
                        JSONObject eventParamJson = (JSONObject) event_Param;
                        Iterator<String> keys = eventParamJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            map.put(key, eventParamJson.opt(key));
                        }
                    } else if (null != event_Param) {
                        map = (HashMap<String, Object>) event_Param;
                    }
                    SensorStatisticEvent.getInstance().action(event, map);
                } else if ("reschedule".equals(type)) {//日历提醒
                    String eventTitle = params.getString("eventTitle");
                    String path = params.getString("params");
                    long eventTime = params.getLong("eventTime");
                    int eventRemind = params.getInt("eventRemind");

                    RxPermissions rxPermissions = new RxPermissions(BaseWebActivity.this);
                    rxPermissions
                            .request(Manifest.permission.READ_CALENDAR
                                    , Manifest.permission.WRITE_CALENDAR)
                            .subscribe(granted -> {
                                if (!granted) {
                                    Toast.makeText(BaseWebActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    org.json.JSONObject jsonObjectBackparameters = new org.json.JSONObject();
                                    try {
                                        jsonObjectBackparameters.put("token", id);

                                        org.json.JSONObject retData = new org.json.JSONObject();
                                        retData.put("type", "reschedule");
                                        retData.put("remind", String.valueOf(eventRemind));

                                        boolean isSuccess;
                                        // An eventRemind of 0 adds a calendar event at eventTime.
                                        // Any other value deletes the event with this title.
                                        if (eventRemind == 0) {
                                            isSuccess = CalendarReminderUtils.addCalendarEvent(getContext(), eventTitle, path, eventTime);
                                        } else {
                                            isSuccess = CalendarReminderUtils.deleteCalendarEvent(getContext(), eventTitle);
                                        }
                                        retData.putOpt("isSuccess", isSuccess ? 1 : 0);
                                        jsonObjectBackparameters.put("ret", retData);
                                        // The reply looks like {"token": id, "ret": {"type":
                                        // "reschedule", "remind": "0", "isSuccess": 1}}, with
                                        // isSuccess set to 1 or 0.
                                        WebUtils.lcsBrigeCallByNative(view, jsonObjectBackparameters);
                                    } catch (org.json.JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after any command, including ones that threw, so the page's prompt call
            // always returns.
            result.confirm();
            return true;
        }
    }

    /**
     * Writes every key/value pair from cookieModel's JSON data as cookies for the URL in data.
     * Each pair is set twice: once for the URL's host and once for the shared parent domain. For
     * data {"a":"1"}, the first cookie string is "a=1;path=/;domain=" followed by the host.
     */
    protected void synCookies(Context context, CookieModel cookieModel, String data) {
        // createInstance has to run before CookieSyncManager.getInstance is used below on older
        // platforms.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            // An unparsable URL or invalid JSON throws here. The exception is logged, and no
            // cookie from this call is written.
            URI mUri = new URI(data);
            String host = mUri.getHost();
            org.json.JSONObject json = new org.json.JSONObject(cookieModel.getData());
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = json.optString(key);
                cookieManager.setCookie(data, key + "=" + value + ";" + "path=/;" + "domain=" + host);
                cookieManager.setCookie(data, key + "=" + value + ";" + "path=/;" + "domain=" + ".galvevio.com.cn");
            }
            // Extra cookies from CookieUtil are added after the model's pairs, for the same URL
            // and host.
            CookieUtil.extraSetCookie(cookieManager, data, host);
            // Below API 21 cookies are persisted through CookieSyncManager.sync; later versions
            // use CookieManager.flush instead.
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
     * Starts H5ControllerActivity with the URL as intent data. It does not close this screen, so
     * callers that want that must call finish themselves.
     */
    protected void turn2H5ControllerActivity(String url) {
        Intent intent = new Intent(getContext(), H5ControllerActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Opens the evaluation detail screen for the given grade comment id; u_type is always "1".
     */
    private void goToEvaluateDetail(org.json.JSONObject jsonObject) {
        String gradeId = jsonObject.optString("gradeCmnId");
        jsonObject.optString("relationId");
        // A relationType of "plan" maps to "1". Any other value, including a missing one, maps to
        // "2".
        String type = "plan".equals(jsonObject.optString("relationType")) ? "1" : "2";
        Intent intent = new Intent(this, ViewEvaluateItemDetailActivity.class);
        intent.putExtra("gradeCmn_id", gradeId);
        intent.putExtra("relation_type", type);
        intent.putExtra("u_type", "1");
        startActivity(intent);
    }
    /**
     * Callbacks the concrete activity implements for everything the base class delegates: titles,
     * progress, sharing, orders, chat and the shared handling of common commands.
     */
    interface WebViewListener {
        void onShare(JSONObject object);

        void setTitle(String title);

        void getOrderInfo(String orderNo);

        void onProgressChanged();

        void finishLoadWeb(String title);

        void callShare(JSONObject param);

        void turn2ViewChatActivity(int token);

        void onCommonParams(String type,JSONObject params);

        void turn2ServerWechat(String wechatId);

        void registerAbility(JSONArray param);

        void shareWeChat(boolean isUser);

        void hideShare();
        void showPullRefresh();
    }
}
