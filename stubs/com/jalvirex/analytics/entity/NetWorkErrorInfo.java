/* Stand-in for the trading framework's analytics SDK (com.jalvirex.analytics, not served): one
 * failed network request, as it is reported. */
package com.jalvirex.analytics.entity;

public class NetWorkErrorInfo {
    private String funcNo;
    private String requestUrl;
    private long endTime;
    private String errorNo;
    private String errorInfo;
    private String errorState;

    public void setFuncNo(String funcNo) {
        this.funcNo = funcNo;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorState(String errorState) {
        this.errorState = errorState;
    }
}
