/*
 * Constants only, with no behaviour; as interface fields they are implicitly public static final,
 * so a class can refer to them by qualified name or implement the interface to use them
 * unqualified.
 */
package com.talmetec;

/**
 * Event names of the plan, quote and stock screens reported through EventTracker. Each value is
 * the constant's name in lower case.
 */
public interface PlanSensorCodes {
    /**
     * Entries are kept in alphabetical order. As compile-time constants they are inlined into the
     * classes that use them, so changing a value requires recompiling those callers.
     */
    String AI = "ai";
    String CLOUD = "cloud";
    String DIAGNOSIS_JUMP_ACTION = "diagnosis_jump_action";
    String DIAGNOSIS_JUMP_WX = "diagnosis_jump_wx";
    String FOLLOW_PLAN_TAB = "follow_plan_tab";
    String MY_COUPON = "my_coupon";
    String MY_COURSE = "my_course";
    String MY_ORDER = "my_order";
    String MY_PLAN = "my_plan";
    String MY_PLANNER = "my_planner";
    String MY_PROFILE = "my_profile";
    String MY_SILK = "my_silk";
    String PLAN_SHARE = "plan_share";
    /**
     * The eight plan_tab_ names share one prefix; renaming any of them changes the event name that
     * is reported.
     */
    String PLAN_TAB_BEST_STOCK = "plan_tab_best_stock";
    String PLAN_TAB_CONTRARIAN_WIN = "plan_tab_contrarian_win";
    String PLAN_TAB_NEW_MASTER = "plan_tab_new_master";
    String PLAN_TAB_PROFIT_HOTEST = "plan_tab_profit_hotest";
    String PLAN_TAB_STABLE_PROFIT = "plan_tab_stable_profit";
    String PLAN_TAB_STRENGTH = "plan_tab_strength";
    String PLAN_TAB_TRADE_WINRATE = "plan_tab_trade_winrate";
    String PLAN_TAB_VENTURE_CONTROL = "plan_tab_venture_control";
    String QUOTE_HK_TAB = "quote_hk_tab";
    String QUOTE_US_TAB = "quote_us_tab";
    String RANKING_TAB = "ranking_tab";
    String SHARE_CHANNEL_CLICK = "share_channel_click";
    String SIMILAR = "similar";
    String SIMILAR_EVENT = "similar_event";
    String SIMILAR_JUMP_ACTION = "similar_jump_action";
    String STOCK_NEWS_TAB_SCROLL = "stock_news_tab_scroll";
    String STOCK_SIMILAR_CLICK = "stock_similar_click";
    String STOCK_SIMILAR_JUMP_WX = "stock_similar_jump_wx";
    String STRATEGY_EVENT = "strategy_event";
    String VIEW_SHARE = "view_share";
    String WX_JUMP = "wx_jump";
}
