/*
 * Encrypts strings with RSA/ECB/PKCS1Padding and returns Base64 text. A static public key is
 * shared: loadPublicKey parses a Base64 X.509 key into that field and encryptWithRSA reads it, so
 * a load must come first. The two convenience methods do load-then-encrypt and turn any failure
 * into the string "ERRO". The encrypt method instead parses its own key on each call, as either a
 * public X.509 or a private PKCS#8 key.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {

    private static RSAPublicKey publicKey;
    /**
     * Exceptions are printed, not thrown, so a bad key string leaves publicKey at whatever was
     * loaded before, or null if nothing was.
     */
    public static void loadPublicKey(String publicKeyContent) {
        try {
            byte[] buffer = Base64.decode(publicKeyContent, Base64.DEFAULT);
            // 密钥解码
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String encryptWithRSA(String plain) throws Exception {
        // With no key ever loaded this fails fast with a NullPointerException instead of reaching
        // Cipher.init.
        if (null == publicKey) {
            throw new NullPointerException("encrypt PublicKey is null !");
        }
        // 得到加解密类Cipher对象
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding takes 11 bytes, so the UTF-8 input may be at most the key size in
        // bytes minus 11, for example 117 bytes with a 1024-bit key; longer input makes doFinal
        // throw. Base64.DEFAULT adds line breaks to the output.
        String result = new String(Base64.encode(cipher.doFinal(plain.getBytes("utf-8")), Base64.DEFAULT));
        return result.replaceAll(" ", "+");
    }

    private static String getPublicKeyFromAssets(Context context) {
        try {
            InputStreamReader isr = new InputStreamReader(context.getResources().getAssets()
                    .open("public_key.pem"));
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            String res = "";
            while ((line = br.readLine()) != null) {
                // Lines starting with '-', such as PEM BEGIN/END markers, are skipped and the rest
                // is joined without newlines. A blank line makes charAt throw, which the catch
                // turns into a null return.
                if (line.charAt(0) == '-') {
                    continue;
                } else {
                    res += line;
                }
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptWithRSAPwd(String password) {

        loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnOO0TldQisEkTffzNoDhNdqYg63nx3VpSQePw+2+HWx5N+d5tWKjQatkkKiEaPFAvvM9OUQ0g1+dnFhxrZZAeXjirOcpXf/WdwFfyKzBAsIzUBvIpuxFnF8nZ0nwUbnUb2Jtu9nIijEPRQ8hMqNzt9Ebib98tA6kQPDINfS9qSQIDAQAB");
        try {
            String encryString = encryptWithRSA(password);
            return encryString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure is reported only through this sentinel value, so callers must compare against
        // it.
        return "ERRO";
    }


    public static String encryptHBKeyWithRSA(String hbKey, String password) {
        loadPublicKey(hbKey);
        try {
            String encryString = encryptWithRSA(password);
            return encryString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "ERRO";
    }

    /**
     * 用经过base64编码的密钥对字符串做RSA加密
     *
     * @param key       经过base64编码的密钥
     * @param content   需要加密的字符串
     * @param isEncrypt true: key 为公钥 ，false ： key 为私钥
     * @return 经过base64编码的加密字符串
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws IOException
     */
    public static String encrypt(String key, String content, boolean isEncrypt) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        byte[] decoded = Base64.decode(key, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key rsaKey;
        if (isEncrypt) {
            rsaKey = keyFactory.generatePublic(new X509EncodedKeySpec(decoded));
        } else {
            // Both branches then run the cipher in ENCRYPT_MODE; isEncrypt only chooses how the
            // key bytes are parsed.
            rsaKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decoded));
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        String outStr = Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
        return outStr;
    }

}
