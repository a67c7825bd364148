/*
 * Static helpers for the discover module. Most forward login checks, login navigation, app lookup,
 * common request parameters and headers straight to ModuleProtocolUtils and add no logic, so they
 * return whatever it returns. genOpenAcctUrl builds an account-opening jump URL. The class keeps
 * no state of its own.
 */
package com.sina.licaishi_discover.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class DiscoverUtils {

    public static boolean isToLogin(Context context) {
        return ModuleProtocolUtils.isToLogin(context);
    }

    public static boolean isLogin(Context context) {
        return ModuleProtocolUtils.isLogin(context);
    }

    public static void toLogin(Context context) {
        ModuleProtocolUtils.toLogin(context);
    }

    @Nullable
    public static BaseApp getBaseApp(Context context) {
        return ModuleProtocolUtils.getBaseApp(context);
    }

    public static Uri.Builder getCommonParams(Uri.Builder builder, Activity activity) {
        return ModuleProtocolUtils.getCommonParams(builder, activity);
    }

    public static RequestHeader getHeader(Context context) {
        return ModuleProtocolUtils.getHeader(context);
    }

    /**
     * Fetches the common module protocol for the FrameworkApp singleton and casts its
     * getCommenParams() result to a HashMap.
     */
    public static HashMap<String, String> getHeaderParams() {
        return (HashMap<String, String>) ModuleProtocolUtils.getCommonModuleProtocol
                (FrameworkApp.getInstance ()).getCommenParams();
    }

    /**
     * 生成开户跳转地址，url 经 UTF-8 编码后拼接
     */
    public static String genOpenAcctUrl(String url){
        // A null or empty url yields an empty string rather than a link.
        if(TextUtils.isEmpty(url)){
            return "";
        }
        try {
            // The url is encoded so it becomes one query value, e.g. "a b&c" turns into "a+b%26c",
            // and its own & and = cannot split the outer query. UTF-8 is required on every Java
            // platform, so the catch is not expected to run.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer("http://h5.app.example/FE_vue_wap/jumpOutTransit.html#/index?type" +
                "=openH5Account&url=");
        sb.append(url);
        return sb.toString();
    }


}
