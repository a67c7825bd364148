/* Stand-in for the Thinkive account-opening SDK's Base64 (com.jalvirex.mobile.account, not served):
 * standard base64 decoding. */
package com.jalvirex.mobile.account.certificate.util;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
