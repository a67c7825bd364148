/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): digest helpers. */
package com.android.thinkive.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtil {
    private EncryptUtil() {
    }

    /** The MD5 digest of the bytes, as lower-case hex. */
    public static String encryptToMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The authentication code md5(sessionKey + userName + password). */
    public static String encryptPwd(String sessionKey, String userName, String password) {
        return encryptToMD5((sessionKey + userName + password).getBytes(StandardCharsets.UTF_8));
    }
}
