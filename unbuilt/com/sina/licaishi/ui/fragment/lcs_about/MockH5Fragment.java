package com.sina.licaishi.ui.fragment.lcs_about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.uilib.browser.CookieModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.SwitchConstans;
import cn.bravelix.perofficial.ui.activity.H5ControllerActivity;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@NBSInstrumented
public class MockH5Fragment extends BaseFragment {
    private String base_url = SwitchConstans.HOME_URL;
    private WebView webView;
    private SmartRefreshLayout mock_smart_refrsh;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_mock_h5;
    }

    @Override
    public void initData() {
        webView = (WebView) contentView.findViewById(R.id.mock_h5_vebview);
        mock_smart_refrsh = (SmartRefreshLayout) contentView.findViewById(R.id.mock_smart_refrsh);
        setWebView(webView);
        if (!TextUtils.isEmpty(base_url)) {
            initWebViewSettings(webView);
            MyWebChromeClient myChromeClient = new MyWebChromeClient();
            webView.setWebChromeClient(myChromeClient);
            NBSWebViewClient webViewClient = new NBSWebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri = Uri.parse(url);
                    if ("lcsjumpnative".equals(uri.getScheme())) {
                        Intent intent = new Intent(getContext(), H5ControllerActivity.class);
                        intent.setData(uri);
                        intent.putExtra("jumpnative", "jumpnative");
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            };
            if (webView instanceof WebView) {
                NBSWebLoadInstrument.setWebViewClient((WebView) webView, webViewClient);
            } else {
                webView.setWebViewClient(webViewClient);
            }
            buryToken(base_url);
            webView.loadUrl(base_url);
            mock_smart_refrsh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    buryToken(base_url);
                    webView.loadUrl(base_url);
                    mock_smart_refrsh.finishRefresh(true);
                }
            });
            mock_smart_refrsh.setEnableLoadMore(false);
        }
    }
    private void setWebView(WebView webView) {
    }

    @Override
    public void reloadData() {

    }


    @SuppressWarnings("unused")
    @Override
    @Subscribe
    public void onMessageEvent(NetworkEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // reload the page with fresh token cookies
            case 9001:
                buryToken(base_url);
                webView.loadUrl(base_url);
                break;

        }
    }

    @NBSInstrumented
    private class MyWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView arg0, int arg1) {
            super.onProgressChanged(arg0, arg1);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(message);
                String name = jsonObj.getString("name");
                jsonObj.optInt("token");
                if ("login".equals(name)) {
                    UserUtil.isToLogin(getContext());
                } else if ("newToast".equals(name)) {
                    //message={"name": "newToast", "token": 545454，  "param": {"message":"not open yet"}}
                    String param = jsonObj.getString("param");
                    JSONObject param_message = NBSJSONObjectInstrumentation.init(param);
                    Toast.makeText(getContext(), param_message.optString("message"), Toast.LENGTH_SHORT).show();
                } else if ("turn_to_WeiXin".equals(name)) {
                    Uri uri = Uri.parse("weixin://");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    PackageManager packageManager = getActivity().getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isWeiInstalled = list.size() > 0;
                    if (isWeiInstalled) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "没有安装微信", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                result.confirm();
            }
            return true;
        }
    }


    private void buryToken(String url) {
        CookieModel cookieModel = new CookieModel();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("client_token", UserUtil.getToken(LCSApp.getInstance()));
            jsonObject.putOpt("lcs_token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));
            jsonObject.putOpt("wb_token", UserUtil.getApiAccessToken(LCSApp.getInstance()));
            jsonObject.putOpt("fr", "lcs_client_caidao_android");
            String string = NBSJSONObjectInstrumentation.toString(jsonObject);
            cookieModel.setData(jsonObject instanceof JSONObject ? string : jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        synCookies(getContext(), cookieModel);
    }

    private void initWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        //访问file
        webSettings.setAllowFileAccess(true);
        //启用appcache
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //在原来的useragent 追加lcs版本号
        String UserAgent = webSettings.getUserAgentString();
        String versionName = AppEnvironment.getAppVersion(LCSApp.getInstance());
        UserAgent += "\\" + "lcs_caidao_android_" + versionName;
        webSettings.setUserAgentString(UserAgent);
    }


    public void synCookies(Context context, CookieModel cookieModel) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            String url = base_url;
            URI uri = null;
            uri = new URI(url);
            String domain = uri.getHost();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(cookieModel.getData());
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String vaule = jsonObject.optString(key);
                String client_token = key + "=" + vaule + ";path=/;domain=" + domain;
                cookieManager.setCookie(base_url, client_token);
                Log.e("key===========", key + "");
                String domain_sina = key + "=" + vaule + ";path=/;domain=.portal-cn.example";
                cookieManager.setCookie(base_url, domain_sina);
            }
            extraSetCookie(cookieManager, base_url, domain);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //对sina的域名，额外设置cookie
    public static void extraSetCookie(CookieManager cookieManager, String url, String domain) {
        if (!TextUtils.isEmpty(url) && (url.contains(".portal.example") || url.contains(".portal-mobile.example"))
                && UserUtil.getUserInfo(LCSApp.getInstance()) != null && UserUtil.getUserInfo(LCSApp.getInstance()).getUser() != null
                && !TextUtils.isEmpty(UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid()) && !TextUtils.isEmpty(UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getWx_unionid())) {
            cookieManager.setCookie(url, "s_uid=" + UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid() + ";path=/;domain=" + domain);
            cookieManager.setCookie(url, "wx_unionid=" + UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getWx_unionid() + ";path=/;domain=" + domain);
            cookieManager.setCookie(url, "s_uid=" + UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid() + ";path=/;domain=.portal-mobile.example");
            cookieManager.setCookie(url, "wx_unionid=" + UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getWx_unionid() + ";path=/;domain=.portal-mobile.example");
        }
    }
}
