/* Stand-in for the Thinkive account-opening SDK's WebViewCompat (com.jalvirex.fxc.open.base, not
 * served): the platform WebView's debugging switch and cookies. */
package com.jalvirex.fxc.open.base;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

public final class WebViewCompat {

    private WebViewCompat() {
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** The web view's cookie line for the url, or null when it has none. */
    public static String getWebViewCookie(String url, Context context) {
        return CookieManager.getInstance().getCookie(url);
    }
}
