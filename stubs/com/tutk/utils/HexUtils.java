// Stand-in for the Kalay SDK's HexUtils (not served): bytes as a hex string.
package com.tutk.utils;

public class HexUtils {
    public static String toHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
