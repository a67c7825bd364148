/*
 * Shows one viewpoint article inside a Tencent X5 WebView and bridges that page to native screens.
 * initData builds the page URL from the fragment arguments and the stored API tokens. loadData
 * writes the same tokens as cookies before loading, so it needs base_url to be set first. Pages on
 * the two portal host suffixes call native code through JS prompts carrying JSON {name, token,
 * param}. Those calls fill the shared share, circle, package and ask fields that the bottom
 * buttons and the share dialog read later. Link clicks are caught and routed to native activities,
 * and the pay path goes getPkgPrice, then showPkgPayFragment, then an EventBus PayResultEvent.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.DomainType;
import com.talmetec.PlanSensorCodes;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.lecai.ui.activity.DuibaTransitActivity;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import com.sina.licaishi.api.ViewApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.model.VMPkgChargeModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.BaseShareActivity;
import com.sina.licaishi.ui.activity.BlinedAskQuestionActivity;
import com.sina.licaishi.ui.activity.DetailActivity;
import cn.bravelix.perofficial.ui.activity.H5ControllerActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.activity.MsgPkgActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_discover.event.PayResultEvent;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.ui.fragment.PhotoBigViewFragment;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted fragment for the viewpoint detail screen; several methods cast getActivity() to
 * DetailActivity, BaseShareActivity or BaseActionBarActivity, so the host must satisfy all of them
 * or a ClassCastException follows.
 */
