/*
 * Turns a list of filter names into an InputFilter array for a text field, in the order given;
 * unknown names are dropped and a null list gives an empty array.
 */
package com.bririrex.app.ui.util.input_filter;

import android.text.InputFilter;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.UiConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名字组合输入过滤器: "space" 去空白, "emoji" 去表情, "chinese" 去汉字, "device_pwd_length" 设备密码长度上限
 */
public class InputFilterUtils {

    public static InputFilter[] getFilters(String[] names) {
        List<InputFilter> filters = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                InputFilter filter = getFilter(name);
                if (filter != null) {
                    filters.add(filter);
                }
            }
        }
        return filters.toArray(new InputFilter[0]);
    }

    private static InputFilter getFilter(String name) {
        switch (name) {
            case "space":
                // Per the InputFilter contract, returning null keeps the typed text with its
                // spans, and returning a string replaces it. Example: pasting "a b" inserts "ab".
                return (source, start, end, dest, dstart, dend) -> {
                    String s = source.subSequence(start, end).toString();
                    String kept = s.replaceAll("\\s", "");
                    return kept.length() == s.length() ? null : kept;
                };
            case "emoji":
                // If any emoji is in the inserted text, the whole insert is dropped, not just the
                // emoji.
                return (source, start, end, dest, dstart, dend) ->
                        StringUtils.isContainsEmoji(source.subSequence(start, end).toString()) ? "" : null;
            case "chinese":
                return (source, start, end, dest, dstart, dend) -> {
                    String s = source.subSequence(start, end).toString();
                    // Removes characters in the common CJK ideograph range U+4E00 to U+9FA5, so
                    // typing "ab中c" inserts "abc".
                    String kept = s.replaceAll("[\\u4e00-\\u9fa5]", "");
                    return kept.length() == s.length() ? null : kept;
                };
            case "device_pwd_length":
                return new InputFilter.LengthFilter(UiConst.WIFI_PWD_MAX_LENGTH);
            default:
                return null;
        }
    }
}
