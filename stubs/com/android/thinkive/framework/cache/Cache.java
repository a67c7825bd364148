/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a cache of
 * responses; an entry is the response bytes and the time it runs out. */
package com.android.thinkive.framework.cache;

public interface Cache {
    class Entry {
        public byte[] data;
        public long ttl;
    }
}
