/*
 * Formats strings and decimals with US symbols whatever the device locale is. For example, 1234.5
 * with "#,##0.00" gives "1,234.50" even where the locale writes commas as decimal separators. Each
 * formatDecimal call builds a fresh DecimalFormat through newDecimalFormat.
 */
package com.bririrex.app.sdk.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 格式化字符和数字，固定按 {@link Locale#US} 输出结果
 */
public final class LatinNumberUtils {

    private LatinNumberUtils() {
        // For tool
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static String formatDecimal(String pattern, double value) {
        DecimalFormat fmt = newDecimalFormat(pattern);
        return fmt.format(value);
    }

    public static DecimalFormat newDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static String formatDecimal(String pattern, double value, RoundingMode roundingMode) {
        DecimalFormat fmt = newDecimalFormat(pattern);
        // Without this call the default rounding is HALF_EVEN: "0.0" applied to 0.25 gives "0.2",
        // while HALF_UP gives "0.3".
        fmt.setRoundingMode(roundingMode);
        return fmt.format(value);
    }
}
