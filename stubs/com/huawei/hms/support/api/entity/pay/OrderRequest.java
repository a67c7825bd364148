/* Stand-in for Huawei HMS (not served): an order query request. */
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
    public String requestId;
}
