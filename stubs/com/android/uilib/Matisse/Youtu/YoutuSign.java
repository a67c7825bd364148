/* Stand-in for the Tencent Youtu open API SDK's request signer (YoutuSign, kept in the uilib
 * module; not served): the app signature sent as the Authorization header. */
package com.android.uilib.Matisse.Youtu;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YoutuSign {

    /**
     * Appends to mySign the base64 of HMAC-SHA1(secretKey, original) followed by original, where
     * original carries the app id, key id, expiry, current time, a random number and the user id.
     * Returns 0 on success, -1 when an argument is missing or signing fails.
     */
    public static int appSign(String appId, String secretId, String secretKey, long expired,
                              String userId, StringBuffer mySign) {
        if (empty(appId) || empty(secretId) || empty(secretKey) || mySign == null) {
            return -1;
        }
        long now = System.currentTimeMillis() / 1000;
        int rdm = Math.abs(new Random().nextInt());
        String original = "a=" + appId + "&k=" + secretId + "&e=" + expired + "&t=" + now
                + "&r=" + rdm + "&u=" + (userId == null ? "" : userId);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hmac = mac.doFinal(original.getBytes(StandardCharsets.UTF_8));
            byte[] originalBytes = original.getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[hmac.length + originalBytes.length];
            System.arraycopy(hmac, 0, all, 0, hmac.length);
            System.arraycopy(originalBytes, 0, all, hmac.length, originalBytes.length);
            mySign.append(Base64.encodeToString(all, Base64.NO_WRAP));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
