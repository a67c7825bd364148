package com.sina.lcs.protocol.service.mocktrade;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortevio.base.base.Router;

/**
 * Opens the mock trade module's pages for modules that cannot see its classes: the trade page and
 * the rule page by their ARouter paths, the simulated and the contest market pages (fragments of
 * the module) in the generic fragment host.
 */
public class TurnToDetailUtil {

    public static final String PATH_TRADE = "/mocktrade/simulated/activity";
    public static final String PATH_RULE = "/mocktrade/rule/activity";
    static final String ANALOG_MARKET_FRAGMENT = "com.sina.licaishi.mock_trade.fragment.AnalogMarketFragment";
    static final String MATCH_MARKET_FRAGMENT = "com.sina.licaishi.mock_trade.fragment.MatchMarketFragment";

    /**
     * The trade page on tab type (0 buy, 1 sell, 2 cancel, 3 query) for symbol in accountId's
     * account; back from it goes to the market page.
     */
    public static void turn2TradeActivity(Context context, int type, String symbol, String accountId) {
        turn2TradeActivity(context, type, symbol, accountId, false, false);
    }

    /**
     * As above; fromOutside: opened from outside the mock trade pages (e.g. a stock page), so its
     * market button goes back instead of opening the market page; isMatch: the contest account.
     */
    public static void turn2TradeActivity(Context context, int type, String symbol, String accountId,
                                          boolean fromOutside, boolean isMatch) {
        ARouter.getInstance().build(PATH_TRADE)
                .withInt("type", type)
                .withString("symbol", symbol)
                .withString("account_id", accountId)
                .withInt("source", fromOutside ? 1 : 0)
                .withBoolean("isMatch", isMatch)
                .navigation(context);
    }

    /** The simulated trading market page (account, holdings, medals). */
    public static void turn2AnalogMarketActivity(Activity activity) {
        Router.startPage(true, activity, ANALOG_MARKET_FRAGMENT, null);
    }

    /**
     * The simulated market page when the user has a mock account (isTrade); otherwise the rule
     * page, which opens the account and then the market page.
     */
    public static void turn2AnalogMarketActivity(Activity activity, boolean isTrade) {
        if (isTrade) {
            turn2AnalogMarketActivity(activity);
        } else {
            ARouter.getInstance().build(PATH_RULE).withInt("type", 1).navigation(activity);
        }
    }

    /** The stock contest's market page. */
    public static void turn2MatchMarketActivity(Activity activity) {
        Router.startPage(true, activity, MATCH_MARKET_FRAGMENT, null);
    }
}
