/*
 * Hosts a WebView page for one viewpoint or one vote topic, with a native comment bar, sharing and
 * a pay sheet around it. onCreate turns intent extras into base_url, and loadData fetches cookies
 * before it loads that URL. The page then calls back through the WebViewListener, mostly through
 * onCommonParams, and fills fields that share, pay and submitComment read later. Typed comments
 * pass the checks in submit before submitComment sends them, while OnResize and mHander show and
 * hide the emoji panel as the keyboard moves. Native code answers the page by evaluating script
 * functions, and registerAbility supplies some of their names at run time.
 */
package com.sina.licaishi.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.stat.PageVisitBuilder;
import com.stat.StatReporter;
import com.stat.StayEventBuilder;
import com.android.uilib.browser.CookieModel;
import com.android.uilib.widget.ResizeLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.tortatec.SensorAction;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.lib.sdkproxy.share.ShareProxy;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.TalkApi;
import com.sina.licaishi.api.ViewApi;
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.model.VMPkgChargeModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.fragment.PkgPayFragement;
import com.sina.licaishi.ui.view.InputLinearLayout;
import com.sina.licaishi.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.LcsUtil;
import com.sina.licaishi.util.LcsWindowManger;
import com.sina.licaishi.util.ThemeManager;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.WebUtils;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.PayResultEvent;
import com.sina.licaishi_discover.model.TopicCommentModel;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishi_library.view.LcsShareMiniProgramView;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.PageSettingModel;
import com.sina.licaishilibrary.util.NumberUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看详情页面    大观点
 */
@NBSInstrumented
public class ViewDetailNewActivity extends BaseWebActivity implements View.OnClickListener, ResizeLayout.OnResizeListener, InputLinearLayout.InputSubmitListener {
    /**
     * Upper bound compared against NumberUtil.calculateLength of the comment text. A value above
     * it sets isOverCounts, and submit then refuses to send.
     */
    protected static final int MAX_TEXT_COUNT = 120;
    public NBSTraceUnit _nbs_trace;
    /**
     * Handler message code that closes the emoji panel if it is open. It is sent with a 100 ms
     * delay after the keyboard opens and after a successful comment.
     */
    private final int VISIBILE_CONDITION = 4;
    /**
     * Handler message code that hides the input's condition area and stretches frameLayout back to
     * full height. It is sent when the keyboard closes while the emoji panel is not chosen.
     */
    private final int GONE_CONDITION = 5;
    private String p_uid;//理财师id
    private String c_id;
    private WebView webView;
    private View backView;
    private String v_id;
    private String title;
    private float priceV;//单篇购买
    private String p_image;
    private String p_name;
    private String viewpoint_title;
    private String viewpoint_click;
    private String viewpoint_time;
    private String price;
    private int is_attention;
    private int pkg_id;
    private String p_company;
    private String pak_id;
    private String shareTitle;
    private String summary;
    private Bundle share_data;
    private LcsShareMiniProgramView shareView;
    /**
     * Read from the "type" extra. It selects the page URL, the API that receives a comment and the
     * stay and visit events that are reported. Values other than 1 and 2 leave base_url unset, and
     * no comment is sent for them.
     */
    private int pageType = 1;//1代表大观点，2 代表投票式
    //投票
    private String vote_id;
    /**
     * With vote_id, this is filled from the page only on vote pages, and both are sent with each
     * topic comment.
     */
    private String option;
    //大观点
    private String circle_id;
    private MUserModel ask_model;//用户信息
    private MViewModel viewModel;
    private PageSettingModel pageSettingModel;

    /**
     * Maps ability names registered by the page to the global script function names that run them.
     * registerAbility refills it, and switchStockData and reloadWeChatList look names up here.
     * While it is empty, reloadWeChatList does nothing.
     */
    private Map<String, String> call_reload_wechatlist = new HashMap<>();

    /**
     * Read from shared preferences on each submit. Only the value 1 makes the user's pay status
     * matter.
     */
    private int comment_pay;//是否需要充值
    /**
     * Set to 1 by the page's payMoney call. While it is 1, showPkgPayFragment sends the
     * single-article arguments and type 2; otherwise it sends type 1.
     */
    private int payType = 100;// 1代表单篇支付
    private String package_subscription = "";

    private CenterTitleDialog Rechargedialog;

