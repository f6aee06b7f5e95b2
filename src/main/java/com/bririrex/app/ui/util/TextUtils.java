/*
 * Builds styled Spanned text, either by putting TextAppearance and background-colour spans over
 * the whole string or by filling small HTML templates passed to Html.fromHtml. It also places
 * measured text bounds at a drawing point and trims EditText input to one decimal digit. Null text
 * is replaced before use.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;

import com.bririrex.app.VApplication;

/**
 * 字符串工具类
 *
 */
public class TextUtils {

    /** 染色,加背景色 */
    public static Spanned dye(Context context, CharSequence text, int colorResId, int styleResId) {
        SpannableString ret;
        // Null becomes a single space, so the spans still cover one character.
        if (text == null) {
            text = " ";// prevent text is null
        }
        ret = new SpannableString(text);
        int color = context.getResources().getColor(colorResId);
        // Both spans run from 0 to the full length, styling the whole text.
        ret.setSpan(new TextAppearanceSpan(context, styleResId), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ret.setSpan(new BackgroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ret;
    }
    
    /** 只染色,不加背景色 */
    public static Spanned dye(Context context, CharSequence text, int styleResId) {
        SpannableString ret;
        if (text == null) {
            text = " ";// prevent text is null
        }
        ret = new SpannableString(text);
        ret.setSpan(new TextAppearanceSpan(context, styleResId), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ret;
    }

    /** 生成下划线,获取textview设置的支持超链接文本 */
    public static Spanned drawUnderLine(CharSequence text) {
        // The literal word "text" in the template is replaced by the caller's text, which is then
        // parsed as HTML.
        if (text == null)
            text = "";
        return Html.fromHtml("<u>text</u>".replace("text", text));
    }

    /** 变颜色 */
    public static Spanned drawColor(CharSequence text, int colorResId) {
        if (text == null)
            text = "";
        Spanned ret;
        int color = VApplication.getContext().getResources().getColor(colorResId);
        // For example, 0xFFFF0000 gives "ffff0000".
        String color_value = Integer.toHexString(color);
        // Zero-padding ensures there are at least six characters to cut, even for small values
        // such as 0xFF.
        color_value = "00000000" + color_value;
        // Keeps the last six hex digits and drops alpha: "00000000ffff0000" becomes "ff0000", and
        // 0xFF becomes "0000ff".
        color_value = color_value.substring(color_value.length() - 6, color_value.length());
        // The colour is substituted first, so the caller's text, inserted afterwards, is never
        // scanned for the colour placeholder.
        ret = Html.fromHtml("<font color=\"colorvalue\">text</font>".replace("colorvalue", "#" + color_value).replace(
                "text", text));
        return ret;
    }
    
    /** 变颜色,并生成下划线 */
    public static Spanned drawColorAndUnderLine(CharSequence text, int colorResId) {
        if (text == null)
            text = "";
        Spanned ret;
        int color = VApplication.getContext().getResources().getColor(colorResId);
        String color_value = Integer.toHexString(color);
        color_value = "00000000" + color_value;
        color_value = color_value.substring(color_value.length() - 6, color_value.length());
        // Same colour derivation as drawColor, with the text also wrapped in <u>.
        ret = Html
                .fromHtml("<font color=\"colorvalue\"><u>text</u></font>".replace("colorvalue", "#" + color_value)
                        .replace("text", text));
        return ret;
    }

    /** 获取textview设置的支持超链接文本 */
    public static Spanned hyperlink(CharSequence text, String href) {
        if (text == null)
            text = "";
        if (href == null)
            href = "";
        // The text is inserted before the href, and the href ends up inside single quotes in the
        // anchor.
        return Html.fromHtml("<a href='#href'>#text</a>".replace("#text", text).replace("#href", href));
    }
    
    public static boolean isEmpty(CharSequence str) {
        // Only null or zero length counts as empty; whitespace-only text does not.
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }


    /** 获取文本占位信息 */
    public static Rect getTextBounds(Paint paint, String text, float x, float y) {
        Rect rect = new Rect();
        getTextBounds(paint, text, rect, x, y);
        return rect;
    }

    /** 获取文本占位信息 */
    public static void getTextBounds(Paint paint, String text, Rect rect, float x, float y) {
        // Paint returns bounds relative to an origin at the left edge of the baseline.
        paint.getTextBounds(text, 0, text.length(), rect);
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.CENTER) {
            // Centre alignment treats rect.right as the width around x: right 100 and x 50 give
            // 0..100.
            rect.left = (int) x - rect.right / 2;
            rect.right = (int) x + rect.right / 2;
        } else if (align == Paint.Align.LEFT) {
            // Left alignment only shifts the measured bounds by x.
            rect.left = (int) x + rect.left;
            rect.right = (int) x + rect.right;
        } else {
            // Any other alignment, such as RIGHT, ends the text exactly at x.
            rect.left = (int) x - rect.width();
            rect.right = (int) x;
        }
        // y is the baseline, so top -20 at y 100 becomes 80.
        rect.top = (int) (rect.top + y);
        rect.bottom = (int) (rect.bottom + y);
    }

    /**
     * 限制输入框输入小数的位数
     */
    public static void limitInputDecimalNum(EditText... editTexts) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text containing a dot is trimmed; integers pass through.
                if(s.toString().contains(".")){
                    //小数点后允许的字符数
                    int DEFAULT_DECIMAL_DIGITS  = 1;
                    String originTxt = s.toString();
                    int minXPointIndex = originTxt.indexOf(".");
                    // For "12.345", the dot is at 2 and maxLen is 4; three digits exceed one, so
                    // chars 4..6 are removed, leaving "12.3".
                    int maxLen = minXPointIndex+ DEFAULT_DECIMAL_DIGITS +1;
                    if(originTxt.length()-minXPointIndex-1 > DEFAULT_DECIMAL_DIGITS){
                        // The deletion triggers afterTextChanged again, which then finds one digit
                        // and stops.
                        s.delete(maxLen, originTxt.length());
                    }
                }
            }
        };

        // One watcher instance is shared by every EditText; it keeps no state and works only on
        // the Editable it is given.
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
    }
}
