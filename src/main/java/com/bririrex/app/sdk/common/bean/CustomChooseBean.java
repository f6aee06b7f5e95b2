/*
 * Holds one choosable item: a nested Content with display text and the text before a vertical bar,
 * plus a flag saying whether a separator is inserted between chosen characters. Both classes
 * implement Serializable, and every setter returns its own object so calls chain, e.g. new
 * Content("a").setVerticalText("b").
 */
package com.bririrex.app.sdk.common.bean;

import java.io.Serializable;

public class CustomChooseBean implements Serializable {

    /**
     * Never null-checked here; getContent returns null if null was passed to the constructor or
     * setter.
     */
    private Content content;
    /**
     * 是否需要在选择的字符中间加" "横向插入
     */
    private boolean isNeedAddVerticalView;

    public CustomChooseBean(boolean isNeedAddVerticalView, Content content) {
        this.isNeedAddVerticalView = isNeedAddVerticalView;
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public boolean isNeedAddVerticalView() {
        return isNeedAddVerticalView;
    }

    public CustomChooseBean setContent(Content content) {
        this.content = content;
        return this;
    }

    public CustomChooseBean setNeedAddVerticalView(boolean needAddVerticalView) {
        isNeedAddVerticalView = needAddVerticalView;
        return this;
    }

    /**
     * Content is a static nested class and implements Serializable itself.
     */
    public static class Content implements Serializable {
        //显示文字
        private String text;
        //竖线前的文字
        private String verticalText;

        /**
         * Leaves verticalText null, so getVerticalText returns null for items built this way.
         */
        public Content(String text) {
            this.text = text;
        }

        public Content(String text, String verticalText) {
            this.text = text;
            this.verticalText = verticalText;
        }

        public String getText() {
            return text;
        }

        public String getVerticalText() {
            return verticalText;
        }

        public Content setText(String text) {
            this.text = text;
            return this;
        }

        public Content setVerticalText(String verticalText) {
            this.verticalText = verticalText;
            return this;
        }
    }

}
