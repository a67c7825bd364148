package cn.bravelix.perofficial.business.dynamicdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.TalkApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.api.UserInterfaceApi;
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.ui.view.InputLinearLayout;
import cn.bravelix.perofficial.ui.view.web.BottomCommentController;
import cn.bravelix.perofficial.ui.view.web.BottomCommentLinkWebView;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.FastScrollLinearLayoutManager;
import com.android.uilib.adapter.ONineGridViewAdapter;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.SinaWebView;
import com.android.uilib.view.KeyboardHeightProvider;
import com.android.uilib.widget.ResizeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppHoldEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.quotation.model.StockAddModel;
import com.nortevio.chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.ninegridview.ImageInfo;
import com.sina.licaishi.commonuilib.ninegridview.NineGridView;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.sina.licaishi.commonuilib.view.LiveLottieImageViewGroup;
import com.sina.licaishi_discover.constant.DiscoverConstant;
import com.sina.licaishi_discover.sections.ui.dialog.LcsShareGuideDialog;
import com.sina.licaishi_discover.sections.utils.ShareHelper;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishi_library.media.MusicPlayer;
import com.sina.licaishi_library.view.LcsShareMiniProgramView;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.ui.widget.GiftView;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 动态详情页
 */
@NBSInstrumented
public class DynamicDetailActivity extends BaseActionBarActivity implements View.OnClickListener, ResizeLayout.OnResizeListener {

    private static final int FROM_TOPICLCS_ADAPTER = 1;
    public NBSTraceUnit _nbs_trace;
    //ui
    LinearLayout lcs_lin_hide;
    ImageView back;
    LiveLottieImageViewGroup lcsUsergoto;
    TextView lcsUserName;
    TextView tvPublishTime;//动态时间
    TextView btnLikeLcs;
    TextView tvDynamicContent;
    TextView tvAllTxt;
    NineGridView girdImageView;
    //语音
    ImageView voicePlay;
    GiftView gifView;
    LinearLayout voiceGifLayout;
    LinearLayout gifAll;
    TextView textZan;
    /**
     * 1 once the user has praised the post, 0 otherwise; seeded from the model in setViewData and
     * flipped together with praiseNum by notifyDianZanChange.
     */
    private int hasPraise;//是否已经赞过了
    /**
     * Local praise count; when the server string fails to parse, the previous value is kept, which
     * is 0 on the first load.
     */
    private int praiseNum;//点赞数
    TextView textZanNum;
    LinearLayout re_praise;
    RecyclerView recyclerview;
    View layout_no_stocks;
    LinearLayout layout_have_stocks;
    LinearLayout re_wechat;
    LinearLayout re_moment;
    View view_bottom;
    //播放
    TextView voiceTime;
    /**
     * Header/footer adapter wrapping intermediary; built only by setRecyclerView when related
     * stocks exist.
     */
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Quote subscription descriptor built by perSubJson; it is non-null only while list is
     * non-null, and unSubscribePopupQuote uses that as its sign that a subscription was made.
     */
    private SubArrayNew mSubArray;
    /**
     * Related stocks shared by the stock list, the quote listener, updateQuote and the stock-check
     * event; subscribePopupQuote and setRecyclerView both assign it, with the same model list on a
     * successful load.
     */
    private List<DynamicDetailLauchModel.RelatedStocksBean> list;
    private FastScrollLinearLayoutManager linearLayoutManager;
    /**
     * Row renderer for the related stocks; stays null until setRecyclerView sees a non-empty list,
     * so updateQuote checks it before refreshing a row.
     */
    private DynamicDetailIntermediary intermediary;

    //分享点击事件后也会走onResume()
    private int run = 0;
    private Context context;
    ResizeLayout re_parent;
    private String Tag = "DynamicDetailActivity";
    /**
     * Starts as "" but getIntentData replaces it with the extra, which is null when the intent
     * carries no "dynamicId"; the detail request, comment URL, reports, comment submission and
     * praise all use it.
     */
    private String dynamicId = "";
    /**
     * Author uid copied from the model; used by the follow request, the visit report and the
     * author home page jump.
     */
    private String pUid = "";
    private String pUsename = "";
    private String circle_id = "";
    /**
     * Null until the detail request succeeds; turn2LcsPage, dianzan, playOrPause and
     * attentionOrCancelLcs return early or do nothing while it is null.
     */
    private DynamicDetailLauchModel model;
    /**
     * Set by the detail callback; it gates resubscription in onResume, quote updates in
     * updateQuote and the long-image share in turn2Share.
     */
    private boolean hasLoadSuccessData;
    /**
     * Combined ready flag for the hidden share images, recomputed in shareScrollView from
     * hasLoadImage1..3 according to the image count, or forced true when the post has no images.
     */
    private boolean hasLoadImage = false;
    private boolean hasLoadImage1 = false;
    private boolean hasLoadImage2 = false;
    private boolean hasLoadImage3 = false;
    /**
     * Reset to false before each QR code load and set by MyIntegerRequestListener when the QR
     * drawable is ready; shareScrollView needs it together with hasLoadImage.
     */
    private boolean hasLoadQr = false;
    /**
     * 首次键盘布局变化时忽略
     */
    private boolean first = true;
    /**
     * Input bar from the layout; handed with mWebView to mBottomCommentWebView in initView, and
     * OnResize removes its margin when the keyboard closes over the emotion panel.
     */
    private InputLinearLayout mInputView;
    private SinaWebView mWebView;
    private BottomCommentLinkWebView mBottomCommentWebView;
    private LcsWebViewProtocol lcsWebViewProtocol;
    /**
     * Runs comment-box UI changes after a delay on the thread that built the activity: code 4
     * hides the emotion panel, 17 shows the talk input and 5 makes the condition view visible.
     * OnResize posts 4 and 5 with a 100 ms delay and may cancel a pending 5, and
     * BottomCommentController.sendMessageDelayed lets the comment component queue its own messages
     * here.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    mBottomCommentWebView.hideEmotionLayout();
                    break;
                case 17:
                    mBottomCommentWebView.showTalkInputView();
                    break;
                case 5:
                    mBottomCommentWebView.setConditionVisibile();
                    break;
            }

        }
    };

    /**
     * The order of steps matters: the layout must be set before initView looks up views,
     * getIntentData must run before doLogic and loadData because both read dynamicId, and initView
     * must run before setListener and initBottomWebView because they use the views and the comment
     * component it creates. The EventBus registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(com.sina.licaishi.R.layout.activity_dynamic_detail);
        EventBus.getDefault().register(this);
        hideDefaultActionBar();
        getIntentData();
        initView();
        setListener();
        doLogic();
        // Opens the share guard for the first long-image share; turn2Share clears it while a share
        // image is being prepared.
        run = 1;
        initStatusBar();
        initBottomWebView();
        // Loaded last because the cookie callback uses lcsWebViewProtocol, which initBottomWebView
        // has just created.
        loadData(DiscoverConstant.getDynamicCommentUrl(dynamicId), false);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The quote subscription is remade only once the detail has loaded; on a first launch the
     * detail request is usually still pending here, so the subscription comes from the success
     * callback in doLogic instead.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Returning from a share screen passes through onResume, so the share guard is opened
        // again here.
        run = 1;
        if (hasLoadSuccessData) {
            subscribePopupQuote(list);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Sends the visit event and the server-side visit report; setViewData calls it last so pUid
     * and pUsename are already filled from the model.
     */
    private void definereport() {
        //用户自定义统计事件
        EventSender.sendEvent(
                new AppVisitEvent()
                        .setElementContent("动态详情页访问")
                        .setMessageTitle("")
                        .setMessageId(dynamicId)
                        .setLcsId(pUid)
                        .setLcsName(pUsename)
                        .setMessageType("1"));
        UserApi.dynamicReport(this, this, dynamicId, pUid, "动态详情页访问");

    }

