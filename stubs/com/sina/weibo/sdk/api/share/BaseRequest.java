/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served): the calls that the
 * sources make. No Weibo client or server is reachable here, so sign-in and sharing fail the way
 * the SDK reports it when Weibo is missing. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
