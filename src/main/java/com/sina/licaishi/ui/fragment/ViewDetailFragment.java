/*
 * Shows one viewpoint article in a WebView and connects that page to native screens, comments,
 * likes, subscriptions and payments. initView wires the widgets and calls getViewDetailInfo.
 * Whether that request succeeds or fails, it calls loadData, which downloads the remote page,
 * splices its body into a bundled HTML template and hands the result to mHandler, which loads it
 * under the asset base URL. The loaded page calls back through JavaScript prompt calls;
 * MyWebChromeClient.onJsPrompt decodes each by name, and native replies go back through callbackJs
 * with the page's token echoed. A bottom bar holds a length-checked comment box and an emoji
 * panel, while setShareData and renderShareData publish share details to the host activity and to
 * static fields. The host activity must be a BaseShareActivity, since several paths cast to it.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.browser.SinaWebView;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.android.uilib.widget.MaterialDialog;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financefund.util.ToastUtil;
import com.sina.lecai.ui.activity.DuibaTransitActivity;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.LCSApi;
import cn.bravelix.perofficial.api.TalkApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import com.sina.licaishi.api.ViewApi;
import com.sina.licaishi.model.VMPkgChargeModel;
import com.sina.licaishi.model.VMPointVideoPageModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.BaseShareActivity;
import com.sina.licaishi.ui.activity.BlinedAskQuestionActivity;
import cn.bravelix.perofficial.ui.activity.H5ControllerActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.activity.MsgPkgActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import cn.bravelix.perofficial.ui.view.InputLinearLayout;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishi.util.TalkUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_discover.event.PayResultEvent;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment;
import com.sina.licaishilibrary.ui.view.KeyboardLayout;
import com.sina.licaishilibrary.util.SnackBarUtil;
import com.sina.push.spns.utils.LogUtil;
import com.pelrezo.framework.model.MExpsModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all state for one viewpoint in mutable fields that are read and written by view listeners,
 * network callbacks and the page bridge alike, so a field set by one path (pak_id, pkg_id,
 * circle_id, mediaType) is often consumed by another. Page reloads are routed through mHandler
 * rather than touching the WebView directly from the network callbacks.
 */
@NBSInstrumented
public class ViewDetailFragment extends BaseFragment implements View.OnClickListener, BaseShareActivity.RefreshListener, InputLinearLayout.InputSubmitListener {

    /**
     * Message codes for mHandler: GET_PRAISE_SUCC runs a page callback with praise JSON,
     * SUB_PKG_SUCC reloads the page after a subscription, and GET_RELOAD loads freshly built HTML.
     */
    private static final int GET_PRAISE_SUCC = 1;

