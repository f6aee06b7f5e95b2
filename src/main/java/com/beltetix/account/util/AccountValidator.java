package com.beltetix.account.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks of the account names a user types: e-mail addresses and phone numbers.
 */
public class AccountValidator {

    /** Mobile numbers of mainland China (country code 86): 11 digits starting with 1[3-9] */
    private static final Pattern CN_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A phone number as written: digits with an optional leading +, spaces and dashes */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9 \\-]{4,19}$");

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * @param countryCode country calling code without "+", e.g. "86"
     * @param number      number without the country code
     */
    public static boolean isPhoneNumberValid(String countryCode, String number) {
        if (number == null) {
            return false;
        }
        String digits = number.trim();
        if (!digits.matches("\\d+")) {
            return false;
        }
        String code = countryCode == null ? "" : countryCode.replace("+", "").trim();
        if ("86".equals(code)) {
            return CN_MOBILE.matcher(digits).matches();
        }
        // E.164: at most 15 digits with the country code
        return digits.length() >= 4 && digits.length() + code.length() <= 15;
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }
}
