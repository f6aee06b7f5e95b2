// Stand-in for AChartEngine (not served): how one pie slice is drawn (colour, highlight, value format).
package org.achartengine.renderer;

import android.graphics.Color;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean highlighted;
    private boolean displayBoundingPoints = true;
    private NumberFormat chartValuesFormat;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** A highlighted slice is drawn pulled out of the pie. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setDisplayBoundingPoints(boolean display) {
        displayBoundingPoints = display;
    }

    public NumberFormat getChartValuesFormat() {
        return chartValuesFormat;
    }

    public void setChartValuesFormat(NumberFormat format) {
        chartValuesFormat = format;
    }
}
