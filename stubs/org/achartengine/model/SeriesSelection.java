// Stand-in for AChartEngine (not served): the chart point (pie slice) that was touched.
package org.achartengine.model;

public class SeriesSelection {
    private final int seriesIndex;
    private final int pointIndex;
    private final double value;

    public SeriesSelection(int seriesIndex, int pointIndex, double value) {
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.value = value;
    }

    public int getPointIndex() {
        return pointIndex;
    }

}
