/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the protocol a
 * request goes by. */
package com.android.thinkive.framework.network;

public enum ProtocolType {
    HTTP,
    SOCKET
}
