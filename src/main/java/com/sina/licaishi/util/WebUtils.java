/*
 * Calls the page's LcsBridge.callByNative from native code, passing a JSON envelope or a script
 * result into a WebView.
 */
package com.sina.licaishi.util;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WebUtils {
    /**
     * Sends an empty token and the script name with "()" appended, through loadUrl.
     */
    public static void reloadAddStockStatus(WebView webView, String fun) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.putOpt("token", "");
            jsonObj.putOpt("script", fun + "()");
            String jsStr = "javascript:LcsBridge.callByNative(" + NBSJSONObjectInstrumentation.toString(jsonObj) + ")";
            webView.loadUrl(jsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void lcsBrigeCallByNative(WebView webView, String token, String fun, String params) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.putOpt("token", token);
            jsonObj.putOpt("script", fun);
            // The JSON object built above is not part of this string; the page receives whatever
            // fun(params) returns.
            String jsStr = "javascript:LcsBridge.callByNative(" + fun + "(" + params + "))";
            // The null callback discards the value the script returns.
            webView.evaluateJavascript(jsStr, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void lcsBrigeCallByNative(WebView webView, JSONObject jsonObj) {
        String jsStr = "javascript:LcsBridge.callByNative(" + NBSJSONObjectInstrumentation.toString(jsonObj) + ")";
        webView.evaluateJavascript(jsStr, null);
    }

    /**
     * Reports success to the page by sending the token with ret set to {"isSuccess":"1"}.
     */
    public static void reloadAddStockStatusForAi(WebView webView, String token) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.putOpt("token", token);
            JSONObject jsonObj1 = new JSONObject();
            jsonObj1.putOpt("isSuccess", "1");
            jsonObj.putOpt("ret", jsonObj1);
            String jsStr = "javascript:LcsBridge.callByNative(" + NBSJSONObjectInstrumentation.toString(jsonObj) + ")";
            webView.loadUrl(jsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
