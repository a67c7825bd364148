/* Stand-in for the TChat video-chat SDK (com.jalvirex.tchat, not served): a device/service SDK with no
 * session here: no user is logged in, so user states answer -1 (numbers) and "" (texts). */
package com.jalvirex.tchat;

public final class TChatSdk {
    private static final TChatSdk INSTANCE = new TChatSdk();

    private TChatSdk() {
    }

    public static TChatSdk getInstance() {
        return INSTANCE;
    }

    public int GetUserStateInt(int userId, int state) {
        return -1;
    }

    public String GetUserStateString(int userId, int state) {
        return "";
    }
}
