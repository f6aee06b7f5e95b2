// Stand-in for MPAndroidChart (not served): one data point, with optional icon and attached data.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    /**
     * x and y are final here, while MPAndroidChart's Entry has setX and setY.
     */
    private final float x;
    private final float y;
    private Drawable icon;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        this.icon = icon;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        this(x, y, icon);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Object getData() {
        return data;
    }

}
