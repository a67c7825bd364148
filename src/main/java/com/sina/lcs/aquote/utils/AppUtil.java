package com.sina.lcs.aquote.utils;

import android.app.Activity;
import android.content.Context;

import com.sina.lcs.quotation.util.QuotationHelper;

/**
 * The jumps of the quote screens into the host app, through the navigator the host handed to
 * QuotationHelper.
 */
public class AppUtil {

    public static void turnToSearchHomeActivity(Context context) {
        QuotationHelper.getInstance().getNavigator().turnToSearchHomeActivity(context);
    }

    /** Opens the search home on its stock tab. */
    public static void turnToStockSearchHomeActivity(Context context) {
        QuotationHelper.getInstance().getNavigator().turnToSearchHomeActivity(context, "STOCK");
    }

    public static void buriedPoint(Context context, String num) {
        QuotationHelper.getInstance().getNavigator().buriedPoint(context, num);
    }

    public static void turnToTrendForceastActivity(Activity activity, int callSource) {
        QuotationHelper.getInstance().getNavigator().turnToTrendForceastActivity(activity, callSource);
    }

    public static void turnToAiTrendActivity(Activity activity, int callSource) {
        QuotationHelper.getInstance().getNavigator().turnToAiTrendActivity(activity, callSource);
    }

    public static void turnToAiTrendNewActivity(Activity activity) {
        QuotationHelper.getInstance().getNavigator().turnToAiTrendNewActivity(activity);
    }

    public static void turnToLinkDetailActivity(Context context, String url) {
        QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(context, url);
    }
}
