/*
 * Shows a web page inside a WebView and connects it to native features through a JavaScript
 * protocol: page titles, sharing, comments, login callbacks, mini programs, video and stock
 * lookups. onCreate sets up the views and toolbar, then waits for the first layout pass to run
 * initWebview, initData, loadData, initListener and initInputView in that order. Page loads go
 * through a cookie request: its result is copied into the cookie manager before the URL is loaded,
 * and a failed request is retried. base_url is shared, mutable state. getArgumentData builds it,
 * initData may append a headerHeight parameter, and loadData replaces it with its signed form. A
 * native comment bar, a countdown push-permission dialog and a treasure-box animation react to
 * page callbacks, keyboard resizes and EventBus events.
 */
package cn.bravelix.perofficial.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.TalkApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.NewMallModel;
import cn.bravelix.perofficial.model.NewsPopUpWindow;
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol;
import cn.bravelix.perofficial.push.PushHelper;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.ui.view.InputLinearLayout;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.BitmapUtils;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.CookieUtil;
import cn.bravelix.perofficial.util.ImageLoader;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.PermissionPageUtils;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.WebUtils;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.SinaWebView;
import com.android.uilib.view.AndroidBug5497Workaround;
import com.android.uilib.widget.ResizeConstraintLayout;
import com.android.uilib.widget.ResizeLayout;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.viewholder.StrategyVH;
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil;
import com.sina.lcs.lcs_integral_store.ui.activity.IntegralListActivity;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.MiniProgram;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.lib.sdkproxy.view.ShareImgView;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi_discover.sections.utils.ShareHelper;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.dialog.LargeBgImgDialogLogic;
import com.sina.licaishilibrary.util.NumberUtil;
import sina.com.cn.courseplugin.channnel.utils.QRCodeUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sina.com.cn.courseplugin.ui.activity.FramePlayerActivity;

/**
 * Implements three listeners: RefreshListener (refreshPage, reloadData), InputSubmitListener
 * (submit) and OnResizeListener (OnResize). The host layout calls OnResize whenever the soft
 * keyboard changes the available height.
 */
@NBSInstrumented
public class LinkDetailActivity extends BaseWebActivity implements BaseLinkShareActivity.RefreshListener, InputLinearLayout.InputSubmitListener, ResizeLayout.OnResizeListener {

    public NBSTraceUnit _nbs_trace;
    protected SinaWebView webView;
    /**
     * Compared with NumberUtil.calculateLength of the typed text in afterTextChanged; going over
     * it sets isOverCounts, and submit then refuses to send.
     */
    protected static final int MAX_TEXT_COUNT = 120;
    /**
     * Prefix that getArgumentData completes with the "targetid" query parameter of the launching
     * URI when no base_url extra was given.
     */
    private static final String HOT_URL = "http://app.example/wap/hotTopic?topic_id=";
    private int token_share;
    private Toolbar linkToolbar;
    private TextView textViewTitle;
    private TextView textTitleRight;
    private LinearLayout ll_right_icons;
    private View divider;
    private ImageView imageViewCancel;
    private String type;
    private String base_url;
    private String title;
    /**
     * Set from the "is_transparent" extra and forced to true by hideStatuBar. In this mode the
     * toolbar is hidden and a floating back button and share icon are used instead.
     */
    private boolean isTransparent;
    /**
     * Title shown only once the toolbar becomes opaque in gradient mode. For welfare/theme pages
     * it is filled from the page's loaded title rather than put on the toolbar at once.
     */
    private String titleEtf;
    private MenuItem shareMenu;
    private ShareImgView shareImgView;
    private String mShareType;
    private SmartRefreshLayout web_view_parent;
    private ImageView img_back;
    private TextView no_title_title;
    private ImageView img_back_no_title;
    /**
     * True when base_url points at a welfare-center or theme page. Such pages keep their titles in
     * titleEtf instead of writing them straight into the title views.
     */
    private boolean isFlPage;
    private boolean isShowShare;
    private LottieAnimationView lav_progress;
    private LottieAnimationView lav_box;
    private RelativeLayout link_detail_rl;
    private ImageLoader mImageLoader;
    private Bitmap bitmap = null;
    /**
     * When true, finishLoadWeb never overwrites the title that came from the intent.
     */
    private boolean titleForce;
    private LinearLayout status_layout;
    /**
     * Read from the "isClose" extra (default true); it decides whether the close button is shown
     * and wired to finish with RESULT_OK.
     */
    private boolean isClose = true;
    private View toolbarBgView;
    private final static int ANIM_STATUS_INIT = 0;
    private final static int ANIM_STATUS_PLAYING = 1;
    /**
     * Holds the text after "service_id=" in base_url for service pages. It is used to build the
     * mini-program path in shared snapshots.
     */
    private String service_id = "";
    private final static int ANIM_STATUS_END = 2;
    private ResizeConstraintLayout mResizeLayout;
    private String share_title;
    private String shareUrl;
    private boolean is_service;
    private String summary;
    private String share_image;
    /**
     * Maps an ability name registered by the page to the JavaScript global that native code must
     * call for it; tapHeaderRight looks up its entry here.
     */
    private Map<String, String> registerMap = new HashMap<>();
    private  LinearLayout ll_exp_root;
    private  EditText etMsg;
    private  ImageView imgExp;
    private InputLinearLayout mInputView;
    private FrameLayout frameLayout;
    private int pageType;
    /**
     * Login parameters handed over by the page, kept until loginCallBack echoes them back once and
     * clears them.
     */
    private JSONObject loginParams;
    private ImageView iv_page_loading;