    private static final int SUB_PKG_SUCC = 2;
    private static final int GET_RELOAD = 12;
    protected static final int SHOWPAYTIP = 11;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_change_view_detail;
    }

    /**
     * Viewpoint id read from the fragment arguments; it keys the page download, the comment list,
     * likes, unlocks, the share link and the results sent back to the host activity.
     */
    private String v_id;
    private String title;
    private SinaWebView webView;
    /**
     * Base URL given to loadDataWithBaseURL. onJsPrompt serves bridge calls only from pages whose
     * URL starts with this value, so the two uses must stay equal or the bridge stops answering.
     */
    private String base_url = "file:///android_asset/www/";
    private String c_id;
    private Bundle share_data;
    private String summary;

    private ImageLoader imageLoader;
    private View view_shadow;
    /**
     * Scroll offset captured when a reload starts and reapplied once the new page reaches 100%
     * progress, so a reload keeps the reader's place; webview_scrollY holds the live offset it is
     * copied from.
     */
    private int scrollY;
    private List<List<MExpsModel>> expss;
    private String p_image;
    private String p_name;
    private String p_company;
    /**
     * Package id as text, set only by renderShareData from the page's viewpointDetail data. It is
     * sent as the relation id for comments, the chat screens and the comment detail, and stays
     * null until that data arrives.
     */
    private String pak_id;
    /**
     * Numeric package id from the page's goPkg and viewpointDetail calls; optInt turns a missing
     * or non-numeric id into 0.
     */
    private int pkg_id;
    private String viewpoint_title;
    private String viewpoint_click;
    private String viewpoint_time;
    private TextView input_et;
    private KeyboardLayout klayout;
    private String priceM = "0";
    private String priceY = "0";
    /**
     * Viewpoint price from the page's payMoney call. It is read with optInt and later passed to
     * the pay dialog as its integer part.
     */
    private float priceV;
    private RelativeLayout bootom_ask;
    private RelativeLayout bootom_circle;
    private RelativeLayout bootom_pkg;
    private RelativeLayout bootom_chart;
    private FrameLayout input_buttom;
    private FrameLayout fl_bottom;
    private InputLinearLayout mInputView;
    private TextView comment_num;
    private int webview_scrollY = 0;
    private LinearLayout ll_exp_root;
    private ImageView img_exp;
    private EditText et_msg;
    /**
     * True until the first onResume, which skips reloading because initView has already started a
     * load.
     */
    private boolean isFirst;
    private VMPkgChargeModel pkgChargeModel;
    private String pkgID;
    private MViewModel viewModel;
    private String takeid;
    /**
     * Token of the most recent bridge call, overwritten on every prompt; the chart button passes
     * it on.
     */
    private int tokenid;
    private ImageView iv_trend;
    /**
     * Comment limit in the units of calculateLength, where ASCII characters count half, so the box
     * holds up to 240 ASCII characters or 120 others.
     */
    protected static final int MAX_TEXT_COUNT = 120;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * Name of a page JavaScript function registered through the registerAbility bridge call;
     * reloadWeChatList calls it by this name after a comment is posted.
     */
    private String call_reload_wechatlist;
    /**
     * Selects the pay dialog mode in showPkgPayFragment: 1 for buying this viewpoint (payMoney), 0
     * for buying a package (sub with type -1). Any value other than 1, including the initial 100,
     * is treated as a package purchase.
     */
    private int payType = 100;
    private String package_subscription = "";
    /**
     * Set by the comment watcher while the text measures more than MAX_TEXT_COUNT; submit refuses
     * to send while it is true.
     */
    private boolean isOverCounts = false;
    /**
     * Guards against overlapping subscription requests: it is set before pkgSub is called and
     * cleared in both of pkgSub's callbacks.
     */
    private boolean issub = false;
    private TextView viewdeatil_ask_txt;
    private ImageView viewdetail_ask_icon;
    /**
     * Set when the emoji button is tapped and cleared by hideInputimg. While it is set, scrolling
     * the page does not slide input_buttom away.
     */
    private boolean isshow_img = false;
    /**
     * Lets the keyboard listener show the shadow only on the first state change whose code is not
     * -1.
     */
    private boolean isshow_frist = true;
    /**
     * Media type from viewpointDetail, kept as text. renderH5PlayMediaErrorData picks its fallback
     * message by comparing it with "2" and "3".
     */
    private String mediaType;
    /**
     * Circle id from viewpointDetail; both circle buttons open the circle page only when it is
     * set.
     */
    private String circle_id;
    private VMPointVideoPageModel pointVideoPageModel;
    /**
     * Whether the next onResume reloads the page. It is cleared when a link is intercepted or the
     * comment screens return, and set again after a successful download or a payMoney call, so
     * coming back from a linked or comment screen keeps the page as it was while coming back from
     * a payment reloads it.
     */
    private boolean isload = true;
    /**
     * The single alert dialog this fragment shows at a time; each new alert dismisses the previous
     * one before it is replaced.
     */
    private MaterialDialog materialDialog;

    @Override
    public void initData() {
        mediaType = null;
        // Created before initView, because getArgumentData inside initView writes the fragment
        // arguments into this model.
        pointVideoPageModel = new VMPointVideoPageModel();
        initView();
        isFirst = true;
        imageLoader = ImageLoader.getInstance();
        builder = new AlertDialog.Builder(getActivity());
    }

    @Override
    public void onResume() {
        // Calls the WebView's public onResume by reflection; any failure, such as the method not
        // being found, is swallowed and the fragment resumes normally.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Method on = webView.getClass().getMethod("onResume");
                on.invoke(webView, (Object[]) null);
            } catch (Throwable ignored) {
            }
        }

        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("ViewDetailFragment");

        // The first resume follows initView, which has already started a load, so only later
        // resumes reload, only while isload is set, and without a progress bar.
        if (isFirst) {
            isFirst = false;
        } else {
            if (isload) {
                loadData(false);
            }
        }
        // Constants holds static share fields, so each resume writes this viewpoint's values back;
        // whichever fragment last calls setShareData decides what is shared.
        setShareData();
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Method on = webView.getClass().getMethod("onPause");
                on.invoke(webView, (Object[]) null);
            } catch (Throwable ignored) {
            }
        }

        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ViewDetailFragment");
    }

    @Override
    public void onDestroy() {
        // Stops any load in progress and destroys the WebView before the fragment is torn down.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        // Required for onCreateOptionsMenu to be called and add the share item.
        setHasOptionsMenu(true);

        webView = (SinaWebView) contentView.findViewById(R.id.wb_askdetail);
        //底部区域
        fl_bottom = (FrameLayout) contentView.findViewById(R.id.fl_bottom);
        input_buttom = (FrameLayout) contentView.findViewById(R.id.input_bottom);
        input_et = (TextView) contentView.findViewById(R.id.input_et);
        comment_num = (TextView) contentView.findViewById(R.id.comment_num);

        // Tapping the comment count opens the full comment list for this viewpoint.
        contentView.findViewById(R.id.comment_num_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turn2ViewChatActivity(-1);
            }
        });

        bootom_circle = (RelativeLayout) contentView.findViewById(R.id.viewdetial_bootom_circle);
        bootom_chart = (RelativeLayout) contentView.findViewById(R.id.viewdetial_bootom_chart);
        bootom_ask = (RelativeLayout) contentView.findViewById(R.id.viewdetial_ask);
        viewdeatil_ask_txt = (TextView) contentView.findViewById(R.id.viewdeatil_ask_txt);
        viewdetail_ask_icon = (ImageView) contentView.findViewById(R.id.viewdetail_ask_icon);

        bootom_circle.setOnClickListener(this);
        bootom_chart.setOnClickListener(this);

        view_shadow = findViewById(R.id.view_shadow);
        // The shadow covers the page while input is open. It consumes every touch, so the page
        // underneath receives none, and a press closes the emoji panel when it is shown, otherwise
        // the keyboard.
        view_shadow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        if (ll_exp_root.isShown()) {
                            hideInputimg();
                        } else {
                            hideSoftInput();
                        }

                        break;

                    default:
                        break;
                }

                return true;
            }
        });

        contentView.findViewById(R.id.view_go_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(circle_id)) {
                    ViewDetailFragment.this.startActivity(new Intent(ViewDetailFragment.this.getContext(), LcsPersonalHomePageActivity.class).putExtra("circleId", circle_id));
                }
            }
        });

        klayout = (KeyboardLayout) contentView.findViewById(R.id.lay_root);
        // Reacts to keyboard state codes by value: the first code other than -1 shows the shadow;
        // -2 with the emoji panel closed slides fl_bottom away and hides the shadow; -3 shows the
        // shadow again if it is hidden.
        klayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                if (isshow_frist && state != -1) {
                    isshow_frist = false;
                    view_shadow.setVisibility(View.VISIBLE);
                }

                if (state == -2 && !ll_exp_root.isShown()) {
                    TalkUtils.hideBottomView(getActivity(), fl_bottom);
                    view_shadow.setVisibility(View.GONE);
                } else if (state == -3 && !view_shadow.isShown()) {
                    view_shadow.setVisibility(View.VISIBLE);
                }
            }
        });

        // JavaScript is enabled because the page drives the native bridge through prompt calls;
        // the app cache is capped at 8,388,608 bytes (8 MiB) in the app's cache directory.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8388608L);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setWebChromeClient(new MyWebChromeClient());
        // Every navigation is intercepted and the method always returns true, so the WebView never
        // follows a link by itself: known links open native screens, other http and https links
        // are loaded into this same WebView, and anything else is dropped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("linkDetail:   " + url);
                try {
                    // Cleared first so that returning from the screen opened here does not trigger
                    // a reload in onResume.
                    isload = false;
                    Uri uri = Uri.parse(url);
                    if ("lcsjumpnative".equals(uri.getScheme())) {
                        Intent intent = new Intent(getContext(), H5ControllerActivity.class);
                        intent.setData(uri);
                        intent.putExtra("jumpnative", "jumpnative");
                        startActivity(intent);
                    } else if (url.startsWith("http://advisor.example/wap/viewInfo?")) {
                        // Ids are cut out by splitting: a viewInfo link whose query is
                        // a=1&v_id=123&b=2 splits on v_id= into a prefix and 123&b=2, then on & to
                        // give 123. A link lacking the parameter leaves no second element, throws
                        // ArrayIndexOutOfBoundsException and lands in the catch below.
                        String[] strings = url.split("v_id=");
                        ActivityUtils.turn2ViewDetailActivity(getContext(), strings[1].split("&")[0], "观点详情");
                    } else if (url.startsWith("http://advisor.example/wap/planInfo?")) {
                        String[] strings = url.split("pln_id=");
                        ActivityUtils.turn2PlanDetailActivity(getContext(), strings[1].split("&")[0]);
                    } else if (url.startsWith("http://advisor.example/wap/askInfo?")) {
                        String[] strings = url.split("q_id=");
                        MAskModel mAskModel = new MAskModel();
                        mAskModel.setQ_id(strings[1].split("&")[0]);
                        ActivityUtils.turn2AskDetailActivity(getContext(), mAskModel);
                    } else if (url.startsWith("http://advisor.example/wap/plannerInfo?")) {
                        String[] strings = url.split("p_uid=")[1].split("&");
                        ActivityUtils.turn2LcsActivity(getContext(), strings[0]);
                    } else if (url.startsWith("http://advisor.example/wap/packageInfo?")) {
                        // Package links read pkg_id with Uri.getQueryParameter instead of
                        // splitting, so the parameter may appear anywhere in the query; if it is
                        // missing, null is passed on.
                        ActivityUtils.turn2PkgDetailActivity(getContext(), uri.getQueryParameter("pkg_id"));
                        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4204.getCode());
                    } else if (url.startsWith("http://points.example/duiba_login.php")) {
                        Intent intent = DuibaTransitActivity.getLogin(getContext());
                        startActivity(intent);
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while routing a link replaces the content with the page-failure
                    // message.
                    showEmptyLayout("页面加载失败");
                }
                return true;
            }
        });

        // Records the live scroll offset for loadData and, on the first scroll of a gesture,
        // slides input_buttom away unless the emoji button has been used.
        webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                webview_scrollY = scrollY;

                if (firstScroll && input_buttom.isShown() && !isshow_img) {
                    TalkUtils.hideBottomView(getActivity(), input_buttom);
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

                if (scrollState == ScrollState.UP) {

                } else if (scrollState == ScrollState.DOWN) {

                }
            }
        });

        // Tapping the collapsed input slides input_buttom out; when that animation ends fl_bottom
        // slides in and the keyboard opens for et_msg.
        input_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomView(getActivity(), input_buttom, fl_bottom, true);
            }
        });

        // The arguments must be read before getViewDetailInfo, which sends v_id; getViewDetailInfo
        // in turn starts the page load from both of its callbacks.
        getArgumentData();
        getViewDetailInfo();

        initInputView();

        // Publishes share values from the arguments; the following line registers this fragment
        // for refreshPage calls, a cast that requires the host activity to be a BaseShareActivity.
        setShareData();
        ((BaseShareActivity) getActivity()).setRefreshListener(this);

    }

    /**
     * Closes the emoji panel, resets its button icon and tag, swaps fl_bottom out for input_buttom
     * without opening the keyboard, and clears the emoji and shadow state. Does nothing when the
     * panel is not shown.
     */
    public void hideInputimg() {
        if (ll_exp_root.isShown()) {
            img_exp.setImageResource(R.drawable.input_icon);
            img_exp.setTag("exps_unfocused");
            ll_exp_root.setVisibility(View.GONE);
            hideBottomView(getActivity(), fl_bottom, input_buttom, false);
            isshow_img = false;
            view_shadow.setVisibility(View.GONE);
        }
    }

    public boolean inputImgIsShown() {
        return ll_exp_root.isShown();
    }

    /**
     * Fetches comments for the page's getWeChat call and answers with token and ret {isSuccess:
     * true, data}. data is the server's inner data object when its data array is non-empty,
     * {"data":[]} when that key holds an empty array or no array, and null when the inner object
     * has no data key. It also refreshes the comment badge. On failure nothing is sent back, so
     * the page gets no reply.
     */
    private void getViewCommentList(final int token, int type, int num) {

        CommenApi.getViewCommentListForString(ViewDetailFragment.class.getName(), "" + type, v_id, pak_id, "1", "0", "1", num + "", "1", new VolleyCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                String optString = null;
                JSONObject retJson = new JSONObject();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.has("data")) {
                            JSONArray data = jsonObject1.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                optString = jsonObject1.toString();
                            } else {
                                optString = "{\"data\":[]}";
                            }
                        }
                        if (jsonObject1.has("comment_num")) {
                            JSONObject comment_num = jsonObject1.getJSONObject("comment_num");
                            if (comment_num.has("all")) {
                                int all = comment_num.getInt("all");
                                // Only counts above zero change the badge: 1 to 99 show the number
                                // and larger counts show 99+, so 150 shows 99+, while a count of 0
                                // leaves the badge as it was.
                                if (all > 0) {
                                    if (all <= 99) {
                                        ViewDetailFragment.this.comment_num.setText(all + "");
                                    } else {
                                        ViewDetailFragment.this.comment_num.setText("99+");
                                    }

                                    if (!ViewDetailFragment.this.comment_num.isShown()) {
                                        ViewDetailFragment.this.comment_num.setVisibility(View.VISIBLE);
                                    } else {
                                        ViewDetailFragment.this.comment_num.invalidate();
                                    }
                                }
                            }
                        }
                    }

                    // A JSONException part way through is logged, and callbackJs still sends
                    // whatever retJson holds at that point.
                    retJson.putOpt("token", token);
                    JSONObject r = new JSONObject();
                    r.putOpt("isSuccess", true);
                    r.putOpt("data", optString == null ? null : new JSONObject(optString));
                    retJson.putOpt("ret", r);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callbackJs(retJson);
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; loadData and pkgSub post
     * here, and the cases below run there in message order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_RELOAD:
                    String html = (String) msg.obj;
                    // Clears only the in-memory cache, keeping disk files, then loads the spliced
                    // HTML under base_url so relative asset links resolve and onJsPrompt accepts
                    // the page's bridge calls.
                    webView.clearCache(false);
                    webView.loadDataWithBaseURL(ViewDetailFragment.this.base_url, html, "text/html", "UTF-8", "");
                    break;
                case GET_PRAISE_SUCC:
                    int type = msg.arg1;
                    String callbackId = (String) msg.obj;

                    // Wraps the praise JSON in single quotes and passes it as a string argument to
                    // the page function named by callbackId.
                    webView.loadUrl("javascript:" + callbackId + "('"
                            + constructPraiseData(type) + "')");
                    break;
                case SUB_PKG_SUCC:
                    loadData(false);
                    break;
            }
        }
    };

    /**
     * Binds the shared input widget, hides its condition row, looks up the emoji panel, emoji
     * button and text box inside it, and makes this fragment the submit target.
     */
    private void initInputView() {
        mInputView = (InputLinearLayout) contentView.findViewById(R.id.input);
        mInputView.setConditionVisibile(View.GONE);
        ll_exp_root = (LinearLayout) mInputView.findViewById(R.id.ll_plan_input_root);
        img_exp = (ImageView) mInputView.findViewById(R.id.img_plan_input_exps);
        img_exp.setTag("exps_unfocused");
        et_msg = (EditText) mInputView.findViewById(R.id.et_talk_content);
        et_msg.setHint(R.string.point_talk_hint);

        mInputView.setInputSubmitListener(this);

        et_msg.addTextChangedListener(new TextWatcher() {
            private int editStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //观察文本输入框，最多120个字符
                editStart = et_msg.getSelectionStart();
                // The watcher detaches itself while it restyles the field and puts the cursor back
                // at editStart, then reattaches. Example: 241 ASCII characters measure 120.5,
                // rounded to 121, so the field gets the warning background and isOverCounts is
                // set; 240 measure 120 and pass.
                et_msg.removeTextChangedListener(this);
                if (calculateLength(editable.toString()) > MAX_TEXT_COUNT) {
                    isOverCounts = true;
                    et_msg.setBackgroundColor(0xFFFFFF00);
                } else {
                    isOverCounts = false;
                    et_msg.setBackgroundResource(R.drawable.edit_recarge_normal);
                }
                et_msg.setSelection(editStart);
                et_msg.addTextChangedListener(this);
            }
        });

        // Toggles the emoji panel: if open it closes and the keyboard returns; if closed it opens,
        // the button takes its focused icon and tag, and the keyboard is hidden.
        img_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isshow_img = true;

                if (ll_exp_root.getVisibility() == View.VISIBLE) {
                    img_exp.setImageResource(R.drawable.input_icon);
                    img_exp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);

                    showSoftInputMethod(et_msg);
                } else {
                    img_exp.setImageResource(R.drawable.input_icon_red);
                    img_exp.setTag("exps_focused");
                    Message message = new Message();
                    message.what = 17;
                    ll_exp_root.setVisibility(View.VISIBLE);

                    hideSoftInput();
                }
            }
        });
    }

    /**
     * Counts characters with codes 1 to 126 as half and all others, including code 0 and non-ASCII
     * text, as one, then rounds half up. Example: "abc" gives 1.5, rounded to 2; "ab中" gives 0.5 +
     * 0.5 + 1 = 2.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Plays the exit animation on v and hides it at once; when the animation ends, showBottomView
     * plays the enter animation on showbottom and optionally opens the keyboard, so the two views
     * swap one after the other.
     */
    public void hideBottomView(Context context, final View v, final View showbottom, final boolean isshow_softkeyword) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.menu_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showBottomView(getActivity(), showbottom, isshow_softkeyword);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
        // Visibility is set right after the animation starts, so v already reports gone while the
        // animation is still playing.
        v.setVisibility(View.GONE);
    }

    /**
     * Makes v visible with the enter animation; the keyboard opens for et_msg only after the
     * animation ends, and only when isshow_softkeyword is true.
     */
    public void showBottomView(Context context, View v, final boolean isshow_softkeyword) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.menu_enter);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isshow_softkeyword)
                    showSoftInputMethod(et_msg);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Copies v_id, title, c_id and summary from the arguments into fields and into
     * pointVideoPageModel; without arguments all four stay null and the download is requested with
     * a null id.
     */
    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            v_id = bundle.getString("v_id");
            title = bundle.getString("title");
            c_id = bundle.getString("c_id");
            summary = bundle.getString("summary");

            pointVideoPageModel.setV_id(v_id);
            pointVideoPageModel.setTitle(title);
            pointVideoPageModel.setC_id(c_id);
            pointVideoPageModel.setSummary(summary);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Sharing is delegated to the host activity, which holds the data set in
            // renderShareData.
            case R.id.action_share:
                ((BaseShareActivity) getActivity()).createShareDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the bundled viewDetail.html asset as UTF-8. readLine drops line breaks, so the lines
     * are joined with nothing between them; on a read error the text read so far, possibly empty,
     * is returned.
     */
    private String getTemplate() {
        AssetManager assetManager = getActivity().getAssets();
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(assetManager.open("www/client/viewDetail.html"), "utf-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Downloads this viewpoint's mobile page, keeps only the text between <body> and </body>, and
     * substitutes it for every <div></div> in the asset template before handing the result to
     * mHandler. The current scroll offset is saved first so the reload can restore it. With show
     * true a progress bar is shown and failures are reported on screen; with show false failures
     * are silent.
     */
    private void loadData(final boolean show) {

        if (show) {
            showProgressBar();
        }
        scrollY = webview_scrollY;

        LCSApi.downloadUrl(ViewDetailFragment.class.getSimpleName(), "http://advisor.example/wap/app1ViewDetail?h5_v=2&v_id=" + v_id, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    String template = getTemplate();
                    String data = (String) response;
                    // A page without the literal </body> tag makes indexOf return -1 and substring
                    // throw, which the catch below handles.
                    String content = data.substring(data
                            .indexOf("<body>") + "<body>".length(), data
                            .indexOf("</body>"));
                    // String.replace substitutes every occurrence of the placeholder, not only the
                    // first.
                    String html = template.replace("<div></div>", content);

                    Message msg = mHandler.obtainMessage();
                    msg.what = GET_RELOAD;

                    msg.obj = html;
                    mHandler.sendMessage(msg);

                    // Lets onResume reload again after this successful load.
                    isload = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    if (show) {
                        dismissProgressBar();
                        showEmptyLayout("页面加载失败");
                    }
                }
                if (show) {
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Failure UI appears only for visible loads: no connection shows the empty tip,
                // and other errors show a retry layout that reloads with the progress bar.
                if (show) {
                    if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyLayout(getString(R.string.empty_tip));
                    } else {
                        showReloadLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showContentLayout();
                                loadData(true);
                            }
                        });
                    }
                    dismissProgressBar();
                }
            }
        });
    }

    @Override
    public void refreshPage() {
        loadData(false);
    }

    /**
     * Allows a comment only when more than 5,000 ms have passed since the stored last-comment
     * time. Example: last comment at 10,000 and now 15,000 gives exactly 5,000, so it is refused;
     * at 15,001 it is allowed.
     */
    private boolean isAbleReply() {
        long lastCommentTime = LcsUtil.getLastCommentTime(getActivity());
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastCommentTime > 5 * 1000) {
            return true;
        }
        return false;
    }

    @Override
    public void submit(boolean status) {
        if (!UserUtil.isToLogin(getActivity())) {
            //评论之间间隔
            if (!isAbleReply()) {
                SnackBarUtil.showMessage(et_msg, "评论过于频繁，请稍后再试！");
                return;
            }

            String content = et_msg.getText().toString();

            if (!TextUtils.isEmpty(content)) {

                if (TextUtils.isEmpty(content.trim())) {
                    com.pelrezo.framework.util.ToastUtil.show(getActivity(), "说说不能全部为空格!");
                    return;
                }
                if (!isOverCounts) {
                    TalkApi.submitTalkComment("MsgPkgActivity", 2, null, v_id, pak_id,
                            content, null, 0, 1, 0, null, true,
                            new VolleyCallback<MTalkModel>() {
                                @Override
                                public void onSuccess(MTalkModel response) {

                                    com.pelrezo.framework.util.ToastUtil.show(getActivity(), "说说成功！");
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // The time is stored only after a successful post, so failed
                                    // posts do not start the waiting interval; then the page
                                    // function registered through registerAbility is called.
                                    LcsUtil.setLastCommentTime(getActivity(), currentTimeMillis);
                                    reloadWeChatList();
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    // Error -2004 shows no toast; every other failure shows a
                                    // retry message.
                                    if (errorCode == -2004) {

                                    } else {
                                        com.pelrezo.framework.util.ToastUtil.show(getActivity(), "说说失败，请重试！");
                                    }
                                }
                            });
                    // The box is cleared and the keyboard hidden as soon as the request is sent,
                    // before its result is known.
                    et_msg.setText("");
                    hideSoftInput();
                } else {
                    com.pelrezo.framework.util.ToastUtil.show(getActivity(), "超过120字数限制！");
                }
            } else {
                com.pelrezo.framework.util.ToastUtil.show(getActivity(), "说说内容不能为空！");
            }
        }
    }

    /**
     * Stores the page's viewpoint details, sets pak_id, and gives the host activity a share bundle
     * with relation id v_id and share type 2; a null object changes nothing.
     */
    private void renderShareData(JSONObject jsonObject) {

        if (jsonObject != null) {
            viewpoint_title = jsonObject.optString("v_title");
            viewpoint_click = jsonObject.optString("v_click");
            viewpoint_time = jsonObject.optString("p_time");
            p_image = jsonObject.optString("p_image");
            p_name = jsonObject.optString("p_name");
            p_company = jsonObject.optString("p_company");
            pak_id = jsonObject.optString("pkg_id");

            share_data = new Bundle();
            share_data.putString("viewpoint_title", viewpoint_title);
            share_data.putString("viewpoint_click", viewpoint_click);
            share_data.putString("viewpoint_time", viewpoint_time);
            share_data.putString("p_image", p_image);
            share_data.putString("p_name", p_name);
            share_data.putString("p_company", p_company);
            Log.i("tag->", share_data.toString());
            ((BaseShareActivity) getActivity()).setShare_relation_id(v_id);
            ((BaseShareActivity) getActivity()).setShare_type(2);
            ((BaseShareActivity) getActivity()).setShare_data(share_data);

        }
    }

    /**
     * Copies viewpoint, package and planner fields from the page data into pointVideoPageModel,
     * its view model, that model's package info and its planner info. Each field has its own try
     * block, so one bad field leaves the others intact, and only values of the expected JSON type
     * are copied; a numeric v_id, for example, is skipped.
     */
    private void renderVideoOnDemandData(JSONObject jsonObject) {

        if (pointVideoPageModel == null) {
            return;
        }

        MViewModel viewModel = pointVideoPageModel.getViewModel();
        if (jsonObject != null && viewModel != null) {
            try {
                if (jsonObject.has("v_id") && jsonObject.get("v_id") instanceof String) {
                    viewModel.setV_id(jsonObject.getString("v_id"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("v_title") && jsonObject.get("v_title") instanceof String) {
                    viewModel.setTitle(jsonObject.getString("v_title"));
                }
            } catch (Throwable throwable) {
            }

        }

        if (jsonObject != null) {
            try {
                if (jsonObject.has("v_id") && jsonObject.get("v_id") instanceof String) {
                    pointVideoPageModel.setV_id(jsonObject.getString("v_id"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("v_title") && jsonObject.get("v_title") instanceof String) {
                    pointVideoPageModel.setViewpoint_title(jsonObject.getString("v_title"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("v_click") && jsonObject.get("v_click") instanceof String) {
                    pointVideoPageModel.setViewpoint_click(jsonObject.getString("v_click"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("p_time") && jsonObject.get("p_time") instanceof String) {
                    pointVideoPageModel.setViewpoint_time(jsonObject.getString("p_time"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("p_image") && jsonObject.get("p_image") instanceof String) {
                    pointVideoPageModel.setP_image(jsonObject.getString("p_image"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("p_name") && jsonObject.get("p_name") instanceof String) {
                    pointVideoPageModel.setP_name(jsonObject.getString("p_name"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("p_company") && jsonObject.get("p_company") instanceof String) {
                    pointVideoPageModel.setP_company(jsonObject.getString("p_company"));
                }
            } catch (Throwable throwable) {
            }

            try {
                if (jsonObject.has("pkg_id") && jsonObject.get("pkg_id") instanceof String) {
                    pointVideoPageModel.setPkg_id(jsonObject.getString("pkg_id"));
                }
            } catch (Throwable throwable) {
            }


        }

        // package_info is read with getString and parsed again, so its text must form a JSON
        // object; the package's p_name, p_img and p_company_name come from the outer object, not
        // from package_info.
        if (jsonObject != null && pointVideoPageModel != null && pointVideoPageModel.getViewModel() != null) {
            if (jsonObject.has("package_info")) {

                MPkgModel packageInfo = pointVideoPageModel.getViewModel().getPackage_info();
                if (packageInfo != null) {
                    try {
                        JSONObject packageInfojson = new JSONObject(jsonObject.getString("package_info"));
                        try {
                            if (packageInfojson.has("pkg_id") && packageInfojson.get("pkg_id") instanceof String) {
                                packageInfo.setPkg_id(packageInfojson.getString("pkg_id"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("title") && packageInfojson.get("title") instanceof String) {
                                packageInfo.setTitle(packageInfojson.getString("title"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("summary") && packageInfojson.get("summary") instanceof String) {
                                packageInfo.setSummary(packageInfojson.getString("summary"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("image") && packageInfojson.get("image") instanceof String) {
                                packageInfo.setImage(packageInfojson.getString("image"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("view_num") && packageInfojson.get("view_num") instanceof String) {
                                packageInfo.setView_num(packageInfojson.getString("view_num"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("sub_num") && packageInfojson.get("sub_num") instanceof String) {
                                packageInfo.setSub_num(packageInfojson.getString("sub_num"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("collect_num") && packageInfojson.get("collect_num") instanceof String) {
                                packageInfo.setCollect_num(packageInfojson.getString("collect_num"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("is_sale_stopt") && packageInfojson.get("is_sale_stopt") instanceof String) {
                                // is_sale_stopt arrives as text and is parsed to int, while is_sub
                                // and is_paid must arrive as JSON integers and are stored as text,
                                // so an is_sub sent as the string "1" is ignored.
                                packageInfo.setIs_sale_stopt(Integer.parseInt(packageInfojson.getString("is_sale_stopt")));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("is_sub") && packageInfojson.get("is_sub") instanceof Integer) {
                                packageInfo.setIs_sub(packageInfojson.getInt("is_sub") + "");
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("is_paid") && packageInfojson.get("is_paid") instanceof Integer) {
                                packageInfo.setIs_paid(packageInfojson.getInt("is_paid") + "");
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("subscription_price") && packageInfojson.get("subscription_price") instanceof String) {
                                packageInfo.setSubscription_price(packageInfojson.getString("subscription_price"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (packageInfojson.has("p_uid") && packageInfojson.get("p_uid") instanceof String) {
                                packageInfo.setP_uid(packageInfojson.getString("p_uid"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (jsonObject.has("p_name") && jsonObject.get("p_name") instanceof String) {
                                packageInfo.setP_name(jsonObject.getString("p_name"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (jsonObject.has("p_image") && jsonObject.get("p_image") instanceof String) {
                                packageInfo.setP_img(jsonObject.getString("p_image"));
                            }
                        } catch (Throwable throwable) {
                        }

                        try {
                            if (jsonObject.has("p_company") && jsonObject.get("p_company") instanceof String) {
                                packageInfo.setP_company_name(jsonObject.getString("p_company"));
                            }
                        } catch (Throwable throwable) {
                        }

                    } catch (Throwable throwable) {
                    }
                }
            }
        }

        if (jsonObject != null && pointVideoPageModel.getViewModel() != null) {
            MUserModel planner_info = pointVideoPageModel.getViewModel().getPlanner_info();
            if (planner_info != null) {
                try {
                    // Here package_info must be a JSON string; in any other form the planner's
                    // p_uid stays unchanged.
                    if (jsonObject.has("package_info") && jsonObject.get("package_info") instanceof String) {
                        JSONObject packageInfojson = new JSONObject(jsonObject.getString("package_info"));
                        if (packageInfojson.has("p_uid")) {
                            planner_info.setP_uid(packageInfojson.getString("p_uid"));
                        }
                    }
                } catch (Throwable throwable) {
                }

                try {
                    if (jsonObject.has("p_name") && jsonObject.get("p_name") instanceof String) {
                        planner_info.setP_name(jsonObject.getString("p_name"));
                    }
                } catch (Throwable throwable) {
                }

                try {
                    if (jsonObject.has("p_company") && jsonObject.get("p_company") instanceof String) {
                        planner_info.setCompany_name(jsonObject.getString("p_company"));
                    }
                } catch (Throwable throwable) {
                }

                try {
                    if (jsonObject.has("p_image") && jsonObject.get("p_image") instanceof String) {
                        planner_info.setImage(jsonObject.getString("p_image"));
                    }
                } catch (Throwable throwable) {
                }

                try {
                    // is_attention becomes 0 when it is missing, not a string or empty; text that
                    // is not a number throws inside the try and leaves the previous value.
                    if (jsonObject.has("is_attention") && jsonObject.get("is_attention") instanceof String && !TextUtils.isEmpty(jsonObject.getString("is_attention"))) {
                        planner_info.setIs_attention(Integer.parseInt(jsonObject.getString("is_attention")));
                    } else {
                        planner_info.setIs_attention(0);
                    }
                } catch (Throwable throwable) {
                }
            }
        }
    }

    /**
     * Stores type as text whatever its JSON form: the integer 2 gives "2" and a double 3.0 gives
     * "3.0". A type of any other kind, or no type, leaves mediaType unchanged, and a failure
     * resets it to null.
     */
    private void renderMediaTypeData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has("type") && jsonObject.get("type") instanceof String) {
                    mediaType = jsonObject.getString("type");
                } else if (jsonObject.has("type") && jsonObject.get("type") instanceof Integer) {
                    mediaType = jsonObject.getInt("type") + "";
                } else if (jsonObject.has("type") && jsonObject.get("type") instanceof Long) {
                    mediaType = jsonObject.getLong("type") + "";
                } else if (jsonObject.has("type") && jsonObject.get("type") instanceof Double) {
                    mediaType = jsonObject.getDouble("type") + "";
                }
            } catch (Throwable throwable) {
                mediaType = null;
            }
        }
    }

    /**
     * Reads data.video_id, image, type and url. Only a non-empty video_id updates the model, and
     * then all four are written together, so an absent image, type or url replaces the earlier
     * value with null.
     */
    private void renderPlayMediaData(JSONObject jsonObject) {
        if (getActivity() != null && jsonObject != null && pointVideoPageModel != null) {
            String video_id = null;
            try {
                if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONObject) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null && data.has("video_id") && data.get("video_id") instanceof String) {
                        video_id = data.getString("video_id");
                    }
                }
            } catch (Throwable throwable) {
            }

            String image = null;
            try {
                if (jsonObject.has("image") && jsonObject.get("image") instanceof String) {
                    image = jsonObject.getString("image");
                }
            } catch (Throwable throwable) {
            }
            String type = null;
            try {
                if (jsonObject.has("type") && jsonObject.get("type") instanceof String) {
                    type = jsonObject.getString("type");
                }
            } catch (Throwable throwable) {
            }

            String url = null;
            try {
                if (jsonObject.has("url") && jsonObject.get("url") instanceof String) {
                    url = jsonObject.getString("url");
                }
            } catch (Throwable throwable) {
            }

            if (!TextUtils.isEmpty(video_id)) {

                pointVideoPageModel.setVideo_id(video_id);
                pointVideoPageModel.setImage(image);
                pointVideoPageModel.setType(type);
                pointVideoPageModel.setUrl(url);
            }
        }
    }

    /**
     * Chooses the message for a failed media play: result.message when present, otherwise a
     * fallback picked by mediaType ("2" for audio, "3" for video, anything else a general error).
     * A code of -1 forces the fallback even when the page sent a message.
     */
    private void renderH5PlayMediaErrorData(JSONObject jsonObject) {
        String message = null;
        try {
            if (jsonObject.has("result") && jsonObject.get("result") instanceof JSONObject) {
                JSONObject result = jsonObject.getJSONObject("result");
                if (result != null) {
                    if (result.has("message") && result.get("message") instanceof String) {
                        message = result.getString("message");
                    }
                }
            }
        } catch (Throwable throwable) {
        }

        if (TextUtils.isEmpty(message)) {
            message = ("2".equals(mediaType)) ? "当前音频暂不支持播放" : ("3".equals(mediaType) ? "当前视频暂不支持播放" : "异常错误");
        }
        String code = null;
        try {
            if (jsonObject.has("code") && jsonObject.get("code") instanceof Integer) {
                // code is turned into text whatever its JSON form, so the integer -1 and the
                // string "-1" both match the test below.
                code = jsonObject.getInt("code") + "";
            } else if (jsonObject.has("code") && jsonObject.get("code") instanceof Long) {
                code = jsonObject.getLong("code") + "";
            } else if (jsonObject.has("code") && jsonObject.get("code") instanceof Double) {
                code = jsonObject.getDouble("code") + "";
            } else if (jsonObject.has("code") && jsonObject.get("code") instanceof String) {
                code = jsonObject.getString("code");
            }
        } catch (Throwable throwable) {
        }

        if ("-1".equals(code)) {
            message = ("2".equals(mediaType)) ? "当前音频暂不支持播放" : ("3".equals(mediaType) ? "当前视频暂不支持播放" : "异常错误");
        }
        showAlertDailog(message);

    }

    /**
     * Shows a one-button notice, first dismissing any dialog still open; skipped when the fragment
     * has no activity.
     */
    private void showAlertDailog(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            //dismiss msg dialog if is showing
            if (materialDialog != null && materialDialog.isShowIng()) {
                materialDialog.dismiss();
            }
            materialDialog = new MaterialDialog(activity);
            materialDialog
                    .setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (materialDialog != null) {
                                if (materialDialog.isShowIng()) {
                                    materialDialog.dismiss();
                                }
                            }
                        }
                    }).setCanceledOnTouchOutside(true).setTitle("温馨提示")
                    .setMessage(message)
                    .show();
        }
    }

    /**
     * Loads the viewpoint model, copies the planner's partner and risk info onto it for the
     * purchase checks, and sets up the ask button. Both outcomes call loadData(true), so the page
     * loads even when this request fails, but the ask button's click handler is attached only on
     * success.
     */
    private void getViewDetailInfo() {
        CommenApi.getViewInfo(ViewDetailFragment.class.getSimpleName(), v_id, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                viewModel = (MViewModel) response;
                if (viewModel != null && viewModel.planner != null) {
                    viewModel.setPartner_info(viewModel.planner.getPartner_info());
                    viewModel.setRisk_info(viewModel.planner.getRisk_info());
                }
                loadData(true);
                // Asking is shown as available only when the planner's is_open is not 0; a missing
                // model or planner also shows it closed.
                if (viewModel == null || viewModel.planner == null || viewModel.planner.getIs_open() == 0) {
                    viewdetail_ask_icon.setVisibility(View.GONE);
                    viewdeatil_ask_txt.setText("暂关闭问答");
                } else {
                    viewdetail_ask_icon.setVisibility(View.VISIBLE);
                    viewdeatil_ask_txt.setText("问股");
                }

                //点击事件
                bootom_ask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LCSApp.getInstance().sensorStatisticEvent.onViewAskClick();
                        // Checked again at click time, this time requiring is_open to be exactly
                        // 1.
                        if (viewModel != null && viewModel.planner != null && 1 == viewModel.planner.getIs_open()) {
                            turn2BlinedAskQuestionActivity(false, viewModel.planner);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String message) {
                loadData(true);
            }
        });
    }

    /**
     * Opens the ask screen for a logged-in user with a fixed industry id and name, the planner
     * model, its uid and its answer price as text, and the free extra set to false.
     */
    private void turn2BlinedAskQuestionActivity(boolean isFree, MUserModel model) {
        if (!UserUtil.isToLogin(getContext())) {
            Intent intent = new Intent(getContext(), BlinedAskQuestionActivity.class);
            intent.putExtra("userModel", model);
            intent.putExtra("ind_id", 1);
            intent.putExtra("ind_name", "A股");
            intent.putExtra("p_uid", model.getP_uid());
            intent.putExtra("free", false);
            String answerPrice = "" + model.getAnswer_price();
            if (!"".equals(answerPrice)) {
                intent.putExtra("price", answerPrice);
            }
            getActivity().startActivity(intent);


        }
    }

    /**
     * Opens the comment list for this viewpoint with request code 1000, which onActivityResult
     * uses to skip the next reload.
     */
    private void turn2ViewChatActivity(int token_id) {
        Intent intent = new Intent(getActivity(), MsgPkgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("viewpoint_id", v_id);
        bundle.putString("relation_id", pak_id);
        bundle.putString("viewpoint_title", "观点评论");
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * Opens one comment's detail with request code 1000, so returning from it does not reload the
     * page.
     */
    private void turn2TalkDetailActivity(String mTalkModel) {
        Intent intent = new Intent(getActivity(), TalkDetailActivity.class);
        intent.putExtra("cmn_id", mTalkModel);
        intent.putExtra("cmn_type", 2);
        intent.putExtra("click_type", 1);
        intent.putExtra("relation_id", pak_id);
        intent.putExtra("isfrom_viewdetail", true);
        startActivityForResult(intent, 1000);
    }

    /**
     * Sends a like (type 1) or the second reaction (type 2). On success it toasts and answers the
     * page through callbackJs with the caller's token; failures toast the server message and send
     * nothing to the page.
     */
    private void viewPraise(final int type, final int token) {
        ViewApi.viewPraise("ViewDetailFragment", type, v_id, new VolleyCallback
                <Object>() {
            @Override
            public void onSuccess(Object response) {
                try {

                    if (type == 1) {
                        com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), "赞成功");

                    } else if (type == 2) {

                        com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), "太水了");
                    }

                    JSONObject retJson = new JSONObject();
                    retJson.putOpt("token", token);
                    JSONObject r = new JSONObject();
                    r.putOpt("isSuccess", true);
                    retJson.putOpt("ret", r);
                    callbackJs(retJson);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), message);
            }
        });
    }

    /**
     * Follows or unfollows a planner with opt add or del. The page is answered only when the
     * response text reads true, ignoring case; failures only toast.
     */
    private void plannerAttentionAction(final String opt, final String puid, final int token) {
        SearchApis.userPlanner("ViewDetailFragment", puid, getActivity(), opt, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object response) {

                if (Boolean.parseBoolean(response.toString())) {
                    if ("add".equals(opt)) {//关注
                    }
                    if ("del".equals(opt)) {//取消关注
                    }

                    JSONObject retJson = new JSONObject();
                    try {
                        retJson.putOpt("token", token);
                        JSONObject r = new JSONObject();
                        r.putOpt("isSuccess", true);
                        retJson.putOpt("ret", r);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackJs(retJson);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.makeToast(getActivity(), message);
            }
        });
    }

    /**
     * Builds code 0, a success message and data {type} for the GET_PRAISE_SUCC page call,
     * serialized through the instrumented JSON writer.
     */
    private String constructPraiseData(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "成功");
            JSONObject data = new JSONObject();
            data.put("type", type);
            json.putOpt("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
    }

    /**
     * Same envelope as constructPraiseData, with an unlock message and the answer text in data.
     */
    private String getUnloadData(String answer) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "解锁成功");
            JSONObject data = new JSONObject();
            data.put("answer", answer);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
    }


    /**
     * Request 17 with result 2 reports a successful payment; request 273 reloads the page, and
     * with result 1 also sets activity result 18 carrying v_id; request 1000 from the comment
     * screens clears isload so the coming onResume keeps the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i("ResultLog", "request:" + requestCode + " result:" + resultCode);
        if (requestCode == 17 && resultCode == 2) {
            if (package_subscription.equals("package_subscription")) {
                getActivity().setResult(7, null);
            }
            com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), "支付成功！");
        } else if (requestCode == 273 && resultCode == 1) {
            Intent intent1 = new Intent();
            intent1.putExtra("v_id", v_id);
            getActivity().setResult(18, intent1);
            loadData(false);
        } else if (requestCode == 273 && resultCode == 2) {
            loadData(false);
        } else if (requestCode == 1000) {
            isload = false;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opens the package page, passing the id as a string under point_data.
     */
    private void turn2PkgDetailActivity(int pkg_id) {

        Intent intent = new Intent(getActivity(), PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", String.valueOf(pkg_id));
        intent.putExtras(bundle);
        startActivity(intent);
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4201.getCode());
    }

    /**
     * Unlocks this viewpoint and reloads the page whether the request succeeds or fails, so the
     * page shows the server's current state either way.
     */
    private void unLockView() {
        ViewApi.unLockView("ViewDetailFragment", "view_subscription", v_id, "1", "order_no", new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), "解锁成功！");
                loadData(false);

            }

            @Override
            public void onFailure(int errorCode, String message) {
                com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), "请求失败，请稍后再试！");
                loadData(false);
            }
        });
    }

    /**
     * Shows the pay dialog for a package or, when payType is 1, for this viewpoint. Partner and
     * risk info are added only once viewModel has loaded. A successful payment posts a
     * PayResultEvent with code 18 and v_id, the same code the 273 path sets as the activity
     * result.
     */
    private void showPkgPayFragment(VMPkgChargeModel o) {
        PkgPayFragement fragement = new PkgPayFragement();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VMPkgChargeModel", o);
        if (viewModel != null) {
            bundle.putSerializable("partnerInfoModel", viewModel.getPartner_info());
            bundle.putSerializable("productRiskResult", viewModel.getRisk_info());
        }
        bundle.putString("c_id", c_id);
        if (payType == 1) {//观点

            bundle.putBoolean("isviewpay", true);
            bundle.putString("view_title", title);
            bundle.putString("view_id", v_id);
            // The cast keeps only the whole part: a priceV of 30.0 is sent as "30".
            bundle.putString("priceV", "" + (int) priceV);//取得int部分
            bundle.putInt("type", 2);
        } else {
            bundle.putInt("type", 1);
        }
        fragement.setArguments(bundle);
        fragement.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        fragement.show(((BaseActionBarActivity) getActivity()).getSupportFragmentManager(), "pkgpayfragment");
        fragement.addPayStateListener(new PkgPayFragement.PayStateListener() {
            @Override
            public void payState(boolean isPaySuccess) {
                if (isPaySuccess) {
                    PayResultEvent payResultEvent = new PayResultEvent();
                    payResultEvent.resultCode = 18;
                    Intent intent1 = new Intent();
                    intent1.putExtra("v_id", v_id);
                    payResultEvent.data = intent1;
                    EventBus.getDefault().post(payResultEvent);
                }
            }
        });
    }

    /**
     * Fetches the package's charge info behind a progress bar and opens the pay dialog with it; a
     * failure only toasts.
     */
    public void getPkgPrice(final String pkgID) {
        showProgressBar();
        ViewApi.getPackageChargeInfo("ViewDetailFragment", pkgID, new VolleyCallback<VMPkgChargeModel>() {
            @Override
            public void onSuccess(VMPkgChargeModel response) {
                dismissProgressBar();
                LCSApp.getInstance().sensorStatisticEvent.onPackagePayShow(pak_id);
                showPkgPayFragment(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissProgressBar();
                com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), "请求失败，请稍后再试！");
            }
        });
    }

    /**
     * Subscribes or unsubscribes: a page type of 0 is sent as "1" and any other type as "0".
     * Success sets activity result 7 and reloads through SUB_PKG_SUCC; errors 400002 and 400003
     * show no toast. Both callbacks clear issub so the next sub call can run.
     */
    private synchronized void pkgSub(int type, final String pkg_id) {
        final Lock lock = new ReentrantLock();
        lock.lock();
        UserApi.pkgSub("ViewDetailFragment", String.valueOf(type == 0 ? 1 : 0), pkg_id, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                issub = false;
                lock.unlock();
                if (type == 1) {
                }

                LCSApp.getInstance().sensorStatisticEvent.trackPkgSubscribe(pkg_id);
                getActivity().setResult(7, null);
                mHandler.sendEmptyMessage(SUB_PKG_SUCC);
            }

            @Override
            public void onFailure(int errorCode, String message) {

                if (errorCode != 400002 && errorCode != 400003) {
                    com.pelrezo.framework.util.ToastUtil.show(LCSApp.getInstance(), message);
                }
                issub = false;
            }
        });
    }

    /**
     * Opens the planner's home page by uid and records a statistics event.
     */
    private void turn2LcsActivity(String puid) {
        Intent intent = new Intent(getActivity(), LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", puid);
        startActivity(intent);
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4604.getCode());
    }

    /**
     * Handles the two bottom buttons registered in initView; the circle button needs a circle_id
     * that is neither empty nor "0", otherwise it toasts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewdetial_bootom_chart:
                turn2ViewChatActivity(tokenid);
                break;
            case R.id.viewdetial_bootom_circle:
                if (!TextUtils.isEmpty(circle_id) && !"0".equals(circle_id)) {
                    startActivity(new Intent(ViewDetailFragment.this.getContext(), LcsPersonalHomePageActivity.class).putExtra("circleId", circle_id));
                } else {
                    Toast.makeText(ViewDetailFragment.this.getContext(), "圈子不存在", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes this viewpoint's share type, link, title and summary into static Constants fields,
     * turning a null title or summary into an empty string.
     */
    private void setShareData() {
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = "http://advisor.example/wap/viewInfo?v_id=" + v_id;
        //避免share_title为null
        Constants.SHART_TITLE = TextUtils.isEmpty(title) ? "" : title;
        Constants.SHARE_SUMMARY = TextUtils.isEmpty(summary) ? "" : summary;
    }

    /**
     * Restores the scroll position when a load completes and carries the page-to-native bridge on
     * top of JavaScript prompt calls.
     */
    @NBSInstrumented
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100% the progress bar closes and the offset saved by loadData is reapplied.
            if (newProgress == 100) {
                dismissProgressBar();
                webView.scrollVerticallyTo(scrollY);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        //重写默认的onJsPrompt方法
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts from pages outside base_url get the default prompt handling; only the
            // locally built page reaches the bridge.
            if (url == null || !url.startsWith(base_url)) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            try {
                // A bridge message is JSON with a name, an optional token echoed in replies, and
                // param: a JSON array for registerAbility and a string holding a JSON object for
                // every other name. A non-registerAbility message without param throws
                // JSONException, which is logged before the prompt is confirmed.
                JSONObject o = new JSONObject(message);
                String name = o.getString("name");
                int token = o.optInt("token");
                tokenid = o.optInt("token");
                JSONObject param = null;

                if (!"registerAbility".equals(name)) {
                    param = new JSONObject(o.getString("param"));
                }

                if ("registerAbility".equals(name)) {
                    JSONArray abilitys = o.getJSONArray("param");
                    // globalNames is taken from the first entry of the param array.
                    if (abilitys.length() >= 0) {
                        JSONObject jsObj = abilitys.getJSONObject(0);
                        if (jsObj != null && jsObj.has("globalNames")) {
                            call_reload_wechatlist = jsObj.optString("globalNames");
                        }
                    }
                } else if ("goPlanner".equals(name)) {
                    String p_uid = param.optString("p_uid");

                    turn2LcsActivity(p_uid);
                    LCSApp.getInstance().sensorStatisticEvent.onViewPlannerClick(v_id, p_uid);
                } else if ("imgpreview".equals(name)) {
                    PhotoBigViewFragment.newInstance(param.optString("url")).show(ViewDetailFragment.this.getActivity().getSupportFragmentManager(), ViewDetailFragment.class.getSimpleName());
                } else if ("goPkg".equals(name)) {
                    pkg_id = param.optInt("pkg_id");
                    turn2PkgDetailActivity(pkg_id);
                    LCSApp.getInstance().sensorStatisticEvent.onPackageClick(pkg_id + "");
                } else if ("like".equals(name)) {
                    if (!UserUtil.isToLogin(getActivity())) {
                        int type = param.optInt("type");
                        // A type of -1 is sent to the server as 2.
                        if (type == -1) type = 2;
                        LCSApp.getInstance().sensorStatisticEvent.trackViewPraise(v_id, type);
                        viewPraise(type, token);
                    }
                } else if ("weChat".equals(name)) {
                    turn2ViewChatActivity(token);
                } else if ("goWeChat".equals(name)) {
                    String recovery = param.optString("event");
                    // A reply event opens that comment's detail; any other event opens the full
                    // comment list.
                    if ("reply".equals(recovery)) {
                        takeid = param.optString("id");

                        turn2TalkDetailActivity(param.optString("id"));
                    } else {
                        turn2ViewChatActivity(-1);
                    }

                } else if ("viewFixHeight".equals(name)) {
                    // Answers with a fixed height of 35px under the caller's token.
                    JSONObject retJson = new JSONObject();
                    retJson.putOpt("token", token);
                    JSONObject r = new JSONObject();
                    r.putOpt("isSuccess", true);
                    JSONObject dt = new JSONObject();
                    dt.putOpt("height", "35px");
                    r.putOpt("data", dt);
                    retJson.putOpt("ret", r);
                    callbackJs(retJson);
                } else if ("sub".equals(name)) {//订阅套餐
                    // Needs a loaded viewModel and a logged-in user. For a partner product
                    // (partner_id set and not "0"), the call ends when needIdentification returns
                    // true, and also when needRiskAssess returns true, the purchase then
                    // continuing from that check's onConfirm. Otherwise type -1 starts a package
                    // payment after the phone-binding check, and any other type toggles the
                    // subscription unless one is already running.
                    if (viewModel != null && !UserUtil.isToLogin(getActivity())) {
                        final JSONObject subParam = param;
                        if (viewModel.getPartner_info() != null && !TextUtils.isEmpty(viewModel.getPartner_info().partner_id) && !"0".equals(viewModel.getPartner_info().partner_id)) {
                            if (UserUtil.needIdentification(getActivity())) {
                                result.confirm();
                                return true;
                            }

                            // The callback repeats the purchase step using subParam, the final
                            // copy of param that the anonymous class can capture.
                            if (UserUtil.needRiskAssess(getActivity(), viewModel.getRisk_info(), 5, new DialogUtil.DialogCallBack() {
                                @Override
                                public void onConfirm(View view) {
                                    if (subParam.optInt("type") == -1) {
                                        if (!UserUtil.isToBindPhone(getActivity(), "抱歉！您还没有认证个人信息！认证个人信息后才可购买观点包！")) {
                                            payType = 0;
                                            getPkgPrice(subParam.optString("pkg_id"));
                                        }
                                    } else {
                                        if (!issub) {
                                            issub = true;
                                            pkgSub(subParam.optInt("type"), subParam.optString("pkg_id"));
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(View view) {
                                }
                            })) {

                                result.confirm();
                                return true;
                            }
                            if (param.optInt("type") == -1) {
                                if (!UserUtil.isToBindPhone(getActivity(), "抱歉！您还没有认证个人信息！认证个人信息后才可购买观点包！")) {
                                    payType = 0;
                                    getPkgPrice(param.optString("pkg_id"));
                                }
                            } else {
                                if (!issub) {
                                    issub = true;
                                    pkgSub(param.optInt("type"), param.optString("pkg_id"));
                                }
                            }
                        } else {
                            if (param.optInt("type") == -1) {
                                if (!UserUtil.isToBindPhone(getActivity(), "抱歉！您还没有认证个人信息！认证个人信息后才可购买观点包！")) {
                                    payType = 0;
                                    getPkgPrice(param.optString("pkg_id"));
                                }
                            } else {
                                if (!issub) {
                                    issub = true;
                                    pkgSub(param.optInt("type"), param.optString("pkg_id"));
                                }
                            }
                        }
                    }
                } else if ("payKey".equals(name)) {//解锁
                    // Same partner gating as sub, after an analytics event and the phone-binding
                    // check; unLockView then runs either at once or from the risk check's
                    // onConfirm.
                    if (viewModel != null && !UserUtil.isToLogin(getActivity())) {
                        LCSApp.getInstance().sensorStatisticEvent.onViewUnlockClick(v_id);
                        if (!UserUtil.isToBindPhone(getActivity(), "抱歉！您还没有认证个人信息！认证个人信息后才可解锁观点！")) {
                            if (viewModel.getPartner_info() != null && !TextUtils.isEmpty(viewModel.getPartner_info().partner_id) && !"0".equals(viewModel.getPartner_info().partner_id)) {
                                if (UserUtil.needIdentification(getActivity())) {
                                    result.confirm();
                                    return true;
                                }

                                if (UserUtil.needRiskAssess(getActivity(), viewModel.getRisk_info(), 5, new DialogUtil.DialogCallBack() {
                                    @Override
                                    public void onConfirm(View view) {
                                        unLockView();

                                    }

                                    @Override
                                    public void onCancel(View view) {
                                    }
                                })) {

                                    result.confirm();
                                    return true;
                                }


                                unLockView();

                            } else {

                                unLockView();
                            }
                        }

                    }
                } else if ("getWeChat".equals(name)) {
                    int pag_ = param.optInt("type");
                    // Passes the list type and count to getViewCommentList, which replies under
                    // the same token.
                    getViewCommentList(token, pag_, param.optInt("num"));

                } else if ("payMoney".equals(name)) {//支付观点金额
                    // Set before any check so the next onResume reloads the page after a payment
                    // attempt.
                    isload = true;
                    if (!UserUtil.isToLogin(getActivity())) {
                        if (!UserUtil.isToBindPhone(getActivity(), "抱歉！您还没有认证个人信息！认证个人信息后才可解锁观点！")) {
                            LCSApp.getInstance().sensorStatisticEvent.trackViewPay(v_id);
                            // price is read as an integer; payType 1 makes the dialog a viewpoint
                            // purchase using pkg_id's charge info.
                            priceV = param.optInt("price");
                            payType = 1;
                            getPkgPrice(param.optString("pkg_id"));
                        }
                    }
                } else if ("toast".equals(name)) {//提示信息
                    com.pelrezo.framework.util.ToastUtil.show(getActivity(), param.optString("message"));
                } else if ("alert".equals(name)) {//带确认按钮对话框
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        //dismiss msg dialog if is showing
                        if (materialDialog != null && materialDialog.isShowIng()) {
                            materialDialog.dismiss();
                        }
                        materialDialog = new MaterialDialog(activity);
                        materialDialog
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (materialDialog != null) {
                                            if (materialDialog.isShowIng()) {
                                                materialDialog.dismiss();
                                            }
                                        }
                                    }
                                }).setCanceledOnTouchOutside(true).setTitle(param.optString("title"))
                                .setMessage(param.optString("message"))
                                .show();
                    }
                } else if ("viewpointDetail".equals(name)) {
                    // viewpointDetail carries the article's metadata: it fills the share data, the
                    // media model and mediaType, and sets pkg_id, circle_id and summary. A title
                    // from the arguments is kept; v_title is used only when none was given.
                    renderShareData(param);
                    renderVideoOnDemandData(param);
                    renderMediaTypeData(param);

                    pkg_id = param.optInt("pkg_id");

                    circle_id = param.optString("circle_id");

                    summary = param.optString("summary");
                    if (TextUtils.isEmpty(title)) {
                        title = param.optString("v_title");
                    }
                    setShareData();
                } else if ("playMedia".equals(name)) {
                    renderPlayMediaData(param);
                } else if ("h5PlayMediaError".equals(name)) {
                    renderH5PlayMediaErrorData(param);
                } else if ("circledetail".equals(name)) {
                    startActivity(new Intent(ViewDetailFragment.this.getContext(), LcsPersonalHomePageActivity.class).putExtra("circleId", param.optString("id")));
                } else if ("stockdetail".equals(name)) {//股票详情
                    String symbol = param.optString("symbol");
                    ActivityUtils.turn2SearchResultActivity(getContext(), symbol);
                } else if ("blockdetail".equals(name)) {//行业详情
                    String symbol = param.optString("symbol");
                    // Symbols starting with gn, hy or dy open the sector page; all others open the
                    // stock page.
                    if (symbol != null) {
                        if ((symbol.startsWith("gn"))
                                || (symbol.startsWith("hy"))
                                || (symbol.startsWith("dy"))) {
                            ActivityTurn2Control.turn2BKDetailActivity(getContext(), symbol);
                        } else {
                            ActivityTurn2Control.turn2StockDetailActivity(getContext(), symbol);
                        }
                    }
                } else if ("addOrDelPlanner".equals(name)) {
                    String puid = param.optString("puid");
                    String opt = param.optString("opt");
                    // Following needs both puid and opt and a logged-in user.
                    if (!TextUtils.isEmpty(puid) && !TextUtils.isEmpty(opt) && !UserUtil.isToLogin(getContext())) {
                        plannerAttentionAction(opt, puid, token);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every prompt from base_url is confirmed, including after an exception, so the page's
            // prompt call returns.
            result.confirm();
            return true;
        }

    }

    /**
     * Sends a reply into the page by calling LcsBridge.callByNative. The JSON is percent-encoded
     * so quotes and other characters do not break the javascript: URL, and the encoder's + for
     * spaces becomes %20. Example: {"token":3} becomes %7B%22token%22%3A3%7D. If UTF-8 encoding
     * failed, the raw JSON would be sent instead.
     */
    private void callbackJs(JSONObject o) {
        String str = (o instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) o) : o.toString();
        String escape = str;
        try {
            escape = URLEncoder.encode(str, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:LcsBridge.callByNative(" + escape + ")");
    }

    //微信群
    public void reloadWeChatList() {
        // Calls the page function named by registerAbility with no arguments.
        webView.loadUrl("javascript:" + call_reload_wechatlist + "()");
    }

    /**
     * Listener callback that reloads the page without a progress bar.
     */
    @Override
    public void reloadData() {
        loadData(false);
    }

    /**
     * Closes the emoji panel and resets its button before focusing ed and asking the input method
     * to show the keyboard for it.
     */
    public void showSoftInputMethod(EditText ed) {
        ll_exp_root.setVisibility(View.GONE);
        img_exp.setImageResource(R.drawable.input_icon);
        img_exp.setTag("exps_unfocused");

        ed.requestFocus();
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(ed, 0);
    }

    /**
     * Hides the keyboard for the currently focused view; any failure, such as there being no
     * focused view, is caught and logged.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
