/*
 * Static helpers for checking, formatting and converting strings across the app, with no instance
 * state. Most methods stand alone. The shared pieces are the isEmpty and notNullDefault null
 * checks, one static price format used by formatPrice and getPriceWithSymbol, and the range test
 * isEmojiCharacter behind isContainsEmoji. A few reach outside the class: getAnonymousName reads
 * the current user from AppLib, toWifiBssid relies on FileUtils, and translateStr signs an HTTP
 * request and parses its JSON reply. Null input is handled differently by each method, so check a
 * method before passing null.
 */
package com.bririrex.app.sdk.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.VSDK;
import com.bririrex.app.sdk.bz.usermgr.model.account.ThridAuthInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {
    /**
     * Many helpers below return this instead of null, so callers can append or compare the result
     * without a null check.
     */
    public static final String EMPTY = "";
    //第一位是1,后面10位任意数字
    public static final String PATTERN_PHONE_NUMBER_BEGIN = "^1\\d{10}$";
    //以0开头，再接10、2[0-5789]或者3位的数字，后面7到8位数字
    public static final String PATTERN_TELEPHONE_NUMBER = "^0(10|2[0-5789]|\\d{3})\\d{7,8}$";
    private static final String TAG = "StringUtils";
    /**
     * Separator between area code and number that isPhoneEqual splits on; it is a single plain
     * character, so split treats it literally.
     */
    private static final String PHONE_CODE_NUM_LINK = "-";

    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 3.0 gives
     * "3", and 12.499 rounds to "12.5".
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("#.##");

    /**
     * Null and "" count as the same value here, so isStrEqual(null, "") is true; isEqual below is
     * false whenever either side is null.
     */
    public static boolean isStrEqual(String srcStr, String destStr) {
        if (isEmpty(srcStr) && !isEmpty(destStr)) {
            return false;
        } else if (!isEmpty(srcStr) && isEmpty(destStr)) {
            return false;
        } else if (isEmpty(srcStr) && isEmpty(destStr)) {
            return true;
        } else {
            return srcStr.equals(destStr);
        }
    }

    /**
     * 中文转拼音
     */
    public static String chineseToPinyin(String str) {
        if (isEmpty(str)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        // 定义转化结果的对象
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();

        // 定义对象需要的内部数据
        // 需要转化成小写的形式
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 不要声调
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // Chars up to 128 are copied as they are; larger ones are looked up as Han characters, and
        // only the first reading is kept, so "a中" gives "azhong".
        for (int i = 0; i < charArray.length; i++) {
            char charectar = charArray[i];

            // 查看是否是汉字
            if (charectar > 128) {
                try {
                    String[] stringArray = PinyinHelper.toHanyuPinyinStringArray(charectar, outputFormat);
                    // A char above 128 with no reading, such as a full-width symbol, yields a null
                    // or empty array and is dropped from the output.
                    if (stringArray != null && stringArray.length > 0) {
                        sb.append(stringArray[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    VLog.e(TAG, "chineseToPinyin error: " + e.getMessage());
                }
            } else {
                sb.append(charectar);
            }
        }
        return sb.toString();
    }

    public static boolean contains(String str, String target) {
        if (str == null || target == null) {
            return false;
        }
        return str.contains(target);
    }

    /**
     * Values below 1024*1024 are divided by 1024 and labelled "MB"; larger ones are divided by
     * 1024 twice and labelled "G". The "000" padding makes sure two digits exist after the point
     * before the cut. For example, 524288 gives "512.0", then "512.0000", then "512.00MB".
     * Likewise 1572864 gives 1.5f, then "1.5000", then "1.50G". Digits past the second decimal are
     * cut off, not rounded.
     */
    public static String convertFlowDataToStr(double data) {
        if (data < 1024 * 1024) {
            String tempStr = data / 1024 + "";
            String paddedStr = tempStr + "000";
            tempStr = paddedStr.subSequence(0, paddedStr.indexOf(".") + 3) + "MB";
            return tempStr;
        } else {
            float tempData = (float) data / 1024 / 1024;
            String paddedStr = tempData + "000";
            return paddedStr.substring(0, String.valueOf((int) tempData).length() + 3) + "G";
        }
    }

    public static String decodeBase64(String str) {
        // Decoded bytes become a String in the platform default charset; input that is not valid
        // Base64 makes decode throw IllegalArgumentException.
        String result = new String(Base64.decode(str, Base64.DEFAULT));
        return result;
    }

    public static String encodeBase64(String str) {
        // The DEFAULT flag wraps long output and ends it with a newline, so the result can contain
        // '\n'.
        String result = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        return result;
    }

    public static String formatPrice(double price) {
        return priceFormat.format(price);
    }

    /**
     * Empty names give "". When the logged-in user's id equals serUserId, the name goes to
     * VAccountChecker.getPhoneNoPlus. Otherwise it is masked by kind: third-party auth names keep
     * their prefix, emails and phone numbers go to the VAccountChecker filters, and anything else
     * is returned unchanged.
     */
    public static String getAnonymousName(String name, long serUserId) {
        if (isEmpty(name)) {
            return "";
        }
        User user = AppLib.getInstance().userMgr.getUser();
        if (user != null && user.isLogon && user.id == serUserId) {
            return VAccountChecker.getPhoneNoPlus(name);
        } else {
            if (ThridAuthInfo.isAuthUserName(name)) {
                String preDicName = ThridAuthInfo.getAuthPre(ThridAuthInfo.getAuthType(name));
                // An auth name keeps its prefix plus three more chars, followed by six asterisks.
                // With a 3-char prefix and a 10-char name, the result is the first 6 chars plus
                // "******". With 3 or fewer chars beyond the prefix, only the prefix and the
                // asterisks remain.
                if (name.contains(preDicName) && name.length() - preDicName.length() > 3) {
                    return name.substring(0, preDicName.length() + 3) + "******";
                } else {
                    return preDicName + "******";
                }
            } else if (VAccountChecker.isEmail(name)) {
                return VAccountChecker.filterEmail(name);
            } else {
                return VAccountChecker.checkIsPhoneNumber(name) ? VAccountChecker.filterPhoneNum(
                        name) : name;
            }
        }
    }

    /**
     * Null stays null. A char is kept only if it lies between space (0x20) and 0x7F, so tabs,
     * newlines and non-ASCII chars are removed: "a\tb中" gives "ab".
     */
    public static String getAscallString(String str) {
        if (str == null) {
            return null;
        } else {
            char[] ascii = str.toCharArray();

            StringBuffer buffer = new StringBuffer();
            char[] chars = ascii;
            int length = ascii.length;

            for (int i = 0; i < length; ++i) {
                char c = chars[i];
                String tmp = String.valueOf(c);
                Pattern pat_number = Pattern.compile("[ -\u007f]*");
                Matcher matcher_number = pat_number.matcher(tmp);
                if (matcher_number.matches()) {
                    buffer.append(c);
                }
            }
            return buffer.toString();
        }
    }

    /**
     * 获取流量显示格式
     */
    public static String getFlowShowStr(double data) {
        DecimalFormat df = null;
        // Zero and negative values short-circuit to "0.00M".
        if (data <= 0.00) {
            return "0.00M";
        }
        // Values under 1 use "#0.00" so the leading zero shows: 0.5 gives "0.50M", where "#.00"
        // would give ".50M". From 1 upward, 12.3 gives "12.30M".
        if (data < 1) {
            df = new DecimalFormat("#0.00");
        } else {
            df = new DecimalFormat("#.00");
        }
        return df.format(data) + "M";
    }

    /**
     * 根据顺序(位置)获取字母
     */
    public static char getLetterByPos(int pos) {
        // pos 0 gives 'A' and 25 gives 'Z'; any other value throws
        // StringIndexOutOfBoundsException.
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        return letters.charAt(pos);
    }

    /**
     * 取保留一位小数格式
     */
    public static String getOnePointNum(double data) {
        // One decimal, rounded by DecimalFormat's default half-even mode: 3.14 gives "3.1" and 7
        // gives "7.0".
        DecimalFormat df = new DecimalFormat("#0.0");
        return df.format(data);
    }

    public static String getPriceWithSymbol(double price) {
        return "¥ " + formatPrice(price);
    }

    /**
     * 产生随机串
     */
    public static String getRandomString(int len) {
        // Each char is drawn uniformly from these 62 letters and digits by java.util.Random. The
        // current time in milliseconds is then appended, so the result is len random chars
        // followed by the timestamp digits.
        String base = "qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString() + System.currentTimeMillis();
    }

    /**
     * Below 1024 the value is truncated and labelled "M" (500.7 gives "500M"). Below 1024*1024 it
     * is divided by 1024 and truncated with "G" (2048 gives "2G"). Larger values print the raw
     * double with "MB", such as "2097152.0MB".
     */
    public static String getShowFlow(double total_data) {
        if (total_data < 1024) {
            return String.valueOf(((Double) total_data).intValue() + "M");
        } else if (total_data < 1024 * 1024) {
            return String.valueOf(((Double) (total_data / 1024)).intValue() + "G");
        } else {
            return total_data + "MB";
        }
    }

    /**
     * 如果原值不空，取原值，否则取默认值
     */
    public static String getUnEmptyStr(String oriStr, String defaultIdStr) {
        // TextUtils.isEmpty treats null and "" as empty; a string of spaces is kept.
        if (TextUtils.isEmpty(oriStr)) {
            return defaultIdStr;
        }
        return oriStr;
    }

    /**
     * 判断字符串可否转换为wifi BSSID
     */
    public static boolean isAbleToWifiBssid(String src) {
        // Accepts exactly 12 hex digits in either case, such as "a1B2c3D4e5F6"; colons or any
        // other length fail.
        if (src == null || src.length() != 12) {
            return false;
        }

        // 只能包含0到9或 a到f（不区分大小写）
        char[] list = src.toCharArray();
        for (char c : list) {
            if (!"1234567890abcdefABCDEF".contains(String.valueOf(c))) {
                return false;
            }
        }

        return true;
    }

    // 是否全部为ascall字符
    public static boolean isAscallChars(String str) {
        if (str == null) {
            return false;
        }

        String tmp = str;
        // The class spans space to 0x7F and * allows zero repeats, so "" is true, while any tab,
        // newline or non-ASCII char makes it false.
        Pattern pat_number = Pattern.compile("[ -\u007f]*");
        Matcher matcher_number = pat_number.matcher(tmp);
        return matcher_number.matches();
    }

    public static boolean isChinese(String string) {
        // find() succeeds if any char in U+4E00–U+9FA5 appears anywhere, so "abc中" is true; a null
        // argument throws NullPointerException.
        String regex = "[\\u4e00-\\u9fa5]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    public static boolean isContainsEmoji(String source) {
        // Returns true at the first char that isEmojiCharacter rejects. That includes surrogate
        // halves, which encode characters beyond the basic plane such as most emoji, and control
        // chars other than NUL, tab, LF and CR. Null input throws.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    public static boolean isCorrect(String correct, String regex) {
        // matches() requires the whole string to fit the regex, not just a part of it.
        Pattern pat_str = Pattern.compile(regex);
        Matcher matcher_str = pat_str.matcher(correct);
        return matcher_str.matches();
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    public static boolean isEqual(String src, String target) {
        // Unlike isStrEqual, two nulls compare as false here.
        if (src == null || target == null) {
            return false;
        } else {
            return src.equals(target);
        }
    }

    /**
     * 是否是json格式
     */
    public static boolean isJsonValid(String json) {
        try {
            // A new Jackson ObjectMapper parses the whole text; any parse failure arrives as an
            // IOException subtype and gives false.
            new ObjectMapper().readTree(json);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isLetter(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        int sz = str.length();
        // Character.isLetter accepts letters of any script, so "中文" is true while "a1" is false.
        for (int i = sz; --i >= 0; ) {
            char ch = str.charAt(i);
            if (Character.isLetter(ch) == false) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }

        String regex = "(http://|ftp://|https://|www)"
                // 除中文以外的任意非空字符
                + "[^\u4e00-\u9fa5\\s]*?"
                // 省略部分国家和地区的counrty
                + "\\.(com|net|cn|me|tw|fr|[0-9]{1,3})"
                // 除中文以外的任意非空字符
                + "[^\u4e00-\u9fa5\\s]*";
        return Pattern.compile(regex).matcher(url).matches();
    }

    /**
     * 是否是数字串（可带开头的正负号）
     */
    public static boolean isNumbers(String number) {
        if (number == null || number.length() == 0) {
            return false;
        }
        // A sign may only be the first char and may not stand alone: "-12" and "+7" pass, while
        // "-", "1-2" and "+-1" fail.
        if (number.contains("-")) {
            if (number.length() == 1 || number.lastIndexOf("-") != 0) {
                return false;
            }
        }

        if (number.contains("+")) {
            if (number.length() == 1 || number.lastIndexOf("+") != 0) {
                return false;
            }
        }

        for (int i = 0; i < number.length(); i++) {
            if (!"+-1234567890".contains(String.valueOf(number.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        int sz = str.length();
        // Character.isDigit also accepts non-ASCII digits such as full-width ones; signs and
        // points fail, so "-1" and "1.5" are false.
        for (int i = sz; --i >= 0; ) {
            if (Character.isDigit(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each side is split on "-" into area code and number, and a code that is empty or "null"
     * counts as absent. Codes must match only when both sides have one: "86-13800000000" equals
     * "13800000000", but "86-13800000000" and "852-13800000000" differ.
     */
    public static boolean isPhoneEqual(String src, String target) {
        if (src == null || target == null) {
            return false;
        }
        String sCodeNum = "", sPhoneNum = src;
        if (src.contains(PHONE_CODE_NUM_LINK)) {
            // Only the first two parts are used, so "86-138-0000" yields code "86" and number
            // "138"; "86-" splits into one part and leaves an empty number.
            String[] srcs = src.split(PHONE_CODE_NUM_LINK);
            if (srcs.length > 1) {
                sCodeNum = srcs[0];
                sPhoneNum = srcs[1];
            } else {
                sPhoneNum = "";
            }
        }
        if (isEmpty(sCodeNum) || "null".equals(sCodeNum)) {
            sCodeNum = "";
        }

        String tCodeNum = "", tPhoneNum = target;
        if (target.contains(PHONE_CODE_NUM_LINK)) {
            String[] targets = target.split(PHONE_CODE_NUM_LINK);
            if (targets.length > 1) {
                tCodeNum = targets[0];
                tPhoneNum = targets[1];
            } else {
                tPhoneNum = "";
            }
        }
        if (isEmpty(tCodeNum) || "null".equals(tCodeNum)) {
            tCodeNum = "";
        }

        if (sCodeNum.equals(tCodeNum)) {
            return sPhoneNum.equals(tPhoneNum);
        } else {
            if (!isEmpty(sCodeNum) && !isEmpty(tCodeNum)) {
                return false;
            } else {
                // 有一方没有区号，只比较手机号
                return sPhoneNum.equals(tPhoneNum);
            }
        }
    }

    /**
     * "01012345678" matches: a leading 0, then area "10", then the 8 digits "12345678". A mobile
     * number starting with 1 fails at the leading 0.
     */
    public static boolean isTelephoneNumber(String telephoneNumber) {
        return isCorrect(telephoneNumber, PATTERN_TELEPHONE_NUMBER);
    }

    public static String join(ArrayList<String> strLst, String sep) {
        StringBuffer sbuf = new StringBuffer();

        // Each element is followed by sep and then the last char is deleted, so join(["a","b"],
        // ",") gives "a,b"; a null or empty list gives "".
        if (strLst != null && strLst.size() > 0) {
            for (String str : strLst) {
                sbuf.append(str);
                sbuf.append(sep);
            }
            sbuf.delete(sbuf.length() - 1, sbuf.length());
        }
        return sbuf.toString();
    }

    public static String md5hash(String plainText) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }

        // getBytes uses the platform default charset; a null plainText throws
        // NullPointerException.
        messageDigest.update(plainText.getBytes());
        byte[] byes = messageDigest.digest();
        StringBuilder sb = new StringBuilder();

        // Each byte becomes two lowercase hex nibbles, so 0x0A gives "0a" and the 16-byte digest
        // always gives 32 chars; Integer.toHexString on the whole byte would drop that leading
        // zero.
        for (byte b : byes) {
            sb.append(Integer.toHexString((b & 0xF0) >> 4));
            sb.append(Integer.toHexString(b & 0x0F));
        }
        return sb.toString();
    }

    /**
     * 如果原值不空，取原值，否则取空值
     */
    public static String notNullDefault(String oriStr) {
        return notNullDefault(oriStr, EMPTY);
    }

    /**
     * 字符串转化为Emoji文本
     */
    public static SpannableStringBuilder phraseStr2EmojiText(String infoStr) {
        // Markers of the form [[N]] become the character for decimal code point N, so
        // "hi[[128512]]" gives "hi" plus U+1F600 as a surrogate pair. All other text is copied one
        // char at a time.
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        if (isEmpty(infoStr)) {
            return spannableStr;
        }
        int infoLen = infoStr.length();
        for (int i = 0; i < infoLen; ) {
            boolean hasEmojiStr = false;
            // The third char must not be '[', so "[[[" does not open a marker; the inner loop then
            // takes the first "]]" after it.
            if (i + 2 < infoLen && infoStr.charAt(i) == '['
                    && infoStr.charAt(i + 1) == '['
                    && infoStr.charAt(i + 2) != '[') {
                for (int j = i + 2; j < infoLen; j++) {
                    if (j + 1 < infoLen && infoStr.charAt(j) == ']'
                            && infoStr.charAt(j + 1) == ']') {
                        // If the text between the brackets is not a number or not a valid code
                        // point, the search ends with hasEmojiStr false. The '[' is then copied
                        // literally and scanning resumes at the next char.
                        try {
                            String hexEmojiStr = infoStr.substring(i + 2, j);
                            spannableStr.append(String.valueOf(Character.toChars(Integer
                                    .parseInt(hexEmojiStr))));
                            i = j + 2;
                            hasEmojiStr = true;
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            }

            if (!hasEmojiStr) {
                spannableStr.append(infoStr.charAt(i));
                i = i + 1;
            }
        }
        return spannableStr;
    }

    /**
     * 移除字符串包围的双引号
     */
    public static String removeDoubleQue(String src) {
        if (isEmpty(src)) {
            return EMPTY;
        }
        // Drops the first and last char when the string starts with a quote and is longer than 2
        // chars: "\"abc\"" gives "abc", while "\"\"" is returned unchanged.
        return src.startsWith("\"") && src.length() > 2 ? src.substring(1, src.length() - 1) : src;
    }

    public static String removeNull(String str) {
        // Both "" and the text "null", in any letter case, give EMPTY.
        if (isEmpty(str) || str.equalsIgnoreCase("null")) {
            return EMPTY;
        }
        return str;
    }

    /**
     * 去除字符串中的空格,回车,换行符,制表符
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return EMPTY;
        } else {
            // \s covers tab, CR and LF; the empty matches allowed by "\\s*" change nothing, so "a
            // b\n" becomes "ab".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            String strNoBlank = m.replaceAll("");

            return strNoBlank;
        }
    }

    /**
     * 简单的邮箱格式校验
     */
    public static boolean simpleCheckEmail(String email) {
        if (email == null) {
            return false;
        }

        // Only checks that both chars appear somewhere, so "a.b@c" and even ".@" pass.
        return email.contains("@") && email.contains(".");
    }

    /**
     * 排序
     */
    public static void sort(List<String> data, final boolean isDesc) {
        // Sorts the list in place in natural String order (compareTo, by UTF-16 code unit),
        // reversed when isDesc; a null element throws NullPointerException.
        Collections.sort(data, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs.compareTo(rhs) > 0) {
                    return isDesc ? -1 : 1;
                } else if (lhs.compareTo(rhs) < 0) {
                    return isDesc ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * 过滤掉字符串中的特殊字符
     *
     * @param str       需要过滤的字符
     * @param maxLength 最大长度
     */
    public static String stringFilter(String str, int maxLength) {
        // Removes the listed ASCII and full-width punctuation, including the plain space, then
        // trims. For example, stringFilter("a b!c", 2) gives "abc" and then "ab". A maxLength of 0
        // or less disables truncation, and a null str throws.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
        Pattern p = Pattern.compile(regEx);
        String resultStr = p.matcher(str).replaceAll("").trim();

        if (!isEmpty(resultStr) && resultStr.length() > maxLength && maxLength > 0) {
            resultStr = resultStr.substring(0, maxLength);
        }

        return resultStr;
    }

    /**
     * 字符串转换为wifi bssid
     */
    public static String toWifiBssid(String src) {
        // Null gives the all-zero address. Otherwise the trimmed source is followed by whatever
        // forceTrimFileName keeps of the all-zero address, so a short source is padded out with
        // those characters.
        if (src == null) {
            return "00:00:00:00:00:00";
        }
        src = FileUtils.forceTrimFileName(src) + FileUtils.forceTrimFileName("00:00:00:00:00:00");

        StringBuffer result = new StringBuffer();
        char[] list = src.toCharArray();
        // A colon goes before each even index except the first, and the loop stops at 17 chars
        // (six pairs, five colons). If the combined text starts with "a1b2c3d4e5f6", the result is
        // "a1:b2:c3:d4:e5:f6".
        for (int i = 0; i < list.length; i++) {
            if (result.length() == 17) {
                break;
            }
            if (result.length() != 0 && i % 2 == 0) {
                result.append(":");
            }
            result.append(list[i]);
        }

        return result.toString();
    }

    public static String[] transListToStringAry(List<String> list) {
        String[] newStrAry = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            newStrAry[i] = list.get(i);
        }
        return newStrAry;
    }

    /**
     * 翻译
     *
     * @param src   要翻译的内容
     * @param from  来源语言
     * @param to    目标语言
     */
    public static String translateStr(String src, String from, String to) {
        try {
            if (isEmpty(src)) {
                return EMPTY;
            }
            //去除换行符
            String seper = System.getProperty("line.separator", "\n");
            src = src.replace(seper, "");

            // The salt is the text's hashCode, so it can be negative and repeats for the same
            // text. The signature is the MD5 of app id, text, salt and secret joined in that
            // order; changing the order or the salt changes it.
            int salt = src.hashCode();
            String signSrc = VSDK.BAIDU_TRANS_APP_ID + src + salt + VSDK.BAIDU_TRANS_SECRET;
            String sign = MD5Utils.Md5(signSrc);

            Map<String, String> params = new HashMap<>();
            // The query text is URL-encoded as UTF-8 here, while the signature above uses the raw
            // text.
            params.put("q", URLEncoder.encode(src, "UTF-8"));
            params.put("from", from);
            params.put("to", to);
            params.put("appid", VSDK.BAIDU_TRANS_APP_ID);
            params.put("salt", String.valueOf(salt));
            params.put("sign", sign);
            String reqUrl = HttpRequest.append("http://api.fanyi.baidu.com/api/trans/vip/translate", params);

            HttpRequest request = HttpRequest.get(reqUrl);
            int code = request.code();
            // Only a 2xx reply is parsed, and the first "trans_result" entry supplies the "dst"
            // string. Any other code or an empty array gives EMPTY, as does a missing key or any
            // other exception, after logging.
            if (code >= 200 && code < 300) {
                String result = request.body();
                JSONObject objResult = new JSONObject(result);
                JSONArray transResult = objResult.getJSONArray("trans_result");
                if (transResult.length() > 0) {
                    return transResult.getJSONObject(0).getString("dst");
                }
            }
        } catch (Exception e) {
            VLog.e("translateStr", e);
        }
        return EMPTY;
    }

    /**
     * 去掉斜杠符号{"/"}
     */
    public static String trimSlash(String str) {
        return str.replace("/", "");
    }

    public static String turnToStr(String[] strs) {
        String result = "";

        // Null or empty arrays give ""; otherwise elements are joined with ",", so ["a","b"] gives
        // "a,b" and a null element appears as "null".
        if (strs == null || strs.length == 0) {
            return result;
        }

        result += strs[0];
        for (int i = 1; i < strs.length; i++) {
            result += "," + strs[i];
        }

        return result;
    }

    /**
     * 在字符串的两边加上括号
     */
    public static String wrappingBrackets(String value) {
        return "(" + value + ")";
    }

    public static String wrappingPercent(float value) {
        // Goes through the String overload, so 12.5f gives "12.5%" and the int 3 gives "3%".
        return wrappingPercent(value + "");
    }

    public static String wrappingPercent(int value) {
        return wrappingPercent(value + "");
    }

    public static String wrappingPercent(String value) {
        return value + "%";
    }

    public static String notNullDefault(String oriStr, String defaultIdStr) {
        // Same rule as getUnEmptyStr; the one-argument overload passes EMPTY as the default.
        if (TextUtils.isEmpty(oriStr)) {
            return defaultIdStr;
        }
        return oriStr;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, LF, CR and chars in 0x20–0xD7FF or 0xE000–0xFFFD; surrogate halves
        // 0xD800–0xDFFF and other control chars are rejected.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
