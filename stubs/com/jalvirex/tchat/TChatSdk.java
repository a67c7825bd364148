/* Stand-in for the TChat video-chat SDK (com.jalvirex.tchat, not served): a device/service SDK with no
 * session here: set-up calls are taken and kept nowhere; no user is logged in, so user states and
 * SDK options answer -1 (numbers) and "" (texts). */
package com.jalvirex.tchat;

import android.content.Context;

public final class TChatSdk {
    private static final TChatSdk INSTANCE = new TChatSdk();

    private TChatSdk() {
    }

    public static TChatSdk getInstance() {
        return INSTANCE;
    }

    public void InitSDK(Context context, int flags) {
    }

    public void ActiveCallLog(boolean active) {
    }

    public void SetServerAuthPass(String password) {
    }

    public int GetSDKOptionInt(int option) {
        return -1;
    }

    public void SetSDKOptionString(int option, String value) {
    }

    public int GetUserStateInt(int userId, int state) {
        return -1;
    }

    public String GetUserStateString(int userId, int state) {
        return "";
    }
}
