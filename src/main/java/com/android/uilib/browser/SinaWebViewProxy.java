/*
 * Configures a SinaWebView and routes JavaScript prompt() messages to registered
 * ObjectJsPromptAction objects. renderWebViewContentByNetUrl records the origin of the URL it
 * loads, and the chrome client dispatches a prompt only when the calling page's origin matches it.
 * setWebChromeClient must be called for prompts to reach any action; destroy clears the actions
 * and detaches the view before destroying it.
 */
package com.android.uilib.browser;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a SinaWebView for a web screen: its settings, clients, the page's prompt() messages
 * ({"name": event, "param": {...}, "token": n}, the app's H5 protocol) handed to the
 * ObjectJsPromptAction registered for the event, loading and release.
 */
public class SinaWebViewProxy {

    private final SinaWebView webView;
    private final List<ObjectJsPromptAction> actions = new ArrayList<>();
    /**
     * Scheme, host and port of the URL last loaded by renderWebViewContentByNetUrl; while it is
     * null, equalsIgnoreCase returns false and no prompt is dispatched.
     */
    private String trustedOrigin;

    public SinaWebViewProxy(SinaWebView webView, Activity activity) {
        this.webView = webView;
    }

    public SinaWebView getSinaWebView() {
        return webView;
    }

    public void setWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Links open in the same view. */
    public void setWebClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void setWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                String origin = originOf(url);
                if (origin != null && origin.equalsIgnoreCase(trustedOrigin)) {
                    dispatchJsPrompt(message);
                }
                // Confirming and returning true ends the prompt without a dialog, whether or not
                // it was dispatched.
                result.confirm();
                return true;
            }
        });
    }

    public void addJsPromptAction(ObjectJsPromptAction action) {
        actions.add(action);
    }

    /** Hands a prompt message to the actions registered for its "name"; a message that is no JSON is dropped. */
    public void dispatchJsPrompt(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // Missing keys give defaults: an empty name, a null param replaced by an empty object
            // below, and token 0. Every action whose key equals the name is called, in the order
            // added.
            String name = json.optString("name");
            JSONObject param = json.optJSONObject("param");
            int token = json.optInt("token");
            for (ObjectJsPromptAction action : actions) {
                if (name.equals(action.getEventKey())) {
                    action.action(param != null ? param : new JSONObject(), token);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void renderWebViewContentByNetUrl(String url) {
        trustedOrigin = originOf(url);
        webView.loadUrl(url);
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    public void destroy() {
        actions.clear();
        // The view is taken out of its parent before destroy, so the parent no longer holds a
        // destroyed view.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
