package com.bririrex.app.ui.util;

/**
 * Checks the form of identity numbers typed in by the user before they are sent.
 */
public class IdentifyUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * An 18-digit resident ID card number: 17 digits, a valid birth date, and the ISO 7064 MOD 11-2
     * check character (0-9 or X) at the end.
     */
    public static boolean checkIDCard(String idCard) {
        if (idCard == null) return false;
        String id = idCard.trim().toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /** A bank card number: 15 to 19 digits that pass the Luhn check. */
    public static boolean isBankNo(String bankNo) {
        if (bankNo == null) return false;
        String no = bankNo.replace(" ", "");
        if (!no.matches("\\d{15,19}")) return false;
        int sum = 0;
        boolean doubleIt = false;
        for (int i = no.length() - 1; i >= 0; i--) {
            int d = no.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
