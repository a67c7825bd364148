/*
 * WebView subclass that owns one JsBridge, created in every constructor, and forwards handler
 * registration, sending and release to it. The registration methods map incoming messages to named
 * or default handlers, while send and callHandler both go through the bridge's doSend.
 */
package com.nortevio.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JsBridgeWebView extends WebView {

    /**
     * Non-null once any constructor has returned, since each one calls init.
     */
    private JsBridge bridge;

    public JsBridge getBridge() {
        return bridge;
    }

    public JsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bridge = new JsBridge(this);
    }

    public void registerHandler(String handlerName, UrlActionDispatcher.MessageHandler handler) {
        bridge.registerHandler(handlerName, handler);
    }

    public void registerDefaultHandler(UrlActionDispatcher.MessageHandler handler) {
        bridge.registerDefaultHandler(handler);
    }

    public void send(String message) {
        send(message, null);
    }

    /**
     * Passes the message in the same first slot that callHandler uses for the handler name, with
     * null as the data.
     */
    public void send(String message, JsCallback callback) {
        bridge.doSend(message, callback, null);
    }

    /**
     * 调用js处理方法
     */
    public void callHandler(String handlerName, JsCallback callback, String data) {
        bridge.doSend(handlerName, callback, data);
    }

    public void release() {
        bridge.release();
    }
}
