/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): SM4 decryption.
 * No SM4 cipher is on this platform, so decrypting fails with an exception (the callers treat that
 * as an unreadable answer). */
package com.android.thinkive.framework.util;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

public final class SM4Util {
    private SM4Util() {
    }

    public static SM4Util builder(String key) {
        return new SM4Util();
    }

    public String decryptData_ECB_Str(byte[] data, String charsetName) throws GeneralSecurityException {
        throw new NoSuchAlgorithmException("SM4 not available");
    }

    public byte[] decryptData_ECB_Bytes(byte[] data) throws GeneralSecurityException {
        throw new NoSuchAlgorithmException("SM4 not available");
    }
}
