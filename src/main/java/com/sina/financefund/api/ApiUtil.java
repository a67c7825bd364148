/*
 * Supplies the four query parameters that the API calls share, and cancels pending requests by
 * tag. The fixed "fr" marker plus the version and access-token values read from stored user
 * preferences are either collected into a fresh map or appended to a caller's URI builder. Both
 * forms carry the same keys, read through the application context.
 */
package com.sina.financefund.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.financefund.util.UserInfoPreferencesUtil;
import com.pelrezo.framework.network.volley.RequestManager;

import java.util.HashMap;

public class ApiUtil {
    public static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fr", "lcs_client");
        params.put("fc_v", UserInfoPreferencesUtil.getfcVersion(context.getApplicationContext()));
        params.put("wb_actoken", UserInfoPreferencesUtil.getApiAccessToken(context.getApplicationContext()));
        params.put("token_fr", UserInfoPreferencesUtil.getApiAccessTokenFrom(context.getApplicationContext()));

        return params;
    }


    /**
     * Returns the same builder it was given; a null builder comes back as null without reading any
     * preferences.
     */
    public static Uri.Builder getCommonParams(Context context, Uri.Builder builder) {
        if (builder != null) {
            builder.appendQueryParameter("fr", "lcs_client");
            builder.appendQueryParameter("fc_v", UserInfoPreferencesUtil.getfcVersion(context.getApplicationContext()));
            builder.appendQueryParameter("wb_actoken", UserInfoPreferencesUtil.getApiAccessToken(context.getApplicationContext()));
            builder.appendQueryParameter("token_fr", UserInfoPreferencesUtil.getApiAccessTokenFrom(context.getApplicationContext()));
        }

        return builder;
    }

    /**
     * A null or empty tag is ignored, and any Throwable raised while getting the manager or
     * cancelling is caught here, so this method never throws to its caller.
     */
    public static void closeApiByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            try {
                RequestManager dialogUtils = RequestManager.getInstance();
                if (dialogUtils != null) {
                    dialogUtils.cancelRequests(tag);
                }
            } catch (Throwable throwable) {

            }
        }
    }
}
