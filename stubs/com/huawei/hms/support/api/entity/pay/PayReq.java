/* Stand-in for Huawei HMS (not served): a payment request. */
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String amount;
    public String requestId;
}
