/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): how a request
 * uses the response cache. */
package com.android.thinkive.framework.network;

public enum CacheType {
    NONE,
    MEMORY,
    DISK,
    MEMORYANDUPDATE,
    DISKANDUPDATE
}
