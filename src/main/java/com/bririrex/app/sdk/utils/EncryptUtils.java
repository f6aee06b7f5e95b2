/*
 * Computes a SHA-256 digest and writes it as 64 upper-case hex characters, two per byte with the
 * high nibble first; null input or a missing algorithm gives "".
 */
package com.bririrex.app.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests as hex text. */
public class EncryptUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** SHA-256 of the bytes as upper-case hex; "" for null input. */
    public static String encryptSHA256ToString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // & 0x0F clears the sign bits that >> copies from a negative byte: byte 0xAB gives
                // 'A' then 'B'.
                out[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            VLog.e("EncryptUtils", e);
            return "";
        }
    }
}
