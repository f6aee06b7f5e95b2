package com.bririrex.app.sdk.utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Account name checks and masking. Phone logins are kept as "+code-number" (e.g. "+86-13800000000").
 */
public class VAccountChecker {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PHONE_WITH_CODE = Pattern.compile("^\\+\\d{1,4}[- ]?\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** An 11-digit mobile number, or a number written with its "+code" prefix. */
    public static boolean checkIsPhoneNumber(String s) {
        if (s == null) {
            return false;
        }
        String t = s.trim();
        return MOBILE.matcher(t).matches() || PHONE_WITH_CODE.matcher(t).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** The calling code of the phone's region ("86", or "+86" with plus). */
    public static String getCodeStr(boolean withPlus) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry());
        if (code <= 0) {
            return "";
        }
        return (withPlus ? "+" : "") + code;
    }

    /** "+86-13800000000" as "13800000000"; other names unchanged. */
    public static String getPhoneNoPlus(String name) {
        if (name == null || !name.startsWith("+")) {
            return name;
        }
        int sep = name.indexOf('-');
        if (sep < 0) {
            sep = name.indexOf(' ');
        }
        return sep > 0 ? name.substring(sep + 1) : name;
    }

    /** Keeps the first 3 and last 4 digits: "138****0000". */
    public static String filterPhoneNum(String phone) {
        String p = getPhoneNoPlus(phone);
        if (p == null || p.length() < 8) {
            return p;
        }
        return p.substring(0, 3) + "****" + p.substring(p.length() - 4);
    }

    /** Keeps the first 2 characters of the local part: "ab****@mail.com". */
    public static String filterEmail(String email) {
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        return email.substring(0, Math.min(2, at)) + "****" + email.substring(at);
    }
}
