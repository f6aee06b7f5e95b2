/*
 * Holds the styling that SpanUtils applies to matched substrings: text size, colours, typeface,
 * click listener and underline. Fields are boxed and final, so each option is either a fixed value
 * or null for unset, and a built instance can be shared between spans. The Builder collects values
 * through chained setters, and build copies them.
 */
package com.bririrex.app.ui.util.span;

import android.graphics.Typeface;
import android.view.View;

/**
 * 子字符串的样式配置; 为 null 的项不修改
 */
public class SpanOptions {
    /**
     * Read by SpanUtils as a pixel size for TextPaint.setTextSize.
     */
    public final Integer fontSize;
    public final Integer bgColor;
    public final Integer textColor;
    public final Integer radius;
    public final Typeface typeface;
    public final View.OnClickListener listener;
    /**
     * Null leaves the paint's underline setting as it is; true or false sets it explicitly.
     */
    public final Boolean underline;

    private SpanOptions(Builder builder) {
        fontSize = builder.fontSize;
        bgColor = builder.bgColor;
        textColor = builder.textColor;
        radius = builder.radius;
        typeface = builder.typeface;
        listener = builder.listener;
        underline = builder.underline;
    }

    public static class Builder {
        private Integer fontSize;
        private Integer bgColor;
        private Integer textColor;
        private Integer radius;
        private Typeface typeface;
        private View.OnClickListener listener;
        private Boolean underline;

        /** 字号, 单位 px */
        public Builder setSpanSize(int px) {
            fontSize = px;
            return this;
        }

        public Builder setBackgroundSpanColor(int color) {
            bgColor = color;
            return this;
        }

        /**
         * Sets the colour the span paints its text with; without it the text keeps the TextView's
         * colour.
         */
        public Builder setForegroundSpanColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setBgRadius(int px) {
            radius = px;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHasUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        // 每次 build 得到当前配置的快照, builder 可继续复用
        public SpanOptions build() {
            return new SpanOptions(this);
        }
    }
}
