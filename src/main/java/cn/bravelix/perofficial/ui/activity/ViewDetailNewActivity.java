/*
 * Hosts a viewpoint or vote detail page inside an embedded web view and adds native parts around
 * it: a title bar with author info and a follow button, a comment input with an expression panel,
 * sharing, a reward box animation and a delayed push-permission prompt. Intent extras become a
 * page URL that carries access tokens. Cookies for that URL are synced through CommenApi, and the
 * page loads once the root layout is first measured. From then on the page drives the screen
 * through the protocol listener, mostly onCommonParams, which fills share and author fields and
 * opens the comment box or a reply. Native code answers by calling page functions through
 * evaluateJavascript or through function names the page registered. Keyboard and panel visibility
 * is coordinated by OnResize, the tag on imgExp and delayed messages to mHander.
 */
package cn.bravelix.perofficial.ui.activity;

import cn.bravelix.perofficial.util.AppEnvironment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.TalkApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.NewMallModel;
import cn.bravelix.perofficial.model.NewsPopUpWindow;
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol;
import cn.bravelix.perofficial.push.PushHelper;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.view.InputLinearLayout;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.ThemeManager;
import cn.bravelix.perofficial.util.TimeTools;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.WebUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.android.uilib.browser.CookieModel;
import com.android.uilib.widget.observablescrollview.ObservableWebView;
import com.android.uilib.widget.ResizeLayout;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.lcs_quote_service.Logger;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.lib.sdkproxy.share.BottomShareDialog1CallBack;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.MiniProgram;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.lib.sdkproxy.view.ShareImgView;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.sina.licaishi.lcs_share.listener.ShareCallback;
import com.sina.licaishi.lcs_share.utils.BitmapUtil;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.constant.DiscoverConstant;
import com.sina.licaishi_discover.model.TopicCommentModel;
import com.sina.licaishi_discover.sections.ui.dialog.LcsShareGuideDialog;
import com.sina.licaishi_discover.sections.utils.ShareHelper;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishi_library.view.LcsShareMiniProgramView;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.ui.dialog.LargeBgImgDialogLogic;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.NumberUtil;
import sina.com.cn.courseplugin.channnel.utils.QRCodeUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sina.com.cn.courseplugin.ui.activity.FramePlayerActivity;

/**
 * 观点详情
 */
@NBSInstrumented
public class ViewDetailNewActivity extends BaseWebActivity implements View.OnClickListener, InputLinearLayout.InputSubmitListener, ResizeLayout.OnResizeListener {

    /**
     * Comment length limit. The text watcher in initListener compares against the literal 120,
     * which equals this value, and submit's warning also names 120.
     */
    protected static final int MAX_TEXT_COUNT = 120;
    /**
     * Total run of the push-prompt countdown in milliseconds (15000 ms is 15 seconds); the prompt
     * dialog appears when it finishes.
     */
    private static final int SHOW_PUSH_COUNT_DOWN_TIME = 15000;
    /**
     * Message code for mHander that hides the expression panel. It is posted 100 ms after a
     * keyboard-open resize and after a successful comment.
     */
    private final int VISIBILE_CONDITION = 4;
    /**
     * Message code for mHander that collapses the input's condition area and stretches frameLayout
     * back to full height. It is posted 100 ms after the keyboard closes, and removed again if the
     * expression panel has focus.
     */
    private final int GONE_CONDITION = 5;
    private String v_id; //观点id
    private String title;
    private String summary;
    private int pkg_id;
    /**
     * Read from the "type" extra in getArgumentData. It picks which page URL is built and which
     * comment API submitComment calls. Any value other than 1 or 2 leaves base_url null.
     */
    private int pageType = 1;//进入的来源：页面类型，1表示观点详情页，2表示投票详情页
    /**
     * Maps each ability name the page registers to the global JavaScript function that serves it.
     * registerAbility rebuilds it whole; switchStockData reads the "switchStockData" entry and
     * reloadWeChatList reads the "userPlanner" entry. If one registration repeats an ability, the
     * last name wins.
     */
    private Map<String, String> call_reload_wechatlist = new HashMap<>();
    private String mShareType;
    /**
     * Empty or null means a top-level comment. replyItem sets it, and a successful submission
     * resets it to "".
     */
    private String commentId;//当前被回复评论的id
    private int comment_pay;
    private String viewpoint_click;
    private EditText etMsg;

