/* Stand-in for Huawei HMS (not served): the callback of HMSAgent.Pay.getOrderDetail. */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int retCode, OrderResult orderResult);
}
