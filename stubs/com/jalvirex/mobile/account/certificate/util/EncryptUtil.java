/* Stand-in for the Thinkive certificate SDK's EncryptUtil (com.jalvirex.mobile.account.certificate.util,
 * not served): its cipher is the SDK's own and is not here; the caller catches the failure. */
package com.jalvirex.mobile.account.certificate.util;

public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encode(String text, String key) {
        throw new UnsupportedOperationException("certificate SDK not available");
    }
}
