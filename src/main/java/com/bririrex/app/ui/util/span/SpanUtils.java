/*
 * Styles every occurrence of the given substrings within a text and makes them clickable.
 * getSpanStr finds the occurrences and calls handleNativeSpan for each one. getForeColorSpanStr
 * and setClickSpan are shortcuts over getSpanStr; setClickSpan also wires the TextView so that
 * clicks reach the spans.
 */
package com.bririrex.app.ui.util.span;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    /**
     * 给父字符串中每个出现的子字符串加上样式; 已有的 span 保留
     */
    public static SpannableString getSpanStr(CharSequence baseText, SpanOptions options, String... spans) {
        // A null text becomes empty; with no substrings or no options, the copy is returned
        // unstyled.
        SpannableString ret = new SpannableString(baseText == null ? "" : baseText);
        if (spans == null || options == null) {
            return ret;
        }
        String text = ret.toString();
        for (String span : spans) {
            // An empty pattern would match at every index, so it is skipped.
            if (span == null || span.isEmpty()) {
                continue;
            }
            // Pattern.quote makes characters such as . or ( match literally. Matches do not
            // overlap: in "aaa", "aa" styles only [0, 2).
            Matcher matcher = Pattern.compile(Pattern.quote(span)).matcher(text);
            while (matcher.find()) {
                handleNativeSpan(ret, options, matcher.start(), matcher.end());
            }
        }
        return ret;
    }

    /**
     * 获取某些特定特征的子字符修改了字体颜色的字符串
     */
    public static SpannableString getForeColorSpanStr(CharSequence baseText, @ColorInt int spanColor, String... spans) {
        SpanOptions options = new SpanOptions.Builder().setForegroundSpanColor(spanColor).build();
        return getSpanStr(baseText, options, spans);
    }

    /**
     * 设置带可点击子字符串的文本, 并让 TextView 响应点击
     */
    public static void setClickSpan(TextView textView, CharSequence baseText, SpanOptions options, String... spans) {
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod; the
        // transparent highlight hides the pressed-link background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(getSpanStr(baseText, options, spans));
    }

    /**
     * 在 [start, stop) 上应用背景色与可点击样式
     */
    public static void handleNativeSpan(SpannableString spannableString, SpanOptions options, int start, int stop) {
        final Integer size = options.fontSize;
        final Integer spanColor = options.textColor;
        final View.OnClickListener listener = options.listener;
        final Boolean underline = options.underline;
        if (options.bgColor != null) {
            spannableString.setSpan(new BackgroundColorSpan(options.bgColor), start, stop, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // ClickableSpan 的 updateDrawState 里应用颜色、字体、字号与下划线
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            // Overriding without calling super drops ClickableSpan's default link colour and
            // underline, so unset options leave the TextView's own paint untouched.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (spanColor != null) {
                    ds.setColor(spanColor);
                }
                if (options.typeface != null) {
                    ds.setTypeface(options.typeface);
                }
                if (size != null) {
                    ds.setTextSize(size);
                }
                if (underline != null) {
                    ds.setUnderlineText(underline);
                }
            }
        };
        // Every match gets a ClickableSpan even with no listener; a tap then does nothing.
        spannableString.setSpan(clickableSpan, start, stop, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
}
