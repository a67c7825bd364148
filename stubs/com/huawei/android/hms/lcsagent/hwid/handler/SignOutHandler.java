/* Stand-in for Huawei HMS (not served): the callback of HMSAgent.Hwid.signOut. */
package com.huawei.android.hms.lcsagent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {
    void onResult(int retCode, SignOutResult result);
}
