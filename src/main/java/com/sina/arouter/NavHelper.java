/*
 * Wraps ARouter navigation calls: each method builds a route from an ArouterConstants path,
 * attaches a Bundle and navigates. The first four pass the caller's bundle through unchanged. The
 * last two assemble their own bundle: one routes through the common page with a target path, and
 * the other nests its arguments under INTENT_BUNDLE.
 */
package com.sina.arouter;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.utils.SPUtil;

public class NavHelper {

    public static void navCommonActivity(Bundle bundle) {
        ARouter.getInstance().build(ArouterConstants.INTENT_COMMON).with(bundle).navigation();
    }

    public static void navCommonTabActivity(Bundle bundle) {
        ARouter.getInstance().build(ArouterConstants.INTENT_COMMON_TAB).with(bundle).navigation();
    }

    public static void navOpenAccountActivity(Bundle bundle) {
        ARouter.getInstance().build(ArouterConstants.INTENT_OPEN_ACCOUNT).with(bundle).navigation();
    }

    public static void navQuoteNewsActivity(Bundle bundle) {
        ARouter.getInstance().build(ArouterConstants.INTENT_OPEN_ACCOUNT).with(bundle).navigation();
    }

    /**
     * Goes through the common page rather than a dedicated route; the status comes from the stored
     * 'trade_account_upgrade_status' value.
     */
    public static void navAccountUpgradeActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(ArouterConstants.INTENT_PATH, ArouterConstants.INTENT_TRADE_ACCOUNT_UPDATE);
        bundle.putString(ArouterConstants.KEY_TRADE_ACCOUNT_UPGRADE_STATUS, SPUtil.getInstance().getString("trade_account_upgrade_status"));
        ARouter.getInstance().build(ArouterConstants.INTENT_COMMON).with(bundle).navigation();
    }

    public static void navQuoteDetailActivity(Stock stock,String market) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stock);
        bundle.putString(ArouterConstants.NEWS_MARKET_EXCHANGE, market);
        // The receiving page must read INTENT_BUNDLE first, then 'stock' and the market key from
        // the inner bundle.
        Bundle bundle2 = new Bundle();
        bundle2.putBundle(ArouterConstants.INTENT_BUNDLE, bundle);
        ARouter.getInstance().build(ArouterConstants.INTENT_QUOTATION_STOCK_DETAIL).with(bundle2).navigation();
    }
}
