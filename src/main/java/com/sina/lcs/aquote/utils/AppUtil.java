package com.sina.lcs.aquote.utils;

import android.app.Activity;
import android.content.Context;

import com.pelrezo.framework.util.PreferenceUtil;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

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

    /** Opens the host's screen that changes which groups hold the stocks. */
    public static void turntoUpdateSelfActivity(Context context, String symbols, String name) {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turntoUpdateSelfActivity(context, symbols, name);
    }

    /**
     * Whether the gold (TD) quotes are hidden: the host stores the user attribute hide_td under
     * "is_td_enable" (1 hides them); without a context the gold tab shows.
     */
    public static boolean isTdHide() {
        Context context = QuotationHelper.getInstance().getContext();
        if (context == null) return false;
        Object value = PreferenceUtil.get(context, "is_td_enable", 0);
        return value instanceof Integer && (Integer) value == 1;
    }

    public static boolean isTdShow() {
        return !isTdHide();
    }
}
