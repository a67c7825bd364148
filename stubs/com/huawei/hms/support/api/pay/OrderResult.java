/* Stand-in for Huawei HMS (not served): the result of an order query. */
package com.huawei.hms.support.api.pay;

public class OrderResult {
    private final int returnCode;
    private final String returnDesc;

    public OrderResult(int returnCode, String returnDesc) {
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }
}
