package com.nortevio.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The page side of JsBridge: injectJs defines window.WebViewJavascriptBridge, whose send,
 * callHandler and registerHandler pass JSON messages to the native interface (or, where the
 * interface can't be added, through a "ytx_yy://return/" URL that the WebViewClient catches).
 */
public class JsBridgeUtil {
    static final String RETURN_DATA_PREFIX = "ytx_yy://return/";

    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(m){var s=JSON.stringify(m);"
            + "if(window." + JsBridge.JS_INTERFACE_NAME + "){window." + JsBridge.JS_INTERFACE_NAME + "._handleMessageFromJs(s);}"
            + "else{var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + RETURN_DATA_PREFIX + "'+encodeURIComponent(s);document.documentElement.appendChild(f);"
            + "setTimeout(function(){document.documentElement.removeChild(f);},0);}}"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "var bridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "init:function(h){bridge._defaultHandler=h;},"
            + "send:function(d,cb){doSend({data:d},cb);},"
            + "callHandler:function(n,d,cb){doSend({handlerName:n,data:d},cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){c(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var answer=m.callbackId?function(r){post({responseId:m.callbackId,responseData:r});}:undefined;"
            + "var h=m.handlerName?handlers[m.handlerName]:bridge._defaultHandler;if(h){h(m.data,answer);}}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    /**
     * Defines the page's bridge; a page that has it already keeps it.
     */
    public static void injectJs(WebView webView) {
        webView.loadUrl(BRIDGE_JS);
    }

    /**
     * The message JSON carried by a "ytx_yy://return/" URL.
     */
    public static String getDataFromReturnUrl(String url) {
        return url.startsWith(RETURN_DATA_PREFIX) ? url.substring(RETURN_DATA_PREFIX.length()) : url;
    }

    /**
     * The script that hands one message JSON to the page's bridge.
     */
    static String toJsCall(String messageJson) {
        return "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(messageJson) + ");";
    }
}
