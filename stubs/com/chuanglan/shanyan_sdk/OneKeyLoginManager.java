/* Stand-in for the Chuanglan (ShanYan) one-key login SDK (com.chuanglan.shanyan_sdk, not served),
 * its login manager: getInstance(), setAuthThemeConfig(config) sets the auth page's look,
 * openLoginAuth(finish, openListener, loginListener) opens the auth page, finishAuthActivity() closes it. The operator's service can't be reached, so the auth page never opens: the open
 * listener hears a failure code at once and the login listener is never called. */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public final class OneKeyLoginManager {
    /** The code the open listener hears: the one-key login service can't be reached. */
    static final int CODE_NOT_REACHABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setAuthThemeConfig(ShanYanUIConfig uiConfig) {
    }

    public void openLoginAuth(boolean finishOnAuth, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(CODE_NOT_REACHABLE, "one-key login service not reachable");
    }

    public void finishAuthActivity() {
    }
}
