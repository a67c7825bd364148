package com.sina.lcs.lcs_quote_service.socket;

/**
 * The quote socket's precious metals (TD: GOLD, SGE) connection (PktType.TD).
 */
public class QuoTDSocketManager extends QuoSocketManager {

    private static final QuoTDSocketManager INSTANCE = new QuoTDSocketManager();

    private QuoTDSocketManager() {
        super("http://td.quote.example:8601");
    }

    public static QuoTDSocketManager getInstance() {
        return INSTANCE;
    }
}
