/*
 * Numeric helpers for display and device settings: compact counts with ten-thousand and larger
 * units from string resources, rounding and trailing-zero trimming, zero-safe division, clamping,
 * masking of strings, and the mapping between a fetch-video mode index and a pair of event before
 * and after seconds. The public formatNum overloads strip the sign, pass the absolute value as a
 * decimal string to the private formatNum, and put "-" back in front. getFetchVideoModeValueNew
 * and initFetchVideoModeNew are inverses for the four known modes.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

public class NumUtil {
    public static String formatNum(Context context, long num) {
        // Long counts default to one fraction digit once they are shortened with a unit; for
        // example 123456 gives 12.3 followed by the ten-thousand unit.
        return formatNum(context, num, 1);
    }

    public static String formatNum(Context context, long num, int fractionCapacity) {
        long positiveValue = Math.abs(num);
        return (num < 0 ? "-" : "") + formatNum(context, String.valueOf(positiveValue), fractionCapacity);
    }

    /**
     * Modes 0 to 3 give 0, 5, 10 and 15 for both entries; any other mode gives {0, 0}.
     */
    public static int[] getFetchVideoModeValue(int mode){
        int[] values = new int[2];
        if (mode == 0){
            values[0] = 0;
            values[1] = 0;
        } else if (mode == 1){
            values[0] = 5;
            values[1] = 5;
        }else if (mode == 2){
            values[0] = 10;
            values[1] = 10;
        }else if (mode == 3) {
            values[0] = 15;
            values[1] = 15;
        }
        return values;
    }

    public static int[] getFetchVideoModeValueNew(int mode){
        //碰撞事件预存时长：0-5秒，1-10秒，2-15秒，3-0秒
        //碰撞事件延长时常：0-5秒，1-10秒，2-15秒，3-0秒
        int[] values = new int[2];
        // Any mode outside 0 to 3 leaves both entries at 0, the same result as mode 3.
        if (mode == 0){
            values[0] = 5;
            values[1] = 5;
        } else if (mode == 1){
            values[0] = 10;
            values[1] = 10;
        }else if (mode == 2){
            values[0] = 15;
            values[1] = 15;
        }else if (mode == 3) {
            values[0] = 0;
            values[1] = 0;
        }
        return values;
    }
    /**
     * 四舍五入保留指定位数小数
     * @param scale 保留的位数
     * @param unscalFloat 要处理的数
     * @return 四舍五入保留小数后的结果
     */
    public static float getScaleFloat(int scale, float unscalFloat){
        // new BigDecimal(float) takes the exact binary value, so inputs just below a half round
        // down: 1.005f is stored as about 1.00499999, and scale 2 gives 1.0.
        return new BigDecimal(unscalFloat).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String hideChars(String str) {
        // Strings shorter than 6 characters are returned unmasked.
        if(StringUtils.isEmpty(str)) return "";
        int strLen = str.length();
        if(strLen >= 6) {
            StringBuilder sb = new StringBuilder();
            char target;
            for(int i = 0; i < strLen; i++) {
                target = str.charAt(i);
                // Keeps the first three and last two characters, so "abcdefgh" becomes "abc***gh".
                if(i<3 || i >= strLen - 2) {
                    sb.append(target);
                }else{
                    sb.append('*');
                }
            }
            return sb.toString();
        }else{
            return str;
        }

    }

    public static int initFetchVideoModeNew(DeviceParamInfo paramInfo) {
        //两个参数一起设置,如果相同则是相应的,不同是其他
        int before = paramInfo.eventBefore;
        int behind = paramInfo.eventAfter;
        if (before == 0 && behind == 0){
            return 3;
        }
        if (before == 5 && behind == 5){
            return 0;
        }
        if (before == 10 && behind == 10){
            return 1;
        }
        if (before == 15 && behind == 15){
            return 2;
        }
        // Any other pair, including unequal values, falls back to mode 0, which
        // getFetchVideoModeValueNew maps back to 5 seconds each.
        return 0;
    }

    /**
     * 四舍五入，保留指定的小数位数
     * @param val 要处理的数
     * @param decimalPlaces 保留小数点后的位数
     */
    public static double roundDecimal(double val, int decimalPlaces) {
        // Returns the double nearest the rounded value; for example 2.5 at 0 places gives 3.0.
        return roundDecimal(val, decimalPlaces, BigDecimal.ROUND_HALF_UP);
    }

    public static String roundDecimalStr(double val, int decimalPlaces) {
        // String.valueOf keeps at least one fraction digit, so roundDecimalStr(2.04, 1) gives
        // "2.0", not "2".
        return String.valueOf(roundDecimal(val, decimalPlaces));
    }

    @NonNull
    public static String roundingZeros(double val, int decimalPlaces) {
        // A minimum of zero fraction digits drops trailing zeros and no grouping is used: 2.50
        // with 1 place gives "2.5", and 2.0 gives "2".
        return roundingZeros(val, decimalPlaces, 0, RoundingMode.HALF_UP, false);
    }

    /** One decimal place kept when oneDecimal is true, none otherwise. */
    @NonNull
    public static String roundingZeros(double val, boolean oneDecimal) {
        return roundingZeros(val, oneDecimal ? 1 : 0);
    }

    public static double saveDiv(double dividend, double divisor) {
        // A zero divisor returns 0 instead of Infinity or NaN.
        if (divisor == 0) {
            return 0;
        }
        return dividend / divisor;
    }

    public static long saveDiv(long dividend, long divisor) {
        if (divisor == 0) {
            return 0;
        }
        // Integer division truncates toward zero, so saveDiv(7L, 2L) is 3; a zero divisor returns
        // 0 instead of throwing ArithmeticException.
        return dividend / divisor;
    }

    public static String formatNum(Context context, double num) {
        // Doubles default to no fraction digits when they are shortened with a unit.
        return formatNum(context, num, 0);
    }

    public static String formatNum(Context context, double num, int fractionCapacity) {
        // Values below 10000 keep their full decimal text, so 1234.5 stays "1234.5" whatever
        // fractionCapacity is, and large values may reach the parser in scientific form such as
        // "1.0E8", which BigDecimal accepts.
        double positiveValue = Math.abs(num);
        return (num < 0 ? "-" : "") + formatNum(context, String.valueOf(positiveValue), fractionCapacity);
    }

    public static double roundDecimal(double val, int decimalPlaces, int roundingMode) {
        BigDecimal big = new BigDecimal(val);
        return big.setScale(decimalPlaces, roundingMode).doubleValue();
    }

    @NonNull
    public static String roundingZeros(double val, int fractionCapacity1, int fractionCapacity2, RoundingMode roundingMode, boolean useGroup) {
        // NumberFormat.getInstance() uses the default locale, so the decimal separator follows the
        // device language.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(fractionCapacity1);//最大的小数点位数
        nf.setMinimumFractionDigits(fractionCapacity2);//最小的小数点位数
        nf.setRoundingMode(roundingMode);//RoundingMode.HALF_UP是四舍五入
        nf.setGroupingUsed(useGroup);//使用分组，逗号隔开形式；false的话不使用，直接输出
        return nf.format(val);
    }

    private static String formatNum(Context context, String numStr, int fractionCapacity) {
        StringBuilder sb = new StringBuilder();
        BigDecimal wan = new BigDecimal("10000");
        BigDecimal yi = new BigDecimal("100000000");
        BigDecimal num = new BigDecimal(numStr.toString());
        String valueUnit = "";
        String unit = "";
        // Below 10000 the text of num is used as it is, with no unit.
        if (num.compareTo(wan) < 0) {
            valueUnit = num.toString();
        } else if ((num.compareTo(wan) == 0)
                || (num.compareTo(wan) > 0) && (num.compareTo(yi) < 0)) {
            // From 10000 up to, but not including, 100000000 the value is divided by 10000 and
            // rounded HALF_UP to fractionCapacity digits: 25000 with 1 digit gives "2.5".
            valueUnit = num.divide(wan, fractionCapacity, RoundingMode.HALF_UP).toString();
            unit = context.getString(com.bririrex.beltetix.app.sdk.R.string.common_unit_ten_thousand);
        } else if ((num.compareTo(yi) == 0) || (num.compareTo(yi) > 0)) {
            // 100000000 and above is divided by 100000000 with the same rounding and paired with
            // the common_unit_billion string.
            valueUnit = num.divide(yi, fractionCapacity, RoundingMode.HALF_UP).toString();
            unit = context.getString(com.bririrex.beltetix.app.sdk.R.string.common_unit_billion);
        }
        sb.append(valueUnit);
        sb.append(unit);
        if (sb.length() == 0) {
            return "0";
        } else {
            return sb.toString();
        }
    }


    public static int hadleValueRange(int num, int minValue, int maxValue) {
        // Clamps num into [minValue, maxValue]; if minValue exceeds maxValue, the upper check runs
        // last and wins, so num 5 with min 10 and max 3 gives 3.
        if (num < minValue) {
            num = minValue;
        }
        if (num > maxValue) {
            num = maxValue;
        }
        return num;
    }

}
