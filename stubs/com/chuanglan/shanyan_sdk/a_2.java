/* Stand-in for the Chuanglan (ShanYan) one-key login SDK (com.chuanglan.shanyan_sdk, not served),
 * under the shortened names the sources use: a_2 is the login manager (a() = the instance,
 * a(config) sets the auth page's look, a(finish, openListener, loginListener) opens the auth page,
 * b() closes it). The operator's service can't be reached, so the auth page never opens: the open
 * listener hears a failure code at once and the login listener is never called. */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.e.f;
import com.chuanglan.shanyan_sdk.e.g;
import com.chuanglan.shanyan_sdk.f.b_2;

public final class a_2 {
    /** The code the open listener hears: the one-key login service can't be reached. */
    static final int CODE_NOT_REACHABLE = 1023;

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(b_2 uiConfig) {
    }

    public void a(boolean finishOnAuth, g openListener, f loginListener) {
        openListener.getOpenLoginAuthStatus(CODE_NOT_REACHABLE, "one-key login service not reachable");
    }

    public void b() {
    }
}
