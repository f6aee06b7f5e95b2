// Stand-in for MPAndroidChart (not served): a threshold line across the chart, level or following a value per x.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.Map;
import java.util.TreeMap;

public class LimitLine extends ComponentBase {
    private float mLimit;
    private Map<Float, Float> limits;
    private int lineColor = Color.rgb(237, 91, 91);
    private float lineWidth = 2f;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setmLimit(float limit) {
        mLimit = limit;
    }

    /** A limit per x value; the line then joins these points instead of staying level. */
    public void setLimits(Map<Float, Float> limits) {
        this.limits = limits == null ? null : new TreeMap<>(limits);
    }

    public Map<Float, Float> getLimits() {
        return limits;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(12f, width));
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }
}
