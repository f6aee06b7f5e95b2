/*
 * Builds a SpannableString in which every occurrence of each given literal substring is styled
 * according to a SpanOptions. The public methods pick the options and a SpanAction. locateAndSpan
 * finds all match ranges and hands each one to that action: either handleNativeSpan (a background
 * color plus a ClickableSpan carrying color, typeface, size, underline and a click listener) or
 * handleRadiusBackgroundSpan (a RadiusBackgroundSpan tag). Both actions end in applySpan, so every
 * span shares the same flags.
 */
package com.bririrex.app.ui.onroad.utils.span;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bririrex.app.ui.onroad.utils.span.custom.RadiusBackgroundSpan;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    /**
     * 获取某些特定特征的子字符修改了一些样式的字符串
     */
    public static SpannableString getSpanStr(String baseText, SpanOptions options, String... spans) {
        // With no spans passed, the list is empty and the text comes back without styling.
        return locateAndSpan(baseText, Arrays.asList(spans), options, SpanUtils::handleNativeSpan);
    }

    /**
     * 获取某些特定特征的子字符修改了字体颜色的字符串
     */
    public static SpannableString getForeColorSpanStr(String baseText, @ColorInt int spanColor, String... spans) {
        SpanOptions options = new SpanOptions.Builder().setForegroundSpanColor(spanColor).build();
        return getSpanStr(baseText, options, spans);
    }

    /**
     * 获取某些特定特征的带圆角背景子字符的字符串
     */
    public static SpannableString getRadiusTagSpan(Context context, String baseText, String... spans) {
        // Tag style: red rounded background with a 2 dp radius and white 10 sp text, converted to
        // pixels for this context; the margin is set separately to 8 px in
        // handleRadiusBackgroundSpan.
        SpanOptions options = new SpanOptions.Builder().setBackgroundSpanColor(Color.RED)
                .setBgRadius(DisplayUtils.dip2px(context, 2))
                .setForegroundSpanColor(Color.WHITE)
                .setSpanSize(DisplayUtils.sp2px(context, 10)).build();
        return locateAndSpan(baseText, Arrays.asList(spans), options, SpanUtils::handleRadiusBackgroundSpan);
    }


    /**
     * 给某些特定特征的子字符串添加样式
     * @param baseText 需要修饰的父字符串
     * @param spans 在父字符串中需要修饰的子字符列表
     * @param options 样式配置类
     * @param action 决定用什么 Span 来进行修饰
     * @return 根据参数修饰后的字符串
     */
    private static SpannableString locateAndSpan(String baseText, List<String> spans, SpanOptions options, SpanAction action) {
        SpannableString retSpannableString = new SpannableString(baseText);
        // Null or empty spans, or null options, skip matching and return the plain text wrapped as
        // a SpannableString.
        if (spans == null || spans.isEmpty() || options == null) {
            return retSpannableString;
        }

        List<Integer> startList = new ArrayList<>();
        List<Integer> stopList = new ArrayList<>();

        for (int i = 0; i < spans.size(); i++) {
            // Pattern.quote makes each entry match literally, so "1.5" matches only that text and
            // not "125"; find resumes after each match, so in "aaaa" the entry "aa" yields only
            // the ranges 0-2 and 2-4.
            Pattern pattern = Pattern.compile(Pattern.quote(spans.get(i)));
            Matcher matcher = pattern.matcher(baseText);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                startList.add(start);
                stopList.add(end);
            }
        }
        int len = startList.size();
        if (len == stopList.size()) {
            if (len == 0) {
                return retSpannableString;
            }
            for (int i = 0; i < len; i++) {
                // Ranges are applied in entry order, then occurrence order; ranges from different
                // entries may overlap, and each gets its own span.
                action.action(retSpannableString, options, startList.get(i), stopList.get(i));
            }
        }
        return retSpannableString;
    }

    private static void handleNativeSpan(SpannableString spannableString, SpanOptions options, int start, int stop) {
        Integer size = options.fontSize;
        Integer spanBgColor = options.bgColor;
        Integer spanColor = options.textColor;
        Typeface typeface = options.typeface;
        final View.OnClickListener listener = options.listener;
        final Boolean underline = options.underline;

        if (spanBgColor != null) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(spanBgColor);
            applySpan(spannableString, backgroundColorSpan, start, stop);
        }
        // A ClickableSpan is attached even without a listener; clicks reach it only when the
        // TextView uses a movement method such as LinkMovementMethod.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // updateDrawState does not call the superclass, so no default link color or
                // underline is applied; each option left null keeps the paint's own value.
                if (spanColor != null) {
                    ds.setColor(spanColor);
                }
                if (typeface != null) {
                    ds.setTypeface(typeface);
                }
                if (size != null) {
                    ds.setTextSize(size);
                }
                if (underline != null) {
                    ds.setUnderlineText(underline);
                }
            }
        };
        applySpan(spannableString, clickableSpan, start, stop);
    }

    private static void handleRadiusBackgroundSpan(SpannableString spannableString, SpanOptions options, int start, int stop) {
        Integer size = options.fontSize;
        Integer spanBgColor = options.bgColor;
        Integer spanColor = options.textColor;
        Integer radius = options.radius;

        // Null options leave RadiusBackgroundSpan's defaults: a null fontSize keeps -1, and the
        // line's own text size is used.
        RadiusBackgroundSpan span = new RadiusBackgroundSpan()
                .setFontSize(size)
                .setBgColor(spanBgColor)
                .setTextColor(spanColor)
                .setMargin(8)
                .setRadius(radius);
        applySpan(spannableString, span, start, stop);
    }

    private static void applySpan(SpannableString spannableString, Object what, int start, int stop) {
        // SPAN_EXCLUSIVE_INCLUSIVE: text inserted at the end of a range joins the span, while text
        // inserted at its start does not.
        spannableString.setSpan(what, start, stop, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }



    /**
     * Shape shared by handleNativeSpan and handleRadiusBackgroundSpan, so they can be passed to
     * locateAndSpan as method references.
     */
    interface SpanAction {
        void action(SpannableString spannableString, SpanOptions options, int start, int stop);
    }
}
