package com.nortevio.jsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes messages between the page's WebViewJavascriptBridge (injected by JsBridgeUtil) and native
 * handlers. A message from the page names a handler (or goes to the default one) and may carry a
 * callback id that the handler's answer is sent back under; a message from native may wait for an
 * answer with a JsCallback. Messages sent before the first page finished loading are queued.
 */
public class JsBridge {
    /**
     * Answers one message from the page.
     */
    public interface BridgeCallback {
        void callback(String data);
    }

    static final String JS_INTERFACE_NAME = "YtxJsBridge";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UrlActionDispatcher.MessageHandler> messageHandlers = new HashMap<>();
    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    private UrlActionDispatcher.MessageHandler defaultHandler = new DefaultHandler();
    private List<ResponseMessage> startupMessages = new ArrayList<>();
    private long uniqueId;

    public JsBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        }
        webView.setWebViewClient(new UrlActionDispatcher.BridgeWebViewClient(this));
        webView.setWebChromeClient(new UrlActionDispatcher.BridgeChromeClient());
    }

    public void registerHandler(String handlerName, UrlActionDispatcher.MessageHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void registerDefaultHandler(UrlActionDispatcher.MessageHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Sends data to the page, to the handler the page registered under handlerName, or to its
     * default handler when handlerName is null. A non-null callback receives the page's answer.
     */
    public void doSend(String data, JsCallback responseCallback, String handlerName) {
        ResponseMessage message = new ResponseMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (responseCallback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, responseCallback);
            message.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        queueMessage(message);
    }

    private void queueMessage(ResponseMessage message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(ResponseMessage message) {
        final String script = JsBridgeUtil.toJsCall(message.toJson());
        mainHandler.post(() -> webView.loadUrl(script));
    }

    /**
     * Sends what was queued before the page was ready.
     */
    public void onPageFinished() {
        List<ResponseMessage> queued = startupMessages;
        startupMessages = null;
        if (queued != null) {
            for (ResponseMessage message : queued) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * One message from the page, as JSON: either an answer to a native message (responseId) or a
     * call of a native handler.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(final String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        mainHandler.post(() -> handleMessage(ResponseMessage.fromJson(json)));
    }

    private void handleMessage(ResponseMessage message) {
        String responseId = message.getResponseId();
        if (!TextUtils.isEmpty(responseId)) {
            JsCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.getResponseData());
            }
            return;
        }
        final String callbackId = message.getCallbackId();
        BridgeCallback answer = null;
        if (!TextUtils.isEmpty(callbackId)) {
            answer = data -> {
                ResponseMessage response = new ResponseMessage();
                response.setResponseId(callbackId);
                response.setResponseData(data);
                queueMessage(response);
            };
        }
        UrlActionDispatcher.MessageHandler handler = TextUtils.isEmpty(message.getHandlerName())
                ? defaultHandler : messageHandlers.get(message.getHandlerName());
        if (handler != null) {
            handler.handler(message.getData(), answer);
        }
    }

    public void release() {
        messageHandlers.clear();
        responseCallbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= 17) {
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        }
    }
}
