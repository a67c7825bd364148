/* Stand-in for the Thinkive account-opening SDK's common helpers (com.jalvirex.fxc.open.base, not
 * served): tips shows a short toast; the web view's cookie line for a url. */
package com.jalvirex.fxc.open.base.common;

import android.content.Context;
import android.webkit.CookieManager;
import android.widget.Toast;

public final class Common {

    private Common() {
    }

    public static void tips(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The platform web view's cookie line for the url, or null when it has none. */
    public static String getWebViewCookieStrings(Context context, String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
