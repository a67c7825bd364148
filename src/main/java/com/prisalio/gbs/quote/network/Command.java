/*
 * Maps protocol command codes to named constants so that incoming numeric ids can be turned back
 * into commands.
 */
package com.prisalio.gbs.quote.network;

public enum Command {
    HEART_HEAT(1004),//心跳
    SUBSCRIBE_QUOTE(1002),//订阅行情
    TRADE_DAY_CHANGE(1007),//交易日改变
    SUBSCRIBE_QUOTE_BACK(2003),//订阅行情返回
    SUBSCRIBE_QUOTE_BACK_HK(2005),//订阅 港股 行情返回
    SUBSCRIBE_QUOTE_BACK_US(2004),//订阅 美股 行情返回
    SUBSCRIBE_QUOTE_STATE_BACK(1006);//订阅行情状态返回

    private int id;

    Command(int id) {
        this.id = id;
    }

    public int getId(){
        return id;
    }

    /**
     * Linear scan over all constants; an unknown code such as 9999 yields null, so callers must
     * check the result.
     */
    public static Command fromId(int id) {
        for (Command commandType : Command.values()) {
            if (commandType.getId() == id)
                return commandType;
        }

        return null;
    }
}
