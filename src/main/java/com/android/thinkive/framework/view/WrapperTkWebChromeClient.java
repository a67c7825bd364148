/*
 * Fans WebView chrome events out to a list of added WebChromeClient instances while keeping the
 * base TkWebChromeClient behavior. Most callbacks run the base implementation first and then each
 * wrapped client in insertion order; methods with a return value return the last wrapped client's
 * answer, or the base answer when the list is empty. onJsPrompt instead asks wrapped clients in
 * turn and stops at the first answer. addWrapperWebChromeClient registers a client and makes
 * TkWebChromeClient instances treat this wrapper as master, so their activity results are served
 * from the wrapper's upload state.
 */
package com.android.thinkive.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:chromeClient包装类，用于包装多个webchromeclient对象
 */
@NBSInstrumented
public class WrapperTkWebChromeClient extends TkWebChromeClient {
    /**
     * 被包装的webchomeclient集合
     */
    private ArrayList<WebChromeClient> mWrapperWebChromeClient = new ArrayList<WebChromeClient>();

    /**
     * constructor
     *
     * @param fragment fragment
     * @param context  context
     * @param myWebView myWebView
     */
    public WrapperTkWebChromeClient(Fragment fragment, Context context, MyWebView myWebView) {
        super(fragment, context, myWebView);
    }

    /**
     * constructor
     *
     * @param context context
     * @param myWebView myWebView
     */
    public WrapperTkWebChromeClient(Context context, MyWebView myWebView) {
        super(context, myWebView);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // With no wrapped clients the base bridge handling answers the prompt; either way this
        // method returns true.
        if (mWrapperWebChromeClient == null || mWrapperWebChromeClient.size() == 0) {
            super.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
                // A TkWebChromeClient answers through onJsPromptSub; null passes the prompt to the
                // next client in the list.
                if (webChromeClient instanceof TkWebChromeClient) {
                    String subResult = ((TkWebChromeClient) webChromeClient).onJsPromptSub(view, url, message, defaultValue, result);
                    if (subResult == null) {
                        continue;
                    } else {
                        result.confirm(subResult);
                        return true;
                    }
                } else {
                    // A non-Tk client ends the loop at once with an error_no -1 reply; clients
                    // after it are not asked. For [Tk returning null, plain client] the prompt
                    // gets this error.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error_no", "-1");
                        jsonObject.put("error_info", "调用失败");
                        jsonObject.put("results", new JSONArray());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result.confirm(NBSJSONObjectInstrumentation.toString(jsonObject));
                    return true;
                }
            }
            // Every wrapped client was a TkWebChromeClient that returned null, so the base bridge
            // handling answers.
            super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return true;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // The base is not called here because its custom-view overrides do nothing.
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The last wrapped client's poster replaces the base one, even when it returns null.
        Bitmap bitmap = super.getDefaultVideoPoster();
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            bitmap = webChromeClient.getDefaultVideoPoster();
        }
        return bitmap;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.getVisitedHistory(callback);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        boolean result = super.onConsoleMessage(consoleMessage);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            // Each client's answer overwrites the previous one, so an earlier true can be replaced
            // by a later false.
            result = webChromeClient.onConsoleMessage(consoleMessage);
        }
        return result;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // As with the other boolean callbacks, only the last wrapped client's result is returned.
        boolean result = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            result = webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return result;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The same JsResult is passed to the base and to every wrapped client; the returned flag
        // comes from the last one.
        boolean res = super.onJsAlert(view, url, message, result);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            res = webChromeClient.onJsAlert(view, url, message, result);
        }
        return res;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        boolean res = super.onJsConfirm(view, url, message, result);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            res = webChromeClient.onJsConfirm(view, url, message, result);
        }
        return res;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        boolean res = super.onJsBeforeUnload(view, url, message, result);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            res = webChromeClient.onJsBeforeUnload(view, url, message, result);
        }
        return res;
    }

    @Override
    public boolean onJsTimeout() {
        // With an empty list the base result is returned; otherwise the last client's.
        boolean res = super.onJsTimeout();
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            res = webChromeClient.onJsTimeout();
        }
        return res;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress reaches the base first, then each wrapped client in insertion order.
        super.onProgressChanged(view, newProgress);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onRequestFocus(view);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            webChromeClient.onCloseWindow(window);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The last wrapped client's view is returned, replacing the base view.
        View view = super.getVideoLoadingProgressView();
        for (WebChromeClient webChromeClient : mWrapperWebChromeClient) {
            view = webChromeClient.getVideoLoadingProgressView();
        }
        return view;
    }

    /**
     * Duplicates are not checked, so adding a client twice makes it receive each event twice. Tk
     * clients get this wrapper as master for onActivityResult.
     */
    void addWrapperWebChromeClient(WebChromeClient webViewClient) {
        mWrapperWebChromeClient.add(webViewClient);
        if (webViewClient instanceof TkWebChromeClient) {
            ((TkWebChromeClient) webViewClient).setMasterTKWebChromeClient(this);
        }
    }

}