    private ImageView iv_page_loading;
    private InputLinearLayout mInputView;
    private ResizeLayout mResizeLayout;
    private FrameLayout frameLayout;
    private ImageView imgExp;
    private ImageView view_back;
    private ImageView view_share;
    private TextView view_title;
    private ImageView imgUserIcon;
    private TextView tv_user_name;
    private TextView btnAttentionLcs;
    private RelativeLayout re_top_lcs;//顶部小理财师信息
    private LinearLayout ll_exp_root;
    private ObservableWebView webView;
    private String shareTitle;
    private String base_url;
    private Bundle share_data;
    private String viewpoint_title;
    private String viewpoint_time;
    private String p_name;
    private String p_image;
    private String pak_id;
    private String price;
    private String package_subscription = "";
    private String p_company;
    private float priceV;
    private int is_attention;
    /**
     * Starts at 3 and keeps its last value when no user record is available, so only an explicit 0
     * from the user record blocks commenting when comment_pay is 1.
     */
    private int ispay = 3;
    private LargeBgImgDialogLogic currencyDialogLogic;
    private NewsPopUpWindow news_pop_up_window;
    private int payType = 100;
    private String c_id;
    Bitmap bitmap = null;
    public NBSTraceUnit _nbs_trace;
    private String p_uid;
    private View rl_guide_tip;//新关注引导气泡
    private ShareImgView shareImgView;
    private LcsShareMiniProgramView shareView;
    private String vote_id;
    private String option;
    /**
     * The text watcher sets this whenever the measured length exceeds 120; replyItem clears it.
     * submit refuses to send while it is true.
     */
    private boolean isOverCounts = false;
    private LcsTimeUtils timeUtils = new LcsTimeUtils();
    private CountDownTimer mCountDownTimer = null;
    private TextView tv_box_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing instrumentation brackets the whole of onCreate, with the matching end call as
        // the last statement.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(com.sina.licaishi.R.layout.fragment_viewdetail_new);
        // initview must run before getArgumentData, because getArgumentData writes the title into
        // view_title.
        initview();
        setSupportActionBar((Toolbar) findViewById(com.sina.licaishi.R.id.tool_bar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        // Registers for NetworkEvent delivery to onMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        getArgumentData();

        // Web setup and the first load wait for the root layout's first global layout pass. The
        // listener removes itself first, so this block runs only once even though layout passes
        // repeat.
        mResizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mResizeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initWebSetting();
                loadData(base_url, false);
                webView.onResume();
                setShareData();
                SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);

                initListener();
                // Deletes only yesterday's follow-guide key. Today's key from getGuildFlag is
                // kept, so a tip the user closed today stays hidden until the date value changes.
                PreferenceUtil.remove(ViewDetailNewActivity.this, VIEW_FOLLOW_GUIDE + TimeTools.getYesterday());
                // When the "H5NativePlayer" preference is true, a second loadData with reload=true
                // follows the first load. The flag is then cleared, so this happens once for each
                // time it is set.
                if (LcsSharedPreferenceUtil.getBoolean(ViewDetailNewActivity.this, "H5NativePlayer", false)) {
                    loadData(base_url, true);
                    LcsSharedPreferenceUtil.saveBoolean(ViewDetailNewActivity.this, "H5NativePlayer", false);
                }

                // This is the only place the push countdown starts, and it starts only when
                // PushHelper reports the guide is needed. onPause cancels it.
                startCountDownTimer();

            }
        });
        mResizeLayout.setOnResizeListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Configures the settings, installs the listener the page uses to call native code, and only
     * then binds the protocol to the web view.
     */
    private void initWebSetting() {

        initLcsWebViewProtocol();
        setFrom(1);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        String ua = webSettings.getUserAgentString();

        // Appends a client marker and the app version to the existing user agent. In Java source
        // "\\" is a single backslash character.
        webSettings.setUserAgentString(ua + "\\lcs_caidao_android_" + AppEnvironment.getAppVersion(getContext()));
        //设置是否开启文件访问,默认支持文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        //Android WebView 支持使用 JavaScript 打开新窗口（Popups）
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);// 开启本地DOM储存
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application-cache limit stored under the
        // app's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }

        initLcsWebViewProtocol();
        lcsWebViewProtocol.setWebViewListener(new LcsWebViewProtocol.WebViewListenerImpl() {
            @Override
            public void onProgressChanged() {
                // A progress callback reveals the web view and removes the native loading image
                // that initview showed.
                webView.setVisibility(View.VISIBLE);
                dismissPageLoading();
            }

            @Override
            public void onShare(JSONObject data) {
                try {
                    // Page-provided share values go into the mShare* fields, which take priority
                    // over native defaults in requestShareImage and shareTOWeChat. A key missing
                    // from data becomes "" through optString, and the empty value then falls back
                    // to the native value.
                    mShareType = data.optString("type");
                    String shareImgUrl = data.optString("shareImgUrl");
                    // Only the "imgShare" type prepares shareImgView. It is created once and
                    // reused, and its bitmap is what shareWeibo sends.
                    if ("imgShare".equals(mShareType)) {
                        if (shareImgView == null) {
                            shareImgView = new ShareImgView(getContext());
                        }
                        shareImgView.setUrl(shareImgUrl);
                    }
                    mShareTitle = data.optString("title");
                    mShareSummary = data.optString("desc");
                    mShareUrl = data.optString("link");
                    mShareImage = data.optString("imgUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hideShare() {
                view_share.setVisibility(View.INVISIBLE);
                view_share.setClickable(false);
            }

            @Override
            public void callShare(JSONObject data) {
                // Uses the same share type as the toolbar share button: 2 opens the full share
                // panel with the poster option instead of a direct channel.
                requestShareImage(p_image, 2);
            }

            @Override
            public void turn2ViewChatActivity(int boxMessage) {
                ModuleProtocolUtils.getCommonModuleProtocol(ViewDetailNewActivity.this).turntoMsgPkgActivity(ViewDetailNewActivity.this, v_id, pak_id, "观点评论");
            }

            @Override
            public void shareWeChat(boolean circle) {
                // true maps to 1 (moments) and false to 0 (session), the codes shareTOWeChat
                // switches on.
                if (circle) {
                    requestShareImage(p_image, 1);
                } else {
                    requestShareImage(p_image, 0);
                }
            }

            @Override
            public void shareWeibo() {
                // If the page never sent an "imgShare" payload, shareImgView is still null and the
                // Weibo share is built with a null bitmap.
                Bitmap shareBitmap = null;
                if (null != shareImgView) {
                    shareBitmap = shareImgView.getBitmap();
                }

                new ShareProxy.Builder()
                        .setBigBitmap(shareBitmap)
                        .create("view_img").shareByWeibo(ViewDetailNewActivity.this);
            }

            @Override
            public void shareWeChatSession() {
                requestShareImage(p_image, 0);
            }

            @Override
            public void shareWeChatMoment() {
                requestShareImage(p_image, 1);
            }

            @Override
            public void showShareView() {

            }

            @Override
            public void onCommonParams(String apiCommand, JSONObject params) {
                // Dispatches page commands by name; names not listed fall through and are ignored.
                // "goWeChat" with event "reply" goes to the reply target, and any other event
                // opens the message package screen.
                if ("goWeChat".equals(apiCommand)) {
                    if ("reply".equals(params.optString("event"))) {
                        turn2TalkDetailActivity(params.optString("id"));
                    } else {
                        turn2ViewChatActivity(-1);
                    }
                } else if ("payMoney".equals(apiCommand)) {

                } else if ("goPkg".equals(apiCommand)) {
                    pkg_id = params.optInt("pkg_id");
                } else if ("viewpointDetail".equals(apiCommand)) {
                    //viewpoint_title 确保在分享点观点详情页面中点击标题栏分享的时候 v_title有值
                    renderShareData(params);
                    pkg_id = params.optInt("pkg_id");
                    summary = params.optString("summary");
                    p_uid = params.optString("p_uid");
                    // Attention status from this command never opens the share guide dialog,
                    // because the second argument is false.
                    updateAttentionStatus(params.optBoolean("is_attention") ? 1 : 0, false);
                    shareTitle = params.optString("v_title");
                    if (TextUtils.isEmpty(title)) {
                        title = shareTitle;
                    }
                    setShareData();
                } else if ("is_attention".equals(apiCommand)) {
                    String attention = params.optString("type");
                    // An empty or missing type is read as 0, meaning not following. Only type 1
                    // both marks following and opens the share guide dialog. Integer.parseInt
                    // throws on non-numeric text.
                    if (TextUtils.isEmpty(attention)) attention = "0";
                    int type = Integer.parseInt(attention);
                    updateAttentionStatus(type, type == 1);
                } else if ("showLcs".equals(apiCommand)) {
                    String type = params.optString("type");
                    if (TextUtils.isEmpty(type)) type = "0";
                    // Type 1 shows the author block in the title bar; empty, 0 or any other number
                    // shows the plain title instead.
                    if (Integer.parseInt(type) == 1) {
                        showTopLcsInfo();
                    } else {
                        hideTopLcsInfo();
                    }
                } else if ("view_comment_box".equals(apiCommand)) {
                    // On vote pages the vote id and option are captured here, because the vote
                    // branch of submitComment posts them.
                    if (pageType == 2) {
                        vote_id = params.optString("vote_id");
                        option = params.optString("option");
                    }
                    showCommentBox();
                } else if ("view_replay_comment".equals(apiCommand)) {
                    // The page's parent_relation_id is passed as replyItem's pkg_id argument and,
                    // when non-empty, replaces the pkg_id field.
                    replyItem(params.optString("comment_id"), params.optString("posterName"), params.optString("parent_relation_id"));
                } else if ("view_more_comment".equals(apiCommand)) {
                    turn2TalkDetailActivity(params.optString("comment_id"));
                }
            }

            @Override
            public void toChargePage() {

            }

            @Override
            public void executeActions(String action, List<String> mNameList) {

            }

            @Override
            public void showCommentCount(String count) {

            }

            @Override
            public void registerAbility(JSONArray ability_list) {
                try {
                    if (ability_list.length() >= 0) {
                        // The map is cleared before refilling, so abilities from an earlier
                        // registration do not survive a new one. switchStockData then tells the
                        // page the view state "1".
                        call_reload_wechatlist.clear();
                        for (int y = 0; y < ability_list.length(); y++) {
                            String ability = ability_list.getJSONObject(y).optString("ability");
                            String globalNames = ability_list.getJSONObject(y).optString("globalNames");
                            call_reload_wechatlist.put(ability, globalNames);
                        }
                        switchStockData(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showVideoPlayer(String videoId, String videoUrl) {
                Intent intent = new Intent(ViewDetailNewActivity.this, FramePlayerActivity.class);
                intent.putExtra("videoId", videoId);
                intent.putExtra("videoUrl", videoUrl);
                // The player is started as a new task with the given video id and URL as extras.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void openMiniProgram(String path, String userName) {
                // When the page sends no user name, the fixed name below is used instead.
                if (TextUtils.isEmpty(userName)) {
                    userName = "YOUR_MINI_PROGRAM_ID";
                }
                MiniProgram.Companion.AwakeMiniProgram(getContext(), "YOUR_WECHAT_APP_ID", userName, path);
            }

            @Override
            public void onKPointClicked() {
                // Simulates a tap on the follow guide's close button, which runs its handler: it
                // saves today's flag, hides the tip and sends the close analytics event.
                findViewById(com.sina.licaishi.R.id.fl_close).callOnClick();

            }
        });

        // Binding happens last, after the listener is set, so no page call can arrive before its
        // handler exists.
        lcsWebViewProtocol.setupWithWebView(webView, null);
    }

    private void getArgumentData() {
        // The "v_id" extra is required when type is 1, because startsWith is called on it.
        v_id = getIntent().getStringExtra("v_id"); //观点id
        title = getIntent().getStringExtra("title");
        c_id = getIntent().getStringExtra("c_id");
        summary = getIntent().getStringExtra("summary");
        String tag = getIntent().getStringExtra("tag");
        String is_anchor = getIntent().getStringExtra("is_anchor");//是否是主播
        pageType = getIntent().getIntExtra("type", 1);//1进入的是观点详情页  2进入的是投票详情页
        if (pageType == 1) {
            // A v_id that already starts with "http" is used as the page address as is; otherwise
            // it is placed into the viewpoint detail URL.
            if (v_id.startsWith("http"))
                base_url = v_id;
            else
                base_url = "https://h5.example/lcs/wap/viewDetail.html#/app?v_id=" + v_id;
            // Both page types append client_token and wb_actoken, which are filled with the same
            // access token, plus token_fr and fr.
            base_url = base_url + "&client_token=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&token_fr=" + UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()) + "&wb_actoken=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&fr=lcs_client_caidao_android";
            // Only the exact value "1" adds is_anchor; a null or any other value leaves the URL
            // unchanged.
            if (!TextUtils.isEmpty(is_anchor) && is_anchor.equals("1")) {
                base_url += "&is_anchor=1";
            }
        } else if (pageType == 2) {
            base_url = "https://h5.example/lcs/wap/topicDetail.html#/vote?vote_id=" + v_id + "&client_token=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&token_fr=" + UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()) + "&wb_actoken=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&fr=lcs_client_caidao_android";
        }
        // The title bar text is shown only when the intent supplied a non-empty title; otherwise
        // view_title keeps its layout visibility.
        if (!TextUtils.isEmpty(title)) {
            view_title.setVisibility(View.VISIBLE);
            view_title.setText(title);
        }
    }

    @Override
    public void sendLinkMessage(boolean isWeiBo, boolean isWeiXin) {

        // The link share reads the static Constants written by setShareData, plus the shareBitmap
        // field inherited from the base activity.
        new ShareProxy.Builder()
                .setTitle(Constants.SHART_TITLE)
                .setDescription(Constants.SHARE_WEIBO_DESCRIPTION)
                .setUrl(Constants.SHARE_URL)
                .setBigBitmap(shareBitmap).create("dynamic").show(getSupportFragmentManager());

    }

    /**
     * 同步cookies
     *
     * @param reload 当前页 是否重新加载
     */
    private void loadData(String base_url, boolean reload) {
        // Anonymous classes cannot declare constructors, so initData captures the URL and returns
        // the callback. Either outcome ends by loading the page: success first syncs the returned
        // cookies, and failure skips the sync and sends visitors to login first.
        HttpCallback callback = new HttpCallback() {
            private String currentUrl;

            public HttpCallback initData(String url) {
                currentUrl = url;
                return this;
            }

            @Override
            public void onSuccess(Object object) {
                CookieModel cookieModel = (CookieModel) object;
                // Cookies are synced against the activity's base_url field, not the URL passed to
                // loadData.
                synCookies(getContext(), cookieModel, ViewDetailNewActivity.this.base_url);
                // Stops if no web view is available when the response arrives.
                if (null == webView) {
                    return;
                }

                // reload=true reloads whatever page is currently shown instead of loading
                // currentUrl; the native-player flag and NetworkEvent 9001 use this.
                if (reload) {
                    webView.reload();
                } else {
                    Logger.d("dlock", "=========ViewDetailNewActivity=======loadData============url===" + currentUrl);
                    // The URL goes through UrlSigner.encodeWebSafeUrl and is then loaded through
                    // the analytics helper's loadUrl, not directly through webView.loadUrl.
                    String safetUrl = UrlSigner.Companion.encodeWebSafeUrl(currentUrl);
                    SensorsDataAutoTrackHelper.loadUrl(webView, safetUrl);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissProgressBar();
                if (UserUtil.isVisitor(code)) {
                    turn2LoginActivity();
                }
                if (null == webView) {
                    return;
                }

                if (reload) {
                    webView.reload();
                } else {
                    String safetUrl = UrlSigner.Companion.encodeWebSafeUrl(currentUrl);
                    SensorsDataAutoTrackHelper.loadUrl(webView, safetUrl);
                }
            }
        }.initData(base_url);

        // The request is tagged with the activity's simple class name.
        CommenApi.getSinaCookie(ViewDetailNewActivity.class.getSimpleName(), base_url, callback);
    }

    @Override
    public void reloadData() {


    }

    /**
     * 初始化界面
     */
    private void initview() {
        //按钮初始化
        webView = (ObservableWebView) findViewById(com.sina.licaishi.R.id.x5_webview);
        iv_page_loading = (ImageView) findViewById(cn.com.galvevio.licaishi.client.R.id.lin_back);
        view_back = (ImageView) findViewById(com.sina.licaishi.R.id.view_back);
        view_share = (ImageView) findViewById(com.sina.licaishi.R.id.view_share);
        view_title = (TextView) findViewById(com.sina.licaishi.R.id.view_title);
        imgUserIcon = (ImageView) findViewById(com.android.uilib.R.id.img_user_icon);
        tv_user_name = (TextView) findViewById(com.android.uilib.R.id.tv_user_name);
        re_top_lcs = (RelativeLayout) findViewById(com.sina.licaishi.R.id.re_top_lcs);
        btnAttentionLcs = findViewById(com.sina.licaishi.R.id.btn_attention_lcs);
        rl_guide_tip = findViewById(com.sina.licaishi.R.id.rl_guide_tip);
        mResizeLayout = (ResizeLayout) findViewById(com.sina.licaishi.R.id.rl_talk_detail_root);
        mInputView = (InputLinearLayout) findViewById(com.sina.licaishi.R.id.input);
        // The input bar stays hidden until a comment-box or reply command from the page, or until
        // the expression button's delayed message shows it.
        mInputView.setVisibility(View.GONE);
        ll_exp_root = (LinearLayout) mInputView.findViewById(com.sina.licaishi.R.id.ll_plan_input_root);
        imgExp = (ImageView) mInputView.findViewById(com.sina.licaishi.R.id.img_plan_input_exps);
        // The tag records the expression panel's state as "exps_focused" or "exps_unfocused".
        // OnResize reads it to decide whether a keyboard close should collapse the input.
        imgExp.setTag("exps_unfocused");
        etMsg = (EditText) mInputView.findViewById(com.sina.licaishi.R.id.et_talk_content);
        frameLayout = (FrameLayout) findViewById(com.sina.licaishi.R.id.frame_layout);
        lav_progress = findViewById(com.sina.licaishi.R.id.lav_progress);
        lav_box = findViewById(com.sina.licaishi.R.id.lav_box);
        tv_box_guide = findViewById(com.sina.licaishi.R.id.tv_box_guide);

        // The loading image stays visible until the page's first progress callback.
        showPageLoading();//显示页面loading
        shareView = new LcsShareMiniProgramView(this);
        ThemeManager.common(this);

        // The box is hidden until showIntegralBox. The countdown object is created here so that
        // startCountDownTimer and onPause's cancel always find it.
        hideIntegralBox();
        initCountDownTimer();

    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        mInputView.setInputSubmitListener(this);
        re_top_lcs.setOnClickListener(this);
        view_share.setOnClickListener(this);
        view_back.setOnClickListener(this);

        etMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor and raising the keyboard.
                etMsg.requestFocus();
                etMsg.setFocusable(true);
                etMsg.setFocusableInTouchMode(true);
                return false;
            }
        });
        imgExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the expression panel. Closing it restores the icon and tag and brings
                // the keyboard back.
                if (ll_exp_root.getVisibility() == View.VISIBLE) {
                    imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
                    imgExp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    showSoftInputMethod(etMsg);
                } else {
                    imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon_select);
                    imgExp.setTag("exps_focused");
                    // Message 17 shows the input bar and panel after 100 ms through
                    // showTalkInputView, while hideSoftInput closes the keyboard at once.
                    Message message = new Message();
                    message.what = 17;
                    mHander.sendMessageDelayed(message, 100);
                    hideSoftInput();
                }
            }
        });

        etMsg.addTextChangedListener(new TextWatcher() {
            private int editStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = etMsg.getSelectionStart();
                // The watcher detaches itself during its own update and reattaches afterwards, so
                // changes made here cannot call it again. The selection is put back where it was.
                etMsg.removeTextChangedListener(this);
                // A length above 120 from NumberUtil.calculateLength turns the background yellow
                // and sets the flag; 120 or less restores the normal background and clears it.
                if (NumberUtil.calculateLength(editable.toString()) > 120) {
                    isOverCounts = true;
                    etMsg.setBackgroundColor(Color.YELLOW);
                } else {
                    isOverCounts = false;
                    etMsg.setBackgroundResource(com.sina.licaishi.R.drawable.edit_comment_normal);
                }
                etMsg.setSelection(editStart);
                etMsg.addTextChangedListener(this);
            }
        });

        //关闭关注引导气泡
        findViewById(com.sina.licaishi.R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the flag under today's key, so showFollowTipView keeps the tip hidden for
                // the rest of the day.
                PreferenceUtil.put(ViewDetailNewActivity.this, getGuildFlag(), true);
                rl_guide_tip.setVisibility(View.GONE);
                EventSender.sendAppClick(new ReportEvent().setElementContent("观点详情页_标题栏_引导关注提示语").setTitle(title).setContentId(v_id).setLcsName(p_name).setLcsId(p_uid).setButtonName("0"));
            }
        });
        //气泡点击关注
        findViewById(com.android.uilib.R.id.tv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != webView) {
                    // Following is delegated to the page by calling its registered "userPlanner"
                    // function; no follow request is made natively.
                    reloadWeChatList();
                }
                EventSender.sendAppClick(new ReportEvent().setElementContent("观点详情页_标题栏_引导关注提示语").setTitle(title).setContentId(v_id).setLcsName(p_name).setLcsId(p_uid).setButtonName("1"));
            }
        });

        lav_box.setOnClickListener(v -> {
            // Before the progress animation ends, in the init or playing state, a tap only shows a
            // toast and reports the visitor flag. After it ends, the tap fetches and shows the
            // reward dialog.
            switch (mBoxProgress) {
                case ANIM_STATUS_INIT:
                case ANIM_STATUS_PLAYING:
                    ToastUtil.showToast("倒计时结束，即可兑换好礼");//动画未结束，toast提示
                    EventSender.sendEvent(new AppClickEvent().setElementContent("内容详情页_盈币宝箱").setButtonName("0").setVisitorFlag(isLogin() ? "0" : "1"));
                    break;
                case ANIM_STATUS_END:
                    onBoxClicked();//接口获取数据，成功后弹框显示
                    break;
            }
        });

        //滚动超1个屏幕
        float thresoldToShowFollow = ScreenUtils.getHeight(this) - ViewUtils.dp2px(76f);
        webView.setOnScrollListener((x, y) -> {
            Log.i("TAG", String.valueOf(y));
            // Every scroll event re-evaluates this; showFollowTipView adds its own login, follow
            // and daily-flag checks.
            if (y > thresoldToShowFollow) {
                showFollowTipView();//显示关注
            } else {
                hideFollowTipView();//隐藏关注
            }
        });
    }

    private void onBoxClicked() {
        // The visitor flag is fixed at "0" because the box is only clickable after the progress
        // animation has ended.
        EventSender.sendEvent(new AppClickEvent().setElementContent("内容详情页_盈币宝箱").setButtonName("1").setVisitorFlag("0"));
        //点击宝箱，请求数据后弹框
        UserApi.getMallData(this, "1", null, "4096", new HttpCallback<NewMallModel>() {
            @Override
            public void onSuccess(NewMallModel data) {
                // The response is ignored unless it has a pop-up with a non-empty image and a
                // route. A second tap while the dialog is showing does not open another one.
                if (data == null || data.getNews_pop_up_window() == null
                    || TextUtils.isEmpty(data.getNews_pop_up_window().getImg())
                    || data.getNews_pop_up_window().getRoute() == null) {
                    return;
                }
                if (currencyDialogLogic != null && currencyDialogLogic.isShowing()) {
                    return;
                }

                // Stored so the dialog's click report can read the pop-up title.
                news_pop_up_window = data.getNews_pop_up_window();

                currencyDialogLogic = new LargeBgImgDialogLogic(new Gson().toJson(data.getNews_pop_up_window()));
                currencyDialogLogic.setBottomButtonClickeListenser((data1, route, source, isCloseDia) -> {
                    new AppClickEvent().setElementContent("资讯详情_宝箱弹窗")
                        .setTitle(news_pop_up_window == null ? "" : news_pop_up_window.getTitle())
                        .send();

                    try {
                        // Any source other than "cancel" follows the route. It is converted from
                        // org.json to a fastjson object through its string form, and exceptions
                        // during routing are swallowed.
                        if (!TextUtils.equals(source, "cancel")) {
                            //路由跳转
                            BannerClickListener listener = new BannerClickListener();
                            listener.invokeRouter(getContext(),
                                JSON.parseObject(data1.getJSONObject("route").toString()));
                        }
                    } catch (Exception e) { }
                });
                currencyDialogLogic.showDialog(getSupportFragmentManager());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    private LottieAnimationView lav_progress;
    private LottieAnimationView lav_box;

    private final static int ANIM_STATUS_INIT = 0;//宝箱进度开始
    private final static int ANIM_STATUS_PLAYING = 1;//宝箱进度执行中
    private final static int ANIM_STATUS_END = 2;//宝箱进度结束，可以开箱
    /**
     * Box state: the lav_progress listener sets it and the lav_box click reads it.
     */
    private int mBoxProgress = ANIM_STATUS_INIT;

    private void animIntegralBox() {
        // A new listener is added on each call. showIntegralBox calls this only while lav_box is
        // not visible.
        lav_progress.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBoxProgress = ANIM_STATUS_PLAYING;
                //气泡提示点击开箱
                if (!PreferenceUtil.contains(ViewDetailNewActivity.this, "BOX_GUIDE")) {
                    PreferenceUtil.put(ViewDetailNewActivity.this, "BOX_GUIDE", "1");
                    tv_box_guide.setVisibility(View.VISIBLE);

                    // 延迟消失
                    mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!isFinishing() && !isDestroyed() && tv_box_guide != null) {
                                    tv_box_guide.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 5000L);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //点击开箱
                lav_box.playAnimation();
                // The end of the progress animation plays the box animation and moves to the state
                // in which a tap opens the box.
                mBoxProgress = ANIM_STATUS_END;
                tv_box_guide.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled progress animation returns to the init state, so taps show the toast
                // again.
                mBoxProgress = ANIM_STATUS_INIT;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lav_progress.playAnimation();
    }

    public void showIntegralBox() {
        // Returns early while the box is visible, so the progress animation is not restarted.
        if (lav_box.getVisibility() == View.VISIBLE) {
            return;
        }
        lav_box.setVisibility(View.VISIBLE);
        lav_progress.setVisibility(View.VISIBLE);

        animIntegralBox();
    }

    public void hideIntegralBox() {
        lav_box.setVisibility(View.GONE);
        lav_progress.setVisibility(View.GONE);
    }

    private DialogFragment mDialogFragment = null;
    public void showPushEnableDialog() {
        // The dialog is created on the first call and reused on later calls.
        if (null == mDialogFragment) {
            mDialogFragment = PushHelper.createPushEnableDialog(this);
        }

        PushHelper.showPushEnableDialog(this, getSupportFragmentManager(), mDialogFragment);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Starts a visit timing on each resume.
        timeUtils.startVisiting();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void testShortUrl() {
        BitmapUtil.generateShotUrl(this, "http://h5.example/FE_vue_wap/supportWeixinQQ.html", new ShareCallback<String>() {
            @Override
            public void call(String shortUrl) {
                Log.d("shorturl", "======short-url==" + shortUrl);
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the web view, closes the keyboard and cancels the push countdown. The countdown
        // is started only from the first layout pass, so it does not restart after a pause.
        webView.onPause();
        hideSoftInput();
        cancelCountDownTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The web view is stopped and destroyed before super.onDestroy. Unregistering from
        // EventBus matches the register in onCreate.
        if (null != webView) {
            webView.stopLoading();
            webView.destroy();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isLogin() {
        boolean isLogin = !UserUtil.isVisitor();
        return isLogin;
    }

    private boolean isAbleReply() {
        // Replies must be more than 5000 ms apart. Example: a last comment at t and now at t+5000
        // gives passTime 5000, not greater, so false; at t+5001 it is true.
        long minute = (long) (5 * 1000);//控制时间所有评论都5s
        long lastTime = LcsUtil.getLastCommentTime(getContext());
        long currentTime = System.currentTimeMillis();
        long passTime = currentTime - lastTime;
        boolean isAble = false;
        if (passTime > minute) {
            isAble = true;
        }
        return isAble;
    }


    /**
     * Hides the expression panel, resets its tag, focuses the field and shows the keyboard, then
     * calls the page's showSoftInput function.
     */
    public void showSoftInputMethod(EditText editText) {
        ll_exp_root.setVisibility(View.GONE);
        imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
        imgExp.setTag("exps_unfocused");
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
        webView.evaluateJavascript("javascript:showSoftInput()",null);
    }

    public void hideSoftInput() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // requireNonNull throws when no view has focus. The catch turns that case into doing
            // nothing.
            inputManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    showTalkInputView();
                    break;
                case VISIBILE_CONDITION:
                    if (ll_exp_root.getVisibility() == View.VISIBLE) {
                        ll_exp_root.setVisibility(View.GONE);
                    }
                    break;
                case GONE_CONDITION:
                    mInputView.setConditionVisibile(View.GONE);
                    // Resets frameLayout to MATCH_PARENT height when the keyboard closes.
                    ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    frameLayout.setLayoutParams(params);
                    break;
            }
        }
    };


    private void showTalkInputView() {
        // Slides in the input bar with its expression panel open and calls the page's
        // HideSoftInput function.
        Animation animation = AnimationUtils.loadAnimation(getContext(), com.sina.licaishi.R.anim.menu_enter);
        mInputView.startAnimation(animation);
        mInputView.setVisibility(View.VISIBLE);
        ll_exp_root.setVisibility(View.VISIBLE);
        webView.evaluateJavascript("javascript:HideSoftInput()", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sina.licaishi.R.id.re_top_lcs) {
            // The author's home page opens only when p_uid has been received from the page.
            if (!TextUtils.isEmpty(p_uid)) {
                ActivityTurn2Control.turn2LcsPersonHomePage(getContext(), p_uid);
            }
        } else if (id == com.sina.licaishi.R.id.view_share) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action_name", "click_view_share");
            map.put("lcs_id", p_uid);
            map.put("title", viewpoint_title);
            // The analytics map is dropped only when both p_uid and the title are null; otherwise
            // it is passed on, possibly holding null values.
            if (p_uid == null && viewpoint_title == null) {
                setMap(null);
            } else {
                setMap(map);
            }
            requestShareImage(p_image, 2);
        } else if (id == com.sina.licaishi.R.id.view_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // When the web view still shows the URL it started with, back leaves the activity at once.
        // Otherwise dealSpecialBackPressed may consume it, and if not, a click is reported before
        // the default back handling.
        if (base_url != null && base_url.equals(webView.getOriginalUrl())) {
            super.onBackPressed();
            return;
        }
        if (dealSpecialBackPressed()) return;

        new AppClickEvent().
            setElementContent("首页_点击今日必读卡片_进入观点详情页_返回今日必读聚合页").
            report();

        super.onBackPressed();
    }


    /**
     * 处理基金 wap 页面回退
     *
     * @return true 拦截, false 不拦截
     */
    private boolean dealSpecialBackPressed() {
        // Consumes back only when the current page's original URL has one of the two trade wap
        // paths and base_url has the fund competition path. In that case base_url is loaded again
        // instead of going back.
        if (!TextUtils.isEmpty(base_url) && null != webView.getOriginalUrl()) {
            if ((webView.getOriginalUrl().contains("trade.example/wap/entryInfo") || webView.getOriginalUrl().contains("trade.example/wap/combDetail"))) {
                if (null != base_url && base_url.contains("fund.example/competition/2016/")) {
                    String backUrl = base_url;
                    loadData(backUrl, false);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * These default to "" so TextUtils.isEmpty picks the native values until the page's onShare
     * fills them.
     */
    private String mShareTitle = "";
    private String mShareSummary = "";
    private String mShareUrl = "";
    private String mShareImage = "";//增加分享字段

    //加载分享图片后调用第三方分享
    private void requestShareImage(String image, final int shareType) {

        // A page-provided share image wins over the image passed in.
        String address = !TextUtils.isEmpty(mShareImage) ? mShareImage : image;
        // Glide's submit returns a FutureTarget at once. The blocking get() runs on the io
        // scheduler, and the result is delivered on the main thread.
        Observable.just(GlideApp.with(ViewDetailNewActivity.this).asBitmap().load(address).submit())
                .subscribeOn(Schedulers.io())
                .map(new Function<FutureTarget<Bitmap>, Bitmap>() {
                    @Override
                    public Bitmap apply(FutureTarget<Bitmap> bitmapFutureTarget) throws Exception {
                        return bitmapFutureTarget.get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        shareTOWeChat(bitmap, shareType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If loading fails for any reason, sharing still goes ahead without a
                        // thumbnail.
                        shareTOWeChat(null, shareType);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void shareTOWeChat(Bitmap bitmap, int shareType) {
        Boolean isShowPoster = false;
        // Share type 2 enables the poster option; 0 and 1 share straight to session or moments,
        // and every other value opens the panel.
        if (shareType == 2) isShowPoster = true;
        ShareProxy proxy = new ShareProxy.Builder()
                .setTitle(TextUtils.isEmpty(mShareTitle) ? shareTitle : mShareTitle)
                .setThumbBitmap(bitmap)
                .setDescription(!TextUtils.isEmpty(mShareSummary) ? mShareSummary : summary)
                .setUrl(!TextUtils.isEmpty(mShareUrl) ? mShareUrl : DiscoverConstant.getShareViewUrl(v_id))
                .setShowPoster(isShowPoster)
                .setOnShareListener(event -> {
                    // Every completed share through the panel reports its channel and calls
                    // ShareHelper's share report.
                    EventSender.sendEvent(new AppClickEvent().setElementContent("观点详情页_分享").setChannel(Integer.toString(event.getChannel())));
                    ShareHelper.INSTANCE.shareReport("view", ViewDetailNewActivity.this);
                })
                .setBottomShareDialog1CallBack(new BottomShareDialog1CallBack() {
                    @Override
                    public void sharePosterCallBack() {
                        // The poster captures the visible part of the web view, compresses it to
                        // about 20 KB and adds a QR code sized 34 dp. The QR code encodes the same
                        // link as the share, and Weibo is hidden.
                        Bitmap captureBitmap = captureWebViewVisibleSize(webView);
                        Bitmap bitmap = compressImage(captureBitmap);
                        new ShareProxy.Builder().setBigBitmap(bitmap).setIsShowShareWeiBo(false).setOnShareListener(event -> {
                            if (event == EnumShareEvent.WeChatSession) {
                                EventSender.sendEvent(new AppClickEvent().setElementContent("观点-微信好友分享-点击"));
                            } else if (event == EnumShareEvent.WeChatMoment) {
                                EventSender.sendEvent(new AppClickEvent().setElementContent("观点-朋友圈分享-点击"));
                            } else if (event == EnumShareEvent.Download) {
                                EventSender.sendEvent(new AppClickEvent().setElementContent("观点-保存图片-点击"));
                            }
                        }).setQrCode(QRCodeUtil.createQRCode(!TextUtils.isEmpty(mShareUrl) ? mShareUrl : DiscoverConstant.getShareViewUrl(v_id), ScreenUtil.dp2px(ViewDetailNewActivity.this, 34.0F))).create("show_share_bitmap").show(getSupportFragmentManager());
                    }
                })
                .create("config_share");
        switch (shareType) {
            case 0:
                // Direct channels call the share report here before sharing, because they do not
                // pass through the panel's listener.
                ShareHelper.INSTANCE.shareReport("view", ViewDetailNewActivity.this);
                proxy.shareByWechatSession(ViewDetailNewActivity.this);
                break;
            case 1:
                ShareHelper.INSTANCE.shareReport("view", ViewDetailNewActivity.this);
                proxy.shareByWechatMoment(ViewDetailNewActivity.this);
                break;
            default:
                proxy.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void OnResize(int w, int h, int oldW, int oldH) {

        // A height increase above 100 px (keyboard closed) collapses the input unless the
        // expression panel holds focus, in which case any pending collapse is cancelled. Example:
        // oldH 1000 and h 1800 take this branch.
        if (oldH > 0 && h - oldH > 100) {
            if (imgExp.getTag().equals("exps_focused")) {
                mHander.removeMessages(GONE_CONDITION);
                Log.d("commen_box", "OnResize 软键盘收起 exps_focused");
            } else {
                Log.d("commen_box", "OnResize GONE_CONDITION");
                mHander.sendMessageDelayed(mHander.obtainMessage(GONE_CONDITION), 100L);
                webView.evaluateJavascript("javascript:showSoftInput()", null);
                mInputView.setVisibility(View.GONE);
            }
        } else if (oldH - h > 40 && oldH - h < 150) {
        } else {
            // Everything else, such as oldH 1800 and h 1000, hides the expression panel and calls
            // the page's HideSoftInput function. The first time this branch runs, including the
            // initial layout when oldH is 0, it only clears the first flag.
            if (first) {
                first = false;
            } else {
                Log.d("commen_box", "OnResize VISIBILE_CONDITION");
                mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100L);
                webView.evaluateJavascript("javascript:HideSoftInput()",null);
            }

        }
    }

    /**
     * Makes OnResize skip its fallback branch exactly once.
     */
    private boolean first = true;

    @Override
    public void submit(boolean send) {
        // Checks run in order: login, paid-comment gate, 5 s rate limit, empty, spaces only, over
        // length. Passing all of them sends the request, then clears the field and hides the
        // keyboard without waiting for the response.
        if (UserUtil.isToLogin(getContext())) {
            return;
        }
        comment_pay = LcsSharedPreferenceUtil.readComment_pay(getContext());
        if (UserUtil.getUserInfo(getContext()) != null && UserUtil.getUserInfo(getContext()).getUser() != null) {
            ispay = UserUtil.getUserInfo(getContext()).getUser().getIs_pay();
        }
        // When comments require payment and the user is not paying, submit returns with no
        // message.
        if (comment_pay == 1 && ispay == 0) {
            return;
        }
        boolean isAble = isAbleReply();
        if (!isAble) {
            LcsToast.getInstance(this).show(this, "评论过于频繁，请稍后再试！", 200, 1000);
            return;
        } else {
            String content = etMsg.getText().toString();

            if (!TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(content.trim())) {
                    LcsToast.getInstance(this).show(this, "评论不能全部为空格!", 200, 1000);
                    return;
                }
                if (isOverCounts) {
                    LcsToast.getInstance(this).show(this, "超过120字数限制！", 200, 1000);
                    return;
                }

                submitComment(content);
                etMsg.setText("");
                hideSoftInput();
            } else {
                LcsToast.getInstance(this).show(this, "评论内容不能为空！", 200, 1000);
            }
        }
    }

    private void submitComment(String content) {
        if (pageType == 1) {
            // pkg_id becomes a string here and is 0 if the page never sent one. commentId makes
            // the request a reply when it is set.
            TalkApi.submitTalkComment(this, this, v_id, pkg_id + "", content, commentId, new HttpCallback<MTalkModel>() {
                @Override
                public void onSuccess(MTalkModel data) {
                    // Success clears the reply target, reloads the page's comments through
                    // reloadWeChat and resets the input UI. The time for isAbleReply's limit is
                    // recorded only on success.
                    commentId = "";
                    webView.evaluateJavascript("javascript:reloadWeChat()",null);
                    ToastUtil.showToast(getContext(), "评论成功！");
                    Message message = new Message();
                    message.what = VISIBILE_CONDITION;
                    mHander.sendMessageDelayed(message, 100);
                    imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
                    imgExp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    mInputView.setVisibility(View.GONE);
                    webView.evaluateJavascript("javascript:showSoftInput()",null);
                    long currentTime = System.currentTimeMillis();
                    LcsUtil.setLastCommentTime(getContext(), currentTime);
                }

                @Override
                public void onFailure(int code, String message) {
                    // An empty server message is replaced by a generic retry toast.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(getContext(), "评论失败，请重试！");
                    } else {
                        ToastUtil.showToast(getContext(), message);
                    }
                }
            });
        } else if (pageType == 2) {
            // The vote branch posts vote_id and option and does not use commentId or pkg_id.
            DiscoverApis.submitTopicComment("ViewDetailFragmentNew", this, this, vote_id, option, content, new HttpCallback<TopicCommentModel>() {
                @Override
                public void onSuccess(TopicCommentModel data) {
                    commentId = "";
                    webView.evaluateJavascript("javascript:reloadWeChat()",null);
                    ToastUtil.showToast(getContext(), "评论成功！");
                    Message message = new Message();
                    message.what = VISIBILE_CONDITION;
                    mHander.sendMessageDelayed(message, 100);
                    imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
                    imgExp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    mInputView.setVisibility(View.GONE);
                    webView.evaluateJavascript("javascript:showSoftInput()",null);
                    long currentTime = System.currentTimeMillis();
                    LcsUtil.setLastCommentTime(getContext(), currentTime);
                }

                @Override
                public void onFailure(int code, String message) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(getContext(), "评论失败，请重试！");
                    } else {
                        ToastUtil.showToast(getContext(), message);
                    }
                }
            });
        }
    }

    //通知H5切换行情数据
    private void switchStockData(boolean isLogInState) {
        // Only the "switchStockData" ability is answered. For true the page receives
        // {"data":{"viewPage":"1"},"isSuccess":"1"}, and false sends "0".
        for (String str : call_reload_wechatlist.keySet()) {
            if ("switchStockData".equals(str)) {
                String viewPage = isLogInState ? "1" : "0";
                String callName = call_reload_wechatlist.get(str);
                WebUtils.lcsBrigeCallByNative(webView, "", callName, "{\"data\":{\"viewPage\":\"" + viewPage + "\"},\"isSuccess\":\"1\"}");
            }
        }
    }

    /*
     *分享配置文件
     * */
    private void setShareData() {
        // These static Constants are shared across the process, so the last activity to call this
        // sets what sendLinkMessage and other readers share.
        Constants.SHARE_TYPE = 1;//分享到其他平台的字段
        Constants.SHARE_URL = "http://share.example/wap/viewInfo?v_id=" + v_id + "&fr=lcs_client_caidao_android";//点击分享链接的跳转
        Constants.SHART_TITLE = TextUtils.isEmpty(shareTitle) ? "" : shareTitle;
        Constants.SHARE_SUMMARY = !TextUtils.isEmpty(summary) ? summary : "";
    }

    private final static String VIEW_FOLLOW_GUIDE = "view_follow_guide";

    private String getGuildFlag() {
        // Builds one key per value of TimeTools.getCurDate, so a closed tip stays hidden only for
        // that date.
        return VIEW_FOLLOW_GUIDE + TimeTools.getCurDate();
    }

    /**
     * 视图详情顶部显示标题信息
     */
    public void showTopLcsInfo() {
        //首先有 顶部小理财师信息
        if (TextUtils.isEmpty(p_image) || getContext() == null) {
            return;
        }
        view_title.setVisibility(View.GONE);
        re_top_lcs.setVisibility(View.VISIBLE);
        btnAttentionLcs.setVisibility(View.VISIBLE);
        LcsImageLoader.loadCircleImage(imgUserIcon, p_image);
        tv_user_name.setText(p_name);
        if (is_attention == 1) {
            btnAttentionLcs.setText("已关注");
            btnAttentionLcs.setSelected(true);
        } else {
            btnAttentionLcs.setText("关注");
            btnAttentionLcs.setSelected(false);
        }
        // The click listener is set again on each call. A tap hides the guide tip and asks the
        // page to follow through reloadWeChatList.
        btnAttentionLcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_guide_tip.getVisibility() == View.VISIBLE) {
                    rl_guide_tip.setVisibility(View.GONE);
                }
                if (null != webView) {
                    reloadWeChatList();
                }
                new AppClickEvent().setElementContent("观点详情页_title关注").send();
            }
        });
    }

    private void showFollowTipView() {
        // Returns only for a logged-in user who already follows. Visitors and non-followers go on
        // to the daily flag check.
        if (!UserUtil.isVisitor() && is_attention != 0) {
            return;
        }
        boolean guideFlag = (boolean) PreferenceUtil.get(this, getGuildFlag(), false);
        if (!guideFlag) {
            rl_guide_tip.setVisibility(View.VISIBLE);
        }
    }

    private void hideFollowTipView() {
        rl_guide_tip.setVisibility(View.GONE);
    }

    private void renderShareData(JSONObject parms) {
        // A null object leaves every share field unchanged.
        if (parms != null) {
            viewpoint_title = parms.optString("v_title");
            viewpoint_click = parms.optString("v_click");
            viewpoint_time = parms.optString("p_time");
            p_image = parms.optString("p_image");
            p_name = parms.optString("p_name");
            p_company = parms.optString("p_company");
            pak_id = parms.optString("pkg_id");
            is_attention = parms.optInt("is_attention");
            price = parms.optString("price");
            p_uid = parms.optString("p_uid");
            share_data = new Bundle();
            share_data.putString("viewpoint_title", viewpoint_title);
            share_data.putString("viewpoint_click", viewpoint_click);
            share_data.putString("viewpoint_time", viewpoint_time);
            share_data.putString("p_image", p_image);
            share_data.putString("p_name", p_name);
            share_data.putString("p_company", p_company);
            // The base activity receives the viewpoint id, share type 2 and the bundle built
            // above.
            setShare_relation_id(v_id);
            setShare_type(2);
            setShare_data(share_data);
            //获取分享小程序所需要的数据
            Constants.SHARE_SMALL_PATH = "/pages/viewDetail/main?v_id=" + v_id + "&p_uid=" + p_uid + "&fr=lcs_client_caidao_android";
            // A price above 0 gives the "深度观点" mini-program title; an empty price or one at or
            // below 0 gives the plain one. Double.parseDouble throws on non-numeric text.
            if (!TextUtils.isEmpty(price)) {
                if (Double.parseDouble(price.trim()) > 0) {
                    Constants.SHARE_SMALL_TITLE = p_name + "的深度观点";
                } else {
                    Constants.SHARE_SMALL_TITLE = p_name + "的观点";
                }
            } else {
                Constants.SHARE_SMALL_TITLE = p_name + "的观点";
            }
            String hasMedia = parms.optString("hasMedia");
            String img = parms.optString("img");
            // This local summary hides the field; the field is set only in onCommonParams.
            String summary = parms.optString("summary");
            // The mini-program share view is filled only when both the id and the title are
            // present.
            if (!TextUtils.isEmpty(v_id) && !TextUtils.isEmpty(viewpoint_title)) {
                shareView.setData(p_name, viewpoint_time, hasMedia, img, summary);
            }
        }
    }

    public void reloadWeChatList() {
        if (!call_reload_wechatlist.isEmpty() && call_reload_wechatlist.containsKey("userPlanner")) {
            String callName = call_reload_wechatlist.get("userPlanner");
            // Runs the page function through a "javascript:" URL, for example
            // "javascript:follow()" if the page registered "follow". Nothing happens if
            // "userPlanner" was never registered.
            SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:" + callName + "()");
        }
    }

    /**
     * 隐藏标题栏小理财师信息
     */
    public void hideTopLcsInfo() {
        view_title.setVisibility(View.VISIBLE);//显示标题
        re_top_lcs.setVisibility(View.GONE);
        btnAttentionLcs.setVisibility(View.GONE);
        rl_guide_tip.setVisibility(View.GONE);
    }

    private LcsShareGuideDialog lcsShareGuideDialog;

    public void showFollowDialog() {
        // A new dialog is built on every call, replacing the previous reference.
        lcsShareGuideDialog = LcsShareGuideDialog.Companion.build(p_image);
        lcsShareGuideDialog.show(getSupportFragmentManager(), "LcsShareGuideDialog");
        lcsShareGuideDialog.setOnShareListener(new LcsShareGuideDialog.OnShareListener() {
            @Override
            public void onShareClick() {
                EventSender.sendAppClick(new ReportEvent().setElementContent("观点详情页_引导分享提示")
                        .setTitle(shareTitle).setContentId(v_id).setContentType("0").setLcsId(p_uid).setLcsName(p_name).setButtonName("分享"));
                requestShareImage(p_image, 0);
            }

            @Override
            public void onCloseClick() {
                EventSender.sendAppClick(new ReportEvent().setElementContent("观点详情页_引导分享提示")
                        .setTitle(shareTitle).setContentId(v_id).setContentType("0").setLcsId(p_uid).setLcsName(p_name).setButtonName("关闭"));
            }

            @Override
            public void onDismiss() {

            }
        });
        EventSender.sendAppVisit(new ReportEvent().setElementContent("观点详情页_引导分享提示").setTitle(shareTitle)
                .setContentId(v_id).setContentType("0").setLcsId(p_uid).setLcsName(p_name).exposure());
        // Closes the dialog after 10 seconds on the main thread if it is still visible.
        // dismissAllowingStateLoss avoids an exception when the activity state has already been
        // saved.
        Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (lcsShareGuideDialog != null && lcsShareGuideDialog.isVisible()) {
                            lcsShareGuideDialog.dismissAllowingStateLoss();
                        }
                    }
                });
    }

    @Override
    @Subscribe
    public void onMessageEvent(NetworkEvent event) {
        // The base handler runs first. Codes 10086 and 10087 refresh the page's stock status with
        // the inherited token, and 9001 reloads the page after a cookie sync.
        super.onMessageEvent(event);
        if (event.getCode() == 10086 || event.getCode() == 10087) {
            WebUtils.reloadAddStockStatusForAi(webView, String.valueOf(token));
        } else if (9001 == event.getCode()) {
            loadData(base_url, true);
        }
    }

    private void replyItem(String comment_id, String comment_name, String pkg_id) {
        etMsg.setText("");
        // Sets the reply target that submitComment sends. The pkg_id argument, when non-empty,
        // replaces the pkg_id field.
        commentId = comment_id;
        if (!TextUtils.isEmpty(pkg_id)) this.pkg_id = Integer.parseInt(pkg_id);
        // Builds a hint such as "回复 @name " in the grey input hint colour.
        SpannableString ss = new SpannableString("回复 @" + comment_name + " ");
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.nortevio.chart.R.color.color_input_hint_grey)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String tag = ss.toString();
        etMsg.setHint(tag);
        isOverCounts = false;
        mInputView.setVisibility(View.VISIBLE);
        showSoftInputMethod(etMsg);
    }

    public void updateAttentionStatus(int is_attention, boolean show_dialog) {
        this.is_attention = is_attention;
        if (this.is_attention == 1) {
            btnAttentionLcs.setText("已关注");
            btnAttentionLcs.setSelected(true);
            rl_guide_tip.setVisibility(View.GONE);
            // The share guide dialog opens only when show_dialog is true, which only a type 1
            // "is_attention" command passes.
            if (show_dialog) {
                showFollowDialog();
            }
        } else {
            btnAttentionLcs.setText("关注");
            btnAttentionLcs.setSelected(false);
        }
    }


    private void showCommentBox() {
        // Restores the default hint in place of a reply hint before opening the input.
        etMsg.setHint(getString(com.sina.licaishi.R.string.input_talk_hint));
        mInputView.setVisibility(View.VISIBLE);
        showSoftInputMethod(etMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付成功,且是订阅，返回聚合页面
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 with result 2 shows the payment toast and sets result 7 only for a
        // subscription. Request 273 with result 1 returns the viewpoint id under result 18, and
        // both 273 cases call reloadData.
        if (requestCode == 17 && resultCode == 2) {
            if (package_subscription.equals("package_subscription")) {
                setResult(7, null);
            }
            ToastUtil.showToast(LCSApp.getInstance(), "支付成功！");
        } else if ((requestCode == 273 && resultCode == 1)) {
            Intent intent = new Intent();
            intent.putExtra("v_id", v_id);
            setResult(18, intent);
            reloadData();
        } else if (requestCode == 273 && resultCode == 2) {
            reloadData();
        }
        // Result 102 refreshes the follow state through the page when the returned "isref" extra
        // is true.
        if (resultCode == 102) {
            boolean isref = data.getBooleanExtra("isref", false);
            if (isref) {
                reloadWeChatList();
            }
        }
    }

    private void initCountDownTimer() {
        // Runs 15000 ms with a 2000 ms tick that does nothing. When it finishes, the push dialog
        // opens only if the activity is still alive.
        mCountDownTimer = new CountDownTimer(SHOW_PUSH_COUNT_DOWN_TIME, 2 * 1000) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                //弹框
                if (!isFinishing() && !isDestroyed()) {
                    showPushEnableDialog();
                }
            }
        };
    }

    private void startCountDownTimer() {
        if (PushHelper.isNeedShowPushGuide(this)) {
            mCountDownTimer.start();
        }
    }

    private void cancelCountDownTimer() {
        try {
            mCountDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap compressImage(Bitmap image) {
        // A null image is returned as is, and any exception returns the original image.
        if (null != image) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                // Re-encodes at quality 100, 90, 100-down-to-10 in steps of 10 until the size is
                // no more than 20 KB. Integer division means 21503 bytes (21503 / 1024 = 20)
                // already stops the loop. After quality 10 it stops regardless.
                while (((baos.toByteArray().length / 1024) > 20) && options > 0) {
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.JPEG, options,
                            baos);
                    options -= 10;
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(
                        baos.toByteArray());
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm,
                        null, null);
                isBm.close();
                baos.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }
    private Bitmap captureWebViewVisibleSize(WebView webView) {
        // Old cache is destroyed before rebuilding, so the capture shows what is on screen now.
        // The returned bitmap is the view's own drawing cache.
        webView.setDrawingCacheEnabled(true);
        webView.destroyDrawingCache();
        webView.buildDrawingCache();
        return webView.getDrawingCache();
    }

    private void showPageLoading() {
        iv_page_loading.setVisibility(View.VISIBLE);

    }

    private void dismissPageLoading() {
        iv_page_loading.setVisibility(View.GONE);
    }

    private void turn2TalkDetailActivity(String v_id) {
    }

    @Override
    public void hideStatuBar() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Tracing hooks bracket the restart, start and stop callbacks around their super calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
