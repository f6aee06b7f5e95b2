/*
 * Holds the look of one menu button, which the list view turns into a vertical box with the icon
 * above the title.
 */
package com.bririrex.app.ui.widget.swipemenulstview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: background, icon, title and width in pixels. */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * Opaque white by default.
     */
    private int titleColor = 0xFFFFFFFF;
    /**
     * The list view applies this in sp units.
     */
    private int titleSize = 15;
    /**
     * Used as the button's exact layout width in pixels; left at 0, the button takes no width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        // Loaded at once against the context's theme; later theme changes do not reach it.
        this.background = context.getResources().getDrawable(resId, context.getTheme());
    }

    public Drawable getBackground() {
        return background;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId, context.getTheme());
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleSize(int sp) {
        this.titleSize = sp;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
