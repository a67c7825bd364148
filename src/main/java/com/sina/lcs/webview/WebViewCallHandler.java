/*
 * Wraps a JsBridgeWebView to act on bridge handler types. The switch in handler has only a default
 * branch, so every type passes through with no effect. injectUserInfo passes the data and the
 * type's handler name to callHandler, with a callback that ignores the returned string.
 */
package com.sina.lcs.webview;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.JsCallback;

class WebViewCallHandler {
    private static final String TAG = WebViewCallHandler.class.getSimpleName();

    private JsBridgeWebView webView;

    public WebViewCallHandler(JsBridgeWebView webView) {
        this.webView = webView;
    }

    public void handler(JSBridgeHandlerType type, String data) {
        switch (type) {
            default:
                break;
        }
    }

    private void injectUserInfo(JSBridgeHandlerType type, String data) {
        webView.callHandler(data, new JsCallback() {
            @Override
            public void callback(String s) {

            }
        }, type.getHandlerName());
    }
}
