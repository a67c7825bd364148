package com.sina.lcs.lcs_quote_service.socket;

/**
 * The quote socket's A-share, Hong Kong and US connection (PktType.A_HK_US), to the quote
 * access server (qas, whose http login QuoHttpApi.initAuth calls).
 */
public class QuoQasSocketManager extends QuoSocketManager {

    private static final QuoQasSocketManager INSTANCE = new QuoQasSocketManager();

    private QuoQasSocketManager() {
        super("http://qas.quote.example:8600");
    }

    public static QuoQasSocketManager getInstance() {
        return INSTANCE;
    }
}
