package com.sina.licaishicircle.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelrezo.framework.network.volley.RequestHeader;
import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.protocol.CircleProtocol;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;

/**
 * The circle module's view of the app: each method forwards to ModuleProtocolUtils (login, user,
 * common parameters and headers) or to the CircleProtocol that the app sets on its BaseApp.
 */
public class CircleUtils {

    public static boolean isToLogin(Context context) {
        return ModuleProtocolUtils.isToLogin(context);
    }

    public static boolean isLogin(Context context) {
        return ModuleProtocolUtils.isLogin(context);
    }

    public static boolean isAdminUser(Context context) {
        return ModuleProtocolUtils.isAdminUser(context);
    }

    public static boolean isToBindPhone(Context context) {
        return ModuleProtocolUtils.isToBindPhone(context);
    }

    public static Uri.Builder getCommonParams(Uri.Builder builder, Activity activity) {
        return ModuleProtocolUtils.getCommonParams(builder, activity);
    }

    public static HashMap<String, String> getCommenMap(Context context) {
        return ModuleProtocolUtils.getCommenMap(context);
    }

    public static RequestHeader getHeader(Context context) {
        return ModuleProtocolUtils.getHeader(context);
    }

    /**
     * The protocol through which the circle screens open the app's screens; null when the
     * application is not a BaseApp or has none set.
     */
    public static CircleProtocol getCircleProtocol(Context context) {
        BaseApp app = ModuleProtocolUtils.getBaseApp(context);
        return app == null ? null : app.agreementData;
    }

    /**
     * The search box look shared by the search screens: grey hint, 14sp text.
     */
    public static void setLcsSearchViewStyle(Context context, SearchView searchView) {
        if (searchView == null) return;
        int id = context.getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        if (textView != null) {
            textView.setHintTextColor(Color.parseColor("#b2b2b2"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }
}
