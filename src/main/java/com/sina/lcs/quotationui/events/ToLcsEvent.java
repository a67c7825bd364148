/*
 * Message object whose type field says which request or reply it is. Static factories build each
 * kind and fill only the fields that kind uses, leaving the rest at null, false or 0. Receivers
 * should branch on type before reading symbol, isSuccess or reason.
 */
package com.sina.lcs.quotationui.events;

public class ToLcsEvent {
    public static final int TO_LCS_SEARCH = 1;
    public static final int TO_LCS_ADD_OPTIONAL = 111;
    public static final int TO_LCS_DEL_OPTIONAL = 113;
    public static final int TO_LCS_SEND_ADD = 112;
    public static final int TO_LCS_GET_ADD = 11;
    public static final int TO_LCS_HGT_DETAIL = 114;

    public String symbol;
    public int type;
    public boolean isSuccess;
    public String reason;
    /**
     * No factory sets stockType, so it stays 0 unless a caller assigns it.
     */
    public int stockType;

    public static ToLcsEvent gotoLcsSearch() {
        ToLcsEvent toLcsEvent = new ToLcsEvent();
        toLcsEvent.type = TO_LCS_SEARCH;
        return toLcsEvent;
    }

    public static ToLcsEvent addOptional(String symbol) {
        ToLcsEvent toLcsEvent = new ToLcsEvent();
        toLcsEvent.symbol = symbol;
        toLcsEvent.type = TO_LCS_ADD_OPTIONAL;
        return toLcsEvent;
    }

    public static ToLcsEvent delOptional(String symbol) {
        ToLcsEvent toLcsEvent = new ToLcsEvent();
        toLcsEvent.symbol = symbol;
        toLcsEvent.type = TO_LCS_DEL_OPTIONAL;
        return toLcsEvent;
    }

    public static ToLcsEvent getIsAddOptional(String symbol) {
        ToLcsEvent toLcsEvent = new ToLcsEvent();
        toLcsEvent.symbol = symbol;
        toLcsEvent.type = TO_LCS_GET_ADD;
        return toLcsEvent;
    }

    /**
     * Reply form: carries the outcome and a reason but no symbol.
     */
    public static ToLcsEvent sendIsAddOptional(boolean isSuccess,String reason) {
        ToLcsEvent toLcsEvent = new ToLcsEvent();
        toLcsEvent.isSuccess = isSuccess;
        toLcsEvent.reason = reason;
        toLcsEvent.type = TO_LCS_SEND_ADD;
        return toLcsEvent;
    }

    /**
     * No symbol is set, unlike the optional-stock factories.
     */
    public static ToLcsEvent toHgtDetail(){
        ToLcsEvent toLcsEvent = new ToLcsEvent();
        toLcsEvent.type = TO_LCS_HGT_DETAIL;
        return toLcsEvent;
    }
}
