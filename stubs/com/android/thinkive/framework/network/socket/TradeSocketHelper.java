/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the trading
 * socket's session. No session is opened here, so its key is empty. */
package com.android.thinkive.framework.network.socket;

public final class TradeSocketHelper {
    private static final TradeSocketHelper INSTANCE = new TradeSocketHelper();

    private TradeSocketHelper() {
    }

    public static TradeSocketHelper getInstance() {
        return INSTANCE;
    }

    public String getAESKey() {
        return "";
    }
}
