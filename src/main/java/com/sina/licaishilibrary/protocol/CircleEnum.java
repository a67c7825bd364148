package com.sina.licaishilibrary.protocol;

/**
 * The app screens a library module asks CircleProtocol.turn2Activity to open.
 */
public enum CircleEnum {
    PLAN, VIEW, ASK, VIEW_DETAIL, PLANNER, PLAN_DETAIL, PKG_DETAIL, ASK_DETAIL,
    GIFT_ORDER, GIFT_SEARCH, BALANCE_STORE, BALANCE_PREPAID,
    STOCK, STOCK_ASK, STOCK_DETAIL, STOCK_SEARCH, STOCK_SEARCH_NEW, SELECT_STOCKS, IMAGE_STOCKS,
    ANNOUNCEMENT, PRODUCT_NEWS, COURSE, MSG, MARKET_TOP, MARKET_LIST
}
