package com.sina.lcs.quotationui.config;

/**
 * Identifies which page a screen shows. The Chinese comments give each page.
 */
public enum PageType {
    STOCKS,//个股
    STOCK_OPTIONAL,//自选股
    STOCK_NEWS,//个股新闻
    STOCK_REPORT,//个股研报
    STOCK_FINACE,//个股财务
    STOCK_INFO,//个股简介
    HK_US_STOCK_NEWS,//港股、美股新闻
    INVESTMENT_COLLEGE_HOME_PAGE,//投资学院首页
    XWKPX,
    Stock_EXAMINE,
}
