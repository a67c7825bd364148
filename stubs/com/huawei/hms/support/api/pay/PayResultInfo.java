/* Stand-in for Huawei HMS (not served): the result of a payment. */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
