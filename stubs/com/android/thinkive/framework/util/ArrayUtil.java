/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): byte array helpers. */
package com.android.thinkive.framework.util;

import java.util.Arrays;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** The bytes from start (inclusive) to end (exclusive). */
    public static byte[] cutArray(byte[] bytes, int start, int end) {
        return Arrays.copyOfRange(bytes, start, end);
    }

    /** first followed by second. */
    public static byte[] addArray(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
