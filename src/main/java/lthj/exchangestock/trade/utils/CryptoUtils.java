/*
 * encrypt and decrypt share the private cipher builder, so both turn the key text into the same
 * AES-128 key and differ only in mode and in where the IV comes from. The stored form is the IV
 * bytes followed by the ciphertext, Base64 without line breaks.
 */
package lthj.exchangestock.trade.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lthj.exchangestock.common.log.AppLogger;

/**
 * Encrypts a value kept on the device with a key (AES, its key from the key text's SHA-256, a
 * random IV before the text, Base64); decrypt gives it back, or null for nothing or a value it
 * cannot read.
 */
public class CryptoUtils {

    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            // A new 16-byte IV on each call makes the same text encrypt to a different string each
            // time; decrypt reads the IV back from the first 16 bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf pads with zeros up to the full length, so the IV is already in place and
            // arraycopy fills the rest with the ciphertext.
            byte[] out = Arrays.copyOf(iv, iv.length + data.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        // An empty string gives null here, while encrypt of "" still returns a non-empty value (IV
        // plus one padded block).
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16));
            // Decoded input shorter than 16 bytes gives a negative length, which throws and comes
            // back as null through the catch.
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only the first 16 of the 32 hash bytes form the key; a null key throws here, and both
        // callers then return null.
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
