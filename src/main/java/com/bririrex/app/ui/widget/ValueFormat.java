/*
 * Converts between byte counts and short size text, in steps of 1024. format divides by 1024 until
 * the value is below 1024 or the last unit is reached. It writes bytes as a whole number, and
 * larger units with two decimals below 100 or none from 100 up. parse reads the digits and dots at
 * the parse position, then an optional unit, and multiplies the value back.
 */
package com.bririrex.app.ui.widget;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/** Writes a byte count the way the storage charts show it: "512B", "3.4KB", "1.25GB"... */
public class ValueFormat extends NumberFormat {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        // Negative counts print as 0B. Example: 1536 divides once to 1.5 with unit KB, giving
        // "1.50KB"; 150000 becomes 146.48, which is 100 or more, so it gives "146KB".
        double v = Math.max(0, number);
        int unit = 0;
        // Stops at TB, so a larger value stays in TB with a number of 1024 or more.
        while (v >= 1024 && unit < UNITS.length - 1) {
            v /= 1024;
            unit++;
        }
        String text = unit == 0 ? String.valueOf((long) v) : String.format(Locale.US, v >= 100 ? "%.0f" : "%.2f", v);
        return toAppendTo.append(text).append(UNITS[unit]);
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return format((double) number, toAppendTo, pos);
    }

    /** Reads back a size written by format ("1.5MB" gives 1572864). */
    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        int start = parsePosition.getIndex();
        int i = start;
        while (i < source.length() && (Character.isDigit(source.charAt(i)) || source.charAt(i) == '.')) {
            i++;
        }
        if (i == start) {
            parsePosition.setErrorIndex(start);
            return null;
        }
        double v;
        try {
            v = Double.parseDouble(source.substring(start, i));
        } catch (NumberFormatException e) {
            parsePosition.setErrorIndex(start);
            return null;
        }
        // Example: "1.5MB" reads 1.5, matches MB at u = 2 and gives 1.5 × 1048576 = 1572864, with
        // the index moved past "MB". A missing or unknown unit leaves the value in bytes and the
        // index just after the number.
        for (int u = UNITS.length - 1; u >= 0; u--) {
            if (source.startsWith(UNITS[u], i)) {
                v *= Math.pow(1024, u);
                i += UNITS[u].length();
                break;
            }
        }
        // The value returned is always a Double, even for a whole byte count.
        parsePosition.setIndex(i);
        return v;
    }
}
