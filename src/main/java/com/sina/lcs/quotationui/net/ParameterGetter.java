/*
 * Values that the header interceptor in RetrofitFactory reads on every request.
 */
package com.sina.lcs.quotationui.net;

/**
 * 请求参数获取
 */
public interface ParameterGetter {
    String getAppVersion();
    String getMarketType();
    String getUid();
    String getToken();
}
