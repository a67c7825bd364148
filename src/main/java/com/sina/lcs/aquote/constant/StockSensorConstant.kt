/*
 * Holds compile-time string constants that name user-interaction events; each value is a Chinese
 * label whose segments, joined by underscores, run from the page or section down to the action or
 * state.
 */
package com.sina.lcs.aquote.constant

/**
 * Because every member is a const val inside an object, callers get the string inlined at compile
 * time, so editing a value takes effect in a caller only once that caller is recompiled.
 */
object StockSensorConstant {
    /**
     * --------------------------行情------------------------------*
     */

    //行情 -> 股票详情页访问
    const val QUOTATION_STOCK_DETAIL = "个股_个股详情页访问"

    //行情 -> 板块tab -> 概念板块 -> 点击板块
    const val QUOTATION_PLATE_CONCEPT = "行情_板块tab_概念板块_点击板块"

    //行情 -> 板块tab -> 地区板块 -> 点击板块
    const val QUOTATION_PLATE_DISTRICT = "行情_板块tab_地区板块_点击板块"

    //行情 -> 板块tab -> 行业板块 -> 点击板块
    const val QUOTATION_PLATE_INDUSTRY = "行情_板块tab_行业板块_点击板块"

    //行情 -> 机会日历 -> 添加提醒
    const val QUOTATION_CALENDER_ADD_REMIND = "机会日历_添加提醒"

    //行情 -> 机会日历 -> 取消提醒
    const val QUOTATION_CALENDER_CANCEL_REMIND = "机会日历_取消提醒"

    //行情 -> 机会日历 -> 日期点击
    const val QUOTATION_CALENDER_DATE = "机会日历_日期点击"

    //行情 -> 机会日历 -> 点击股票
    const val QUOTATION_CALENDER_STOCK_DETAIL = "机会日历_点击股票"

    /**
     * --------------------------自选------------------------------*
     */

    //自选
    const val OPTION_STOCK_SEARCH = "自选_搜索"
    /**
     * These share the 自选_ prefix of OPTION_STOCK_SEARCH; values containing 自选空态页 belong to the
     * empty state of the watchlist page.
     */
    const val OPTION_STOCK_LOGIN = "自选_登录"
    const val OPTION_STOCK_RECENT_SCAN_STOCKS = "自选_自选空态页_最近浏览股票"
    const val OPTION_STOCK_EMPTY_KEY_ADD = "自选_自选空态页_一键添加"
    const val OPTION_STOCK_SEARCH_ADD = "自选_自选空态页_搜索添加"
    const val OPTION_STOCK_EMPTY_SCAN_ICON = "自选_自选空态页_扫描图片"
    const val OPTION_STOCK_EMPTY_ADD_FROM_CAMERA = "自选_自选空态页_相册倒入"
    const val OPTION_STOCK_TAB = "自选tab"
    /**
     * These three values and OPTION_STOCK_ZERO_TO_EIGHT name states (unread update, read, no
     * update, midnight to eight) rather than taps.
     */
    const val OPTION_STOCK_EIGHT_HAVE_UNREAD = "自选_自选早八点有更新未读状态"
    const val OPTION_STOCK_EIGHT_READ = "自选_自选早八点已读状态"
    const val OPTION_STOCK_EIGHT_NO_UNREAD = "自选_自选早八点无更新状态"
    const val OPTION_STOCK_DETAIL = "自选_股票"
    const val OPTION_STOCK_GRADE = "自选_自选评分"
    const val OPTION_STOCK_DIAGNOSE_ENTRY = "自选_诊股入口"
    const val OPTION_STOCK_IGNORE = "自选_忽略"
    const val OPTION_STOCK_KEY_DELETE = "自选_一键删除"
    const val OPTION_STOCK_ZERO_TO_EIGHT = "自选_自选早八点0点到8点状态"

    /**
     * 涨停今日表现
     */
    const val BEHAVIOUR_SUBPAGE_TAB_UP = "昨日涨停今日表现二级页_涨幅榜tab"
    /**
     * The tab values differ only in their last segment; BEHAVIOUR_SUBPAGE_TAB_HANDOFF_STOCK covers
     * a stock tap in any of the three lists.
     */
    const val BEHAVIOUR_SUBPAGE_TAB_DOWN = "昨日涨停今日表现二级页_跌幅榜tab"
    const val BEHAVIOUR_SUBPAGE_TAB_HANDOFF = "昨日涨停今日表现二级页_换手率榜tab"
    const val BEHAVIOUR_SUBPAGE_TAB_HANDOFF_STOCK = "昨日涨停今日表现二级页_涨幅跌幅换手率榜股票"
}