    private ImageView imgUserIcon;
    private TextView tv_user_name;
    private TextView btnAttentionLcs;
    private RelativeLayout re_top_lcs;
    private LinearLayout status_layout;
    Bitmap bitmap = null;

//评论相关参数
    private int ispay = 3;//是否支付，默认是3
    private String takeid;//点击回复的Id
    private ResizeLayout mResizeLayout;
    private InputLinearLayout mInputView;
    private LinearLayout ll_exp_root;
    private ImageView imgExp;
    private EditText etMsg;
    private FrameLayout frameLayout;
    /**
     * Kept current by the text watcher, and cleared by replyItem when it empties the box. submit
     * refuses to send while this is true.
     */
    private boolean isOverCounts = false;//默认没超过字数
    private RelativeLayout rlRootView;
    private String base_url;
    private TextView view_title;
    private ImageView view_share;
    private ImageView view_back;
    /**
     * Id of the comment being replied to. replyItem sets it and TalkApi receives it. It is cleared
     * after a successful send, so the next comment is top level.
     */
    private String commentId;
    private String source;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_viewdetail_new);
        // Views are bound first because getArgumentData writes the title view and every later step
        // uses webView.
        initview();
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setFrom(1);


        // Reading the extras builds base_url, so this has to come before loadData. setShareData
        // then writes the share link from v_id.
        getArgumentData();
        setShareData();
        NBSWebLoadInstrument.setWebViewClient(webView, new WebViewCilent());
        webView.setWebChromeClient(new WebChromeClient());
        // The toolbar stays hidden; the back, title and share views bound in initview serve as the
        // header instead.
        toolbar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Appends a marker with the app version to the default user agent, so the page can tell it
        // is running inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\lcs_caidao_android_" + SinaUtils.getAppVersion(getContext()));
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache kept in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // The mixed content mode setter exists only from API 21, hence the version check.
        // Compatibility mode lets the secure page load some insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The first load is a fresh load, not a reload. The cookie request runs first, and the
        // page loads in either of its callbacks.
        loadData(base_url,false);
        LcsWindowManger.get().close();
        initdialog();
        // Registered here so that onMessageEvent receives network events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        //监听页面
        setWebViewListener(new WebViewListener() {
            @Override
            public void finishLoadWeb(String string) {

            }

            @Override
            public void setTitle(String string) {

            }

            @Override
            public void getOrderInfo(String orderInfo) {

            }

            // Runs when the page reports that loading is done. It swaps the back placeholder out
            // for the WebView and closes the loading dialog that initview opened.
            @Override
            public void onProgressChanged() {//加载完成后调用该方法
                backView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                ProgressDialogUtil.dismiss(getContext());
            }


            @Override
            public void onShare(JSONObject data) {

            }

            @Override
            public void callShare(JSONObject data) {

            }

            // Lets the page switch off native sharing. The share icon keeps its layout space but
            // can no longer be tapped.
            @Override
            public void hideShare() {
                view_share.setVisibility(View.INVISIBLE);
                view_share.setClickable(false);
            }

            @Override
            public void turn2ViewChatActivity(int type) {
                ViewDetailNewActivity.this.turn2ViewChatActivity(type);
            }

            @Override
            public void turn2ServerWechat(String telphone) {

            }

            // Builds the same share as share(), but sends it straight to a target: the moments
            // feed when shareMoment is true, otherwise a chat session. The big image is whatever
            // shareView has rendered from the data set by renderShareData.
            @Override
            public void shareWeChat(boolean shareMoment) {
                Bitmap bitmap = null;
                if (shareView != null) {
                    bitmap = shareView.getBitmap();
                }

                ShareProxy shareProxy = new ShareProxy.Builder()
                        .setParams(shareTitle, summary, v_id, p_uid)
                        .setBigBitmap(bitmap)
                        .create("view");
                if (shareMoment) {
                    shareProxy.shareByWechatMoment(getContext());
                } else {
                    shareProxy.shareByWechatSession(getContext());
                }
            }

            // Dispatches the page's generic bridge calls by methodName, and ignores unknown names.
            // Each branch copies fields from the JSON into this activity before it acts, so later
            // native actions such as share, pay and submitComment use the values the page sent
            // last.
            @Override
            public void onCommonParams(String methodName, JSONObject onCommonParams) {
                if ("goWeChat".equals(methodName)) {//点击发表观点
                    //判断当前点击的是回复
                    if ("reply".equals(onCommonParams.optString("event"))) {
                        // A reply event opens the reply thread for that id; any other goWeChat
                        // event opens the comment list with -1.
                        takeid = onCommonParams.optString("id");
                        turn2TalkDetailActivity(onCommonParams.optString("id"));
                    } else {
                        turn2ViewChatActivity(-1);
                    }
                } else if ("payMoney".equals(methodName)) {
                    //观点详情页单篇支付按钮点击
                    LCSApp.getInstance().sensorStatisticEvent.click_view_pay(v_id);
                    // optInt truncates the page's price, so 9.9 becomes 9. getPkgPrice fetches the
                    // package price itself before the pay sheet is shown.
                    priceV = onCommonParams.optInt("price");
                    payType = 1;
                    getPkgPrice(onCommonParams.optString("pkg_id"));
                } else if ("goPkg".equals(methodName)) {
                    //跳转观点包详情
                    pkg_id = onCommonParams.optInt("pkg_id");
                    ActivityUtils.turn2PkgDetailActivity(getContext(), pkg_id + "");
                    LCSApp.getInstance().sensorStatisticEvent.click_viewpackage("" + pkg_id);
                } else if ("viewpointDetail".equals(methodName)) {//渲染分享信息
                    // renderShareData runs before the fields below are set, so p_uid here
                    // overwrites the value it stored. A title passed in the intent is kept; only
                    // an empty title takes the page's title.
                    renderShareData(onCommonParams);
                    pkg_id = onCommonParams.optInt("pkg_id");
                    circle_id = onCommonParams.optString("circle_id");
                    summary = onCommonParams.optString("summary");
                    p_uid = onCommonParams.optString("p_uid");
                    // optBoolean is true only for true or "true". The result is mapped to 1 or 0
                    // for updateAttentionStatus.
                    updateAttentionStatus(onCommonParams.optBoolean("is_attention") ? 1 : 0);
                    shareTitle = onCommonParams.optString("v_title");
                    if (TextUtils.isEmpty(title)){
                        title = shareTitle;
                    }
                    setShareData();
                } else if ("is_attention".equals(methodName)) {//是否关注
                    String isAttention = onCommonParams.optString("type");
                    // The "type" string is parsed as an int. 1 shows "已关注", and any other number
                    // shows "关注".
                    updateAttentionStatus(Integer.parseInt(isAttention == null ? "0" : isAttention));
                } else if ("showLcs".equals(methodName)) {//是否显示理财师信息
                    String isShow = onCommonParams.optString("type");
                    // Type 1 shows the author bar, but showTopLcsInfo still changes nothing until
                    // renderShareData has supplied an avatar. Any other number hides the bar.
                    if (Integer.parseInt(isShow == null ? "0" : isShow) == 1)
                        showTopLcsInfo();
                    else {
                        hideTopLcsInfo();
                    }
                } else if ("view_comment_box".equals(methodName)) {//推送vote_id点击展示评论框
                    // Only vote pages carry vote_id and option. Viewpoint pages open the same box
                    // and submit by v_id.
                    if (pageType == 2) {//投票式
                        vote_id = onCommonParams.optString("vote_id");
                        option = onCommonParams.optString("option");
                    }
                    showCommentBox();
                } else if ("view_replay_comment".equals(methodName)) {//点击回复评论
                    // parent_relation_id has to be numeric, because replyItem parses it into
                    // pkg_id.
                    replyItem(onCommonParams.optString("comment_id"), onCommonParams.optString("posterName"), onCommonParams.optString("parent_relation_id"));
                } else if ("view_more_comment".equals(methodName)) {//点击查看更多评论
                    turn2TalkDetailActivity(onCommonParams.optString("comment_id"));
                }
            }

            // Replaces the whole ability map with the page's list of ability and global function
            // name pairs, then calls switchStockData with true. If an entry is malformed, the loop
            // stops there: the entries read so far stay in the map, and switchStockData is not
            // called.
            @Override
            public void registerAbility(JSONArray jsonArray) {
                try {
                    if (jsonArray.length() >= 0) {
                        call_reload_wechatlist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String ability = jsonArray.getJSONObject(i).optString("ability");
                            String apiName = jsonArray.getJSONObject(i).optString("globalNames");

                            call_reload_wechatlist.put(ability, apiName);
                        }
                        switchStockData(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showPullRefresh() {

            }

        });
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /*
     * 接收上级页面传递的参数
     */
    private void getArgumentData() {
        // Every value comes from an intent extra. Missing string extras stay null, and pageType
        // defaults to 1.
        v_id = getIntent().getStringExtra("v_id");
        title = getIntent().getStringExtra("title");
        c_id = getIntent().getStringExtra("c_id");
        summary = getIntent().getStringExtra("summary");
        String tag = getIntent().getStringExtra("tag");
        String anchor = getIntent().getStringExtra("is_anchor");
        source = getIntent().getStringExtra("source");
        pageType = getIntent().getIntExtra("type", 1);

        // v_id serves as the viewpoint id on type 1 and as the vote id on type 2. Both URLs carry
        // the current access token twice along with its source, so the page opens as the logged-in
        // user.
        if (pageType == 1) {
            base_url = "https://h5.wealth.example/lcs/wap/viewDetail.html#/app?v_id=" + v_id + "&client_token=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&token_fr=" + UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()) + "&wb_actoken=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&fr=lcs_client_caidao_android";
            // Only the exact value "1" adds the anchor flag.
            if (!TextUtils.isEmpty(anchor) && anchor.equals("1")) {
                base_url = base_url + "&is_anchor=1";
            }
        } else if (pageType == 2) {
            base_url = "https://h5.wealth.example/lcs/wap/topicDetail.html#/vote?vote_id=" + v_id + "&client_token=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&token_fr=" + UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()) + "&wb_actoken=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&fr=lcs_client_caidao_android";
        }
        // The header title shows only when the caller passed tag "tag" and a non-empty title.
        if (!TextUtils.isEmpty(title) && "tag".equals(tag)) {
            view_title.setVisibility(View.VISIBLE);
            view_title.setText(title);
        }
    }

    /**
     * 点击一键分享-自定义分享面板分享
     */
    @Override
    public void sendLinkMessage(boolean ishave_word, boolean ismultimessage) {
        // Uses the generic share fields written by setShareData, not the viewpoint-specific ones.
        // When the share API reports no support, only a toast is shown.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            new ShareProxy.Builder()
                    .setTitle(Constants.SHART_TITLE)
                    .setDescription(Constants.SHARE_WEIBO_DESCRIPTION)
                    .setUrl(Constants.SHARE_URL)
                    .setBigBitmap(shareBitmap)
                    .create("dynamic")
                    .show(getSupportFragmentManager());
        } else {
            Toast.makeText(LCSApp.getInstance(), "不支持微博分享", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches cookies for currentUrl, copies them into the WebView for base_url, then either
     * reloads the current page or loads currentUrl. The page loads on failure too, so a failed
     * cookie call still shows it. A visitor error code also opens login.
     */
    private void loadData(final String currentUrl,final boolean reload) {
        CommenApi.getSinaCookie(ViewDetailNewActivity.class.getSimpleName(), currentUrl, new VolleyCallback<CookieModel>() {
            // Anonymous classes cannot have constructors, so initData stores the url and returns
            // this, which lets the callback carry currentUrl.
            private String url;

            VolleyCallback<CookieModel> initData(String url) {
                this.url = url;
                return this;
            }

            @Override
            public void onSuccess(CookieModel data) {
                CookieModel model = data;
                synCookies(getContext(), model, base_url);
                if (webView != null) {
                    if (reload){
                        webView.reload();
                    }else {
                        webView.loadUrl(url);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dismissProgressBar();
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                }
                if (webView != null) {
                    if (reload){
                        webView.reload();
                    }else {
                        webView.loadUrl(url);
                    }
                }
            }
        }.initData(currentUrl));
    }

    private void initview() {
        webView = (WebView) findViewById(R.id.x5_webview);
        backView = (View) findViewById(cn.com.galvevio.licaishi.client.R.id.lin_back);
        view_back = (ImageView) findViewById(R.id.view_back);
        view_share = (ImageView) findViewById(R.id.view_share);
        view_title = (TextView) findViewById(R.id.view_title);
        imgUserIcon = (ImageView) findViewById(R.id.img_user_icon);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        btnAttentionLcs = (TextView) findViewById(R.id.btn_attention_lcs);
        re_top_lcs = (RelativeLayout) findViewById(R.id.re_top_lcs);
        mResizeLayout = (ResizeLayout) findViewById(R.id.rl_talk_detail_root);
        mInputView = (InputLinearLayout) findViewById(R.id.input);
        // The comment bar starts hidden; showCommentBox, replyItem and the 0x11 handler message
        // show it.
        mInputView.setVisibility(View.GONE);
        ll_exp_root = (LinearLayout) mInputView.findViewById(R.id.ll_plan_input_root);
        imgExp = (ImageView) mInputView.findViewById(R.id.img_plan_input_exps);
        // The tag records whether the emoji panel is chosen. OnResize reads it to tell a keyboard
        // closed for the emoji panel from a keyboard closed to leave the bar.
        imgExp.setTag("exps_unfocused");
        etMsg = (EditText) mInputView.findViewById(R.id.et_talk_content);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        rlRootView = (RelativeLayout) findViewById(R.id.rl_root);
        mInputView.setInputSubmitListener(this);
        mResizeLayout.setOnResizeListener(this);
        // Returning false lets the EditText handle the touch itself after focus is forced, so the
        // keyboard still opens.
        etMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etMsg.requestFocus();
                etMsg.setFocusable(true);
                etMsg.setFocusableInTouchMode(true);
                return false;
            }
        });

        imgExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opening the emoji panel turns the icon red, sets the focused tag, hides the
                // keyboard and posts message 0x11, which shows the bar and the panel 100 ms later.
                // Closing the panel resets the icon and tag, hides the panel and reopens the
                // keyboard.
                if (ll_exp_root.getVisibility() != View.VISIBLE) {
                    imgExp.setImageResource(R.drawable.input_icon_red);
                    imgExp.setTag("exps_focused");
                    Message message = new Message();
                    message.what = 0x11;
                    mHander.sendMessageDelayed(message, 100);
                    hideSoftInput();
                } else {
                    imgExp.setImageResource(R.drawable.input_icon);
                    imgExp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    showSoftInputMethod(etMsg);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        etMsg.addTextChangedListener(new TextWatcher() {
            private int editStart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself while it restyles the box and resets the cursor, then
                // adds itself back. The cursor position is read first, so it comes back unchanged.
                editStart = etMsg.getSelectionStart();
                etMsg.removeTextChangedListener(this);
                //判断是否超过字数
                if (NumberUtil.calculateLength(s.toString()) > 1 * MAX_TEXT_COUNT) {
                    // Reached when the measured length is above 1 * MAX_TEXT_COUNT, that is 121 or
                    // more, and the box turns yellow. A length of 120 or less restores the normal
                    // background.
                    isOverCounts = true;
                    etMsg.setBackgroundColor(Color.YELLOW);
                } else {
                    isOverCounts = false;
                    etMsg.setBackgroundResource(R.drawable.edit_recarge_normal);
                }
                etMsg.setSelection(editStart);
                etMsg.addTextChangedListener(this);
            }
        });


        re_top_lcs.setOnClickListener(this);
        view_share.setOnClickListener(this);
        view_back.setOnClickListener(this);
        // The loading dialog opened here is dismissed by onProgressChanged once the page finishes
        // loading.
        ProgressDialogUtil.showLoading(this);
        // shareView renders the share image. renderShareData fills it, and share and shareWeChat
        // read its bitmap.
        shareView = new LcsShareMiniProgramView(ViewDetailNewActivity.this);
        ThemeManager.common(this);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onPause() {
        // Pauses the WebView and closes the keyboard before the base class pause runs.
        webView.onPause();
        hideSoftInput();//隐藏键盘
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
        // Viewpoint pages send both the viewpoint leave event and the discussion topic leave
        // event. Vote pages send the vote topic leave event, and other types send nothing.
        // mStayInterval comes from the base class.
        if (pageType == 1) {
            reportEventLeave("观点详情页离开");
            reportEventLeave("话题讨论_讨论式话题离开");
        } else if (pageType == 2) {

            StatReporter.report(new StayEventBuilder()
                    .eventName("话题讨论_投票式话题离开")
                    .title(title)
                    .id(v_id)
                    .type("0")
                    .stayInterval(mStayInterval)
            );
        }

    }

    /**
     * Sends one stay event under eventName with the current title, v_id, type "0" and the stay
     * interval.
     */
    private void reportEventLeave(String eventName) {
        StatReporter.report(new StayEventBuilder()
                .eventName(eventName)
                .title(title)
                .id(v_id)
                .type("0")
                .stayInterval(mStayInterval)
        );
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy runs, and EventBus is
        // unregistered after it.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Allows a new comment only when more than 5000 ms have passed since the time LcsUtil stored
     * after the last successful comment. Example: a last comment at 10,000 and now 13,000 gives
     * 3,000, so false; now 15,001 gives 5,001, so true. A gap of exactly 5000 is still refused.
     */
    private boolean isAbleReply() {
        long time = LcsUtil.getLastCommentTime(getContext());
        long local = System.currentTimeMillis();//获取系统时间
        long cha = local - time;//获取了两次评论的时间差
        if (cha > 5000) {//大于5秒
            return true;
        } else {
            return false;
        }
    }


    /**
     * 点击输入框弹出键盘
     * @param editText
     */
    public void showSoftInputMethod(EditText editText) {
        // Closes the emoji panel and resets its icon and tag, focuses the box, toggles the
        // keyboard, then calls the page's showSoftInput function.
        ll_exp_root.setVisibility(View.GONE);
        imgExp.setImageResource(R.drawable.input_icon);
        imgExp.setTag("exps_unfocused");

        //获取焦点
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //显示键盘
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        webView.evaluateJavascript("javascript:showSoftInput()", null);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {

        // getCurrentFocus is null when nothing has focus. requireNonNull then throws, and the
        // catch turns the call into a no-op.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
           e.printStackTrace();
        }
    }


    /**
     * Created with the activity, so it runs on the UI thread, and the delayed view changes posted
     * by OnResize, the emoji icon and submitComment all land there. Codes other than the three
     * cases are ignored.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VISIBILE_CONDITION:
                    if (ll_exp_root.getVisibility() == View.VISIBLE)
                        ll_exp_root.setVisibility(View.GONE);
                    break;
                case GONE_CONDITION:
                    mInputView.setConditionVisibile(View.GONE);
                    // Restores frameLayout to full height once the condition area is gone.
                    ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    frameLayout.setLayoutParams(params);
                    break;
                // 0x11 is 17. It shows the comment bar with its animation, then opens the emoji
                // panel.
                case 0x11:
                    showTalkInputView();
                    ll_exp_root.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Slides the comment bar in with the menu_enter animation, makes it visible and calls the
     * page's HideSoftInput function.
     */
    private void showTalkInputView() {//显示评论框
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.menu_enter);
        mInputView.startAnimation(anim);
        mInputView.setVisibility(View.VISIBLE);
        webView.evaluateJavascript("javascript:HideSoftInput()", null);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Opens the author's home page only once p_uid is known. On vote pages it also records
            // a navigation action.
            case R.id.re_top_lcs:
                if (!TextUtils.isEmpty(p_uid)) {
                    ActivityTurn2Control.turn2LcsPersonHomePage(getContext(), p_uid);
                    if (pageType == 2) {
                        SensorStatisticEvent.getInstance().action("topicdetail_navigation_planner");
                    }
                }
                break;
            case R.id.view_back:
                // Back walks the WebView history first, and leaves the activity only when there is
                // no history left.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.view_share:
                HashMap<String, Object> map = new HashMap<>();
                map.put("action_name", SensorAction.ACTION_click_view_share);
                map.put("lcs_id", p_uid);
                map.put("title", viewpoint_title);

                // The action map goes to setMap when either the author id or the title is known;
                // when both are null, setMap gets null.
                if (p_uid == null && viewpoint_title == null) {
                    setMap(null);
                } else {
                    setMap(map);
                }
                share();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Builds a "view" share from the title, summary, v_id and p_uid set by the page, with the
     * shareView bitmap as its big image, and shows the share sheet.
     */
    private void share() {
        Bitmap bitmap = null;
        if (shareView != null) {
            bitmap = shareView.getBitmap();
        }

        ShareProxy shareProxy = new ShareProxy.Builder()
                .setParams(shareTitle, summary, v_id, p_uid)
                .setBigBitmap(bitmap)
                .create("view");
        shareProxy.show(getSupportFragmentManager());
    }

    /*
    * 图片压缩
    * */
    public Bitmap compressImage(Bitmap image) {
        // Encodes as PNG, then, while the result is over 300 KB and quality is above 0, re-encodes
        // at qualities from 100 down to 10 in steps of 10. That is at most ten passes, and the
        // last bytes are decoded into a new Bitmap. Sizes are whole kilobytes, so 308,223 bytes
        // (300) stops the loop while 308,224 (301) continues it. A null image gives null, and any
        // exception returns the input image.
        try {
            if (image == null)
                return null;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            int options = 100;
            while (baos.toByteArray().length / 1024 > 300 && options > 0) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                image.compress(Bitmap.CompressFormat.PNG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(
                    baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
            isBm.close();
            baos.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return image;
        }

    }


    /**
     * Builds the recharge dialog once; submit shows it and wires its buttons when commenting needs
     * payment.
     */
    private void initdialog() {
        int cancelTextColor = getContext().getResources().getColor(R.color.color_bule_037aff);
        int sureTextColor = getContext().getResources().getColor(R.color.color_red_ff5757);
        String cancelText = "继续逛逛";
        String sureText = "去充值";
        String title = "提升等级后才能发言";
        String content = "充值快速提升等级";

        Rechargedialog = new CenterTitleDialog(getContext(), cancelText, cancelTextColor, sureText, sureTextColor, title, content);
    }

    /**
     * 键盘可视化监听
     */
    private boolean first = true;

    /**
     * Sorts each resize of the root layout into three cases. Growth of more than 100 px over a
     * known old height means the keyboard closed. A shrink of 150 px or more, or a change of at
     * most 40, means it opened. A shrink between 41 and 149 is ignored. Example: 1200 to 1900 is a
     * close, and 1900 to 1200 is an open.
     */
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // oldh is 0 on the first layout, so that call fails this test and falls into the open
        // branch, since 0 - h is at most 40; the first flag then absorbs it.
        if (oldh > 0 && (h - 100) > oldh) {
            //软键盘收起的操作
            if (imgExp.getTag().equals("exps_focused")) {//条件处理-针对表情页面
                // When the emoji panel is chosen, the close is expected: a pending hide of the
                // condition area is cancelled and the bar stays. Otherwise the bar is hidden and
                // the page is told to show its own input.
                mHander.removeMessages(GONE_CONDITION);
            } else {
                mHander.sendMessageDelayed(mHander.obtainMessage(GONE_CONDITION), 100);
                webView.evaluateJavascript("javascript:showSoftInput()", null);
                mInputView.setVisibility(View.GONE);
            }
        } else if ((oldh - h) <= 40 || (oldh - h) >= 150) {
            //软键盘弹出的操作
            if (first) {
                // The first call into the open branch, normally the initial layout, is skipped.
                first = false;
            } else {
                // Later opens close the emoji panel after 100 ms and call the page's HideSoftInput
                // function.
                mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100);
                webView.evaluateJavascript("javascript:HideSoftInput()", null);
            }
        }

    }

    /**
     * Runs its checks in order: login, pay gate, rate limit, empty text, text of only spaces, then
     * length. Only text that passes them all is sent, after which the box is cleared and the
     * keyboard closed.
     */
    @Override
    public void submit(boolean type) {

        //拦截匿名登录
        if (UserUtil.isToLogin(getContext())) {
            return;
        }

        comment_pay = LcsSharedPreferenceUtil.readComment_pay(getContext());

        // When the user info or its user is missing, ispay keeps its last value, which is 3 at
        // first.
        if (UserUtil.getUserInfo(getContext()) != null && UserUtil.getUserInfo(getContext()).getUser() != null) {
            ispay = UserUtil.getUserInfo(getContext()).getUser().getIs_pay();
        }
        // Only pay-required commenting by a user whose is_pay is 0 opens the dialog. Its sure
        // button opens VirtualRechargeActivity, and the window dim is removed when the dialog is
        // dismissed.
        if (comment_pay == 1 && ispay == 0) {
            //需要支付权限的时候
            //发表评论wap 无支付用户遮罩
            Rechargedialog.show();
            Rechargedialog.setWindowAlpa(true);
            Rechargedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Rechargedialog.setWindowAlpa(false);
                }
            });
            Rechargedialog.setOnCenterTitleItemClickListener(new CenterTitleDialog.OnCenterTitleItemCliclListener() {
                @Override
                public void sure(CenterTitleDialog dialog, View view) {
                    Intent intent = new Intent(getContext(), VirtualRechargeActivity.class);
                    startActivity(intent);

                }

                @Override
                public void cancel(CenterTitleDialog dialog, View view) {

                }
            });

        } else {
            //需要进行上述操作的判断，当判断不成功的时候
            if (!isAbleReply()) {
                LcsToast.getInstance(this).show(this, "评论过于频繁，请稍后再试！", 200, 1000);

            } else {
                // The order gives an empty box and a box of only spaces their own messages before
                // the length check runs.
                String str = etMsg.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    if (TextUtils.isEmpty(str.trim())) {
                        LcsToast.getInstance(this).show(this, "评论不能全部为空格!", 200, 1000);
                    } else {
                            if (!isOverCounts) {
                                // The text is captured before the box is cleared, so the request
                                // sends what was typed even though the box empties at once.
                                submitComment(str);
                                etMsg.setText("");
                                hideSoftInput();
                            } else {
                                LcsToast.getInstance(this).show(this, "超过120字数限制！", 200, 1000);
                            }
                    }
                } else {
                    LcsToast.getInstance(this).show(this, "评论内容不能为空！", 200, 1000);
                }
            }

        }
    }

    /**
     * Viewpoint pages post through TalkApi with v_id, pkg_id and commentId, so a reply prepared by
     * replyItem goes under its parent. Vote pages post through DiscoverApis with vote_id and
     * option. Both success paths clear commentId, reload the page's comment list, close the panel
     * and the bar, and store the time isAbleReply checks. A failure shows the server's message, or
     * a default one.
     */
    private void submitComment(String str) {
        if (pageType == 1) {
            TalkApi.submitTalkComment("ViewDetailFragmentNew", 2, null, v_id, pkg_id + "", str, commentId, 0, 1, 0, null, true, new VolleyCallback<MTalkModel>() {
                @Override
                public void onSuccess(MTalkModel data) {
                    commentId = "";
                    webView.evaluateJavascript("javascript:reloadWeChat()", null);
                    ToastUtil.show(getContext(), "评论成功！");
                    mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100);

                    imgExp.setImageResource(R.drawable.input_icon);
                    imgExp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);

                    mInputView.setVisibility(View.GONE);
                    webView.evaluateJavascript("javascript:showSoftInput()", null);

                    long currentTime = System.currentTimeMillis();
                    // Stored only on success, so failed attempts do not start the 5 s wait.
                    LcsUtil.setLastCommentTime(getContext(), currentTime);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(getContext(), "评论失败，请重试！");
                    } else {
                        ToastUtil.show(getContext(), message);
                    }
                }
            });
        } else if (pageType == 2) {
            DiscoverApis.sumbitTopicComment("ViewDetailFragmentNew", this, vote_id, option, str, new VolleyCallback<TopicCommentModel>() {

                @Override
                public void onSuccess(TopicCommentModel data) {
                    commentId = "";
                    webView.evaluateJavascript("javascript:reloadWeChat()", null);
                    ToastUtil.show(getContext(), "评论成功！");
                    mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100);

                    imgExp.setImageResource(R.drawable.input_icon);
                    imgExp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);

                    mInputView.setVisibility(View.GONE);
                    webView.evaluateJavascript("javascript:showSoftInput()", null);

                    long currentTime = System.currentTimeMillis();
                    LcsUtil.setLastCommentTime(getContext(), currentTime);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(getContext(), "评论失败，请重试！");
                    } else {
                        ToastUtil.show(getContext(), message);
                    }
                }
            });
        }
    }


    /**
     * Calls the page function registered under switchStockData, if there is one. The payload is a
     * success with viewPage "1" for true and "0" for false.
     */
    private void switchStockData(boolean isTier) {
        for (String key : call_reload_wechatlist.keySet()) {
            if ("switchStockData".equals(key)) {
                String bridge = isTier ? "1" : "0";
                String globalName = call_reload_wechatlist.get(key);
                WebUtils.lcsBrigeCallByNative(webView,"",globalName,"{\"data\":{\"viewPage\":\""+bridge+"\"},\"isSuccess\":\"1\"}");
            }
        }
    }

    /**
     * 设置分享数据
     */
    private void setShareData() {
        // These are static fields shared across the app. They are rewritten here, when the page
        // sends viewpoint data, and on each resume. An empty title or summary is stored as "".
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = "http://m.wealth.example/wap/viewInfo?v_id=" + v_id + "&fr=lcs_client_caidao_android";//H5地址

        Constants.SHART_TITLE = TextUtils.isEmpty(shareTitle) ? "" : shareTitle;
        Constants.SHARE_SUMMARY = TextUtils.isEmpty(summary) ? "" : summary;
    }


    /**
     * Needs p_image from renderShareData; without it the bar is left as it was. The follow
     * button's click only asks the page to run its userPlanner function, and the button text
     * changes when the page later reports is_attention.
     */
    public void showTopLcsInfo() {
        if (TextUtils.isEmpty(p_image)) {
            return;
        }
        if (getContext() != null) {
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
            btnAttentionLcs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (webView != null)
                        reloadWeChatList();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Copies the page's viewpoint data into fields and into the base class share bundle, points
     * the mini program share path at this v_id and p_uid, and fills shareView. A null argument
     * changes nothing.
     */
    private void renderShareData(JSONObject data) {
        if (data != null) {
            viewpoint_title = data.optString("v_title"); //大观点描述
            viewpoint_click = data.optString("v_click");
            viewpoint_time = data.optString("p_time");
            p_image = data.optString("p_image");//头像
            p_name = data.optString("p_name");//姓名
            p_company = data.optString("p_company");//公司
            pak_id = data.optString("pkg_id");//打包id
            is_attention = data.optInt("is_attention");//是否关注
            price = data.optString("price");
            p_uid = data.optString("p_uid");//理财师id
            share_data = new Bundle();
            share_data.putString("viewpoint_title", viewpoint_title);
            share_data.putString("viewpoint_click", viewpoint_click);
            share_data.putString("viewpoint_time", viewpoint_time);
            share_data.putString("p_image", p_image);
            share_data.putString("p_name", p_name);
            share_data.putString("p_company", p_company);
            setShare_relation_id(v_id);
            setShare_type(2);
            setShare_data(share_data);
            Constants.SHARE_SMALL_PATH = "/pages/viewDetail/main?v_id=" + v_id + "&p_uid=" + p_uid + "&fr=lcs_client_caidao_android";
            // A price above 0, such as "9.9", gives the deep viewpoint title. An empty, "0" or
            // negative price gives the plain title.
            if (!TextUtils.isEmpty(price)) {
                if (Double.parseDouble(price.trim()) > 0) {
                    Constants.SHARE_SMALL_TITLE = p_name + "的深度观点";
                } else {
                    Constants.SHARE_SMALL_TITLE = p_name + "的观点";
                }
            } else {
                Constants.SHARE_SMALL_TITLE = p_name + "的观点";
            }

            String v_media = data.optString("hasMedia");//是否音频
            String pic = data.optString("img");//图片
            String pic_summary = data.optString("summary");

            view_share.setVisibility(View.VISIBLE);

            shareView.setData(p_name, viewpoint_time, v_media, pic, pic_summary);
        }
    }

    /**
     * Calls the page's registered userPlanner function through a javascript: URL. Nothing happens
     * until registerAbility has stored that name.
     */
    public void reloadWeChatList() {
        if (call_reload_wechatlist.isEmpty())
            return;
        if (call_reload_wechatlist.containsKey("userPlanner")) {
            final String apiName = call_reload_wechatlist.get("userPlanner");
            webView.loadUrl("javascript:" + apiName + "()");
        }
    }

    public void hideTopLcsInfo() {
        re_top_lcs.setVisibility(View.GONE);
        btnAttentionLcs.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        webView.onResume();
        // Re-applies the static share fields each time this screen comes back to the front.
        setShareData();
        // When the H5NativePlayer flag is set, the page is reloaded with fresh cookies and the
        // flag is cleared, so each setting of the flag causes one reload.
        if (LcsSharedPreferenceUtil.getBoolean(this, "H5NativePlayer", false) == true) {//如果是true需要刷新一下页面，更新播放按钮的状态
            loadData(base_url,true);
            LcsSharedPreferenceUtil.saveBoolean(this, "H5NativePlayer", false);
        }
        super.onResume();
        // Viewpoint pages report the viewpoint visit together with a vote topic visit. Vote pages
        // report the discussion topic visit as a stay event.
        if (pageType == 1) {
            StatReporter.report(new PageVisitBuilder()
                    .eventName("观点详情页访问")
                    .title(title)
                    .id(v_id)
                    .type("0")
            );
            StatReporter.report(new PageVisitBuilder()
                    .eventName("话题讨论_投票式话题访问")
                    .title(title)
                    .id(v_id)
                    .type("0")
            );

        } else if (pageType == 2) {
            StatReporter.report(new StayEventBuilder()
                    .eventName("话题讨论_讨论式话题访问")
                    .title(title)
                    .id(v_id)
                    .type("0")
                    .stayInterval(mStayInterval)
            );
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Code 10087 asks the page to refresh its add-stock status through call_reload_stockstatus
     * from the base class. Code 9001 fetches cookies again and reloads the page. Other codes are
     * left to the base class.
     */
    @Subscribe
    @Override
    public void onMessageEvent(NetworkEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == 10087) {
            WebUtils.reloadAddStockStatus(webView,call_reload_stockstatus);
        } else if (9001 == event.getCode()) {
            loadData(base_url,true);
        }
    }


    private void replyItem(final String comment_id, final String posterName, String parent_id) {

        etMsg.setText("");
        commentId = comment_id;
        pkg_id = Integer.parseInt(parent_id);

        SpannableString spaceText = new SpannableString("回复 @" + posterName + " ");
        //提示文字设置为灰色
        spaceText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_input_hint_grey)),
                0, spaceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String hint = spaceText.toString();

        etMsg.setHint(hint);
        isOverCounts = false;
        mInputView.setVisibility(View.VISIBLE);
        showSoftInputMethod(etMsg);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A code of 1 shows the followed text and selected state; any other code shows the follow
     * text.
     */
    public void updateAttentionStatus(int code) {
        is_attention = code;
        if (is_attention == 1) {
            btnAttentionLcs.setText("已关注");
            btnAttentionLcs.setSelected(true);
        } else {
            btnAttentionLcs.setText("关注");
            btnAttentionLcs.setSelected(false);
        }

    }


    /**
     * Fetches the package price for pkg_id and shows the pay sheet with it. The progress bar is
     * dismissed in both callbacks, and a failure only shows a toast.
     */
    public void getPkgPrice(String pkg_id) {
        ViewApi.getPackageChargeInfo("ViewDetailFragmentNew", pkg_id, new VolleyCallback<VMPkgChargeModel>() {

            @Override
            public void onSuccess(VMPkgChargeModel data) {
                dismissProgressBar();
                // The statistic uses pak_id from renderShareData, not the pkg_id argument.
                LCSApp.getInstance().sensorStatisticEvent.click_buy_viewpackage(pak_id);//购买单篇
                showPkgPayFragment(data);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dismissProgressBar();
                ToastUtil.show(LCSApp.getInstance(), "请求失败，请稍后再试！");
            }
        });
    }

    /**
     * 显示支付的dialog
     *
     * @param data
     */
    private void showPkgPayFragment(VMPkgChargeModel data) {
        // Passes the price model, any partner and risk info from viewModel, c_id and the pay kind
        // to PkgPayFragement. The float price is sent as a whole-number string, so 9.0 gives "9".
        // A successful payment posts a PayResultEvent with code 18 and v_id on EventBus.
        PkgPayFragement pkgbuyDialogFragment = new PkgPayFragement();

        Bundle bundle = new Bundle();
        bundle.putSerializable("VMPkgChargeModel", data);
        if (viewModel != null) {
            bundle.putSerializable("partnerInfoModel", viewModel.getPartner_info());
            bundle.putSerializable("productRiskResult", viewModel.getRisk_info());

        }
        bundle.putString("c_id", c_id);
        if (payType == 1) {//单篇支付类型
            bundle.putBoolean("isviewpay", true);
            bundle.putString("view_title", title);
            bundle.putString("view_id", v_id);
            bundle.putString("priceV", "" + (int) priceV);
            bundle.putInt("type", 2);
        } else {
            bundle.putInt("type", 1);
        }
        pkgbuyDialogFragment.setArguments(bundle);
        pkgbuyDialogFragment.setStyle(1, android.R.style.Theme_Translucent_NoTitleBar);
        // This cast needs getContext to be a BaseActionBarActivity.
        pkgbuyDialogFragment.show(((BaseActionBarActivity) getContext()).getSupportFragmentManager(), "pkgpayfragment");
        pkgbuyDialogFragment.addPayStateListener(new PkgPayFragement.PayStateListener() {
            @Override
            public void payState(boolean success) {
                if (success) {
                    PayResultEvent payResultEvent = new PayResultEvent();
                    payResultEvent.resultCode = 18;
                    Intent data = new Intent();
                    data.putExtra("v_id", v_id);
                    payResultEvent.data = data;
                    EventBus.getDefault().post(payResultEvent);
                }
            }
        });
    }

    /**
     * 跳转到聊天列表页
     */
    private void turn2ViewChatActivity(int isfromService) {
        // Opens the comment list for v_id under the package pak_id with a fixed title and request
        // code 1000.
        Intent intent = new Intent(getContext(), MsgPkgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("viewpoint_id", v_id);
        bundle.putString("relation_id", pak_id);
        bundle.putString("viewpoint_title", "观点评论");
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * Sets the default hint, shows the bar and opens the keyboard.
     */
    private void showCommentBox() {
        etMsg.setHint("爱评论的人，股票都会涨");
        mInputView.setVisibility(View.VISIBLE);
        showSoftInputMethod(etMsg);
    }

    /**
     * 查看回复列表详情
     */
    private void turn2TalkDetailActivity(String comment_id) {
        // Opens the reply thread of comment_id as type 2 under pak_id with request code 1000,
        // flagged as coming from this page.
        Intent intent = new Intent(getContext(), TalkDetailActivity.class);
        intent.putExtra("cmn_id", comment_id);
        intent.putExtra("cmn_type", 2);
        intent.putExtra("click_type", 1);
        intent.putExtra("relation_id", pak_id);
        intent.putExtra("isfrom_viewdetail", true);
        startActivityForResult(intent, 1000);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 with result 2 shows a payment success toast, and sets result 7 when
        // package_subscription holds that marker.
        if (requestCode == 17 && resultCode == 2) {//当从单篇支付过来时，
            if (package_subscription.equals("package_subscription")) {
                setResult(7, null);
            }
            ToastUtil.show(LCSApp.getInstance(), "支付成功！");
        } else if (requestCode == 273 && resultCode == 1) {//支付成功时，返回给上一级页面
            // Request 273 with result 1 returns result 18 with v_id to the caller. reloadData is
            // empty here, so only the result changes.
            Intent intent = new Intent();
            intent.putExtra("v_id", v_id);
            setResult(18, intent);
            reloadData();
        } else if (requestCode == 273 && resultCode == 2) {
            reloadData();
        }
        // Any result of 102 with isref true refreshes through the page's userPlanner function.
        if (resultCode == 102 && data.getBooleanExtra("isref", false)) {
            reloadWeChatList();
        }
        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
