/* Stand-in for Huawei HMS (not served): the HMS agent. HMS is not available here, so sign-in,
 * sign-out, payment and order queries all answer at once with a failure code and no result;
 * a payment is never made. */
package com.huawei.android.hms.lcsagent;

import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.lcsagent.hwid.handler.SignInHandler;
import com.huawei.android.hms.lcsagent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;

public final class HMSAgent {
    /** The code every call answers with: HMS is not available on this device. */
    static final int HMS_NOT_AVAILABLE = -1000;

    private HMSAgent() {
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            handler.onResult(HMS_NOT_AVAILABLE, null);
        }

        public static void signOut(SignOutHandler handler) {
            handler.onResult(HMS_NOT_AVAILABLE, null);
        }
    }

    public static final class Pay {
        private Pay() {
        }

        public static void pay(PayReq request, PayHandler handler) {
            handler.onResult(HMS_NOT_AVAILABLE, null);
        }

        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            handler.onResult(HMS_NOT_AVAILABLE, new OrderResult(HMS_NOT_AVAILABLE, "HMS not available"));
        }
    }
}
