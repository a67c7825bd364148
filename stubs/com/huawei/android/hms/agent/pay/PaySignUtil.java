/* Stand-in for Huawei HMS (not served): the check of a payment result's signature. Nothing
 * can be verified without the service, so no result ever passes. */
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

public final class PaySignUtil {
    private PaySignUtil() {
    }

    public static boolean checkSign(PayResultInfo payInfo, String publicKey) {
        return false;
    }
}
