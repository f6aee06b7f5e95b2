/*
 * Parses trimmed text leniently: null, blank or unparseable input yields 0. The integer parsers
 * fall back to double parsing and truncate the result.
 */
package com.bririrex.app.sdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Lenient number parsing (empty or bad text gives 0) and rounding. */
public class NumberUtil {

    public static double str2Double(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int str2Integer(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // "3.9" fails parseInt, parses as 3.9 and truncates to 3. "3000000000" saturates to
            // Integer.MAX_VALUE under the cast.
            return (int) str2Double(s);
        }
    }

    public static long str2Long(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return (long) str2Double(s);
        }
    }

    /** value rounded half-up to scale decimals. */
    public static double roundDecimal(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Going through Double.toString rounds the printed decimal: 2.675 becomes "2.675" and then
        // 2.68. NaN and infinities return early because BigDecimal cannot hold them.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
