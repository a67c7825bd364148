/*
 * String constants for analytics tracking: the event names, the trade screen title and button
 * labels, and two property keys that the builder prefixes with "$" for "$"-named events.
 */
package com.sina.ggt.trade.sensorsdata;

public class SensorsDataConstant {

    public interface EventName{
        String EVENT_NAME_VIEW_SCREEN = "$AppViewScreen";
        String EVENT_NAME_CLICK = "NativeAppClick";
    }

    public interface ScreenTitle{
        String TRADE = "交易";
    }


    public interface ElementContent{
        String IPO = "认购新股";
        String HISTORY = "历史委托";
        String REVOKE = "撤单";
        String BUY = "买入";
        String SELL = "卖出";
        String FINANCIAL_DETAILS = "资金明细";
        String DEPOSIT = "存入资金";
        String TAKE_OUT = "提取资金";
    }

    public static String KEY_PAGE_TITLE = "title";
    public static String KEY_ELEMENT_CONTENT = "element_content";
}
