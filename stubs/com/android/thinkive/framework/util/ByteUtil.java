/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): byte helpers. */
package com.android.thinkive.framework.util;

public final class ByteUtil {
    private ByteUtil() {
    }

    /** The int in the first four bytes, most significant first (network order). */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
