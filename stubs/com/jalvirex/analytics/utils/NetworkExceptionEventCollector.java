/* Stand-in for the trading framework's analytics SDK (com.jalvirex.analytics, not served): reports
 * failed network requests. The analytics server can't be reached, so each report is dropped. */
package com.jalvirex.analytics.utils;

import com.jalvirex.analytics.entity.NetWorkErrorInfo;

public final class NetworkExceptionEventCollector {
    private NetworkExceptionEventCollector() {
    }

    public static void collectNetworkExceptionEvent(NetWorkErrorInfo info) {
    }
}
