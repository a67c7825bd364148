/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the messages shown
 * for network error codes. The framework's tip file is not shipped, so each code gets a plain
 * message that names it. */
package com.android.thinkive.framework.network;

public final class NetWorkTipsManager {
    private static final NetWorkTipsManager INSTANCE = new NetWorkTipsManager();

    private NetWorkTipsManager() {
    }

    public static NetWorkTipsManager getInstance() {
        return INSTANCE;
    }

    public String getTip(String errorNo) {
        return "network error " + errorNo;
    }
}
