/*
 * Configures a web view as it is built: JavaScript on, file access on but file pages barred from
 * reading other local files, content debugging only in debuggable apps, and a user agent suffix
 * naming the app variant and its version. synCookies writes each key of a JSON cookie payload as a
 * cookie for the given URL and then syncs them. While the page scrolls, onScrollChanged turns the
 * vertical offset into a 0..1 alpha using maxDistance and mColor, and hands it to the registered
 * listener.
 */
package com.android.uilib.browser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.annotation.NonNull;
import android.util.AttributeSet;

import com.android.uilib.widget.observablescrollview.ObservableWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 定制webview
 * ua定制
 */
@NBSInstrumented
public class SinaWebView extends ObservableWebView {

    public SinaWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SinaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SinaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each of the three constructors ends here, so every instance gets the same settings after the
     * superclass is set up.
     */
    private void init(Context context) {
        setUserAgent();
    }

    private void setUserAgent() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        // 设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置webview是否可访问文件
        webSettings.setAllowFileAccess(true);
        //是否可访问本地文件，android 规定，在js 中是不可以访问本地文件的
        //不开启 file 页面中 js 访问其他本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);

        // Debugging is enabled only when the running app's manifest marks it debuggable, and only
        // on KITKAT or later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && (this.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }

        // The suffix appends a literal backslash, a variant tag chosen by package name, and the
        // URL-encoded version name from getAppVersion.
        if (this.getContext().getPackageName().equalsIgnoreCase("com.sina.licaishiadmin")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + "\\lcsadmin_android_" + getAppVersion());
        } else {
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + "\\lcs_caidao_android_" + getAppVersion());
        }
    }

    /**
     * 同步cookie
     */
    public void synCookies(Context context, CookieModel cookieModel, String url, DomainType domain) {

        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // The payload must be a JSON object string; a parse failure lands in the catch below
            // and no cookies are set.
            JSONObject cookieJson = NBSJSONObjectInstrumentation.init(cookieModel.getData());
            Iterator<String> keys = cookieJson.keys();
            String host = new URI(url).getHost();
            // For these two hosts the caller's domain is replaced, so every cookie is scoped to
            // the TAOJIN domain.
            if ("dev.cloud.portal.example".equals(host) || "client.cloud.portal.example".equals(host)) {
                domain = DomainType.TAOJIN;
            }
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is read with optString, so a non-string value is written as its text
                // form; every cookie has path / and the chosen domain.
                cookieManager.setCookie(url, key + "=" + cookieJson.optString(key) + ";path=/;domain=" + domain.getDomain());
            }
            // Sync runs only if every cookie was written; any exception earlier skips it and is
            // ignored without a report.
            CookieSyncManager.getInstance().sync();
        } catch (Exception ignored) {

        }
    }

    ///////////////////////滚动listener  start////////////////
    /** The colour (alpha left out) that the bar above the page fades in to while scrolling. */
    private int mColor;
    /** Scroll distance in pixels at which that colour is fully opaque. */
    private int maxDistance;
    private OnChangeAlphaListener onChangeAlphaListener;

    /** Told on each scroll of the bar's alpha (0..1), the scroll distance and the colour with that alpha. */
    public interface OnChangeAlphaListener {
        void onChangeAlpha(float alpha, int distance, int color);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A maxDistance of zero or less disables the callback, which also avoids dividing by zero.
        if (onChangeAlphaListener != null && maxDistance > 0) {
            // The fraction is clamped: with maxDistance 200, t 50 gives 0.25, t 300 gives 1, and a
            // negative t gives 0.
            float alpha = Math.min(1f, Math.max(0f, (float) t / maxDistance));
            onChangeAlphaListener.onChangeAlpha(alpha, t, alphaColor(alpha, mColor));
        }
    }

    /** The colour with its alpha set to the given fraction (0..1). */
    public int alphaColor(float alpha, int color) {
        // Alpha is clamped and scaled to a byte: 0.5 gives round(127.5) = 128 (0x80).
        int a = Math.round(Math.min(1f, Math.max(0f, alpha)) * 255);
        // Any alpha already in the colour is dropped; 0.5 with 0x123456 yields 0x80123456.
        return (a << 24) | (color & 0x00FFFFFF);
    }

    public void setmColor(int color) {
        mColor = color;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setOnChangeAlphaListener(OnChangeAlphaListener listener) {
        onChangeAlphaListener = listener;
    }

    public interface OnScrollChangedCallback {
        void scrollUp();

        void scrollDown();
    }
    ///////////////////////滚动listener  end////////////////


    public String getAppVersion() {
        // Stays empty when the package lookup or encoding fails.
        String appversion = "";
        PackageInfo pi;
        try {
            pi = this.getContext().getPackageManager().getPackageInfo(
                    this.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appversion = pi.versionName;
            // Encoding keeps the user agent token URL-safe; for example, a space becomes "+".
            appversion = URLEncoder.encode(appversion, "utf-8");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return appversion;
    }
}
