/* Stand-in for Huawei HMS (not served): the Huawei ID service. HMS is not available, so no
 * account is ever signed in and signing out has nothing to do. */
package com.huawei.hms.support.hwid.service;

public class HuaweiIdAuthService {
    public void signOut() {
    }
}
