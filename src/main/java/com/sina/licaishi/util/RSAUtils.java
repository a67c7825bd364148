/*
 * RSA public-key encryption and decryption with Base64 text on both ends. One static public key is
 * shared by all calls. loadPublicKey parses it from Base64 X.509 form, and it must succeed before
 * either cipher call, which otherwise throws NullPointerException. encryptWithRSAPwd wraps this
 * for a password: it loads a built-in key and returns "ERRO" on any failure. Each load replaces
 * the key for every caller.
 */
package com.sina.licaishi.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 数据编码、解码和加密解密
 */
public class RSAUtils {
    /**
     * Set only by loadPublicKey; if a later load fails, the exception is caught before assignment,
     * so the previous key stays in place.
     */
    private static RSAPublicKey publicKey = null;

    // 载入公钥
    public static void loadPublicKey(String publicKeyStr) {
        try {
            byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 公钥加密
    public static String encryptWithRSA(String srcStr) throws Exception {
        if (publicKey == null) {
            throw new NullPointerException("encrypt PublicKey is null !");
        }
        // PKCS#1 v1.5 padding caps one block at the modulus size minus 11 bytes, for example 117
        // bytes for a 1024-bit key, so longer UTF-8 input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] cipherData = cipher.doFinal(srcStr.getBytes("utf-8"));
        // Base64.DEFAULT breaks long output into lines, so the returned text can contain newlines.
        byte[] encode = Base64.encode(cipherData, Base64.DEFAULT);
        String result = new String(encode);
        result = result.replaceAll(" ", "+");
        return result;
    }

    public static String  decryptWithRSA(String str) throws Exception {

        if (publicKey == null) {
            throw new NullPointerException("decrypt PublicKey is null !");
        }

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] cipherData = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
        // The plaintext bytes become a String in the platform default charset.
        return new String(cipherData);
    }

    /**
     * Reads public_key.pem from assets and joins its lines, skipping lines that start with '-'
     * such as the BEGIN and END markers, to give the Base64 body loadPublicKey expects; any read
     * failure returns null.
     */
    private static String getPublicKeyFromAssets(Context context) {
        String key = null;
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getResources()
                    .getAssets().open("public_key.pem"));

            BufferedReader bffr = new BufferedReader(inputReader);
            String line = "";
            key = "";
            while ((line = bffr.readLine()) != null) {
                if (line.charAt(0) == '-') {
                    continue;
                } else {
                    key += line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }
        return key;
    }

    // 密码加密
    public static String encryptWithRSAPwd(String pwd){
        // The key is Base64 text in the form loadPublicKey takes; loading it here overwrites the
        // shared key for all later encryptWithRSA calls.
        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnOO0TldQisEkTffzNoDhNdqYg63nx3VpSQePw+2+HWx5N+d5tWKjQatkkKiEaPFAvvM9OUQ0g1+dnFhxrZZAeXjirOcpXf/WdwFfyKzBAsIzUBvIpuxFnF8nZ0nwUbnUb2Jtu9nIijEPRQ8hMqNzt9Ebib98tA6kQPDINfS9qSQIDAQAB";
        RSAUtils.loadPublicKey(key);
        String result = "";
        try {
            result = RSAUtils.encryptWithRSA(pwd);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get the literal "ERRO" instead of an exception, so they must compare against
            // it to detect failure.
            result = "ERRO";
        }
        return result;
    }
}
