/*
 * Encrypts and decrypts strings with AES in ECB mode and carries the ciphertext as lowercase hex
 * text. Each call builds its key through genKey from the static key string, which setDDPKey can
 * replace. encrypt pairs with decrypt, which removes PKCS5 padding, while decryptNoPadding removes
 * none.
 */
package com.bririrex.app.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

final public class AESCrypt {
    // 密匙
    private static String AES_KEY = "PLACEHOLDER_KEY_";
    private static final String ENCODE = "utf-8"; // 设置编码格式

    /**
     * Takes hex ciphertext and returns the plaintext, decoded with the platform default charset.
     * On any failure it returns the input string itself.
     */
    public static String decrypt(String crypt) {
        try {
            //取未补码的128位
            byte[] byteMi = parseHexStr2Byte(crypt);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, genKey());
            byte[] decryptedBytes = cipher.doFinal(byteMi);
            crypt = new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crypt;
    }

    /**
     * Uses no padding, so the ciphertext must be a whole number of 16-byte blocks (32 hex
     * characters each), and any padding bytes stay in the result. Returns null on failure.
     */
    public static String decryptNoPadding(String crypt) {
        try {
            //取未补码的128位
            byte[] byteMi = parseHexStr2Byte(crypt);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, genKey());
            byte[] decryptedBytes = cipher.doFinal(byteMi);
            crypt = new String(decryptedBytes);
            return crypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 bytes of the text and returns them as lowercase hex; a null input or any
     * failure gives null.
     */
    public static String encrypt(String clear) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] rawKey = clear.getBytes("utf-8");
            //加密
            cipher.init(Cipher.ENCRYPT_MODE, genKey());
            byte[] encrypted = cipher.doFinal(rawKey);
            return parseByte2HexStr(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key is the first 16 bytes of the key string's UTF-8 form, which gives 128-bit AES.
     */
    private static SecretKeySpec genKey() {
        String key = AES_KEY;
        //方法1
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
            secureRandom.setSeed(key.getBytes(ENCODE));
            //AES要求密鑰长度为128
            kgen.init(128, secureRandom);
        } catch (Exception e) {
            VLog.d("AESCrypt", "SHA1PRNG SUN provider not available, using fallback key generation");
        }
        //方法2
        try {
            byte[] enCodeFormat = key.getBytes(ENCODE);
            byte[] enCodeFormate = new byte[16];
            // Bytes past the 16th are ignored. A string shorter than 16 bytes makes arraycopy
            // throw, and the calling method's catch turns that into its failure result.
            System.arraycopy(enCodeFormat, 0, enCodeFormate, 0, 16);
            SecretKeySpec keySpec = new SecretKeySpec(enCodeFormate, "AES");
            return keySpec;
        } catch (UnsupportedEncodingException e) {
            VLog.e("AESCrypt", "Failed to encode key string: " + e.getMessage());
            return null;
        }

    }

    /**
     * 将二进制转换成16进制
     */
    private static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and one-digit results
            // get a leading zero, so -1 becomes "ff" and 10 becomes "0a".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 将16进制转换为二进制
     */
    private static byte[] parseHexStr2Byte(String hexStr) {
        // Each pair of hex digits becomes one byte, so "7f" is 7*16+15 = 127; a trailing odd digit
        // is ignored.
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(
                    hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(
                    hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Changes the key for every later encrypt and decrypt call in the process.
     */
    public static void setDDPKey(String key) {
        AES_KEY = key;
    }
}
