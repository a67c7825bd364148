/*
 * Sends JSON results from native code into a page's LcsBridge.callByNative through javascript:
 * calls on a com.tencent.smtt.sdk WebView. Some calls go through
 * SensorsDataAutoTrackHelper.loadUrl and others through evaluateJavascript. Results are keyed by
 * the token the page supplied. The class also opens URLs in the system browser and builds
 * account-opening jump links.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WebUtils {

    /**
     * 重新加载时需要重新加载自选股
     * @param webView
     */
    public static void reloadAddStockStatus(WebView webView, String script) {
        // script gets "()" appended and token is empty. For example, script "refresh" becomes a
        // call to callByNative with {"token":"","script":"refresh()"}.
        try {
            JSONObject retObj = new JSONObject();
            retObj.putOpt("token", "");
            retObj.putOpt("script", script+"()");
            SensorsDataAutoTrackHelper.loadUrl(webView,"javascript:LcsBridge.callByNative("+retObj+")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * script的回调
     * @param webView
     * @param token
     * @param script
     * @param ret
     */
    public static void lcsBrigeCallByNative(WebView webView, String token,String script, String ret) {
        try {
            JSONObject js = new JSONObject();
            js.putOpt("token", token);
            js.putOpt("script", script);

            // script and ret are pasted in without escaping. For script "cb" and ret {"a":1}, the
            // page runs LcsBridge.callByNative(cb({"a":1})), so callByNative gets whatever cb
            // returns. The null callback discards the evaluation result.
            webView.evaluateJavascript("javascript:LcsBridge.callByNative("+script+"("+ret+"))",null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void lcsBrigeCallByNative(WebView webView,JSONObject script) {
        // The object's JSON text becomes the single argument of callByNative.
        lcsBrigeCallByNative(webView,script.toString());
    }
    public static void lcsBrigeCallByNative(WebView webView,String script) {
        webView.evaluateJavascript("javascript:LcsBridge.callByNative("+script+")",null);
    }

    public static void reloadAddStockStatusForAi(WebView webView, String token) {
        try {
            JSONObject retObj = new JSONObject();
            retObj.putOpt("token", token);
            JSONObject ret = new JSONObject();
            ret.putOpt("isSuccess", "1");
            // ret is a nested object whose isSuccess is the string "1", not a number or boolean.
            retObj.putOpt("ret", ret);
            SensorsDataAutoTrackHelper.loadUrl(webView,"javascript:LcsBridge.callByNative("+retObj+")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把token对应的结果回调给网页
     * @param webView
     */
    public static void lcsBrigeCallByNative(WebView webView, String token, String ret) {
        try {
            JSONObject retObj = new JSONObject();
            retObj.putOpt("token", token);
            // ret is stored as a JSON string, not as nested JSON, so a ret of "{}" reaches the
            // page as "ret":"{}".
            retObj.putOpt("ret", ret);
            SensorsDataAutoTrackHelper.loadUrl(webView,"javascript:LcsBridge.callByNative("+retObj+")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 调用系统默认浏览器
     * @param context
     * @param url
     */
    public static void openSysBrowser(Context context, String url) {
        // A null context or empty url does nothing. Otherwise a VIEW intent with the parsed URI
        // lets the system pick the browser.
        if(context!=null&&!TextUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    /**
     * 生成开户跳转链接
     * @param url
     * @return
     */
    public static String genOpenAcctUrl(String url) {
        // An empty or null url gives "" and no link.
        if(TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            // Encoded so the whole link travels as one query value; for example "a?b=1&c=2"
            // becomes "a%3Fb%3D1%26c%3D2". If encoding fails, the url is used as given.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer openAcctUrl = new StringBuffer();
        openAcctUrl.append("http://wap.example/FE_vue_wap/jumpOutTransit.html#/index?type=openH5Account&url=").append(url);
        return openAcctUrl.toString();
    }

    /**
     * 生成开户跳转链接
     * @return
     */
    public static String genOpenDtAcctUrl() {

        // Fixed link with type openDtAccount, which carries no target url.
        StringBuffer openAcctUrl = new StringBuffer();
        openAcctUrl.append("http://wap.example/FE_vue_wap/jumpOutTransit.html#/index?type=openDtAccount");
        return openAcctUrl.toString();
    }
}