@NBSInstrumented
public class ViewDetailFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Created from the layout in initview and destroyed in onDestroy; most methods dereference it
     * directly, so it must exist before initWebView and loadData run.
     */
    private WebView webView;

    private View backView;
    private RelativeLayout bootom_chart;
    private RelativeLayout bootom_circle;
    /**
     * Viewpoint id from the arguments; it goes into the page URL, the share URL, the chat and talk
     * screens and the pay result data.
     */
    private String v_id;
    /**
     * Set only by the page's viewpointDetail bridge call; until then the circle button treats it
     * as missing and shows a toast.
     */
    private String circle_id;
    private LinearLayout view_bootom_layout;
    private MViewModel viewModel;
    /**
     * Package id kept as a string by renderShareData; it is the relation_id for the chat and talk
     * screens and the id logged when the pay dialog shows, distinct from the int pkg_id below.
     */
    private String pak_id;
    private RelativeLayout bootom_pkg;
    private TextView view_title;
    private ImageView view_back;
    private ImageView view_share;
    private String title;
    private String summary;
    private String base_url;
    private Bundle share_data;
    private String viewpoint_title;
    private String viewpoint_click;
    private String viewpoint_time;
    private String p_image;
    private String p_name;
    private String p_company;
    private String p_uid;
    private String takeid;
    private MUserModel ask_model;
    private RelativeLayout bootom_ask;

    /**
     * Package id as an int, overwritten by the goPkg and viewpointDetail bridge calls.
     */
    private int pkg_id;

    /**
     * Price from the payMoney bridge call, read as an int and widened; showPkgPayFragment
     * truncates it back to an int string.
     */
    private float priceV;
    /**
     * Starts at 100; the payMoney bridge call sets it to 1, which makes showPkgPayFragment build a
     * single-view purchase (type 2) instead of a package purchase (type 1). Nothing in this class
     * sets it back.
     */
    private int payType = 100; // 1代表单个
    /**
     * Compared in onActivityResult; the empty-string start value keeps that equals call from
     * throwing.
     */
    private String package_subscription = "";
    /**
     * Name of a global JS function supplied by the page through registerAbility; reloadWeChatList
     * calls it.
     */
    private String call_reload_wechatlist;
    /**
     * Token of the most recent bridge message, kept so the bottom chart button can reuse it.
     */
    private int tokenid;
    private TextView viewdeatil_ask_txt;
    private ImageView viewdetail_ask_icon;

    /**
     * Id from the arguments that is passed through to the pay dialog.
     */
    private String c_id;
    int cookie_count = 0;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_viewdetail_new;
    }

    /**
     * Order matters: initview finds the WebView, getArgumentData sets base_url, initWebView
     * configures the view, and only then does loadData sync cookies for base_url and load it.
     * Without arguments base_url stays null, so the cookie step throws inside synCookies and is
     * caught there.
     */
    @Override
    public void initData() {
        initview();
        getArgumentData();
        initWebView();
        setShareData();
        loadData(base_url);
    }

    @Override
    public void onPause() {
        // Pauses the WebView's timers and media along with the fragment.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The share fields in Constants are static and shared by every screen, so they are written
        // again on each resume to restore this page's values.
        webView.onResume();
        setShareData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops any load in progress before destroying, and skips both if the view was never
        // created.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The host must be a DetailActivity, since its toolbar is hidden in favour of this layout's
     * own title bar. The loading dialog shown at the end is dismissed by onProgressChanged once
     * progress reaches 100.
     */
    private void initview() {
        ((DetailActivity) getActivity()).hideToolbar();
        webView = (WebView) findViewById(R.id.x5_webview);
        backView = findViewById(R.id.lin_back);
        bootom_circle = (RelativeLayout) contentView.findViewById(R.id.viewdetial_bootom_circle);
        bootom_chart = (RelativeLayout) contentView.findViewById(R.id.viewdetial_bootom_chart);
        bootom_ask = (RelativeLayout) contentView.findViewById(R.id.viewdetial_ask);
        viewdeatil_ask_txt = (TextView) contentView.findViewById(R.id.viewdeatil_ask_txt);
        viewdetail_ask_icon = (ImageView) contentView.findViewById(R.id.viewdetail_ask_icon);
        view_bootom_layout = (LinearLayout) contentView.findViewById(R.id.view_bootom_layout);
        view_back = (ImageView) contentView.findViewById(R.id.view_back);
        view_share = (ImageView) contentView.findViewById(R.id.view_share);
        view_title = (TextView) contentView.findViewById(R.id.view_title);
        // INVISIBLE keeps the bar's space in the layout; it becomes visible at page progress 100.
        // The ask button's listener is attached later by getViewDetailInfo.
        view_bootom_layout.setVisibility(View.INVISIBLE);
        bootom_circle.setOnClickListener(this);
        bootom_chart.setOnClickListener(this);
        view_share.setOnClickListener(this);
        view_back.setOnClickListener(this);
        if (getActivity() != null) {
            ProgressDialogUtil.showLoading(getActivity());
        }

    }

    /**
     * Builds the page URL from the arguments, putting the access token in twice (as client_token
     * and wb_actoken) together with its source; loadData sends the same four values as cookies as
     * well. A missing Bundle leaves every field null.
     */
    private void getArgumentData() {
        Bundle data = getArguments();
        if (null != data) {
            v_id = data.getString("v_id");
            title = data.getString("title");
            c_id = data.getString("c_id");
            summary = data.getString("summary");
            base_url = "https://advisor.portal.example/wap/app2ViewDetail/?v_id=" + v_id
                    + "&client_token=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&"
                    + "token_fr=" + UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()) + "&"
                    + "wb_actoken=" + UserUtil.getApiAccessToken(LCSApp.getInstance()) + "&"
                    + "fr=lcs_client_caidao_android";
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    private void initWebView() {
        // WebChromeClient and WebViewCilent here are the inner classes below; the inner name
        // shadows the SDK's WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewCilent());
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The Java literal "\\" is a single backslash, so the agent becomes the default agent,
        // then \lcs_caidao_android_, then the URL-encoded versionName; if the version lookup fails
        // the agent ends with a bare underscore.
        settings.setUserAgentString(settings.getUserAgentString() + "\\"
                + "lcs_caidao_android" + "_" + getAppVersion());
        // 缓存
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB application cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Puts the application cache in the app's private cache directory.
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true); // 是否允许在WebView中访问本地文件
        settings.setAllowFileAccessFromFileURLs(false); // 指定是否允许通过 file url 加载的 Javascript 读取其他的本地文件
        settings.setUseWideViewPort(true);
        // Together with automatic window opening from JavaScript, this lets page scripts request
        // new windows.
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启自动加载图片方法
        settings.setLoadsImagesAutomatically(true);

        // 隐藏浏览器内核自带的“QQ浏览器”“缓存”入口
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ArrayList<View> qqBrowserViews = new ArrayList<View>();
                        ArrayList<View> cacheViews = new ArrayList<View>();
                        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string,
                        // ignoring case; only the first match of each search is hidden.
                        getActivity().getWindow().getDecorView().findViewsWithText(qqBrowserViews, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                        getActivity().getWindow().getDecorView().findViewsWithText(cacheViews, "缓存", View.FIND_VIEWS_WITH_TEXT);
                        if (qqBrowserViews != null && qqBrowserViews.size() > 0) {
                            qqBrowserViews.get(0).setVisibility(View.GONE);
                        }
                        if (cacheViews != null && cacheViews.size() > 0) {
                            cacheViews.get(0).setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getAppVersion() {
        // Empty string is returned when the package lookup or encoding fails. The name is
        // URL-encoded because it is appended to the user agent.
        String version = "";
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
            version = URLEncoder.encode(version, "utf-8");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 启用视频小窗口播放
     */
    private void enableLiteWndFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("supportLiteWnd", true);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Packs the four token values into a JSON string inside a CookieModel, and synCookies turns
     * each key into a cookie for base_url. The sync has to finish before loadUrl so the first
     * request already carries the cookies. A JSON failure leaves the model empty, and synCookies
     * then fails and catches its own exception.
     */
    private void loadData(String url) {
        CookieModel cookieModel = new CookieModel();
        JSONObject cookieJson = new JSONObject();
        try {
            cookieJson.putOpt("client_token", UserUtil.getApiAccessToken(LCSApp.getInstance()));
            cookieJson.putOpt("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));
            cookieJson.putOpt("wb_actoken", UserUtil.getApiAccessToken(LCSApp.getInstance()));
            cookieJson.putOpt("fr", "lcs_client_caidao_android");
            String cookieData = (!(cookieJson instanceof JSONObject)) ? cookieJson.toString() : NBSJSONObjectInstrumentation.toString(cookieJson);
            cookieModel.setData(cookieData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        synCookies(getContext(), cookieModel);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void reloadData() {
        // Reloads the current page without rebuilding the cookies.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Every case ends in break, so the matching exit call below is reached for each click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.viewdetial_bootom_chart:
                // Reuses the token of the last bridge message, which is 0 before the page has sent
                // any.
                turn2ViewChatActivity(tokenid);

                break;
            case R.id.viewdetial_bootom_circle:
                // An empty id or "0" both mean there is no circle, so a toast is shown instead of
                // opening the circle page.
                if (TextUtils.isEmpty(circle_id) || "0".equals(circle_id)) {
                    Toast.makeText(getContext(), "圈子不存在", Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(getContext(), LcsPersonalHomePageActivity.class).putExtra("circleId", circle_id));
                break;
            case R.id.view_back:
                // Steps back through the page's own history first and leaves the screen only when
                // there is none.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().onBackPressed();

                }
                break;
            case R.id.view_share:
                // Adds the share action name, then opens the host's share dialog, which uses the
                // data set by renderShareData and the static Constants fields.
                HashMap map = new HashMap<String, Object>();
                map.put("action_name", PlanSensorCodes.VIEW_SHARE);
                ((BaseShareActivity)getActivity()).setMap(map);
                ((BaseShareActivity)getActivity()).createShareDialog();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Cuts the text from the first "{" to the last "}" inclusive before parsing, so any wrapping
     * text is dropped: "cb({\"a\":1})" parses as {"a":1}. Null input, input without braces, or
     * invalid JSON all make it return null, because every exception is swallowed.
     */
    public static <T> T parseJsonToBean(String jsonString, Class<T> cls) {
        T t = null;
        Gson gson = new Gson();
        try {
            t = gson.fromJson(jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1), cls);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * 设置分享数据
     */
    private void setShareData() {
        // Writes the static share fields that the share dialog reads. Null or empty title and
        // summary become "" so no null reaches the dialog. Called at startup, on resume and after
        // viewpointDetail updates the title and summary.
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = "http://advisor.portal.example/wap/viewInfo?v_id=" + v_id;
        Constants.SHART_TITLE = TextUtils.isEmpty(title) ? "" : title;
        Constants.SHARE_SUMMARY = TextUtils.isEmpty(summary) ? "" : summary;

    }

    @Override
    @Subscribe
    public void onMessageEvent(NetworkEvent eventObject) {
        super.onMessageEvent(eventObject);
        // On event code 9001 the cookies are rebuilt from the current stored tokens and the page
        // is loaded again. base_url still carries the query tokens captured in getArgumentData.
        if (eventObject.getCode() == 9001) {
            loadData(base_url);
        }
    }

    /**
     * is_open 0 shows the closed label with no icon; a null model or any other value shows the
     * normal label. The click only opens the ask screen when is_open is exactly 1, so is_open 2
     * shows the icon but a click does nothing beyond the statistics event.
     */
    private void getViewDetailInfo(MUserModel model) {
        if (model != null && model.getIs_open() == 0) {
            viewdetail_ask_icon.setVisibility(View.GONE);
            viewdeatil_ask_txt.setText("暂关闭问答");
        } else {
            viewdetail_ask_icon.setVisibility(View.VISIBLE);
            viewdeatil_ask_txt.setText("问股");
        }
        bootom_ask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 观点详情页面 点击问股按钮
                LCSApp.getInstance().sensorStatisticEvent.onViewAskClick();
                if (model != null && 1 == model.getIs_open()) {
                    turn2BlinedAskQuestionActivity(false, model);
                }
                NBSEventTraceEngine.onClickEventExit();

            }
        });
    }

    /**
     * 渲染分享数据
     */
    private void renderShareData(JSONObject viewModel) {
        // optString turns each missing key into "", so the share bundle never holds null. The host
        // activity receives the bundle along with share type 2 and v_id as the relation id.
        if (null != viewModel) {
            viewpoint_title = viewModel.optString("v_title");
            viewpoint_click = viewModel.optString("v_click");
            viewpoint_time = viewModel.optString("p_time");
            p_image = viewModel.optString("p_image");
            p_name = viewModel.optString("p_name");
            p_company = viewModel.optString("p_company");
            pak_id = viewModel.optString("pkg_id");
            //分享
            share_data = new Bundle();
            share_data.putString("viewpoint_title", viewpoint_title);
            share_data.putString("viewpoint_click", viewpoint_click);
            share_data.putString("viewpoint_time", viewpoint_time);
            share_data.putString("p_image", p_image);
            share_data.putString("p_name", p_name);
            share_data.putString("p_company", p_company);
            Log.i("tag->", share_data.toString());
            ((BaseShareActivity)getActivity()).setShare_relation_id(v_id);
            ((BaseShareActivity)getActivity()).setShare_type(2);
            ((BaseShareActivity)getActivity()).setShare_data(share_data);
        }
    }

    public void reloadWeChatList() {
        // Calls the page global named by registerAbility with no arguments.
        webView.loadUrl("javascript:" + call_reload_wechatlist + "()");
    }

    /**
     * 回调给网页前端
     *
     * @param data
     */
    private void callbackJs(JSONObject data) {
        // Serializes the JSON object and URL-encodes it. URLEncoder writes spaces as "+", so each
        // "+" becomes "%20": {"a":"b c"} becomes %7B%22a%22%3A%22b%20c%22%7D. An encoding failure
        // leaves the raw JSON text in message.
        String message = (!(data instanceof JSONObject)) ? data.toString() : NBSJSONObjectInstrumentation.toString(data);
        try {
            message = URLEncoder.encode(message, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:LcsBridge.callByNative(" + message + ")");
    }

    /**
     * The response text must parse as the boolean "true"; only then is
     * {"token":token,"ret":{"isSuccess":true}} sent back to the page with the caller's bridge
     * token. Any other text sends nothing, and a request failure only shows the server message.
     */
    private void plannerAttentionAction(final String opt, String p_uid, final int token) {
        SearchApis.userPlanner("ViewDetailFragment", p_uid, getActivity(), opt, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                boolean isSuccess = Boolean.parseBoolean(response.toString());
                if (isSuccess) {
                    if ("add".equals(opt)) {
                    }
                    if ("del".equals(opt)) {
                    }
                    JSONObject object = new JSONObject();
                    JSONObject ret = null;
                    try {
                        object.putOpt("token", token);
                        ret = new JSONObject();
                        ret.putOpt("isSuccess", true);
                        object.putOpt("ret", ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackJs(object);

                }
            }

            @Override
            public void onFailure(int code, String response) {
                ToastUtil.showMessage(getActivity(), response);
            }
        });
    }

    /**
     * 获取单个观点 所在组合的 计费信息
     *
     * @param pkg_id
     */
    public void getPkgPrice(String pkg_id) {
        // The id sent is the pkg_id given by the page's payMoney call, while the statistics event
        // logs pak_id from viewpointDetail. Both outcomes first dismiss the progress bar.
        ViewApi.getPackageChargeInfo("ViewDetailFragment", pkg_id, new VolleyCallback<VMPkgChargeModel>() {
            @Override
            public void onSuccess(VMPkgChargeModel response) {
                dismissProgressBar();
                LCSApp.getInstance().sensorStatisticEvent.onPackagePayShow(pak_id);
                showPkgPayFragment(response);
            }

            @Override
            public void onFailure(int code, String response) {
                dismissProgressBar();
                ToastUtil.showMessage(LCSApp.getInstance(), "请求失败，请稍后再试！");
            }
        });
    }

    private void unLockView() {
        // Requests a view unlock for v_id with fixed type and count values; both outcomes only
        // show a toast.
        ViewApi.unLockView("ViewDetailFragment", "view_subscription", v_id, "1", "order_no",
                new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        ToastUtil.showMessage(LCSApp.getInstance(), "解锁成功！");
                    }

                    @Override
                    public void onFailure(int code, String response) {
                        ToastUtil.showMessage(LCSApp.getInstance(), "请求失败，请稍后再试！");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ZINK", "request:" + requestCode + " result:" + resultCode);
        // Request 17 with result 2 shows the payment toast, and sets result 7 on the host only
        // when package_subscription holds the literal "package_subscription". Request 273 with
        // result 1 returns v_id under result 18 and reloads; with result 2 it only reloads.
        if (requestCode == 17 && resultCode == 2) {
            if (package_subscription.equals("package_subscription")) {
                getActivity().setResult(7, null);
            }
            ToastUtil.showMessage(LCSApp.getInstance(), "支付成功！");
        } else if (requestCode == 273 && resultCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("v_id", v_id);
            getActivity().setResult(18, intent);
            reloadData();
        } else if (requestCode == 273 && resultCode == 2) {
            reloadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Partner and risk details are added only when viewModel is set. For a single-view purchase
     * the price string is the truncated int of priceV: 9.0 becomes "9".
     */
    private void showPkgPayFragment(VMPkgChargeModel model) {
        PkgPayFragement payFragement = new PkgPayFragement();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VMPkgChargeModel", model);
        if (viewModel != null) {
            bundle.putSerializable("partnerInfoModel", viewModel.getPartner_info());
            bundle.putSerializable("productRiskResult", viewModel.getRisk_info());
        }
        bundle.putString("c_id", c_id);

        if (payType == 1) {
            bundle.putBoolean("isviewpay", true);
            bundle.putString("view_title", title);
            bundle.putString("view_id", v_id);
            bundle.putString("priceV", "" + (int) priceV);
            bundle.putInt("type", 2);
        } else {
            bundle.putInt("type", 1);
        }
        payFragement.setArguments(bundle);
        payFragement.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        // The host must be a BaseActionBarActivity so its fragment manager can show the dialog
        // under the tag "pkgpayfragment".
        payFragement.show(((BaseActionBarActivity)getActivity()).getSupportFragmentManager(), "pkgpayfragment");
        payFragement.addPayStateListener(new PkgPayFragement.PayStateListener() {
            @Override
            public void payState(boolean isPaySuccess) {
                // A successful payment is broadcast on EventBus with result code 18 and v_id, the
                // same pair onActivityResult returns for request 273 and result 1.
                if (isPaySuccess) {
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
     * JS-to-native bridge: a page calls prompt() with a JSON message, and onJsPrompt dispatches on
     * its name and confirms the prompt instead of showing a dialog.
     */
    @NBSInstrumented
    class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
            // Messages from pages outside the two portal host suffixes get the SDK's default
            // prompt handling and are never parsed.
            if (!isPortalHost(url)) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            try {
                // A missing "name" makes getString throw. The catch below absorbs it and the
                // prompt is still confirmed, so a bad message does nothing. A missing token reads
                // as 0.
                JSONObject json = new JSONObject(message);
                String name = json.getString("name");
                int token = json.optInt("token");
                tokenid = json.optInt("token");
                JSONObject param = null;
                // For every name except registerAbility, "param" must be a string that holds a
                // JSON object. If it is missing, the JSONException skips that call's action.
                if (!"registerAbility".equals(name)) {
                    param = NBSJSONObjectInstrumentation.init(json.getString("param"));
                }
                if ("goPlanner".equals(name)) {
                    String p_uid = param.optString("p_uid");
                    turn2LcsActivity(p_uid);
                    LCSApp.getInstance().sensorStatisticEvent.onViewPlannerClick(v_id, p_uid);
                } else if ("weChat".equals(name)) {
                    turn2ViewChatActivity(token);
                } else if ("goWeChat".equals(name)) {
                    // A "reply" event opens the talk thread for the given id; any other event
                    // opens the comment list.
                    if ("reply".equals(param.optString("event"))) {
                        takeid = param.optString("id");
                        turn2TalkDetailActivity(param.optString("id"));
                    } else {
                        turn2ViewChatActivity(-1);
                    }
                } else if ("payMoney".equals(name)) {
                    // Both gates confirm the prompt and return at once when the user must first
                    // log in or bind a phone, so no price request is made.
                    if (UserUtil.isToLogin(getActivity())) {
                        result.confirm();
                        return true;
                    }

                    if (UserUtil.isToBindPhone(
                            getActivity(),
                            "抱歉！您还没有认证个人信息！认证个人信息后才可解锁观点！")) {
                        result.confirm();
                        return true;
                    }
                    LCSApp.getInstance().sensorStatisticEvent.onViewUnlockClick(v_id);
                    // The page price is stored and the single-view flag set before the package
                    // price request, because showPkgPayFragment reads both once the response
                    // arrives.
                    priceV = param.optInt("price");
                    payType = 1;
                    getPkgPrice(param.optString("pkg_id"));
                } else if ("toast".equals(name)) {
                    ToastUtil.showMessage(getActivity(), param.optString("message"));
                } else if ("goPkg".equals(name)) {
                    pkg_id = param.optInt("pkg_id");
                    turn2PkgDetailActivity(pkg_id);
                    LCSApp.getInstance().sensorStatisticEvent.onPackageClick(pkg_id + "");
                } else if ("circledetail".equals(name)) {
                    startActivity(new Intent(getContext(), LcsPersonalHomePageActivity.class).putExtra("circleId", param.optString("id")));
                } else if ("login".equals(name)) {
                    // Called only for its side effect of opening the login flow when needed; the
                    // returned flag is ignored.
                    UserUtil.isToLogin(getContext());
                } else if ("viewpointDetail".equals(name)) {
                    // Fills the share data first, then the shared fields. The title from the
                    // arguments wins, and the page title is used only when none was passed.
                    // Constants are republished because title and summary may have changed.
                    renderShareData(param);
                    pkg_id = param.optInt("pkg_id");
                    circle_id = param.optString("circle_id");
                    summary = param.optString("summary");
                    p_uid = param.optString("p_uid");
                    if (TextUtils.isEmpty(title)) {
                        title = param.optString("v_title");
                    }
                    setShareData();
                    // ask_info is a JSON string nested inside param. If it is missing, the
                    // exception skips the ask button setup, but the share fields above are already
                    // stored.
                    JSONObject ask_info = NBSJSONObjectInstrumentation.init(param.getString("ask_info"));
                    String JsonSring = (!(ask_info instanceof JSONObject)) ? ask_info.toString() : NBSJSONObjectInstrumentation.toString(ask_info);
                    ask_model = parseJsonToBean(JsonSring, MUserModel.class);

                    getViewDetailInfo(ask_model);
                } else if ("registerAbility".equals(name)) {
                    // Here "param" is a JSON array whose first object may name the page's reload
                    // function. An empty array makes getJSONObject(0) throw a JSONException, which
                    // the outer catch absorbs.
                    JSONArray array = json.getJSONArray("param");
                    if (array.length() >= 0) {
                        JSONObject abilityParam = array.getJSONObject(0);
                        if (abilityParam != null && abilityParam.has("globalNames")) {
                            call_reload_wechatlist = abilityParam.optString("globalNames");
                        }
                    }
                } else if ("stockdetail".equals(name)) {
                    String symbol = param.optString("symbol");
                    ActivityUtils.turn2SearchResultActivity(getContext(), symbol);
                } else if ("blockdetail".equals(name)) { // 板块或个股跳转
                    String symbol = param.optString("symbol");
                    if (null != symbol) {
                        // Symbols starting with gn, hy or dy, such as "gn01", open the board
                        // detail screen; any other symbol opens the stock detail screen.
                        if (symbol.startsWith("gn") || symbol.startsWith("hy")
                                || symbol.startsWith("dy"))
                            ActivityTurn2Control.turn2BKDetailActivity(getContext(), symbol);
                        else
                            ActivityTurn2Control.turn2StockDetailActivity(getContext(), symbol);
                    }
                } else if ("imgpreview".equals(name)) {
                    PhotoBigViewFragment.newInstance(param.optString("url")).show(getActivity().getSupportFragmentManager(), ViewDetailFragmentNew.class.getSimpleName());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every parsed message, handled or not, is confirmed without a value and returns true,
            // so the default prompt dialog never appears.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Runs each time a load reaches 100, including reloads: it shows the bottom bar, hides
            // the fallback view and closes the loading dialog.
            if (100 == newProgress) {
                view_bootom_layout.setVisibility(View.VISIBLE);
                backView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    ProgressDialogUtil.dismiss(getActivity());
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    }

    /**
     * Intercepts every navigation: known portal pages open native screens and the rest are
     * reloaded into this view.
     */
    class WebViewCilent extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Uri uri = Uri.parse(url);
                // The custom scheme is handed whole, as the intent data, to H5ControllerActivity,
                // which decides the target screen.
                if ("lcsjumpnative".equals(uri.getScheme())) {
                    Intent intent = new Intent(getContext(), H5ControllerActivity.class);
                    intent.setData(uri);
                    intent.putExtra("jumpnative", "jumpnative");
                    startActivity(intent);
                } else if (url.startsWith("http://advisor.portal.example/wap/viewInfo?")) {
                    // The id is the text after "v_id=" up to the next "&":
                    // "...viewInfo?a=1&v_id=42&b=2" gives "42". Without "v_id=", arr[1] throws,
                    // and the catch shows the failure layout. The plan, ask and planner branches
                    // split the same way on their own keys.
                    String[] arr = url.split("v_id=");
                    ActivityUtils.turn2ViewDetailActivity(getContext(), arr[1].split("&")[0], "观点详情");
                } else if (url.startsWith("http://advisor.portal.example/wap/planInfo?")) {
                    String[] arr = url.split("pln_id=");
                    ActivityUtils.turn2PlanDetailActivity(getContext(), arr[1].split("&")[0]);
                } else if (url.startsWith("http://advisor.portal.example/wap/askInfo?")) {
                    String[] arr = url.split("q_id=");
                    MAskModel model = new MAskModel();
                    model.setQ_id(arr[1].split("&")[0]);
                    ActivityUtils.turn2AskDetailActivity(getContext(), model);

                } else if (url.startsWith("http://advisor.portal.example/wap/plannerInfo?")) {
                    String[] arr = url.split("p_uid=")[1].split("&");
                    ActivityUtils.turn2LcsActivity(getContext(), arr[0]);
                } else if (url.startsWith("http://advisor.portal.example/wap/packageInfo?")) {
                    // Uses getQueryParameter, so a missing key yields null instead of an
                    // exception.
                    String pak_id = uri.getQueryParameter("pkg_id");
                    ActivityUtils.turn2PkgDetailActivity(getContext(), pak_id);
                    StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4204.getCode());
                } else if (url.startsWith("http://points.portal-cn.example/duiba_login.php")) {
                    Intent intent = DuibaTransitActivity.getLogin(getContext());
                    startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // Other http or https links load in this same view. Any other scheme that is
                    // not matched above is dropped, because the method still returns true.
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showEmptyLayout("页面加载失败");
            }

            // Returning true stops the WebView from loading on its own; every navigation that goes
            // through is started by the loadUrl call above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * 同步cookie操作
     *
     * @param mContext
     * @param cookieModel
     */
    public void synCookies(Context mContext, CookieModel cookieModel) {
        // Reads the host from the base_url field, not from a parameter. Each key is written twice,
        // once for that exact host and once for the parent domain: client_token with value abc
        // gives "client_token=abc;path=/;domain=<host>". The user cookies follow, and sync flushes
        // them all to storage. Any failure, such as a null base_url or bad JSON, is caught and
        // leaves the cookies partly written.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            String host = new URI(base_url).getHost();
            JSONObject json = NBSJSONObjectInstrumentation.init(cookieModel.getData());
            Iterator<String> iterator = json.keys();
            String key;
            String value;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = json.optString(key);
                cookieManager.setCookie(base_url, key + "=" + value + ";" + "path=/;" + "domain="
                        + host);
                // Logs only the cookie names, never their values.
                Log.e("key===========", "" + key);
                cookieManager.setCookie(base_url, key + "=" + value + ";" + "path=/;"
                        + "domain=.portal.example");
            }

            extraSetCookie(cookieManager, base_url, host);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 【摘要】： 取用户信息
     */
    public static void extraSetCookie(CookieManager cookieManager, String base_url, String host) {
        // Applies only to URLs that contain one of the two portal domain substrings and only when
        // a user is stored. It writes s_uid and wx_unionid once for the exact host and once for
        // the second parent domain.
        if (!TextUtils.isEmpty(base_url)
                && (base_url.contains(".portal.example") || base_url.contains(".portal-cn.example"))) {
            VMLUserModel userInfo = UserUtil.getUserInfo(LCSApp.getInstance());
            if (userInfo != null && userInfo.getUser() != null) {
                cookieManager.setCookie(base_url,
                        "s_uid=" + userInfo.getUser().getS_uid() + ";" + "path=/;" + "domain="
                                + host);
                cookieManager.setCookie(base_url,
                        "wx_unionid=" + userInfo.getUser().getWx_unionid() + ";" + "path=/;"
                                + "domain=" + host);
                cookieManager.setCookie(base_url,
                        "s_uid=" + userInfo.getUser().getS_uid() + ";" + "path=/;"
                                + "domain=.portal-cn.example");
                cookieManager.setCookie(base_url,
                        "wx_unionid=" + userInfo.getUser().getWx_unionid() + ";" + "path=/;"
                                + "domain=.portal-cn.example");
            }
        }
    }

    public void synCookies(Context mContext, CookieModel cookieModel, String requestUrl,
            DomainType domain) {
        try {

            // Unlike the two-argument version, the cookie domain comes from the caller's
            // DomainType. The two cloud hosts override it with TAOJIN, and each key is written
            // only once. A null domain throws on getDomain(), which the catch absorbs.
            CookieSyncManager cookiessm = CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            JSONObject json = NBSJSONObjectInstrumentation.init(cookieModel.getData());
            Iterator<String> iterator = json.keys();
            String key;
            String value;
            String host = new URI(requestUrl).getHost();
            if ("dev.cloud.portal.example".equals(host) || "client.cloud.portal.example".equals(host)) {
                domain = DomainType.TAOJIN;
            }
            while (iterator.hasNext()) {
                key = iterator.next();
                value = json.optString(key);
                cookieManager.setCookie(requestUrl, key + "=" + value + ";" + "path=/;" + "domain="
                        + domain.getDomain());
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 问股
     *
     * @param isClickAsk 是否是点击提问按钮
     */
    private void turn2BlinedAskQuestionActivity(boolean isClickAsk, MUserModel model) {

        // Returns early when the user is sent to log in, so the ask screen opens only for a
        // logged-in user.
        if (UserUtil.isToLogin(getContext())) {
            return;
        }

        Intent intent = new Intent(getContext(), BlinedAskQuestionActivity.class);
        intent.putExtra("userModel", model);
        intent.putExtra("ind_id", 1);
        intent.putExtra("ind_name", "A股");
        intent.putExtra("p_uid", model.getP_uid());
        intent.putExtra("free", isClickAsk);
        // The price is built by string concatenation from the model's answer price, and the market
        // extras are fixed at index 1 with the A-share label.
        String price = model.getAnswer_price() + "";
        if (!"".equals(price)) {
            intent.putExtra("price", price);
        }
        getActivity().startActivity(intent);

    }

    private boolean isPortalHost(String url) {
        // Null, empty or host-less URLs are never treated as portal pages.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Matches only by suffix, with a leading dot: "m.portal.example" passes, but the bare
        // "portal.example" and "xportal.example" fail. Lowercasing first lets upper-case hosts
        // match too.
        return host.endsWith(".portal.example") || host.endsWith(".portal-cn.example");
    }

    private void turn2LcsActivity(String p_uidStr) {
        Intent intent = new Intent(getActivity(), LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", p_uidStr);
        startActivity(intent);
        // The statistics event is recorded after the planner page is started.
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4604.getCode());
    }

    private void turn2PkgDetailActivity(int pkg_id) {
        Intent intent = new Intent(getActivity(), PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        // The int id travels as its decimal string, stored as a Serializable under "point_data".
        bundle.putSerializable("point_data", String.valueOf(pkg_id));
        intent.putExtras(bundle);
        startActivity(intent);
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4201.getCode());
    }

    private void turn2ViewChatActivity(int token) {
        // Opens the comment list for this viewpoint with request code 1000. relation_id is null
        // until viewpointDetail has supplied pak_id.
        Intent intent = new Intent(getActivity(), MsgPkgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("viewpoint_id", v_id);
        bundle.putString("relation_id", pak_id);
        bundle.putString("viewpoint_title", "观点评论");
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    private void turn2TalkDetailActivity(String cmn_id) {
        // Opens one comment thread flagged as coming from the viewpoint page, with the same
        // request code 1000 as the comment list.
        Intent intent = new Intent(getActivity(), TalkDetailActivity.class);
        intent.putExtra("cmn_id", cmn_id);
        intent.putExtra("cmn_type", 2);
        intent.putExtra("click_type", 1);
        intent.putExtra("relation_id", pak_id);
        intent.putExtra("isfrom_viewdetail", true);
        startActivityForResult(intent, 1000);
    }
}
