/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): AES helpers. */
package com.android.thinkive.framework.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtil {
    private AESUtil() {
    }

    /** AES/ECB without padding: the data's length is a whole number of 16-byte blocks. */
    public static byte[] decryptWithNoPadding(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