    /**
     * Makes the status bar translucent and returns its height in pixels. It returns -1 when the
     * SDK is below 19 or there is no context, and initData then feeds that -1 into its
     * header-height arithmetic.
     */
    private int initStatusBar(boolean useGradientAnimStatusBar) {
        int statusBarHeight = -1;
        if (Build.VERSION.SDK_INT >= 19 && getContext() != null) {
            StatusBarUtil.setTranslucentStatus(LinkDetailActivity.this);
            statusBarHeight = DimensionUtils.getStatusBarHeight(getContext());
            if (!isTransparent) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) web_view_parent.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                web_view_parent.setLayoutParams(layoutParams);
            }
            // In gradient mode the page is drawn under the status bar and toolbar (top margin 0),
            // which replaces the margin just set for the non-transparent case.
            if (useGradientAnimStatusBar) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) web_view_parent.getLayoutParams();
                layoutParams.topMargin = 0;
                web_view_parent.setLayoutParams(layoutParams);
                // Starts the bars at the colour the web view derives for alpha 0, so they begin
                // see-through over the page.
                int color = webView.alphaColor(0.0f, Color.WHITE);
                webView.setmColor(color);
                status_layout.setBackgroundColor(color);
                linkToolbar.setBackgroundColor(color);
                // Scroll distance over which the bars fade in: 60 dp, e.g. 180 px on a density-3
                // screen.
                int offsetToChangeAlpha = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                webView.setMaxDistance(offsetToChangeAlpha);
                // Called by the web view as it scrolls. Up to half of the max distance (90 px in
                // the 180 px example), the bars keep white icons and an empty title and the
                // toolbar background view is hidden. Beyond that point the icons turn dark,
                // titleEtf is shown and the background view reappears.
                webView.setOnChangeAlphaListener((alpha, distance, aColor) -> {
                    // webView is nulled in onDestroy, so a late scroll callback must check it
                    // before reading the max distance.
                    if (webView != null && distance <= (webView.getMaxDistance() / 2)) {
                        StatusBarUtil.setCommonUI(this, false);
                        textViewTitle.setText("");
                        if (isFlPage) {
                            no_title_title.setText("");
                        }
                        textViewTitle.setTextColor(Color.WHITE);
                        img_back.setColorFilter(Color.WHITE);
                        img_back_no_title.setColorFilter(specialBackBtnColor);
                        no_title_title.setTextColor(specialBackBtnColor);
                        mShareImage.setColorFilter(specialBackBtnColor);
                        imageViewCancel.setColorFilter(Color.WHITE);
                        if (ll_right_icons != null) {
                            for (int i = 0; i < ll_right_icons.getChildCount(); i++) {
                                ((ImageView) ll_right_icons.getChildAt(i)).setColorFilter(Color.WHITE);
                            }
                        }
                        toolbarBgView.setVisibility(View.INVISIBLE);
                    } else {
                        StatusBarUtil.setCommonUI(this, true);
                        if (!TextUtils.isEmpty(titleEtf)) {
                            textViewTitle.setText(titleEtf);
                            no_title_title.setText(titleEtf);
                        }
                        textViewTitle.setTextColor(Color.parseColor("#333333"));
                        img_back.setColorFilter(Color.parseColor("#333333"));
                        img_back_no_title.setColorFilter(Color.parseColor("#333333"));
                        no_title_title.setTextColor(Color.parseColor("#333333"));
                        mShareImage.setColorFilter(Color.parseColor("#333333"));
                        imageViewCancel.setColorFilter(Color.parseColor("#333333"));
                        if (ll_right_icons != null) {
                            for (int i = 0; i < ll_right_icons.getChildCount(); i++) {
                                ((ImageView) ll_right_icons.getChildAt(i)).setColorFilter(Color.parseColor("#333333"));
                            }
                        }
                        toolbarBgView.setVisibility(View.VISIBLE);
                    }
                    // The bar colour always follows the alpha colour supplied by the web view,
                    // whichever icon style was chosen above.
                    linkToolbar.setBackgroundColor(aColor);
                    status_layout.setBackgroundColor(aColor);
                });
            } else {
                // Without the gradient, the status bar uses dark icons and, unless transparent,
                // both bars are painted solid white.
                StatusBarUtil.setCommonUI(this, true);
                if (!isTransparent) {
                    status_layout.setBackgroundColor(Color.WHITE);
                    linkToolbar.setBackgroundColor(Color.WHITE);
                }
            }
        }
        return statusBarHeight;
    }

    /**
     * Decided in getArgumentData (always true when transparent), so initStatusBar and the rest of
     * initData must run after it.
     */
    private boolean useGradientAnimStatusBar = false;

    /**
     * Only the cheap view lookup runs immediately. Everything that needs measured views, or
     * base_url from the intent, is deferred to the first global layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(com.sina.licaishi.R.layout.activity_link_detail);
        EventBus.getDefault().register(this);
        initView();
        initToolbar();
        // The listener removes itself at the end, so the web view setup and the first page load
        // happen once. If it stayed registered, every later layout pass would reload the page.
        mResizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initWebview();
                initData();
                loadData();
                // ADJUST_RESIZE makes the keyboard shrink the window, and mResizeLayout reports
                // that shrink through OnResize, which drives the comment bar.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The workaround is applied after the soft input mode has been chosen, so it
                // measures the resized content area.
                AndroidBug5497Workaround.assistActivity(LinkDetailActivity.this, false);
                initListener();
                initInputView();
                mResizeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * The toolbar becomes the action bar so onCreateOptionsMenu can add the share item; its
     * built-in title is turned off because the custom title views are used instead.
     */
    private void initToolbar() {
        setSupportActionBar(linkToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        textViewTitle = findViewById(com.android.uilib.R.id.lcs_link_title);
        textTitleRight = findViewById(com.sina.licaishi.R.id.lcs_link_title_right);
        divider = findViewById(com.android.uilib.R.id.divider);
        imageViewCancel = findViewById(com.android.uilib.R.id.image_cancel);
        linkToolbar = findViewById(com.sina.licaishi.R.id.lcs_link_toolbar);
        status_layout = findViewById(com.sina.licaishi.R.id.status_layout);
        ll_right_icons = findViewById(com.sina.licaishi.R.id.ll_right_icons);
        webView = findViewById(com.sina.licaishi.R.id.wb_linkdetail);
        mShareImage = findViewById(com.sina.licaishi.R.id.share_no_title);
        web_view_parent = findViewById(com.sina.licaishi.R.id.web_view_parent);
        web_view_parent.setEnableLoadMore(false);
        web_view_parent.setEnableRefresh(false);
        img_back = findViewById(com.android.uilib.R.id.ic_back);
        no_title_title = findViewById(com.sina.licaishi.R.id.lcs_link_title_no_title);
        img_back_no_title = findViewById(com.sina.licaishi.R.id.ic_back_no_title);
        // The inherited toolbar is hidden because this layout brings its own toolbar
        // (linkToolbar).
        toolbar.setVisibility(View.GONE);
        lav_progress = findViewById(com.sina.licaishi.R.id.lav_progress);
        lav_box = findViewById(com.sina.licaishi.R.id.lav_box);
        tv_box_guide = findViewById(com.sina.licaishi.R.id.tv_box_guide);
        link_detail_rl = findViewById(com.sina.licaishi.R.id.link_detail_rl);
        toolbarBgView = findViewById(com.sina.licaishi.R.id.tv_toolbar_bg);
        mResizeLayout = findViewById(com.sina.licaishi.R.id.rl_talk_detail_root);
        iv_page_loading = findViewById(com.sina.licaishi.R.id.iv_page_loading);
        // The countdown timer must exist before showPushEnableDialogDelay or onPause can reach it,
        // so it is built here with the views.
        initCountDownTimer();
    }
    /**
     * The comment bar stays hidden until the page asks for it through onCommonParams. The tag on
     * imgExp records whether the expression panel is open, and OnResize checks that tag.
     */
    private void initInputView(){
        mInputView = findViewById(com.sina.licaishi.R.id.input);
        frameLayout = findViewById(com.sina.licaishi.R.id.frame_layout);
        mInputView.setVisibility(View.GONE);
        ll_exp_root=mInputView.findViewById(com.sina.licaishi.R.id.ll_plan_input_root);
        imgExp=mInputView.findViewById(com.sina.licaishi.R.id.img_plan_input_exps);
        imgExp.setTag("exps_unfocused");
        etMsg=mInputView.findViewById(com.sina.licaishi.R.id.et_talk_content);
        mInputView.setInputSubmitListener(this);

        // Forces focus into the text field on touch; returning false lets the EditText still
        // handle the touch itself (cursor placement, keyboard).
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
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles between keyboard and expression panel. Opening the panel hides the
                // keyboard and shows the panel 100 ms later through message 17. Closing it brings
                // the keyboard back.
                if (ll_exp_root.getVisibility() != View.VISIBLE) {
                    imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon_select);
                    imgExp.setTag("exps_focused");
                    //没有动画，需要把键盘先收起
                    Message message = new Message();
                    // 17: 延迟展开输入面板
                    message.what = 17;
                    mHander.sendMessageDelayed(message, 100);
                    hideSoftInput();
                } else {
                    imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
                    imgExp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    showSoftInputMethod(etMsg);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Re-checks the length after every edit and flags the bar when it is over MAX_TEXT_COUNT,
        // without cutting the text.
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
                editStart =etMsg.getSelectionStart();
                // The watcher removes itself while it restyles the field and restores the
                // selection, so its own changes cannot call it again; it is added back at the end.
                etMsg.removeTextChangedListener(this);
                // Length is measured with NumberUtil.calculateLength rather than String.length,
                // and the result is kept in isOverCounts for submit.
                if (NumberUtil.calculateLength(s.toString()) > MAX_TEXT_COUNT) {
                    isOverCounts = true; // 当前编辑文字超出
                    etMsg.setBackgroundColor(0xffffff00);
                } else {
                    isOverCounts = false;
                    etMsg.setBackgroundResource(com.sina.licaishi.R.drawable.edit_comment_normal);
                }
                // Puts the cursor back where it was before the background change.
                etMsg.setSelection(editStart);
                etMsg.addTextChangedListener(this);


            }
        });
    }
    /**
     * Checks run in a fixed order: login, rate limit, empty text, whitespace-only text, length.
     * Only then is the comment sent, and the field is cleared and the keyboard hidden without
     * waiting for the server's answer.
     */
    @Override
    public void submit(boolean sc) {
        if(UserUtil.isToLogin(getContext())){
            return;
        }
        // Blocks a new comment within 5 seconds of the last successful one (see isAbleReply).
        if (!isAbleReply()) {
            ToastUtil.showToast("评论过于频繁，请稍后再试！");
            return;
        }
        String txt = etMsg.getText().toString();
        if (!TextUtils.isEmpty(txt)) {
            if (TextUtils.isEmpty(txt.trim())) {
                LcsToast.getInstance(this).show(this, "评论不能全部为空格!", 200, 1000);
                return;
            }

            if (isOverCounts) {
                ToastUtil.showToast("超过" + MAX_TEXT_COUNT + "字数限制！");
                return;
            }
            submitComment(txt);
            etMsg.setText("");
            hideSoftInput();
        }else{
            ToastUtil.showToast("评论内容不能为空！");
        }



    }

    /**
     * A height gain above 100 px (e.g. 1000 to 1800) means the keyboard went away. If the
     * expression panel is open the bar is kept and the pending hide is cancelled; otherwise the
     * bar is hidden after telling the page. Any other change outside a 41–149 px shrink, such as
     * 1800 to 1000 or a small growth, schedules closing the expression panel, except on the very
     * first call.
     */
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) { //软键盘改变高度
        //判断2次的高度差是否大于100
        if (oldh > 0 && h - oldh > 100) {
            // The panel replaces the keyboard in this state, so the keyboard disappearing must not
            // hide the bar.
            if (imgExp.getTag().equals("exps_focused")) {
                mHander.removeMessages(GONE_CONDITION);
                Log.d("commen_box", "OnResize 软键盘收起 exps_focused");
                return;
            }
            Log.d("commen_box", "OnResize GONE_CONDITION");
            mHander.sendMessageDelayed(mHander.obtainMessage(GONE_CONDITION), 100);
            webView.evaluateJavascript("javascript:showSoftInput()", null);
            mInputView.setVisibility(View.GONE);
        } else if (!(oldh - h > 40 && oldh - h < 150)) {
            // The first reported resize comes from the initial layout (oldh is 0 then), so it is
            // skipped once.
            if (first) {
                first = false;
                return;
            }
            Log.d("commen_box", "OnResize VISIBILE_CONDITION");
            mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100);
            webView.evaluateJavascript("javascript:HideSoftInput()", null);
        }

    }
    /**
     * Message codes handled by mHander; code 17 is a third, literal code that opens the comment
     * bar.
     */
    private  final int VISIBILE_CONDITION = 4;
    private  final int GONE_CONDITION = 5;
    /**
     * Created with the default constructor while the activity is built, so it runs its messages on
     * the main thread and may touch views. Posted messages are delayed 100 ms so they run after
     * the keyboard resize has settled.
     */
    private   Handler mHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Only closes the expression panel; the comment bar itself stays as it is.
                case VISIBILE_CONDITION:
                    if (ll_exp_root.getVisibility() == View.VISIBLE) {
                        ll_exp_root.setVisibility(View.GONE);
                    }
                    break;
                // Resets the bar's condition area and gives frameLayout its full height back.
                case GONE_CONDITION:
                    mInputView.setConditionVisibile(View.GONE);
                    ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    frameLayout.setLayoutParams(params);

                    break;
                case 17:
                    showTalkInputView();
                    break;

            }
        }
    };

    /**
     * Plays the enter animation, shows the bar with the expression panel open and tells the page
     * the keyboard is hidden.
     */
    private void showTalkInputView(){

        Animation lance = AnimationUtils.loadAnimation(getContext(), com.sina.licaishi.R.anim.menu_enter);
        mInputView.startAnimation(lance);
        mInputView.setVisibility(View.VISIBLE);
        ll_exp_root.setVisibility(View.VISIBLE);
        webView.evaluateJavascript("javascript:HideSoftInput()", null);


    }

    /**
     * Retry counter for loadData(String); reset to 0 by each fresh load and after a successful
     * cookie request.
     */
    int cookie_count = 0;
    /**
     * Id of the item being commented on. It comes from the "relation_id" extra, or submitComment
     * parses it from the n_id parameter of base_url.
     */
    private String relation_id = "";
    /**
     * Empty for a top-level comment. replyItem sets it to the comment being answered, and a
     * successful submit clears it again.
     */
    private String commentId = "";
    /**
     * From the "comment_type" extra, default 90; passed unchanged to the comment API.
     */
    private int comment_type;
    /**
     * Sends the comment for relation_id. On success it refreshes the page's comment list, closes
     * the bar and panel, and records the time for the rate limit.
     */
    private void submitComment(String txt) {
        if(UserUtil.isToLogin(getContext())){
            return;
        }
        // Falls back to parsing base_url, e.g. "...?n_id=123&x=1" gives "123" and "...?n_id=123"
        // gives "123". A URL that contains "n_id" but not "n_id=" makes split return one element,
        // and the index error ends the method.
        if (TextUtils.isEmpty(relation_id) && base_url.contains("n_id")) {
            try {
                String temp = base_url.split("n_id=")[1];
                if (temp.contains("&")) {
                    relation_id = temp.split("&")[0];
                } else {
                    relation_id = temp;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (TextUtils.isEmpty(relation_id)) {
            return;
        }
        TalkApi.submitComment(this, this, comment_type, relation_id, txt, commentId, new HttpCallback<MTalkModel>() {

            @Override
            public void onSuccess(MTalkModel mTalkModel) {
                // Clearing the reply target makes the next submission a top-level comment again.
                commentId = "";
                webView.evaluateJavascript("javascript:reloadWeChat()", null);
                ToastUtil.showToast("评论成功！");
                mHander.sendMessageDelayed(mHander.obtainMessage(VISIBILE_CONDITION), 100);
                imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
                imgExp.setTag("exps_unfocused");
                ll_exp_root.setVisibility(View.GONE);
                mInputView.setVisibility(View.GONE);
                webView.evaluateJavascript("javascript:showSoftInput()", null);
                // The time is stored only on success, so a failed request does not start the
                // 5-second wait.
                long timemillis=System.currentTimeMillis();
                LcsUtil.setLastCommentTime(getContext(),timemillis);
            }

            @Override
            public void onFailure(int i, String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("评论失败，请重试！");
                } else {
                    ToastUtil.showToast(s);
                }

            }
        });
    }

    private void replyItem(String comment_id,String posterName,String parent_relation_id){
        etMsg.setText("");
        commentId=comment_id;
        SpannableString txt = new SpannableString("回复 @" + posterName + " ");
        txt.setSpan(
                new ForegroundColorSpan(getResources().getColor(com.nortevio.chart.R.color.color_input_hint_grey)),
                0,
                txt.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String result = txt.toString();
        etMsg.setHint(result);
        isOverCounts = false;

        mInputView.setVisibility(View.VISIBLE);
        showSoftInputMethod(etMsg);
    }
    /**
     * Opens the bar with the default hint. commentId is not touched here, so a reply target set
     * earlier and not yet sent still applies.
     */
    private void showCommentBox(){
        etMsg.setHint(getString(com.sina.licaishi.R.string.input_talk_hint));

        mInputView.setVisibility(View.VISIBLE);
        showSoftInputMethod(etMsg);
    }
    /**
     * True when more than SHOW_PUSH_COUNT_DOWN_TIME/3 = 5000 ms have passed since the last stored
     * comment time. Example: a comment at t and another at t+4000 is refused; at t+5001 it is
     * allowed.
     */
    private boolean isAbleReply(){
        long lastCommentTime = LcsUtil.getLastCommentTime(getContext());
        long currentTimeMillis=System.currentTimeMillis();
        long i = currentTimeMillis - lastCommentTime;
       if(i>(SHOW_PUSH_COUNT_DOWN_TIME/3)){
           return true;
       }else{
           return false;
       }


    }
    /**
     * Always closes the expression panel and resets the tag first, so OnResize sees the keyboard
     * state, not the panel state, before the keyboard is asked to show.
     */
    public void showSoftInputMethod(EditText edittext) {
        ll_exp_root.setVisibility(View.GONE);
        imgExp.setImageResource(com.sina.licaishi.R.drawable.input_icon);
        imgExp.setTag("exps_unfocused");
        edittext.requestFocus();
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edittext, 0);
        webView.evaluateJavascript("javascript:showSoftInput()", null);

    }

    /**
     * When no view has focus, requireNonNull throws, the exception is caught and printed, and the
     * call does nothing.
     */
    public void hideSoftInput() {
        try {
            ((InputMethodManager) getSystemService(getContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets OnResize ignore the first non-hide resize, which comes from the initial layout.
     */
    private boolean first = true;

    /**
     * The protocol object is created first, the listener is attached, and only then is it bound to
     * the web view with the page type. Callbacks arriving after setup therefore always find the
     * listener.
     */
    private void initWebview() {
        initLcsWebViewProtocol();
        setFrom(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes of application cache, stored under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置缓存的路径
        String cacheDir = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDir);
        // Adds the app version and market channel to the user agent so the page can tell which
        // client and build loaded it.
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent + "\\lcs_caidao_android_" + AppEnvironment.getAppVersion(getContext()) + "_" + SylMarketChannel.getMarketChannel();
        webSettings.setUserAgentString(userAgent);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false); //是否允许通过file url加载的Javascript读取其他的本地文件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");//设置默认为utf-8
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: 兼容模式
            webSettings.setMixedContentMode(2);
        }
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        // Page-to-native callbacks. Many of them store state (share data, registered abilities,
        // login parameters) that later native actions read.
        lcsWebViewProtocol.setWebViewListener(new LcsWebViewProtocol.WebViewListener() {
            private String webtitle;

            // Title from a finished page load. It is ignored once the page has set a title
            // explicitly, and it never replaces a forced title, an empty title or one that looks
            // like a URL (starts with "http").
            @Override
            public void finishLoadWeb(String s) {
                if(!TextUtils.isEmpty(webtitle)){
                    return;
                }
                // Welfare/theme pages only remember the title; the scroll listener shows it once
                // the toolbar is opaque.
                if (isFlPage) {
                    titleEtf = s;
                } else if (!titleForce && !s.isEmpty() && !s.startsWith("http")) {
                    textViewTitle.setText(s);
                    no_title_title.setText(s);

                    if (TextUtils.equals(s, "盈币商城")) {
                        textTitleRight.setText("盈币明细");

                    }
                }
            }

            // The explicit page title wins over load titles from then on (webtitle is non-empty).
            // Two fixed titles are special-cased: the mall title also labels the right-hand link,
            // and the detail title is replaced by the intent's title.
            @Override
            public void setWebtitle(String title) {
                this.webtitle=title;
                if (!isFlPage) {

                    if (TextUtils.equals(title, "盈币商城")) {
                        textViewTitle.setText(title);
                        no_title_title.setText(title);
                        textTitleRight.setText("盈币明细");
                    } else if (TextUtils.equals(title, "动态详情")) {
                        textViewTitle.setText(LinkDetailActivity.this.title);
                        no_title_title.setText(LinkDetailActivity.this.title);
                    } else {
                        textViewTitle.setText(title);
                        no_title_title.setText(title);
                    }
                }
            }

            @Override
            public void getOrderInfo(String orderStatus) {
                LcsWebViewProtocol.WebViewListener.super.getOrderInfo(orderStatus);
            }

            @Override
            public void onProgressChanged() {
                dismissPageLoading();
            }

            // Stores the share fields from the page. A non-empty image starts a background
            // download into shareBitmap, after the loader's cache is cleared. For type "imgShare"
            // an image share view is created once, and every later share action then uses its
            // bitmap instead of a link card.
            @Override
            public void onShare(JSONObject shareParams) {
                share_title = shareParams.optString("title");
                summary = shareParams.optString("desc");
                shareUrl = shareParams.optString("link");
                share_image = shareParams.optString("imgUrl");
                mShareType = shareParams.optString("type");

                if (!TextUtils.isEmpty(share_image)) {
                    mImageLoader.deleteCache();
                    new DownRunnable().start();
                }

                String qrcodelUrl = shareParams.optString("qrcode");
                String shareImgUrl = shareParams.optString("shareImgUrl");

                if ("imgShare".equals(mShareType)) {
                    if (shareImgView == null) {
                        shareImgView = new ShareImgView(getContext());
                    }
                    shareImgView.setUrl(shareImgUrl, qrcodelUrl);
                }
            }

            // Saves the page's token and opens the share sheet; the QR code and screenshot are
            // added unless the intent title is the specific "dynamic" title.
            @Override
            public void callShare(JSONObject sharePrams) {
                token_share = sharePrams.optInt("token");
                if (TextUtils.equals("动态", title)) {
                    onClickShare(false);
                } else {
                    onClickShare(true);
                }
            }

            // Hides every share entry point and clears both flags, so onCreateOptionsMenu and
            // hideStatuBar do not show them again.
            @Override
            public void hideShare() {
                if (shareMenu != null) {
                    shareMenu.setVisible(false);
                }
                isNeedShowShare = false;
                isShowShare = false;
                mShareImage.setVisibility(View.GONE);
            }

            @Override
            public void turn2ServerWechat(String wechat) {
                turn2AddServerWechat(getContext(), wechat);
            }

            // On service pages with a mini-program id and a laid-out web view, it also prepares an
            // 800 px snapshot and a path carrying service_id for a mini-program card.
            @Override
            public void shareWeChat(boolean isLink) {

                if (is_service) {
                    String detailXCXPath = LcsSharedPreferenceUtil.read_xcx_id(LinkDetailActivity.this);
                    if (webView != null && !TextUtils.isEmpty(detailXCXPath) && webView.getHeight() > 0 && webView.getWidth() > 0) {
                        Constants.SHARE_SMALL_BITMSP = compressImage(captureWebView1(webView));
                        Constants.SHARE_SMALL_PATH = "/pages/vipSevice/main?id=" + service_id + "&fr=lcs_client_caidao_android";
                    }

                }
                // Only the non-link variant starts a share from here; a link share (isLink true)
                // only prepares the mini-program data.
                if (!isLink) {
                    shareLinkByWechat(LinkDetailActivity.this, false, null);
                    ShareHelper.INSTANCE.shareReport("news", LinkDetailActivity.this);
                }
            }

            // With an image share view the image is sent and the method returns; otherwise a link
            // card is sent with shareBitmap as both thumbnail and large image. reportShare runs
            // both immediately and from the share listener.
            @Override
            public void shareWeibo() {
                if (shareImgView != null) {
                    Bitmap bitmap = shareImgView.getBitmap();
                    new ShareProxy.Builder().setBigBitmap(bitmap).setOnShareListener(new OnShareListener() {
                        @Override
                        public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                            reportShare();
                        }
                    }).create("img").shareByWechatSession(LinkDetailActivity.this);
                    reportShare();
                    return;
                }
                new ShareProxy.Builder()
                        .setTitle(share_title)
                        .setDescription(summary)
                        .setUrl(shareUrl)
                        .setThumbBitmap(shareBitmap)
                        .setBigBitmap(shareBitmap)
                        .setOnShareListener(new OnShareListener() {
                            @Override
                            public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                                reportShare();
                            }
                        }).create(null).shareByWeibo(LinkDetailActivity.this);
                reportShare();
            }

            // Falls back to downloading share_image and sharing it as a chat-session link card
            // (share type 0).
            @Override
            public void shareWeChatSession() {
                if (shareImgView != null) {
                    Bitmap bitmap = shareImgView.getBitmap();
                    reportShare();
                    new ShareProxy.Builder().setBigBitmap(bitmap).setOnShareListener(new OnShareListener() {
                        @Override
                        public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                            reportShare();
                        }
                    }).create("img").shareByWechatSession(LinkDetailActivity.this);
                } else {
                    requestShareImage(share_image, 0);
                }

            }

            // Reuses shareBitmap when the background download has finished, and downloads the
            // image otherwise (share type 1).
            @Override
            public void shareWeChatMoment() {
                if (shareImgView != null) {
                    Bitmap bitmap = shareImgView.getBitmap();
                    new ShareProxy.Builder().setBigBitmap(bitmap).setOnShareListener(new OnShareListener() {
                        @Override
                        public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                            reportShare();
                        }
                    }).create("img").shareByWechatMoment(LinkDetailActivity.this);
                    reportShare();
                    return;
                }
                // shareBitmap is written by DownRunnable on another thread, so it stays null until
                // that download completes.
                if (shareBitmap == null) {
                    requestShareImage(share_image, 1);
                } else {
                    shareTOWeChat(shareBitmap, 1);
                }

            }

            @Override
            public void showShareView() {
                new ShareProxy.Builder()
                        .setTitle(share_title)
                        .setDescription(summary)
                        .setUrl(shareUrl)
                        .setBigBitmap(shareBitmap)
                        .create(null)
                        .show(getSupportFragmentManager());
            }

            // Dispatches generic page requests by callback name: one opens the comment bar, the
            // other prepares a reply using the comment id and poster name in params.
            @Override
            public void onCommonParams(String callback, JSONObject params) {
                if("view_comment_box".equals(callback)){
                    showCommentBox();
                }else if("view_replay_comment".equals(callback)){
                    replyItem(params.optString("comment_id"),params.optString("posterName"),params.optString("parent_relation_id"));
                }

            }

            // An empty array leaves the earlier registrations in place; a non-empty one replaces
            // them all. A repeated ability keeps its last globalNames, and on a JSON error the
            // entries read before the bad element stay registered.
            @Override
            public void registerAbility(JSONArray registerParams) {
                if(registerParams.length()==0){
                    return;
                }
                registerMap.clear();
                try {
                    for(int i=0;i<registerParams.length();i++){
                        JSONObject jsonObject = registerParams.getJSONObject(i);
                        String ability = jsonObject.optString("ability");
                        String globalNames = jsonObject.optString("globalNames");
                        registerMap.put(ability,globalNames);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Pull-to-refresh is off until the page enables it. A pull then reloads the page and
            // closes the spinner after 800 ms, whether or not the load has finished.
            @Override
            public void showPullRefresh() {
                web_view_parent.setEnableRefresh(true);
                web_view_parent.setOnRefreshListener(refreshLayout -> {
                    webView.reload();
                    web_view_parent.postDelayed(refreshLayout::finishRefresh, 800);
                });

            }

            @Override
            public void executeActions(String actionType, List<String> list) {

            }

            // Stored until the next loginCallBack, which sends the parameters back to the page.
            @Override
            public void loginParams(JSONObject params) {
                loginParams=params;
            }

            // A callback with no stored parameters is ignored, and the parameters are cleared
            // after use, so each stored set is echoed back at most once.
            @Override
            public void loginCallBack(int token) {
                if(loginParams!=null){
                    loginJsCallback(token);
                    loginParams=null;
                }
            }

            @Override
            public void turn2ViewChatActivity(int pageId) {

            }

            @Override
            public void onKPointClicked() {

            }

            @Override
            public void showCommentCount(String commentCount) {

            }

            // Plays the video in the native player, passing its id and URL as extras.
            @Override
            public void showVideoPlayer(String videoId, String videoUrl) {
                Intent videoPlayerIntent = new Intent(LinkDetailActivity.this, FramePlayerActivity.class);
                videoPlayerIntent.putExtra("videoId", videoId);
                videoPlayerIntent.putExtra("videoUrl", videoUrl);
                videoPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(videoPlayerIntent);
            }

            @Override
            public void ybPurchase() {

            }

            @Override
            public void analyseStockInfo(String keyword, String stockTag, String cid, String proxyId) {
                providerStockInfo(keyword,stockTag,cid,proxyId);
            }

            // An empty appID falls back to a fixed default id; the link is opened as the mini
            // program's page.
            @Override
            public void openMiniProgram(String link, String appID) {
                String appID_new = TextUtils.isEmpty(appID) ? "YOUR_MINI_PROGRAM_ID" : appID;
                MiniProgram.Companion.AwakeMiniProgram(getContext(), "YOUR_WECHAT_APP_ID", appID_new, link);
            }

            @Override
            public void toChargePage() {

            }

            @Override
            public void joinFansClubSuccess() {

            }

            // Delegates to the shared module protocol to open the consultant's page.
            @Override
            public void gotoInverActivity(String consultantId) {
                ModuleProtocolUtils.getCommonModuleProtocol(LinkDetailActivity.this).turn2InvertmentConsultantActivity(LinkDetailActivity.this, consultantId, null);
            }
        });
        lcsWebViewProtocol.setupWithWebView(webView, type);
    }

    /**
     * Sends the share statistic only for pages opened with type "news".
     */
    private void reportShare() {
        if (TextUtils.equals(type, "news")) {
            //行为数据统计
            ShareHelper.INSTANCE.shareReport("news", LinkDetailActivity.this);
        }
    }


    /**
     * Hook for stock lookups requested by the page; empty here so subclasses can override it.
     */
    protected void providerStockInfo(String keyword,String stockTag,String cid,String proxyId){

    }

    /**
     * Glide's submit() runs as soon as Observable.just is built, so the download starts on the
     * calling thread and the blocking get() waits on an IO thread. The result is delivered on the
     * main thread. On failure the share still goes ahead with a null thumbnail.
     */
    private void requestShareImage(String url, int shareType) {
        Observable.just(GlideApp.with(this).asBitmap().load(url).submit()).subscribeOn(Schedulers.io())
                .map(new Function<FutureTarget<Bitmap>, Bitmap>() {
                    @Override
                    public Bitmap apply(FutureTarget<Bitmap> bitmapTarget) throws Exception {
                        return bitmapTarget.get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("requestShareImage", "");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        shareTOWeChat(bitmap, shareType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("requestShareImage", "onError e=" + e.getMessage());
                        shareTOWeChat(null, shareType);
                    }

                    @Override
                    public void onComplete() {
                        Log.i("requestShareImage", " onComplete");
                    }
                });
    }

    /**
     * Builds a link card from the stored share fields. Type 0 sends to a chat session and type 1
     * to moments, reporting the share first; any other value opens the share sheet instead.
     */
    private void shareTOWeChat(Bitmap bitmap, int shareType) {
        ShareProxy r = new ShareProxy.Builder()
                .setTitle(share_title)
                .setDescription(summary)
                .setUrl(shareUrl)
                .setThumbBitmap(bitmap)
                .setOnShareListener(new OnShareListener() {
                    @Override
                    public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                        reportShare();
                    }
                }).create(null);
        if (shareType == 0) {
            reportShare();
            r.shareByWechatSession(LinkDetailActivity.this);
        } else if (shareType == 1) {
            reportShare();
            r.shareByWechatMoment(LinkDetailActivity.this);
        } else {
            r.show(getSupportFragmentManager());
        }

    }

    /**
     * Runs after initData, so the views and base_url it relies on are ready. Both back buttons go
     * through onBackPressed and its special-page handling.
     */
    private void initListener() {
        mShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onClickShare(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mResizeLayout.setOnResizeListener(this);
        setRefreshListener(this);
        img_back.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        img_back_no_title.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // mBoxProgress 0 (idle or cancelled) and 1 (countdown playing) only show a hint; 2
        // (countdown finished) opens the reward popup. Each click is reported with a visitor flag.
        lav_box.setOnClickListener(v -> {
            if (mBoxProgress == 0 || mBoxProgress == 1) {
                ToastUtil.showToast("倒计时结束，即可查看惊喜");
                EventSender.sendEvent(new AppClickEvent().name("内容详情页_盈币宝箱").status("0").visitorFlag(isLogin() ? "0" : "1"));
            } else if (mBoxProgress == 2) {
                EventSender.sendEvent(new AppClickEvent().name("内容详情页_盈币宝箱").status("1").visitorFlag(isLogin() ? "0" : "1"));
                onBoxClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The right-hand title link only does something while it reads as the mall-details link,
        // which the title callbacks set for the mall page.
        textTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (TextUtils.equals(textTitleRight.getText(), "盈币明细")) {
                    EventSender.sendReportEvent(new ReportEvent()
                            .name("盈币商城-“盈币明细”点击")
                    );
                    Intent intent = new Intent(LinkDetailActivity.this, IntegralListActivity.class);
                    intent.putExtra("uf_id", LcsIntegralSPUtil.getUFId(LinkDetailActivity.this));
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs after the views exist but before loadData, because it decides base_url. Stock deep
     * links leave the activity at once; otherwise it sizes the status area, reads the intent, and
     * sets the header margin or headerHeight parameter.
     */
    private void initData() {
        mImageLoader = ImageLoader.build(this, "share_image");

        // Stored in urlData, which getArgumentData reads just below to rebuild base_url from a
        // deep link.
        urlData = getIntent().getData();
        if (urlData != null) {
            String uid = urlData.getQueryParameter("keyword");
            if (uid != null) {
                // Keywords starting with gn, hy or dy open a board detail page; any other keyword
                // opens a stock page.
                if (uid.startsWith("gn") || uid.startsWith("hy") || uid.startsWith("dy")) {
                    if (!TextUtils.isEmpty(uid)) {
                        ActivityTurn2Control.turn2BKDetailActivity(this, uid);
                    }
                } else {
                    ActivityTurn2Control.turn2StockDetailActivity(this, uid);
                }
                // finish() does not end this method by itself, so the return is what skips the
                // rest of the setup.
                finish();
                return;
            }
        }
        // The placeholder view gets the system status-bar height so the toolbar sits below it.
        ViewGroup.LayoutParams layoutParams = status_layout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        status_layout.setLayoutParams(layoutParams);

        // Must come before initStatusBar, since it sets isTransparent and
        // useGradientAnimStatusBar, which that call reads.
        getArgumentData();

        final float scale = getResources().getDisplayMetrics().density;
        double statusBarHeight = initStatusBar(useGradientAnimStatusBar);
        double toolbarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Pixels to dp, rounded, plus the 56 dp toolbar. Example: 72 px at density 3 gives 24 +
        // 0.5 + 56 = 80.5, cast to 80. When initStatusBar returned -1: -0.33 + 0.5 + 56 = 56.17,
        // giving 56.
        int headerHeight = (int) ((statusBarHeight / (double) scale + 0.5f) +
                56);

        // With the page under the bars, the page is told the header height through a query
        // parameter, and the icons start white over the unfaded bars.
        if (useGradientAnimStatusBar) {
            divider.setVisibility(View.GONE);
            if (base_url != null && base_url.contains("?")) {
                base_url = base_url + "&headerHeight=" + headerHeight;
            } else {
                base_url = base_url + "?headerHeight=" + headerHeight;
            }
            textViewTitle.setTextColor(Color.WHITE);
            img_back.setColorFilter(Color.WHITE);
            imageViewCancel.setColorFilter(Color.WHITE);
            if (ll_right_icons != null) {
                for (int i = 0; i < ll_right_icons.getChildCount(); i++) {
                    ((ImageView) ll_right_icons.getChildAt(i)).setColorFilter(Color.WHITE);
                }
            }
        } else {
            textViewTitle.setTextColor(Color.parseColor("#333333"));
            img_back.setColorFilter(Color.parseColor("#333333"));
            imageViewCancel.setColorFilter(Color.parseColor("#333333"));
            if (ll_right_icons != null) {
                for (int i = 0; i < ll_right_icons.getChildCount(); i++) {
                    ((ImageView) ll_right_icons.getChildAt(i)).setColorFilter(Color.parseColor("#333333"));
                }
            }
            // An opaque toolbar pushes the page down by toolbar plus status bar, e.g. 168 + 72 =
            // 240 px, overriding the margin initStatusBar set. A transparent page instead gets the
            // headerHeight parameter.
            if (!isTransparent) {
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) web_view_parent.getLayoutParams();
                layoutParams1.topMargin = (int) (toolbarHeight + statusBarHeight);
                web_view_parent.setLayoutParams(layoutParams1);
            } else {
                if (base_url != null && base_url.contains("?")) {
                    base_url = base_url + "&headerHeight=" + headerHeight;
                } else {
                    base_url = base_url + "?headerHeight=" + headerHeight;
                }
            }
        }
    }

    /**
     * Visitors count as not logged in; the box click events use this as a visitor flag.
     */
    private boolean isLogin() {
        return !UserUtil.isVisitor();
    }

    /**
     * Replies to the page's login request with
     * {"token":token,"ret":{"isSuccess":"1","data":loginParams}}, so it must run before
     * loginParams is cleared.
     */
    private void loginJsCallback(int token) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject ret = new JSONObject().putOpt("isSuccess", "1");
            ret.putOpt("data", loginParams);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("ret", ret);

            // The JSON is placed directly into the javascript: URL, unlike callbackJs, which
            // URL-encodes its payload first.
            SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:LcsBridge.callByNative(" + jsonObject + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the page's handler for a tap on the header's right side, if the page registered a
     * "tapHeaderRight" ability; otherwise nothing happens.
     */
    public void tapHeaderRight() {
        for(String c : registerMap.keySet()){
           if("tapHeaderRight".equals(c)){
            String registerCall = registerMap.get(c);
            WebUtils.lcsBrigeCallByNative(webView, "", registerCall, "");
            break;
           }
        }
    }

    /**
     * Captures only the currently visible part of the web view.
     */
    private Bitmap captureWebViewVisibleSize(WebView webView) {
        webView.setDrawingCacheEnabled(true);
        // The old drawing cache is dropped before rebuilding, so an earlier screen is never
        // returned.
        webView.destroyDrawingCache();
        webView.buildDrawingCache();
        return webView.getDrawingCache();
    }

    /**
     * Draws the page into a bitmap as wide as the captured picture and always 800 px tall; content
     * below 800 px is cut off.
     */
    public static Bitmap captureWebView1(WebView webView) {
        Picture snapShot = webView.capturePicture();
        // RGB_565 uses 2 bytes per pixel and no alpha, halving memory against ARGB_8888, e.g. 1080
        // × 800 × 2 = 1,728,000 bytes.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), 800, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    //加载数据，第一次加载，需要loading等待
    private void loadData() {
        // A fresh load resets the retry counter, and base_url is replaced by its signed form, so
        // every later use of base_url sees the signed URL.
        showPageLoading();
        cookie_count = 0;
        if (!TextUtils.isEmpty(base_url)) {
            base_url = UrlSigner.Companion.getInstance().sign(base_url);
        }
        loadData(base_url);
    }

    //重新加载数据
    private void reRefreshPage(boolean isShowLoading) {
        // Reloads whatever the web view first opened in this navigation, not base_url. It clears
        // the WebView cache without disk files, then refreshes through the cookie request.
        if (isShowLoading) {
            showPageLoading();
        }
        cookie_count = 0;
        String url = null;
        if (webView != null) {
            url = webView.getOriginalUrl();
            webView.clearCache(false);
        }
        loadData(url, true);
    }

    //加载数据，失败时最多重试3次
    private void loadData(String url) {
        // The anonymous callback gets the URL through its own initData, which returns the same
        // object so it can be passed inline. Each retry builds a new callback for the same URL.
        CommenApi.getSinaCookie(LinkDetailActivity.class.getSimpleName(), url, new HttpCallback() {
            private String currentUrl;

            public HttpCallback initData(String url) {
                this.currentUrl = url;
                return this;
            }

            @Override
            public void onSuccess(Object o) {
                CookieModel cookieModel = (CookieModel) o;
                // On success cookies are synced and base_url is loaded, whatever URL the request
                // was made for.
                synCookies(LinkDetailActivity.this, cookieModel);
                if (webView != null) {
                    SensorsDataAutoTrackHelper.loadUrl(webView, base_url);
                }
                cookie_count = 0;
            }

            @Override
            public void onFailure(int i, String s) {
                dismissPageLoading();
                // A failure code that means "visitor" also opens login, but the retry logic below
                // still runs.
                if (UserUtil.isVisitor(i)) {
                    turn2LoginActivity();
                }
                // Counts 0, 1 and 2 each trigger a retry, so there are up to three retries after
                // the first failure. The fourth failure resets the counter and loads the signed
                // URL without fresh cookies.
                if (cookie_count <= 2) {
                    cookie_count++;
                    loadData(currentUrl);
                } else {
                    cookie_count = 0;
                    if (webView != null) {
                        SensorsDataAutoTrackHelper.loadUrl(webView, UrlSigner.Companion.getInstance().sign(currentUrl));
                    }
                }
            }
        }.initData(url));
    }

    //加载数据，如果是刷新，需要做页面刷新处理
    private void loadData(String url, boolean isRefresh) {
        // Single-attempt variant used for refreshes. Success and failure end the same way: reload
        // the current page when isRefresh, otherwise load the signed URL.
        CommenApi.getSinaCookie(LinkDetailActivity.class.getSimpleName(), url, new HttpCallback() {
            private String currentUrl;

            public HttpCallback initData(String url) {
                this.currentUrl = url;
                return this;
            }

            @Override
            public void onSuccess(Object o) {
                CookieModel cookieModel = (CookieModel) o;
                synCookies(getContext(), cookieModel, base_url);
                if (webView == null) {
                    return;
                }
                if (isRefresh) {
                    webView.reload();
                } else {
                    SensorsDataAutoTrackHelper.loadUrl(webView, UrlSigner.Companion.getInstance().sign(currentUrl));
                }
            }

            @Override
            public void onFailure(int i, String s) {
                dismissPageLoading();

                if (UserUtil.isVisitor(i)) {
                    turn2LoginActivity();
                }

                if (webView == null) {
                    return;
                }
                if (isRefresh) {
                    webView.reload();
                } else {
                    SensorsDataAutoTrackHelper.loadUrl(webView, UrlSigner.Companion.getInstance().sign(currentUrl));
                }
            }
        }.initData(url));
    }

    /**
     * 同步cookie
     */
    public void synCookies(Context context, CookieModel cookieModel) {
        // Each key of the JSON in the cookie model is stored twice, once for base_url's host and
        // once for a fixed parent domain. Device-id and access-token cookies and extra cookies
        // follow, and everything is synced.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            // The cookie domain is the host of base_url, so base_url must already be set and
            // parseable here.
            URI uri = new URI(base_url);
            String host = uri.getHost();
            String data = cookieModel.getData();
            JSONObject js = new JSONObject(data);
            Iterator<String> iterator = js.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = js.optString(key);
                cookieManager.setCookie(base_url, key + "=" + value + ";path=/;domain=" + host);
                cookieManager.setCookie(base_url, key + "=" + value + ";path=/;domain=.portal.example");
            }
            cookieManager.setCookie(base_url,
                    "lcs_deviceId=" + SylDeviceId.Companion.getDeviceId(context) + ";path=/;domain=" + host);
            cookieManager.setCookie(base_url,
                    "access-token=" + UserUtil.getNewApiAccessToken(context) + ";path=/;domain=" + host);
            CookieUtil.extraSetCookie(cookieManager, base_url, host);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            // A bad URI or non-JSON cookie data stops the sync at that point; cookies already set
            // stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Reads all launch extras. It builds base_url from the extra or from deep-link parameters,
     * derives the page flags, fills the title views and shows the close button.
     */
    private void getArgumentData() {
        pageType = getIntent().getIntExtra("pageType", 0);
        isClose = getIntent().getBooleanExtra("isClose", true);
        base_url = getIntent().getStringExtra("base_url");
        relation_id=getIntent().getStringExtra("relation_id");
        // comment_type falls back to 90 when the extra is missing.
        comment_type=getIntent().getIntExtra("comment_type", 90);
        isTransparent = getIntent().getBooleanExtra("is_transparent", false);
        // Transparent pages may pass their own back-button colour, which is also used for the
        // floating title and share icon.
        if (isTransparent) {
            specialBackBtnColor = getIntent().getIntExtra("back_btn_color", Color.parseColor("#333333"));
            img_back_no_title.setColorFilter(specialBackBtnColor);
            no_title_title.setTextColor(specialBackBtnColor);
            mShareImage.setColorFilter(specialBackBtnColor);
        }
        type = getIntent().getStringExtra("type");
        String from = getIntent().getStringExtra("from");
        // Pages opened from the strategy list get light status-bar icons; all others get dark
        // ones.
        if (StrategyVH.class.getSimpleName().equals(from)) {
            StatusBarUtil.setCommonUI(this, false);
        } else {
            StatusBarUtil.setCommonUI(this, true);
        }
        // A transparent page always uses the fading bars, whatever the extra says.
        if (isTransparent) {
            useGradientAnimStatusBar = true;
        } else {
            useGradientAnimStatusBar = getIntent().getBooleanExtra("useGradientAnimStatusBar", false);
        }
        is_service = getIntent().getBooleanExtra("is_service", false);

        // Takes the text after the first "service_id=", e.g. "...?service_id=42" gives "42" and
        // "...?service_id=42&x=1" gives "42&x=1".
        if (base_url != null && is_service) {
            service_id = base_url.split("service_id=")[1];
        }
        // Pages on the app host get an fr parameter marking this client; a URL without "?" gets
        // "?&fr=..." instead.
        if (base_url != null && base_url.contains("app.example")) {
            if (base_url.contains("?")) {
                base_url += "&fr=lcs_client_caidao_android";
            } else {
                base_url += "?&fr=lcs_client_caidao_android";
            }
        }
        // Without a base_url extra, the deep link's "uid" parameter (a URL-encoded link) takes
        // precedence. "targetid" is used only when "uid" is absent.
        if (base_url == null && urlData != null) {
            if (urlData.getQueryParameter("uid") == null) {
                if (urlData.getQueryParameter("targetid") != null) {
                    base_url = HOT_URL + urlData.getQueryParameter("targetid");
                }
            } else {
                try {
                    base_url = URLDecoder.decode(urlData.getQueryParameter("uid"));
                    Uri linkUri = Uri.parse(base_url);
                    // Only http and https links may be loaded; any other scheme clears base_url
                    // and finishes, and so does a decoding failure.
                    if (!("http".equalsIgnoreCase(linkUri.getScheme()) || "https".equalsIgnoreCase(linkUri.getScheme()))) {
                        base_url = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
        title = getIntent().getStringExtra("title");
        titleEtf = getIntent().getStringExtra("titleEtf");

        // The flag is set after base_url is final, so deep-link URLs count as well.
        if (base_url != null && (base_url.contains("welfareCenter") || base_url.contains("fe_activity/index.html#/themePage"))) {
            isFlPage = true;
        }
        // For normal pages titleEtf wins over title; flagged pages leave the views empty until the
        // page supplies a title.
        if (!isFlPage) {
            if (!TextUtils.isEmpty(titleEtf)) {
                textViewTitle.setText(titleEtf);
                no_title_title.setText(titleEtf);
            } else if (title != null) {
                textViewTitle.setText(title);
                no_title_title.setText(title);
            }
        }

        // Read after the titles above are set, so it only affects later page callbacks.
        titleForce = getIntent().getBooleanExtra("titleForce", false);
        isShowShare = getIntent().getBooleanExtra("isShowShare", true);
        if (isClose) {
            imageViewCancel.setVisibility(View.VISIBLE);
            imageViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    setResult(RESULT_OK);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Switches the layout to the floating back button and share icon.
        if (isTransparent) {
            hideStatuBar();
        }
    }



    /**
     * Called through RefreshListener; runs the same full load as the first one, with the loading
     * indicator.
     */
    @Override
    public void refreshPage() {
        loadData();

    }

    /**
     * Icons added here are tinted together with the other toolbar icons whenever the colour scheme
     * changes.
     */
    public void addRightIcon(ImageView imageView) {
        ll_right_icons.addView(imageView);
    }

    /**
     * Tells the page whether notifications are now enabled, using the token from the page's
     * earlier request; onResume calls it after a visit to the settings page.
     */
    public void pushOpenCallBackJS() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("token", token);
            JSONObject ret = new JSONObject();
            ret.putOpt("type", PermissionPageUtils.isNotification(this));
            ret.putOpt("isSuccess", "1");
            jsonObject.putOpt("ret", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackJs(jsonObject);
    }

    /**
     * Sends a URL-encoded JSON payload to the page through LcsBridge.callByNative.
     */
    private void callbackJs(JSONObject jsonObject) {
        String object = (jsonObject instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(jsonObject):jsonObject.toString();
        try {
            // URLEncoder writes spaces as "+", which percent-decoding of the javascript: URL would
            // keep as "+", so they are rewritten as %20. If UTF-8 encoding fails, the plain JSON
            // is sent.
            object = URLEncoder.encode(object, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:LcsBridge.callByNative(" + object + ")");
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Called through RefreshListener; refreshes the current page with the loading indicator.
     */
    @Override
    public void reloadData() {
        reRefreshPage(true);
    }

    /**
     * Runs on the main thread for every NetworkEvent; each code is checked separately, so one
     * event can match only its own branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRefreshPage(NetworkEvent event) {
        // Codes 9001 and 7 both trigger a cache-clearing refresh of the current page.
        if (event.getCode() == 9001) {
            reloadData();

        }

        if (event.getCode() == 7) {
            reloadData();
        }

        // Code 10087 asks the page to refresh its stock-add status through the stored callback
        // name.
        if (event.getCode() == 10087) {
            WebUtils.reloadAddStockStatus(webView, call_reload_stockstatus);
        }

        // Code 8 carries a map; when its result is true and its type is "live", the page switches
        // to the live list and loads it from scratch.
        if (event.getCode() == 8) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
            if ((Boolean) map.get("result")) {
                if ("live".equals(map.get("type"))) {
                    base_url = "http://app.example/wap/userLiveList";
                    loadData();
                }
            }

        }

    }

    /**
     * Also subscribed to NetworkEvent, so it runs alongside notifyRefreshPage for every event.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (event.getCode() == 10086) {
            WebUtils.reloadAddStockStatusForAi(webView, Integer.toString(token));
        } else if (event.getCode() == 35865959) {
            // Passes the subscribe-message response back to the page as a JSON string built from
            // the response fields.
            if (event.getData() instanceof SubscribeMessage.Resp) {
                SubscribeMessage.Resp response = (SubscribeMessage.Resp) event.getData();

                WebUtils.lcsBrigeCallByNative(webView, "", "weixinSubscribeCallback",
                        "{\"data\":{\"templateId\":\"" + response.templateID + "\",\"action\":\"" + response.action + "\",\"scene\":\"" + response.scene + "\",\"reserved\":\"" + response.reserved + "\",\"openId\":\"" + response.openId + "\"},\"isSuccess\":\"1\"}");
            }
        }

    }

    /**
     * Writes the share data into the static Constants fields that the share dialog reads. Title
     * priority: the page's share_title, then the fixed texts for the plan-promotion title, then
     * the intent title or a default.
     */
    private void setShareData(Bitmap bitmap) {
        Constants.SHARE_TYPE = 3;
        Constants.SHARE_URL = TextUtils.isEmpty(shareUrl) ? webView.getUrl() : shareUrl;
        Constants.SHARE_BITMAP = bitmap;
        if (!TextUtils.isEmpty(title) && title.equals("计划推广")) {
            Constants.SHART_TITLE = "【市盈率】理财新玩法，“计划”带您赚！每天都送福利喔~ ";
            Constants.SHARE_SUMMARY = "市盈率推出的“计划”玩法，让专业理财师带您赚钱！每天登陆APP，都有机会获得我们为您准备的免费奖励喔~";
        } else {
            Constants.SHART_TITLE = TextUtils.isEmpty(title) ? "看股市大咖直播，领超值炒股干货！" : title;
            Constants.SHARE_SUMMARY = TextUtils.isEmpty(summary) ? "跟我一起来市盈率，学更高效的收益" : summary;
        }
        if (!TextUtils.isEmpty(share_title)) {
            Constants.SHART_TITLE = share_title;
        }
    }

    /**
     * An image share view short-circuits everything else. Otherwise it loads a 60×60 thumbnail (or
     * the launcher icon when there is no image), fills Constants, optionally adds a QR code and
     * screenshot, and opens the bottom dialog.
     */
    public void onClickShare(boolean isShowCode) {
        try {
            if (shareImgView != null) {
                Bitmap bitmap = shareImgView.getBitmap();
                new ShareProxy.Builder()
                        .setBigBitmap(bitmap).create("img").show(getSupportFragmentManager());
                return;
            }
            // Must come before setShareData: it fills an empty SHARE_URL from base_url, and
            // setShareData then overwrites it with shareUrl or the web view's URL.
            specialHandToShare();
            if (!TextUtils.isEmpty(share_image)) {
                // Reads the file DownRunnable saved; before that download finishes, the result can
                // be null.
                bitmap = mImageLoader.loadBitmapFromDiskCache(share_image, 60, 60);
            } else {
                bitmap = BitmapUtils.drawableToBitmap(getContext().getResources().getDrawable(com.android.uilib.R.drawable.ic_launcher_share));
            }
            setShareData(bitmap);

            if (is_service) {
                String detailXCXPath = LcsSharedPreferenceUtil.read_xcx_id(this);
                if (webView != null && !TextUtils.isEmpty(detailXCXPath) && webView.getHeight() > 0 && webView.getWidth() > 0) {
                    Constants.SHARE_SMALL_BITMSP = compressImage(captureWebView1(webView));
                    Constants.SHARE_SMALL_PATH = "/pages/vipSevice/main?id=" + service_id + "&fr=lcs_client_caidao_android";
                }
            }

            // The QR code, 34 dp wide, encodes the final share URL; the screenshot is the visible
            // area, compressed to about 20 KB.
            if (isShowCode) {
                Constants.SHARE_QRCODE_BITMAP = QRCodeUtil.createQRCode(Constants.SHARE_URL, ScreenUtil.dp2px(LinkDetailActivity.this, 34f));
                Constants.SHARE_SCREENSHOT_BITMAP = compressImage(captureWebViewVisibleSize(webView));
            }

            createBottomShareDialog(is_service, isShowCode);
            if (ll_talk_center != null) {
                ll_talk_center.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Transparent pages show the floating share icon and skip inflating the menu, so shareMenu
     * stays null in that mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isTransparent && isShowShare) {
            isNeedShowShare = true;
            mShareImage.setVisibility(View.VISIBLE);
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(com.sina.licaishi.R.menu.share_menu, menu);
        shareMenu = menu.findItem(com.sina.licaishi.R.id.action_share);
        if (isShowShare) {
            shareMenu.setVisible(true);
        } else {
            shareMenu.setVisible(false);
            mShareImage.setVisibility(View.GONE);
            isNeedShowShare = false;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The share item opens the plain share sheet. The home button first goes back in the web
     * history and falls through to the default handling only when there is no history.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == com.sina.licaishi.R.id.action_share) {
            onClickShare(false);
        }
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
        }
        boolean returnValue = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return returnValue;
    }

    /**
     * Returns the part after the first "_" of the stored user name, e.g. "abc_138" gives "138". A
     * name without "_" makes the index fail, and the whole name is returned.
     */
    private String getUserName(Context context) {
        String mobile = "";
        try {
            String nameList[] = UserUtil.getUserName(context).split("_");
            mobile = nameList[1];
        } catch (Exception e) {
            e.printStackTrace();
            mobile = UserUtil.getUserName(context);
        }
        return mobile;
    }

    /**
     * Launching URI, set in initData and read by getArgumentData; it is null for plain intents.
     */
    private Uri urlData;

    /**
     * For combination-detail URLs the "from=1" fragment is removed, e.g.
     * "...combDetail?id=5&from=1" becomes "...combDetail?id=5&".
     */
    private void specialHandToShare() {
        if (TextUtils.isEmpty(Constants.SHARE_URL)) {
            Constants.SHARE_URL = base_url;
        }

        if (Constants.SHARE_URL.contains("trade.example/wap/combDetail")) {
            if (Constants.SHARE_URL.contains("from=1")) {
                Constants.SHARE_URL = Constants.SHARE_URL.replace("from=1", "");
            }
        }
    }

    /**
     * When the web view still shows the page it started with, back closes the activity. Otherwise
     * a special case may reload the start page, and the inherited handling runs if none applies.
     */
    @Override
    public void onBackPressed() {
        if (base_url != null && base_url.equals(webView.getOriginalUrl())) {
            super.onBackPressed();
            return;
        }
        if (dealSpecialBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns true after reloading base_url when a trade entry or combination page was reached
     * from a competition page, so back returns there instead of leaving.
     */
    private boolean dealSpecialBackPressed() {
        if (!TextUtils.isEmpty(base_url)) {
            if (webView.getOriginalUrl() != null) {
                if (webView.getOriginalUrl().contains("trade.example/wap/entryInfo")
                        || webView.getOriginalUrl().contains("trade.example/wap/combDetail")) {
                    if (base_url != null && base_url.contains("fund.portal.example/competition/2016/")) {
                        loadData(base_url);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the dialog for adding a service account: the background and close icon dismiss it,
     * and the button copies the name and opens WeChat.
     */
    private void turn2AddServerWechat(Context context, String userName) {
        if (context == null) {
            return;
        }
        // Kept in a field so the click handlers can check whether it is still showing before
        // dismissing it.
        shareDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(com.sina.licaishi.R.layout.dialog_userfragment_server_wechat, null);
        renderView(context, view, userName);
        RelativeLayout re_button = view.findViewById(com.sina.licaishi.R.id.re_button);
        RelativeLayout re_all = view.findViewById(com.sina.licaishi.R.id.re_all);
        ImageView img_close = view.findViewById(com.sina.licaishi.R.id.img_close);
        re_all.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        re_button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The name is copied to the clipboard before the app switch, so the user can paste
                // it there.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(userName);
                }
                try {
                    // Launches WeChat's main screen by explicit component; NEW_TASK starts it in
                    // its own task.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No matching component means WeChat is not installed; the dialog is still
                    // dismissed afterwards.
                    ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能。");
                }

                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The window is set up after show(), because the dialog installs its own content on first
        // show; setContentView afterwards replaces it with the custom view.
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(com.android.uilib.R.style.server_wechat_dialog_style);
        window.setBackgroundDrawableResource(com.sina.licaishi.R.color.lcs_org_library_server_wechat_dialog);
        window.setContentView(view);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Fills in the account name and gives the button a red background with 2 dp corners.
     */
    @SuppressLint("WrongConstant")
    private void renderView(Context context, View view, String userName) {
        TextView tv_user_name = view.findViewById(com.sina.licaishi.R.id.tv_wechat_number);
        RelativeLayout re_button = view.findViewById(com.sina.licaishi.R.id.re_button);
        tv_user_name.setText(userName);
        GradientDrawable gradientDrawableStart = new GradientDrawable();
        gradientDrawableStart.setColor(Color.parseColor("#FF484A"));
        gradientDrawableStart.setCornerRadius(DimensionUtils.dp2px(context, 2));
        gradientDrawableStart.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        re_button.setBackground(gradientDrawableStart);
    }

    private LcsTimeUtils timeUtils = new LcsTimeUtils();

    /**
     * SHARE_URL is a static shared with other screens, so it is reset to this page on every
     * resume. The visit timer restarts, and a return from the settings page reports the
     * notification state to the page.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (!TextUtils.isEmpty(base_url)) {
            Constants.SHARE_URL = base_url;
        }

        if (isInit) {
            isInit = false;
        }

        EventSender.sendEvent(new AppVisitEvent().name("新闻详情页访问").title(title).content("").type("3"));

        timeUtils.startVisiting();

        // The flag is cleared after use, so the notification state is reported once per settings
        // visit.
        if (isAccessSettingPage()) {
            pushOpenCallBackJS();
            setAccessSettingPage(false);
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Stops page audio and cancels the push countdown before pausing, so neither continues while
     * the activity is in the background. News pages also report how long they were visited.
     */
    @Override
    protected void onPause() {
        SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:window.stopAudio()");
        cancelCountDownTimer();
        super.onPause();
        if (TextUtils.equals(type, "news")) {
            new AppLeaveEvent().name("新闻详情页离开").duration(timeUtils.getVisitStringTime()).send();
        }
    }

    /**
     * Set by onCreateOptionsMenu and cleared by hideShare or when sharing is disabled.
     */
    private boolean isNeedShowShare;

    /**
     * Switches to the no-toolbar layout. The share icon appears only when sharing is allowed, and
     * every floating control uses specialBackBtnColor.
     */
    @Override
    public void hideStatuBar() {
        isTransparent = true;
        link_detail_rl.setVisibility(View.VISIBLE);
        linkToolbar.setVisibility(View.GONE);
        img_back_no_title.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        if (isShowShare) {
            mShareImage.setVisibility(View.VISIBLE);
        }
        img_back_no_title.setColorFilter(specialBackBtnColor);
        no_title_title.setTextColor(specialBackBtnColor);
        mShareImage.setColorFilter(specialBackBtnColor);
    }

    private boolean isInit = true;

    /**
     * Reports the stay length kept in mStayInterval, separately from the news leave event sent in
     * onPause.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // 记录访问时长
        EventSender.sendEvent(new AppLeaveEvent().name("新闻详情页离开").title(title).content("").type("3").duration(mStayInterval));
    }

    /**
     * Unregisters from EventBus to match the register in onCreate. webView is destroyed and set to
     * null, which is the null that callbacks such as the cookie requests test for.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * First-run hint near the box, shown for 5 seconds while the countdown starts.
     */
    private TextView tv_box_guide;

    /**
     * Box state: 0 idle or cancelled, 1 countdown animation playing, 2 countdown finished and box
     * clickable.
     */
    private int mBoxProgress = 0;


    /**
     * Re-encodes the bitmap as JPEG until it fits in 20 KB, then decodes the result. A null input
     * or any exception returns the input unchanged.
     */
    public Bitmap compressImage(Bitmap image) {
        if (image != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法（100）表示不压缩，把压缩后的数据存放到baos中
                // The first loop pass repeats quality 100, then drops by 10 each time; the lowest
                // quality tried is 10. Example: 50 KB at 100, 30 KB at 90, 18 KB at 80 stops the
                // loop with options at 70.
                int options = 100;
                //判断如果图片大于20k，进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
                while ((baos.toByteArray().length / 1024) > 20 && options > 0) { // 循环判断如果压缩后图片是否大于20kb,大于继续压缩
                    baos.reset();// 重置baos即清空baos
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;// 每次都减少10
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
                // The returned bitmap is a new decoded copy; the input bitmap is not modified.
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

    private NewsPopUpWindow news_pop_up_window;
    private LargeBgImgDialogLogic currencyDialogLogic;

    /**
     * Fetches the mall data and shows the reward popup. Nothing is shown when the popup data lacks
     * an image or route, or when a popup is already on screen.
     */
    private void onBoxClicked() {
        UserApi.getMallData(this, "1", null, "4096", new HttpCallback<NewMallModel>() {
            @Override
            public void onSuccess(NewMallModel newMallModel) {
                if (newMallModel == null || newMallModel.getNews_pop_up_window() == null
                        || TextUtils.isEmpty(newMallModel.getNews_pop_up_window().getImg()) || newMallModel.getNews_pop_up_window().getRoute() == null) {
                    return;
                }
                if (currencyDialogLogic != null && currencyDialogLogic.isShowing()) {
                    return;
                }
                news_pop_up_window = newMallModel.getNews_pop_up_window();
                currencyDialogLogic = new LargeBgImgDialogLogic(new Gson().toJson(newMallModel.getNews_pop_up_window()));
                // Every button click is reported; any flag other than "cancel" follows the popup's
                // route. Routing errors are swallowed.
                currencyDialogLogic.setBottomButtonClickeListenser((hashMap, title, flag, action) -> {
                    new AppClickEvent()
                            .name("资讯详情_宝箱弹窗")
                            .title(news_pop_up_window == null ? "" : news_pop_up_window.getTitle())
                            .send();
                    try {
                        if (!TextUtils.equals(flag, "cancel")) {
                            new BannerClickListener().invokeRouter(getContext(), JSON.parseObject(hashMap.getJSONObject("route").toString()));
                        }
                    } catch (Exception e) {

                    }
                });
                currencyDialogLogic.showDialog(getSupportFragmentManager());
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
            }
        });

    }

    /**
     * Old listeners are removed first, so replaying the countdown does not stack callbacks.
     */
    private void animIntegralBox() {
        lav_progress.removeAllAnimatorListeners();
        lav_progress.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks the countdown as running, so box clicks only show the wait hint.
                mBoxProgress = 1;

                // The guide is shown only the first time ever: the preference key is written at
                // once and the hint is hidden again after 5000 ms, unless the activity is already
                // finishing or destroyed.
                if (!PreferenceUtil.contains(LinkDetailActivity.this, "BOX_GUIDE")) {
                    PreferenceUtil.put(LinkDetailActivity.this, "BOX_GUIDE", "1");
                    tv_box_guide.setVisibility(View.VISIBLE);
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
                    }, 5000);
                }
            }

            // Once the countdown ends, the box animation plays and clicks open the reward.
            @Override
            public void onAnimationEnd(Animator animation) {
                lav_box.playAnimation();
                mBoxProgress = 2;
                tv_box_guide.setVisibility(View.GONE);
            }

            // A cancelled countdown returns the box to idle, and clicks show the hint again.
            @Override
            public void onAnimationCancel(Animator animation) {
                mBoxProgress = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lav_progress.playAnimation();
    }

    /**
     * A box that is already visible is left alone, so the countdown is not restarted.
     */
    public void showIntegralBox() {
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

    /**
     * Built on the first call and reused afterwards.
     */
    DialogFragment mDialogFragment = null;

    /**
     * Does nothing once the activity is finishing or destroyed, because showing a fragment dialog
     * then could fail.
     */
    public void showPushEnableDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (mDialogFragment == null) {
                mDialogFragment = PushHelper.createPushEnableDialog(this);
            }
            PushHelper.showPushEnableDialog(this, getSupportFragmentManager(), mDialogFragment);
        }
    }


    /**
     * Created once in initView, started by showPushEnableDialogDelay and cancelled in onPause.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * 15 seconds for the push countdown; isAbleReply also uses a third of it (5 s) as the comment
     * interval.
     */
    private final static int SHOW_PUSH_COUNT_DOWN_TIME = 15 * 1000;

    /**
     * The countdown starts only when PushHelper says the push guide is still needed.
     */
    public void showPushEnableDialogDelay() {
        startCountDownTimer();
    }

    private void showPageLoading() {
        iv_page_loading.setVisibility(View.VISIBLE);
    }

    private void dismissPageLoading() {
        iv_page_loading.setVisibility(View.GONE);
    }

    /**
     * Ticks every 2 seconds without doing anything; only onFinish matters, showing the push dialog
     * after 15 seconds if the activity is still alive.
     */
    private void initCountDownTimer() {
        mCountDownTimer = new CountDownTimer(SHOW_PUSH_COUNT_DOWN_TIME, 2000) {


            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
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

    /**
     * Called from onPause. Any exception from cancel is caught and printed so pausing always
     * continues.
     */
    private void cancelCountDownTimer() {
        try {
            mCountDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by callers before opening the system settings page; onResume reads it and reports the
     * notification state.
     */
    private boolean isAccessSettingPage;

    public boolean isAccessSettingPage() {
        return isAccessSettingPage;
    }

    public void setAccessSettingPage(boolean accessSettingPage) {
        isAccessSettingPage = accessSettingPage;
    }

    /**
     * Default dark tint for the floating back button, title and share icon; transparent pages may
     * replace it through the "back_btn_color" extra.
     */
    private int specialBackBtnColor = Color.parseColor("#333333");
    private ImageView mShareImage;
    /**
     * Downloads share_image to the disk cache, then decodes a 90×90 copy into shareBitmap. It runs
     * off the main thread, and the share actions read shareBitmap later on the main thread.
     */
    public class DownRunnable extends Thread {
        @Override
        public void run() {
            try {
                mImageLoader.loadBitmapFromHttp(share_image, false);
                shareBitmap = mImageLoader.loadBitmapFromDiskCache(share_image, 90, 90);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
    private AlertDialog shareDialog;
    /**
     * Set by the text watcher and read by submit; replyItem clears it together with the text.
     */
    private boolean isOverCounts = false;

    /**
     * Records the key press for instrumentation, then hands it on unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }
    /**
     * onRestart and onStart only add instrumentation calls around the default lifecycle handling.
     */
    @Override
    public void onRestart() {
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
}
