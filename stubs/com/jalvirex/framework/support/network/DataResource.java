/* Stand-in for the Thinkive framework support library (com.jalvirex.framework.support, not served):
 * where a request's answer is read from. */
package com.jalvirex.framework.support.network;

public enum DataResource {
    NETWORK,
    CACHE
}