    /**
     * Mirrors onResume: the quote subscription is dropped while the screen is not visible, and a
     * playing voice clip is paused with the animation and play icon reset so they match when the
     * user comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unSubscribePopupQuote();
        // 若语音正在播放，则暂停
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            gifView.setPaused(true);
            voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_play);
        }
    }


    /**
     * Sends the leave event with mStayInterval, a field this class reads but does not declare, as
     * the time spent on the page.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        //用户自定义统计事件
        EventSender.sendEvent(
                new AppLeaveEvent()
                        .setElementContent("动态详情页离开")
                        .setMessageTitle("")
                        .setMessageId(dynamicId)
                        .setMessageType("1")
                        .setRemain(mStayInterval));
    }

    /**
     * Undoes the EventBus registration made in onCreate so the praise and network handlers stop
     * receiving once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 评论模块
     */
    private void initBottomWebView() {
        // Sets up the comment page bridge: named page calls arrive in onCommonParams, callShare
        // opens the share panel, and onProgressChanged asks the outer web view to show its soft
        // input. Needs mBottomCommentWebView from initView.
        lcsWebViewProtocol = new LcsWebViewProtocol(this);
        lcsWebViewProtocol.setWebViewListener(new LcsWebViewProtocol.WebViewListenerImpl() {

            @Override
            public void onCommonParams(String method, JSONObject params) {
                // view_comment_box opens a new comment, view_replay_comment makes the next
                // submission a reply, and returnPraiseDetail pushes the page's praise state into
                // the native praise row.
                if ("view_comment_box".equals(method)) {

                    mBottomCommentWebView.showCommentBox();

                } else if ("view_replay_comment".equals(method)) {

                    // Stored so submitComment sends this comment id as the reply target;
                    // relation_id is kept alongside it.
                    commentId = params.optString("comment_id");
                    relation_id = params.optString("parent_relation_id");

                    mBottomCommentWebView.replyItem(commentId, params.optString("posterName"));

                } else if ("returnPraiseDetail".equals(method)) {
                    // optInt gives 0 when "num" is missing, so setPraise receives "0" and hides
                    // the count; a true "status" maps to 1 (praised), anything else to 0.
                    int num = params.optInt("num");
                    int isPraised = params.optBoolean("status") ? 1 : 0;
                    setPraise(""+num,isPraised);
                }

            }

            // Type -1 matches neither channel branch in shareWeChat, so this share ends in the
            // proxy's show call, a share panel built around the author avatar bitmap.
            @Override
            public void callShare(JSONObject shareData) {
                requestShareImage(model.getPlanner().getImage(), -1);
            }

            @Override
            public void onProgressChanged() {
                mWebView.evaluateJavascript("javascript:showSoftInput()", null);
            }
        });

        // Lets the comment component submit text through this activity's submitComment, queue
        // delayed messages on mHander and close the keyboard with hiddenKeyboard.
        mBottomCommentWebView.setBottomCommentController(new BottomCommentController() {
            @Override
            public void submitComment(@NotNull String commentContent) {
                DynamicDetailActivity.this.submitComment(commentContent);
            }

            @Override
            public void sendMessageDelayed(@NotNull Message message, long delayMillis) {
                mHander.sendMessageDelayed(message, delayMillis);
            }

            @Override
            public void hideSoftInput() {
                hiddenKeyboard();
            }
        });

        // Binds the protocol to the inner web view of the comment component under the "dynamic"
        // label, after both listeners are in place.
        lcsWebViewProtocol.setupWithWebView(mBottomCommentWebView.getWebView(), "dynamic");

        new KeyboardHeightProvider(this, getWindowManager(), re_parent, new KeyboardHeightProvider.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight, boolean isKeyboardOpen, boolean isKeyboardHide) {
                Log.d("keyboardLayout", "keyboardHeight: " + keyboardHeight + " keyboardOpen=" + isKeyboardOpen);
                if (isKeyboardOpen) {
                    InputLinearLayout inputView = mInputView;
                }
            }
        });
    }

    /**
     * Fetches the session cookie for currentUrl, syncs it into the web view and then loads, or
     * with isRefresh reloads, the comment page. A failed cookie request still loads the page, only
     * without the synced cookie, and a visitor error code also opens the login screen.
     */
    private void loadData(final String currentUrl, final boolean isRefresh) {
        Log.d("dynamicUrl", "dynamicUrl=" + DiscoverConstant.getDynamicCommentUrl(dynamicId));
        CommenApi.getSinaCookie(ViewDetailNewActivity.class.getSimpleName(), currentUrl, new HttpCallback() {
            // Holds the same URL as currentUrl, captured through initData when the callback object
            // is built.
            private String targetUrl;

            public HttpCallback initData(String targetUrl) {
                this.targetUrl = targetUrl;
                return this;
            }

            @Override
            public void onSuccess(Object o) {
                CookieModel cookieModel = (CookieModel) o;
                // Cookies are synced before the load so the page request already carries them.
                lcsWebViewProtocol.synCookies(getContext(), cookieModel, currentUrl);
                if (isRefresh) {
                    mBottomCommentWebView.reload();
                } else {
                    mBottomCommentWebView.loadUrl(targetUrl);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The page is still requested after a failure, so the comment area is filled even
                // without a cookie.
                dismissProgressBar();
                if (UserUtil.isVisitor(errorNo)) {
                    turn2LoginActivity();
                }
                if (isRefresh) {
                    mBottomCommentWebView.reload();
                } else {
                    mBottomCommentWebView.loadUrl(targetUrl);
                }

            }
        }.initData(currentUrl));
    }

    /**
     * 隐藏默认的ActionBar
     */
    private void hideDefaultActionBar() {
        // Hides both the toolbar provided by the base activity and the platform action bar when
        // one exists.
        toolbar.setVisibility(View.GONE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    private void getIntentData() {
        // getStringExtra returns null when the extra is absent, so dynamicId can be null from here
        // on.
        dynamicId = getIntent().getStringExtra("dynamicId");
    }

    /**
     * Looks up the views and builds the comment component in code rather than from the layout;
     * setOutWebView ties that component to the layout's web view and input bar, which
     * initBottomWebView and OnResize rely on.
     */
    private void initView() {
        context = this;
        back = findViewById(com.android.uilib.R.id.back);
        re_parent = findViewById(com.sina.licaishi.R.id.re_parent);
        lcsUsergoto = findViewById(com.sina.licaishi.R.id.lcs_usergoto);
        lcsUserName = findViewById(com.sina.licaishi.R.id.lcs_userName);
        tvPublishTime = findViewById(com.android.uilib.R.id.tv_time);
        btnLikeLcs = findViewById(com.sina.licaishi.R.id.btn_like_lcs);
        tvDynamicContent = findViewById(com.sina.licaishi.R.id.tv_dynamic_content);
        tvAllTxt = findViewById(com.sina.licaishi.R.id.tv_all_txt);
        girdImageView = findViewById(com.sina.licaishi.R.id.gird_image_view);

        voicePlay = findViewById(com.sina.licaishi.R.id.voice_play);
        gifView = findViewById(com.sina.licaishi.R.id.gif_view);
        voiceGifLayout = findViewById(com.sina.licaishi.R.id.voice_gif_layout);
        voiceTime = findViewById(com.sina.licaishi.R.id.voice_time);
        gifAll = findViewById(com.sina.licaishi.R.id.gif_all);
        textZan = findViewById(com.sina.licaishi.R.id.text_zan);
        textZanNum = findViewById(com.sina.licaishi.R.id.text_zan_num);
        recyclerview = findViewById(com.sina.licaishi.R.id.recyclerview);
        layout_have_stocks = findViewById(com.sina.licaishi.R.id.layout_have_stocks);
        layout_no_stocks = (View) findViewById(com.sina.licaishi.R.id.layout_no_stocks);
        re_praise = findViewById(com.sina.licaishi.R.id.re_praise);
        re_wechat = findViewById(com.sina.licaishi.R.id.re_wechat);
        re_moment = findViewById(com.sina.licaishi.R.id.re_moment);
        v_stock_divider = findViewById(com.sina.licaishi.R.id.v_stock_divider);
        iv_page_loading = findViewById(com.sina.licaishi.R.id.iv_page_loading);
        lcs_lin_hide = findViewById(com.android.uilib.R.id.lcs_lin_hide);
        view_bottom = findViewById(com.sina.licaishi.R.id.view_bottom);
        // Share view created here and filled later by setInvisibleScrollView through setData.
        shareView = new LcsShareMiniProgramView(this);
        mBottomCommentWebView = new BottomCommentLinkWebView(this);
        mInputView = findViewById(com.sina.licaishi.R.id.inputView);
        mWebView = findViewById(cn.com.galvevio.licaishi.client.R.id.mWebView);

        mBottomCommentWebView.setOutWebView(mWebView, mInputView);
        // Avatar starts in the normal state; setShowButtonOrNot switches it to the live state once
        // the model says the author is live.
        lcsUsergoto.normalStatus();
    }


    /**
     * 修改状态栏
     */
    private void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this, true);
    }

    /**
     * All header, voice, praise and share taps go to the single onClick switch; the resize
     * listener drives the keyboard handling in OnResize.
     */
    private void setListener() {
        back.setOnClickListener(this);
        lcsUsergoto.setOnClickListener(this);
        lcsUserName.setOnClickListener(this);
        btnLikeLcs.setOnClickListener(this);
        voicePlay.setOnClickListener(this);
        re_praise.setOnClickListener(this);
        re_wechat.setOnClickListener(this);
        re_moment.setOnClickListener(this);
        re_parent.setOnResizeListener(this);
    }

    /**
     * Reacts to height changes of re_parent caused by the soft keyboard. A growth of more than 100
     * from a real previous height is taken as the keyboard closing; a shrink of at most 40 or at
     * least 150, which also covers any growth up to 100, is taken as the keyboard opening, and a
     * shrink between 41 and 149 does nothing. Example: 1800 to 1000 is a shrink of 800, so the
     * opening branch runs; 1800 to 1700 is a shrink of 100 and is ignored.
     */
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // Example: oldh 1000 and h 1800 gives 800, above 100, so this closing branch runs.
        if (oldh > 0 && h - oldh > 100) {
            // When the emotion panel has focus, the panel stays: pending message 5 is cancelled so
            // the condition view does not appear, the input margin is removed and nothing else
            // runs.
            if (mBottomCommentWebView.getEmotionView().getTag().equals("exps_focused")) {
                //软键盘收起后，隐藏整个资源的布局
                this.mHander.removeMessages(5);
                if (mInputView != null) {
                    mInputView.removeInputMargin();
                }
                Log.d("commen_box", "OnResize 软键盘收起 exps_focused");
                return;
            }


            Log.d("commen_box", "OnResize GONE_CONDITION");
            // Otherwise the condition view is shown 100 ms later through message 5 and the comment
            // component shrinks back with resizeHide.
            this.mHander.sendMessageDelayed(this.mHander.obtainMessage(5), 100);
            mBottomCommentWebView.resizeHide();

        } else if (oldh - h <= 40 || oldh - h >= 150){
            // The first qualifying resize is skipped: the initial layout arrives with oldh 0, say
            // h 1800, so oldh - h is -1800, which is at most 40 and would otherwise be handled as
            // the keyboard opening.
            if(first){
                first = false;
                return;
            }
            Log.d("commen_box", "OnResize VISIBILE_CONDITION");
            // Hides the emotion panel 100 ms later through message 4 and tells the comment page to
            // run its HideSoftInput function.
            this.mHander.sendMessageDelayed(this.mHander.obtainMessage(4), 100);
            mBottomCommentWebView.getWebView().evaluateJavascript("javascript:HideSoftInput()", null);
        }
    }


    private ImageView iv_page_loading;

    /**
     * Loading image shown over the page while the detail request or a share image is pending.
     */
    private void showPageLoading() {
        iv_page_loading.setVisibility(View.VISIBLE);
    }


    private void dismissPageLoading() {
        iv_page_loading.setVisibility(View.GONE);
    }


    /**
     * 底部评论，回复的评论
     */
    private String commentId = "";
    /**
     * Reply target for the next comment; commentId stays "" for a top-level comment, is set by
     * view_replay_comment and is cleared after a successful submit.
     */
    private String relation_id = "";

    /**
     * 提交评论
     */
    private void submitComment(String commentContent) {
        // Sends the comment for dynamicId with commentId as the reply target, so an empty
        // commentId posts a top-level comment; 91 is passed as is.
        TalkApi.submitComment(this, this, 91, dynamicId, commentContent,
                commentId, new HttpCallback<MTalkModel>() {
                    @Override
                    public void onSuccess(MTalkModel obj) {
                        // Cleared so the next comment is top-level again unless the page asks for
                        // another reply.
                        commentId = "";
                        // The page reloads its comment list through its reloadWeChat function, the
                        // comment box closes, and the submit time is stored with
                        // LcsUtil.setLastCommentTime.
                        mBottomCommentWebView.getWebView().evaluateJavascript("javascript:reloadWeChat()", null);
                        mBottomCommentWebView.hideCommentBox();
                        ToastUtil.showToast("评论成功");
                        long currentTime = System.currentTimeMillis();
                        LcsUtil.setLastCommentTime(getContext(), currentTime);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // The server message is shown when present, otherwise a fixed retry text.
                        if (TextUtils.isEmpty(strMsg)) {
                            ToastUtil.showToast(getContext(), "评论失败，请重试！");
                        } else {
                            ToastUtil.showToast(getContext(), strMsg);
                        }

                    }
                });
    }

    /**
     * Copies the ids and counts the rest of the screen relies on from the model before rendering
     * each part, so the praise counter, follow button and reports see current values.
     */
    private void setViewData(DynamicDetailLauchModel model) {
        this.model = model;
        pUid = model.getP_uid();
        try {
            // A null count becomes "0"; a non-numeric one throws NumberFormatException, which is
            // logged and leaves praiseNum unchanged.
            praiseNum = Integer.parseInt(model.getPraisenums() == null ? "0" : model.getPraisenums());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        hasPraise = model.getIs_praise();
        // Without a planner the avatar, name, circle_id and pUsename keep their previous values.
        if (model.getPlanner() != null) {
            circle_id = model.getPlanner().getCircle_id();
            pUsename = model.getPlanner().getName();
            LcsImageLoader.loadCircleImage(lcsUsergoto.getImageView(), model.getPlanner().getImage());
            lcsUserName.setText(model.getPlanner().getName());

        }
        setShowButtonOrNot(model);
        tvPublishTime.setText(DateUtils2.formatDynamicTime(model.getC_time()));
        setAttention(model);
        setContent(model);
        setNineGrideView(model);
        setVoice(model);
        // The praise row is drawn from the server's string count, not from praiseNum, so a count
        // that failed to parse still appears as text.
        setPraise(model.getPraisenums(), model.getIs_praise());
        setRecyclerView(model.getRelated_stocks());
        // Reported last so the event carries the pUid and pUsename set above.
        definereport();
    }

    /**
     * Switches the avatar between live and normal state from is_lcs_live; only the value 1 means
     * live.
     */
    private void setShowButtonOrNot(DynamicDetailLauchModel model) {
        if (model != null) {
            if (model.getIs_lcs_live() == 1) {
                lcsUsergoto.liveStatus();
            } else {
                lcsUsergoto.normalStatus();
            }
        }
    }

    /**
     * Views of the hidden layout that is drawn into the long share image.
     */
    NestedScrollView scrollView;
    ImageView ivUserAvatar;
    TextView lcsName;
    TextView tvLcsJob;
    TextView tvPublishTime2;
    TextView tvContent;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView imgVoice;
    TextView seeMoreDynamic;
    ImageView qrCode;
    CardView cardView;

    // 填充用于长图分享的隐藏视图
    private void setInvisibleScrollView() {
        // Fills the hidden share layout from the model and prepares listenerQr for the QR code
        // load. The text gets the same "#topic#" prefix as setContent and is hidden when empty;
        // images load through setHaveImage, and with none hasLoadImage is set true at once so
        // shareScrollView does not wait for them.
        scrollView = findViewById(com.calrinor_scan.R.id.scrollView);
        ivUserAvatar = findViewById(com.sina.licaishi.R.id.iv_userAvatar);
        lcsName = findViewById(com.sina.licaishi.R.id.lcs_name);
        tvLcsJob = findViewById(com.sina.licaishi.R.id.tv_lcs_job);
        tvPublishTime2 = findViewById(com.android.uilib.R.id.tv_publish_time);
        tvContent = findViewById(com.nortevio.chart.R.id.tv_content);
        img1 = findViewById(com.sina.licaishi.R.id.img_1);
        img2 = findViewById(com.sina.licaishi.R.id.img_2);
        img3 = findViewById(com.sina.licaishi.R.id.img_3);
        imgVoice = findViewById(com.sina.licaishi.R.id.img_voice);
        qrCode = findViewById(com.sina.licaishi.R.id.qr_code);
        seeMoreDynamic = findViewById(com.sina.licaishi.R.id.see_more_dynamic);
        cardView = findViewById(com.android.uilib.R.id.card_view);

        LcsImageLoader.loadCircleImage(ivUserAvatar, model.getPlanner().getImage());
        lcsName.setText(model.getPlanner().getName());
        tvLcsJob.setText(model.getPlanner().getCompany());
        tvPublishTime2.setText(DateUtils2.formatPublishTime(model.getC_time()));
        String strContent = model.getContent();
        String topicId = "";
        if (model.getTopics() != null && !TextUtils.isEmpty(model.getTopics().getTitle())) {
            strContent = "#" + model.getTopics().getTitle() + "#" + strContent;
            topicId = String.valueOf(model.getTopics().getId());
        }
        if (!TextUtils.isEmpty(strContent)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setTag(topicId);
            tvContent.setText(strContent);
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvContent, cardView);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        listenerQr = new MyIntegerRequestListener();
        if (model.getImgurl() != null && model.getImgurl().size() > 0) {
            setHaveImage();
        } else {
            hasLoadImage = true;
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getRadio_url())) {
            imgVoice.setVisibility(View.VISIBLE);
        } else {
            imgVoice.setVisibility(View.GONE);
        }

        seeMoreDynamic.setText("下载查看" + model.getPlanner().getName() + "更多动态");

        // An audio post shares in "audio" mode with empty content; otherwise the first image URL
        // becomes the share content, and a text-only post passes two empty strings.
        String shareMode = "";
        String shareContent = "";
        if (!TextUtils.isEmpty(model.getRadio_url())) {
            shareMode = "audio";
        } else if (model.getImgurl() != null && model.getImgurl().size() > 0) {
            shareContent = model.getImgurl().get(0).getUrl();
        }


        shareView.setData(model.getPlanner().getName(), model.getC_time(), shareMode, shareContent, model
                .getContent());

    }

    /**
     * Copies the planner's follow flag, 0 or 1, into is_attention and draws the button from it.
     */
    private void setAttention(DynamicDetailLauchModel model) {
        is_attention = model.getPlanner().getIs_attention();
        setFollowImage(is_attention, false);
    }

    /**
     * Glide listeners that record when the QR code and each of the first three images are ready.
     */
    private MyIntegerRequestListener listenerQr;
    private MyString1RequestListener listener1;
    private MyString2RequestListener listener2;
    private MyString3RequestListener listener3;

    /**
     * Loads up to the first three image URLs into img1..img3, each with its own listener that sets
     * hasLoadImage1..3; slots beyond the image count are hidden, and images after the third are
     * not loaded.
     */
    private void setHaveImage() {
        listener1 = new MyString1RequestListener();
        listener2 = new MyString2RequestListener();
        listener3 = new MyString3RequestListener();
        List<DynamicDetailLauchModel.ImageBean> imgurl = model.getImgurl();
        if (imgurl.size() == 1) {
            Glide.with(context).load(imgurl.get(0).getUrl()).listener(listener1).into(img1);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        } else if (imgurl.size() == 2) {
            Glide.with(context).load(imgurl.get(0).getUrl()).listener(listener1).into(img1);
            Glide.with(context).load(imgurl.get(1).getUrl()).listener(listener2).into(img2);
            img3.setVisibility(View.GONE);
        } else if (imgurl.size() >= 3) {
            Glide.with(context).load(imgurl.get(0).getUrl()).listener(listener1).into(img1);
            Glide.with(context).load(imgurl.get(1).getUrl()).listener(listener2).into(img2);
            Glide.with(context).load(imgurl.get(2).getUrl()).listener(listener3).into(img3);
        }
    }

    /**
     * Builds the displayed text. Example: topic title "Daily" and content "Rates up" become
     * "#Daily#Rates up"; the topic id goes into the view tag, "" when there is no titled topic.
     */
    private void setContent(DynamicDetailLauchModel model) {
        String strContent = model.getContent();
        String topicId = "";
        if (model.getTopics() != null && !TextUtils.isEmpty(model.getTopics().getTitle())) {
            strContent = "#" + model.getTopics().getTitle() + "#" + strContent;
            topicId = String.valueOf(model.getTopics().getId());
        }
        tvDynamicContent.setTag(topicId);
        tvDynamicContent.setText(strContent);
        // Registers the common module's URL click handling on the text, with re_parent passed as
        // the second view.
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvDynamicContent, re_parent);

    }

    /**
     * Shows up to three images in the grid and hides it when there are none. A single image is
     * sized from its stored dimensions, and each preview click only sends a tracking event.
     */
    private void setNineGrideView(DynamicDetailLauchModel model) {
        if (model.getImgurl() == null || model.getImgurl().size() == 0) {
            girdImageView.setVisibility(View.GONE);
        } else {
            girdImageView.setVisibility(View.VISIBLE);
            final List<DynamicDetailLauchModel.ImageBean> imgurl = model.getImgurl();
            if (imgurl.size() == 1) {
                DynamicDetailLauchModel.ImageBean imageBean = imgurl.get(0);
                // 判断哪个边是长边，按照长边作为量值
                int imageWidth = 0;
                int imageHeight = 0;
                // A and B are read as width and height; if either is missing the method returns
                // before any adapter is set, and a non-numeric value makes Integer.parseInt throw.
                if (imageBean.getA() != null && imageBean.getB() != null) {
                    imageWidth = Integer.parseInt(imageBean.getA());
                    imageHeight = Integer.parseInt(imageBean.getB());
                } else {
                    return;
                }
                DisplayMetrics dm = girdImageView.getContext().getResources().getDisplayMetrics();
                // The single image is bounded by a third of the screen height or half the screen
                // width. Example on a 1080 x 2340 screen: longestMargin is 540 and shortestMargin
                // 780; a 1000 x 500 image compares 1000/540 = 1.85 with 500/780 = 0.64 and gets
                // 540, while a 400 x 1200 image compares 0.74 with 1.54 and gets 780.
                final int shortestMargin = dm.heightPixels / 3;
                final int longestMargin = dm.widthPixels / 2;
                final int imageMaxWidth = (imageWidth * 1.0f / longestMargin) > (imageHeight * 1.0f / shortestMargin) ? longestMargin : shortestMargin;
                // The ratio is width over height, so the grid can derive the other edge from
                // imageMaxWidth.
                girdImageView.setSingleImageRatio(imageWidth * 1.0f / imageHeight);
                girdImageView.setSingleImageSize(imageMaxWidth);
            }

            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // Caps the grid at three images; thumbnail and big image use the same URL.
            int count = imgurl.size() > 3 ? 3 : imgurl.size();
            for (int i = 0; i < count; i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imgurl.get(i).getUrl());
                info.setBigImageUrl(imgurl.get(i).getUrl());
                imageInfo.add(info);
            }
            // The adapter is given the status bar height along with the images.
            ONineGridViewAdapter girdAdapter = new ONineGridViewAdapter(context, imageInfo, StatusBarUtil.getStatusBarHeight(this));
            girdImageView.setAdapter(girdAdapter);
            girdAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    new AppHoldEvent()
                            .setElementContent("动态_图片预览")
                            .setMessageId(dynamicId)
                            .setMessageType("1")
                            .send();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Shows the voice row only when both the clip URL and its length are present; the length in
     * seconds is both printed and used to pick the animation, and a non-numeric length makes
     * Integer.parseInt throw.
     */
    private void setVoice(DynamicDetailLauchModel model) {
        if (TextUtils.isEmpty(model.getRadio_url()) || TextUtils.isEmpty(model.getRadio_length())) {
            gifAll.setVisibility(View.GONE);
        } else {
            gifAll.setVisibility(View.VISIBLE);
            voiceTime.setText(getRealVoiceTime(model.getRadio_length()));
            showGifViewImage(Integer.parseInt(model.getRadio_length()));
        }
    }

    //根据语音时长设置动图
    private void showGifViewImage(int radioLenth) {
        // Picks the animation by length: 0 to 5 uses voice_gif_5, 6 to 60 voice_gif_60 and above
        // 60 voice_gif_120, while a negative length sets none. In each case the animation starts
        // paused with the play icon, since playback only begins from playOrPause.
        if (radioLenth >= 0 && radioLenth <= 5) {
            gifView.setMovieResource(com.sina.licaishi.R.drawable.voice_gif_5);

        } else if (radioLenth > 5 && radioLenth <= 60) {
            gifView.setMovieResource(com.sina.licaishi.R.drawable.voice_gif_60);
        } else if (radioLenth > 60) {
            gifView.setMovieResource(com.sina.licaishi.R.drawable.voice_gif_120);
        }
        //设置暂停
        gifView.setPaused(true);
        //播放按钮的状态 play pause
        voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_play);
    }


    /**
     * Formats a length in seconds. Examples: null gives "", 0 gives 1+", 45 gives 45", 120 gives
     * 2'00", 299 gives 4'59" and anything from 300 up gives 5'. Non-numeric text makes
     * Integer.parseInt throw.
     */
    private String getRealVoiceTime(String time) {
        StringBuilder stringBuilder = new StringBuilder();
        if (time == null) {
            return stringBuilder.append("").toString();
        }
        int radioLenth = Integer.parseInt(time);
        if (radioLenth < 1) {
            stringBuilder.append("1+\"");
        }
        if (radioLenth >= 300) {
            stringBuilder.append("5'");
        }
        if (radioLenth >= 1 && radioLenth < 60) {
            stringBuilder.append(radioLenth).append("\"");
        }
        // Minutes, then seconds padded to two digits: 65 gives 1'05" and 130 gives 2'10".
        if (radioLenth >= 60 && radioLenth < 300) {
            stringBuilder.append(radioLenth / 60).append("'");
            int seconds = radioLenth % 60;
            if (seconds == 0) {
                stringBuilder.append("00\"");
            } else {
                if (seconds < 10) {
                    stringBuilder.append("0").append(seconds).append("\"");
                } else {
                    stringBuilder.append(seconds).append("\"");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Draws the praise row: the count is hidden for null or "0", and isPraised 0 gives the
     * unpraised icon with black text while any other value gives the praised icon in the theme
     * color.
     */
    private void setPraise(String num, int isPraised) {
        if (num == null || "0".equals(num)) {
            textZanNum.setVisibility(View.GONE);
        } else {
            textZanNum.setVisibility(View.VISIBLE);
            textZanNum.setText(num);
        }
        if (isPraised == 0) {
            Drawable drawable = getResources().getDrawable(com.sina.licaishi.R.drawable.lcs_discover_unzan);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textZan.setCompoundDrawables(drawable, null, null, null);
            textZan.setTextColor(getResources().getColor(com.nortevio.chart.R.color.lcs_color_black));
            textZanNum.setTextColor(getResources().getColor(com.nortevio.chart.R.color.lcs_color_black));
        } else {
            Drawable drawable = getResources().getDrawable(com.sina.licaishi.R.drawable.lcs_discover_zan);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textZan.setCompoundDrawables(drawable, null, null, null);
            textZan.setTextColor(getResources().getColor(com.nortevio.chart.R.color.lcs_color_theme));
            textZanNum.setTextColor(getResources().getColor(com.nortevio.chart.R.color.lcs_color_theme));
        }
    }

    /**
     * Divider above the stock block; it becomes INVISIBLE rather than GONE when there are no
     * stocks, so it keeps its space.
     */
    private View v_stock_divider;

    /**
     * Shows the stock block only for a non-empty list and builds the intermediary and adapter
     * around it; with no stocks the block is hidden, list keeps its previous value and
     * intermediary stays null.
     */
    private void setRecyclerView(List<DynamicDetailLauchModel.RelatedStocksBean> relatedStocksBeans) {
        if (relatedStocksBeans == null || relatedStocksBeans.size() == 0) {
            layout_have_stocks.setVisibility(View.GONE);
            v_stock_divider.setVisibility(View.INVISIBLE);
            return;
        }
        layout_have_stocks.setVisibility(View.VISIBLE);
        v_stock_divider.setVisibility(View.VISIBLE);
        this.list = relatedStocksBeans;
        linearLayoutManager = new FastScrollLinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);
        intermediary = new DynamicDetailIntermediary(context, list);
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        // The intermediary receives the adapter it belongs to before the adapter is attached to
        // the RecyclerView.
        intermediary.setAdapter(adapter);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 订阅实时行情
     */
    private void subscribePopupQuote(List<DynamicDetailLauchModel.RelatedStocksBean> list) {
        // Stores the list, builds mSubArray and, only when that yields a descriptor, registers the
        // cache listener and subscribes each symbol. A null list subscribes nothing; an empty list
        // registers the listener but subscribes no symbol.
        this.list = list;
        perSubJson();
        if (mSubArray == null) {
            return;
        }
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(listener);
        for (DynamicDetailLauchModel.RelatedStocksBean bean : this.list) {
            if (!TextUtils.isEmpty(bean.getSymbol())) {
                // Each symbol is split with two regexes: removing digits leaves the market letters
                // and removing letters leaves the code, so "sh600000" becomes market "sh" and code
                // "600000". Null or empty symbols are skipped.
                QuotationApi.getInstance().subscribeDyna(bean.getSymbol().replaceAll("[0-9]", ""), bean.getSymbol().replaceAll("[a-zA-Z]", ""));

            }
        }
    }

    /**
     * Builds the subscription descriptor from the non-empty symbols; a null list gives a null
     * mSubArray, and an empty list gives a descriptor with no symbol list set.
     */
    private void perSubJson() {

        mSubArray = list == null ? null : new SubArrayNew();
        if (list != null && !list.isEmpty()) {
            List<String> cns = new ArrayList<>();
            for (DynamicDetailLauchModel.RelatedStocksBean bean : list) {
                if (!TextUtils.isEmpty(bean.getSymbol())) {
                    cns.add(bean.getSymbol());
                }
            }
            SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
            subAryBean.setCn(cns);
            mSubArray.setSubAry(subAryBean);
        }
    }

    /**
     * 取消实时行情订阅
     */
    private void unSubscribePopupQuote() {
        // Undoes subscribePopupQuote: removes the cache listener and unsubscribes each symbol with
        // the same market/code split, and does nothing when no descriptor was built.
        if (mSubArray != null) {
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(listener);
            for (DynamicDetailLauchModel.RelatedStocksBean bean : list) {
                if (!TextUtils.isEmpty(bean.getSymbol())) {
                    QuotationApi.getInstance().unsubscribeDyna(bean.getSymbol().replaceAll("[0-9]", ""), bean.getSymbol().replaceAll("[a-zA-Z]", ""));

                }
            }
        }
    }

    //订阅行情数据变更监听
    GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener listener = new GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener() {
        // Each push is moved onto the UI thread with recyclerview.post before list is read; every
        // item whose symbol equals market plus code, for example "sh" + "600000" against
        // "sh600000", is updated.
        @Override
        public void onUpdate(String market, String code, final MCommonStockInfo mCommonStockInfo, SocketMsgType msgType) {
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSymbol() != null) {
                            if (mCommonStockInfo != null && list.get(i).getSymbol().equals(market + code)) {
                                updateQuote(mCommonStockInfo, i);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Writes a quote push into one list item and refreshes that row. Pushes are ignored before the
     * detail loads, without dynamic data, with an index out of range or before the intermediary
     * exists.
     */
    private void updateQuote(MCommonStockInfo mCommonStockInfo, final int index) {
        if (!hasLoadSuccessData) {
            return;
        }
        if (mCommonStockInfo == null || mCommonStockInfo.getDyna() == null || list == null || list.isEmpty() || list.size() <= index || intermediary == null) {
            return;
        }
        DynamicDetailLauchModel.RelatedStocksBean bean = list.get(index);
        // Example: last price 10.5 and previous close 10.0 give the price and a change of 0.5,
        // each formatted to two decimals, and the rate from DataHelper.calculatePercent of 0.5
        // over 10.0.
        bean.setStockPrice(
                BigDecimalUtil.format(mCommonStockInfo.getDyna().getLastPrice(), 2));
        if (!TextUtils.isEmpty(mCommonStockInfo.getInstrumentName())) {
            bean.setStockName(mCommonStockInfo.getInstrumentName());
        }
        if (mCommonStockInfo.getStatus() != null) {
            bean.setState_code(mCommonStockInfo.getStatus());
        }
        // Letters are stripped from the instrument id, so only its digits are stored as the stock
        // code.
        if (!TextUtils.isEmpty(mCommonStockInfo.getInstrumentID())) {
            bean.setStockCode(
                    mCommonStockInfo.getInstrumentID().replaceAll("[a-zA-Z]", ""));
        }
        bean.setStockRate(DataHelper
                .calculatePercent(
                        mCommonStockInfo.getDyna().getLastPrice() - mCommonStockInfo.getPreClosePrice(),
                        mCommonStockInfo.getPreClosePrice()));

        bean.setStockUpDownValue(
                BigDecimalUtil.format(
                        mCommonStockInfo.getDyna().getLastPrice() - mCommonStockInfo.getPreClosePrice(),
                        2));
        // Only the changed row is redrawn.
        intermediary.refreshItemData(index);
    }


    /**
     * Requests the post detail behind the loading image. On success the data flag is set first,
     * then quotes are subscribed, the loader hidden and the views filled; on failure the loader is
     * hidden and lcs_lin_hide is shown.
     */
    private void doLogic() {
        showPageLoading();
        UserApi.dynamicDetail(this, dynamicId, new HttpCallback<DynamicDetailLauchModel>() {
            @Override
            public void onSuccess(DynamicDetailLauchModel dynamicDetailLauchModel) {
                // Must be set before subscribing, because updateQuote drops every push while it is
                // false.
                hasLoadSuccessData = true;
                subscribePopupQuote(dynamicDetailLauchModel.getRelated_stocks());
                dismissPageLoading();
                setViewData(dynamicDetailLauchModel);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                hasLoadSuccessData = false;
                dismissPageLoading();
                lcs_lin_hide.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Dispatches the taps registered in setListener; the enter/exit and trackViewOnClick calls
     * around the switch are tracing and click-tracking hooks.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.android.uilib.R.id.back:
                finish();
                break;
            case com.sina.licaishi.R.id.lcs_usergoto:
            case com.sina.licaishi.R.id.lcs_userName:
                turn2LcsPage();
                break;
            case com.sina.licaishi.R.id.btn_like_lcs:
                // After the login check passes, a user who does not follow yet follows at once,
                // while one who already follows gets a confirmation popup.
                if (!UserUtil.isToLogin(context)) {
                    if (is_attention == 0) {
                        attentionOrCancelLcs(is_attention);
                    } else {
                        // Passes 1, so confirming in the popup always unfollows.
                        showPopWindow(1);
                    }
                }
                break;
            case com.sina.licaishi.R.id.voice_play:
                playOrPause();
                break;
            case com.sina.licaishi.R.id.re_praise:
                dianzan();
                break;
            case com.sina.licaishi.R.id.re_wechat:
                // Channel 0 and channel 1 shares; share logs the channel before sharing.
                share(0);
                break;
            case com.sina.licaishi.R.id.re_moment:
                share(1);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the author's live room when is_lcs_live is 1 and the author home page otherwise; does
     * nothing until a model with a planner is loaded.
     */
    private void turn2LcsPage() {
        if (model != null) {
            if (model.getPlanner() != null) {
                if (model.getIs_lcs_live() == 1) {
                    turn2LcsLiveVideoPageActivity();
                } else {
                    turn2LcsPersonHomeActivity();
                }
            }
        }
    }

    /**
     * Sends the praise request only when a model exists, ViewUtils.isFastClick() returns true and
     * the login check does not redirect; the click is reported with the author name and id first.
     */
    private void dianzan() {
        if (model == null) {
            return;
        }
        if (ViewUtils.isFastClick()) {
            if (!ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).isToLogin(context)) {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("动态详情页_有用")
                        .setLcsName(model.getPlanner().getName())
                        .setLcsId(model.getPlanner().getP_uid()));
                dynamicZan(dynamicId);

            }
        }
    }

    /**
     * Sends the praise request for did; the on-screen count is not changed here but when the
     * posted LcsPraiseEvent reaches onMessageEvent. An error shows the server message.
     */
    public void dynamicZan(String did) {
        DataViewModel.build(this)
                .loadAutoSwitchThread(RetrofitUtil.getPlainServer(UserInterfaceApi.class, Domain.APP).dynamicPraise(did, ModuleProtocolUtils.getCommonModuleProtocol(this).getCommenParams()), new LoadCallback<Object, DataWrapper<Object>>() {
                    @Override
                    public void onError(int errorNo, String strMsg) {
                        ToastUtil.showToast(strMsg);
                    }

                    @Override
                    public void onSuccess(DataWrapper<Object> responseBean) {
                        // The response message text picks which LcsPraiseEvent variant is posted.
                        if ("点赞成功".equals(responseBean.msg)) {
                            EventBus.getDefault().post(LcsPraiseEvent.successPraiseEvent(0, 1));
                        } else {
                            EventBus.getDefault().post(LcsPraiseEvent.successPraiseEvent(0, 0));
                        }
                    }
                });
    }

    /**
     * Flips the local praise state and count. Example: 5 with hasPraise 1 becomes 4 and 0, and 4
     * with 0 becomes 5 and 1. The comment page is told through its appLikeAction function so both
     * views match.
     */
    private void notifyDianZanChange() {
        if (hasPraise == 1) {
            //取消点赞
            praiseNum--;
            hasPraise = 0;
        } else {
            //点赞
            praiseNum++;
            hasPraise = 1;
        }

        mBottomCommentWebView.getWebView().evaluateJavascript("javascript:appLikeAction()", null);
        setPraise("" + praiseNum, hasPraise);
    }


    /**
     * Toggles voice playback: a playing clip is paused; otherwise, when the model has a clip URL,
     * playback starts and the animation and icon switch to the playing state at once.
     */
    private void playOrPause() {
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            gifView.setPaused(true);
            voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_play);
        } else {
            if (model != null) {
                if (!TextUtils.isEmpty(model.getRadio_url())) {
                    gifView.setPaused(false);
                    voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_pause);
                    // The status callbacks keep the animation and icon in step with the player:
                    // playing shows the pause icon, while completion, error and pause show the
                    // play icon.
                    MusicPlayer.getInstance().playUrl(model.getRadio_url(), 0, new MusicPlayer.PlayStatusListener() {
                        @Override
                        public void onPlaying() {
                            gifView.setPaused(false);
                            voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_pause);
                        }

                        @Override
                        public void onComplete() {
                            gifView.setPaused(true);
                            voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_play);
                        }

                        @Override
                        public void onError() {
                            gifView.setPaused(true);
                            voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_play);
                        }

                        @Override
                        public void pause() {
                            gifView.setPaused(true);
                            voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_play);
                        }
                    });

                }
            }
        }
    }

    /**
     * Reports the click and opens the author home page with pUid.
     */
    private void turn2LcsPersonHomeActivity() {
        EventSender.sendAppClick(new ReportEvent()
                .setElementContent("动态详情页_进入理财师主页")
                .setLcsName(model.getPlanner().getName()));
        ActivityTurn2Control.turn2LcsPersonHomePage(this, pUid);
    }

    /**
     * Reports the click and opens the live room with the planner's uid and circle id.
     */
    private void turn2LcsLiveVideoPageActivity() {
        EventSender.sendAppClick(new ReportEvent()
                .setElementContent("动态详情页_进入理财师直播间")
                .setLcsName(model.getPlanner().getName()));
        ModuleProtocolUtils.getCommonModuleProtocol(this).turnToLcsLiveVideoActivity(this, model.getPlanner()
                .getP_uid(), model.getPlanner().getCircle_id());
    }

    private void turn2LcsLiveHome() {
        if (!TextUtils.isEmpty(circle_id)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("index", 1);
            data.put("data", circle_id);
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsHomePageActivity(context, data);
        }
    }

    // type: 0 微信好友 1 朋友圈 2 微博
    private void turn2Share(int type) {
        // Logs the share channel, with any type other than 0 or 1 logged as "2", then, when the
        // run guard is 1, clears it and loads the QR code for type 0, 1 or 2 into qrCode;
        // listenerQr carries the type to shareScrollView once the QR drawable is ready. The guard
        // keeps a second tap from starting another load until shareScrollView, a QR load failure
        // or onResume sets it back to 1.
        String shareChannel = "";
        if (type == 0) {
            shareChannel = "0";
        } else if (type == 1) {
            shareChannel = "1";
        } else {
            shareChannel = "2";
        }
        EventSender.sendEvent(
                new AppClickEvent()
                        .setElementContent("动态详情页_分享")
                        .setShareChannel(shareChannel));
        if (run == 1) {
            run = 0;
            if (hasLoadSuccessData && listenerQr != null && gifView != null && voicePlay != null) {
                listenerQr.setPlatform(type);
                hasLoadQr = false;
                showPageLoading();
                gifView.setPaused(true);
                voicePlay.setImageResource(com.sina.licaishi.R.drawable.lcs_dy_play);
                if (type == 0) {
                    Glide.with(context)
                            .load(com.sina.licaishi.R.drawable.share_qr_wechat)
                            .listener(listenerQr)
                            .into(qrCode);
                } else if (type == 1) {
                    Glide.with(context)
                            .load(com.sina.licaishi.R.drawable.share_qr_moment)
                            .listener(listenerQr)
                            .into(qrCode);
                } else if (type == 2) {
                    Glide.with(context)
                            .load(com.sina.licaishi.R.drawable.share_qr_weibo)
                            .listener(listenerQr)
                            .into(qrCode);
                }
            }
        }
    }

    /**
     * Builds the share once both the hidden images and the QR code are ready. hasLoadImage follows
     * the image count: one image needs hasLoadImage1, two need 1 and 2, and three or more need all
     * three. If anything is missing, the loader is hidden and run is set back to 1 so the user can
     * tap again.
     */
    private void shareScrollView(int type) {

        if (model.getImgurl() == null || model.getImgurl().size() == 0) {
            hasLoadImage = true;
        } else {
            if (model.getImgurl().size() == 1) {
                hasLoadImage = hasLoadImage1;
            }
            if (model.getImgurl().size() == 2) {
                hasLoadImage = hasLoadImage1 && hasLoadImage2;
            }
            if (model.getImgurl().size() >= 3) {
                hasLoadImage = hasLoadImage1 && hasLoadImage2 && hasLoadImage3;
            }
        }
        //图片和二维码都加载完毕后才生成分享图

        if (hasLoadImage && hasLoadQr) {
            // The hidden layout is drawn into a bitmap for every type except 0; type 2 shares that
            // bitmap directly as a big bitmap, while types 0 and 1 go through requestShareImage
            // with the author avatar.
            Bitmap bitmap = null;
            if (type != 0) {
                bitmap = getBitmap(scrollView);
            }
            if (type == 2) {
                ShareProxy shareProxy = new ShareProxy.Builder()
                        .setBigBitmap(bitmap)
                        .create("dynamic");
                shareProxy.shareByWeibo(this);
            } else if (type == 0) {
                requestShareImage(model.getPlanner().getImage(), type);
            } else if (type == 1) {
                requestShareImage(model.getPlanner().getImage(), type);
            }
            dismissPageLoading();
        } else {
            dismissPageLoading();
            run = 1;
        }
    }

    /**
     * Picks a title, loads url as a bitmap off the main thread and shares it: type 2 shares it as
     * a big bitmap, and every other type goes to shareWeChat.
     */
    private void requestShareImage(String url, int type) {
        String title = "";
        if (model != null) {
            // is_vip_service "0" gives the author name plus the dynamic suffix and "1" the name
            // plus the VIP suffix; any other value leaves the title empty, and shareWeChat then
            // uses the content as title.
            if (model.is_vip_service.equals("0")) {
                title = model.getPlanner().getName() + "的动态";
            } else if (model.is_vip_service.equals("1") && model.getPlanner() != null) {
                title = model.getPlanner().getName() + "的VIP解盘";
            }
        }

        // title is reassigned above, so the anonymous observer needs this single-assignment copy.
        String finalTitle = title;
        // submit() starts the Glide load and returns a future at once; the blocking get() runs on
        // an io thread inside map, and the bitmap is delivered on the main thread.
        Observable.just(GlideApp.with(context)
                .asBitmap()
                .load(url)
                .submit())
                .subscribeOn(Schedulers.io())
                .map(new Function<FutureTarget<Bitmap>, Bitmap>() {
                    @Override
                    public Bitmap apply(FutureTarget<Bitmap> bitmapFuture) throws Exception {
                        return bitmapFuture.get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (type == 2) {
                            ShareProxy shareProxy = new ShareProxy.Builder()
                                    .setBigBitmap(bitmap)
                                    .create("dynamic");
                            shareProxy.shareByWeibo(DynamicDetailActivity.this);
                        } else {
                            shareWeChat(bitmap, finalTitle, type);
                        }
                    }

                    // A failed load or a failed get ends here, and no share is opened.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds a link share for the post with the bitmap as thumbnail, the title or, when it is
     * empty, the content as title, and the content as description. Type 0 uses
     * shareByWechatSession, type 1 shareByWechatMoment, and any other type, such as -1 from
     * callShare, shows the share dialog. shareReport runs before the direct shares and again from
     * the proxy's onShare callback.
     */
    private void shareWeChat(Bitmap bitmap, String title, int type) {
        ShareProxy proxyWechatSession = new ShareProxy.Builder()
                .setTitle(TextUtils.isEmpty(title) ? model.getContent() : title)
                .setThumbBitmap(bitmap)
                .setDescription(model.getContent())
                .setUrl(DiscoverConstant.getShareDynamicUrl(dynamicId))
                .setOnShareListener(new OnShareListener() {
                    @Override
                    public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                        ShareHelper.INSTANCE.shareReport("dynamic", DynamicDetailActivity.this);
                    }
                })
                .create("config_share");
        if (type == 0) {
            //微信好友
            ShareHelper.INSTANCE.shareReport("dynamic", DynamicDetailActivity.this);
            proxyWechatSession.shareByWechatSession(context);
        } else if (type == 1) {
            //朋友圈
            ShareHelper.INSTANCE.shareReport("dynamic", DynamicDetailActivity.this);
            proxyWechatSession.shareByWechatMoment(context);
        } else {
            proxyWechatSession.show(getSupportFragmentManager());
        }

    }

    /**
     * Logs the channel as "0", "1", or "2" for any other type, then shares the author avatar;
     * without a planner the URL is "" and is handed to requestShareImage as is.
     */
    private void share(int type) {
        //分享日志
        String shareChannel = "";
        if (type == 0) {
            shareChannel = "0";
        } else if (type == 1) {
            shareChannel = "1";
        } else {
            shareChannel = "2";
        }
        EventSender.sendEvent(
                new AppClickEvent()
                        .setElementContent("动态详情页_分享")
                        .setShareChannel(shareChannel));
        String url = "";
        if (model != null) {
            if (model.getPlanner() != null) {
                url = model.getPlanner().getImage();
            }
        }
        requestShareImage(url, type);
    }

    /**
     * Kept in a field so the 10-second timer in showFollowDialog can dismiss the same dialog.
     */
    private LcsShareGuideDialog lcsShareGuideDialog;

    /**
     * 分享图片视图
     */
    private LcsShareMiniProgramView shareView;

    /**
     * 获取控件截图
     *
     * @param view
     * @return
     */
    private Bitmap getBitmap(ViewGroup view) {
        // Draws the whole content of view into a bitmap: the height is the sum of the children's
        // heights rather than the view's own height, so a scroll view yields its full scrolled
        // content. The bitmap is RGB_565 with a white fill under the drawing, and a zero width or
        // height makes Bitmap.createBitmap throw.
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        // 创建一个指定宽高的Bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    //是否已经关注了，0未关注 1已经关注
    private int is_attention;

    /**
     * Follows with "add" when is_attention is 0 and unfollows with "del" otherwise, logging the
     * click first. On success the field and button are updated and the result is set to code 1
     * with is_follow true or false; a follow also opens the share guide dialog. Failures show the
     * server message.
     */
    private void attentionOrCancelLcs(int is_attention) {
        if (model == null) {
            return;
        }
        // The parameter shadows the field, so the callback writes the field through
        // DynamicDetailActivity.this.
        final String opt = is_attention == 0 ? "add" : "del";
        EventSender.sendEvent(
                new AppClickEvent()
                        .setElementContent("动态详情页_关注理财师")
                        .setLcsName(model.getPlanner().getName())
                        .setLcsId(model.getPlanner().getP_uid())
                        .setCustomParams(is_attention == 0 ? "关注" : "取消关注"));
        UserApi.userPlanner("DynamicDetailActivity", this, pUid, opt, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object responseBean) {
                if ("add".equals(opt)) {
                    DynamicDetailActivity.this.is_attention = 1;
                    setFollowImage(DynamicDetailActivity.this.is_attention, true);
                    showFollowDialog();
                    Intent intent = new Intent();
                    intent.putExtra("is_follow", true);
                    setResult(1, intent);
                }

                if ("del".equals(opt)) {
                    DynamicDetailActivity.this.is_attention = 0;
                    setFollowImage(DynamicDetailActivity.this.is_attention, true);
                    Intent intent = new Intent();
                    intent.putExtra("is_follow", false);
                    setResult(1, intent);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast(strMsg);
            }
        });
    }

    /**
     * 显示关注分享弹框，功能实现
     */
    public void showFollowDialog() {

        // Shows the share guide dialog with the author avatar after a follow, reports its display,
        // close and share clicks, and closes it after 10 seconds if it is still visible. Its share
        // button shares the avatar through channel 0.
        final String p_img = model.getPlanner() ==null ? "":model.getPlanner().getImage();
        lcsShareGuideDialog = LcsShareGuideDialog.Companion.build(p_img);
        lcsShareGuideDialog.show(getSupportFragmentManager(), "LcsShareGuideDialog");
        lcsShareGuideDialog.setOnShareListener(new LcsShareGuideDialog.OnShareListener() {
            @Override
            public void onCloseClick() {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("动态详情页_引导分享提示")
                        .setMessageTitle(model.getContent())
                        .setMessageId(model.getId())
                        .setMessageType("1")
                        .setLcsId(model.getPlanner().getP_uid())
                        .setLcsName(model.getPlanner().getName())
                        .setCustomParams("关闭"));
            }

            @Override
            public void onShareClick() {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("动态详情页_引导分享提示")
                        .setMessageTitle(model.getContent())
                        .setMessageId(model.getId())
                        .setMessageType("1")
                        .setLcsId(model.getPlanner().getP_uid())
                        .setLcsName(model.getPlanner().getName())
                        .setCustomParams("分享"));
                requestShareImage(p_img, 0);
            }

            @Override
            public void onDismiss() {
            }
        });

        // Reports that the guide was shown, with markFirstTime set on the event.
        EventSender.sendShareLog(new ReportEvent()
                .setElementContent("动态详情页_引导分享提示")
                .setMessageTitle(model.getContent())
                .setMessageId(model.getId())
                .setMessageType("1")
                .setLcsId(model.getPlanner().getP_uid())
                .setLcsName(model.getPlanner().getName())
                .markFirstTime());


        // The timer fires on the main thread; dismissAllowingStateLoss avoids the exception a
        // plain dismiss raises after the activity has saved its state.
        Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // The visibility check lets the timer do nothing when the user already
                        // closed the dialog.
                        if (lcsShareGuideDialog != null && lcsShareGuideDialog.isVisible()) {
                            lcsShareGuideDialog.dismissAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * @param is_attention 0未关注 1关注中
     */
    private void setFollowImage(int is_attention, boolean pops) {
        // Draws the follow button: 0 gives the filled "follow" style with white text and 1 the
        // "followed" style with gray text; other values leave the button unchanged.
        switch (is_attention) {
            case 0:
                btnLikeLcs.setBackgroundResource(com.sina.licaishi.R.drawable.lcs_library_bg_attention);
                btnLikeLcs.setTextColor(getApplicationContext().getResources().getColor(com.sina.licaishi.R.color.white));
                btnLikeLcs.setText("关注");
                break;
            case 1:
                btnLikeLcs.setBackgroundResource(com.sina.licaishi.R.drawable.bg_btn_lcs_un_focus);
                btnLikeLcs.setText("已关注");
                btnLikeLcs.setTextColor(getApplicationContext().getResources().getColor(com.nortevio.chart.R.color.lcs_color_gray2));
                break;
        }
    }

    /**
     * 展示关注dialog
     *
     * @param is_attention 0未关注 1关注中
     */
    private void showPopWindow(final int is_attention) {
        // Shows a full-screen confirmation popup at the bottom of re_parent. The top area and the
        // cancel button only close it; the confirm button calls attentionOrCancelLcs with the
        // given state, which for 1 unfollows.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(com.sina.licaishi.R.layout.dialog_lcs_un_focused, re_parent, false);
        TextView commit = linearLayout.findViewById(com.sina.licaishi.R.id.tv_dialog_sure);
        TextView share = linearLayout.findViewById(com.android.uilib.R.id.tv_dialog_cancle);
        // Focusable, so the popup receives key events such as Back while shown.
        final PopupWindow popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own views.
                return false;
            }
        });
        linearLayout.findViewById(com.sina.licaishi.R.id.view_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The request is sent first and the popup closed afterwards; the result arrives later in
        // the follow callback.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                attentionOrCancelLcs(is_attention);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(re_parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Records that the first hidden share image has loaded; returning false from either callback
     * lets Glide still deliver the drawable or the failure to its target as usual.
     */
    class MyString1RequestListener implements RequestListener<Drawable> {

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            img1.setImageDrawable(resource);
            hasLoadImage1 = true;
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Same as the img1 listener, for img2 and hasLoadImage2.
     */
    class MyString2RequestListener implements RequestListener<Drawable> {

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            img2.setImageDrawable(resource);
            hasLoadImage2 = true;
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Same as the img1 listener, for img3 and hasLoadImage3.
     */
    class MyString3RequestListener implements RequestListener<Drawable> {

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            img3.setImageDrawable(resource);
            hasLoadImage3 = true;
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * QR code listener whose platform holds the share type set by turn2Share before each load.
     * When the QR code is ready it marks hasLoadQr and runs shareScrollView for that type; a
     * failure hides the loader and reopens the run guard.
     */
    class MyIntegerRequestListener implements RequestListener<Drawable> {

        private int platform;

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {

            this.platform = platform;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {

            hasLoadQr = true;
            qrCode.setImageDrawable(resource);
            shareScrollView(platform);
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            dismissPageLoading();
            run = 1;
            return false;
        }
    }

    private void scrollToBottom() {
    }

    /**
     * 点赞事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LcsPraiseEvent event) {
        // Runs on the main thread; only events with type 1 change the local praise state, and each
        // such event flips it once.
        if (event != null && event.type == 1) {
            notifyDianZanChange();
        }
    }


    /**
     * Handles stock add/remove notices: event code 10086 is handled as carrying a StockAddModel,
     * and the first related stock with the same symbol has its is_checked flag flipped and its row
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (event == null) {
            return;
        }

        if (event.getCode() == 10086) {
            //代表对股票的我要进行了操作
            StockAddModel stockAddModel = (StockAddModel) event.getData();
            DynamicDetailLauchModel.RelatedStocksBean item = null;
            int index = -1;
            int selectPosition = -1;
            // index counts every item visited, so selectPosition is the list position of the first
            // match; with no match item stays null and nothing changes.
            for (DynamicDetailLauchModel.RelatedStocksBean s : list) {
                index++;
                if (s.getSymbol().equals(stockAddModel.symbol)) {
                    selectPosition = index;
                    item = s;
                    break;
                }
            }
            if (item != null) {
                // XOR with 1 turns 0 into 1 and 1 into 0.
                notifyRecyclerViewRefresh(selectPosition, item.getIs_checked() ^ 1);
            }
        }
    }


    /**
     * Writes the flag into the shared list item and redraws only that row.
     */
    private void notifyRecyclerViewRefresh(int position, int isChecked) {
        list.get(position).setIs_checked(isChecked);
        intermediary.refreshItemData(position);
    }

    /**
     * Passes the key to the tracing hook, then keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps the default restart with tracing hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Reports the start to the tracing hooks around the default call.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
