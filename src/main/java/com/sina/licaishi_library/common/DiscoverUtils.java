/*
 * Static helpers that forward login, user, app, header and URL-parameter queries to
 * ModuleProtocolUtils. getAppId also reads an APP_ID string from the application's manifest
 * meta-data.
 */
package com.sina.licaishi_library.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.RequestHeader;

/**
 * 发现页用到的工具，委托给 ModuleProtocolUtils.
 */
public class DiscoverUtils {
    public static boolean isAdminUser(Context context){
        return   ModuleProtocolUtils.isAdminUser(context);
    }

    public static boolean isToLogin(Context context){
        return ModuleProtocolUtils.isToLogin(context);
    }

    public static boolean isLogin(Context context){
       return  ModuleProtocolUtils.isLogin(context);
    }

    public static void toLogin(Context context){
        ModuleProtocolUtils.toLogin(context);
    }

    @Nullable
    public static BaseApp getBaseApp(Context context){
        return  ModuleProtocolUtils.getBaseApp(context);
    }

    public static Uri.Builder getCommonParams(Uri.Builder builder, Activity activity){
       return  ModuleProtocolUtils.getCommonParams(builder,activity);
    }

    public static RequestHeader getHeader(Context context){
        return ModuleProtocolUtils.getHeader(context);
    }


    /**
     * Returns "" when the context is null, when the application has no meta-data, or when APP_ID
     * is missing or empty.
     */
    public static String getAppId(Context context) {
        String appId = "";
        if (context != null) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = ((Context) (context)).getPackageManager()
                        .getApplicationInfo(context.getPackageName(), 128);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The meta-data bundle is read from the ApplicationInfo fetched just above.
            if (appInfo.metaData != null) {
                appId=appInfo.metaData.getString("APP_ID");
             // getString yields null for a missing key, and TextUtils.isEmpty treats null as
             // empty, so the result is never null here.
             return    TextUtils.isEmpty(appId)?"":appId;
            }

        }

        return appId;
    }


}
