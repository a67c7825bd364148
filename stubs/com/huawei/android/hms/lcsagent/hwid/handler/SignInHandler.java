/* Stand-in for Huawei HMS (not served): the callback of HMSAgent.Hwid.signIn. */
package com.huawei.android.hms.lcsagent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public abstract class SignInHandler {
    public abstract void onResult(int retCode, SignInHuaweiId signInHuaweiId);
}
