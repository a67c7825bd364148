/* Stand-in for the app's native key SDK (com.sina.deviceidjnisdk, a JNI library not in the first
 * commit): the keys it hands out. Without the library there is no key, so a signature checked
 * against it never passes. */
package com.sina.deviceidjnisdk;

public final class LcsGetKey {
    private LcsGetKey() {
    }

    /** The Huawei pay public key; empty here. */
    public static String getHwPubKey() {
        return "";
    }
}
