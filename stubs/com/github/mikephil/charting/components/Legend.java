// Stand-in for MPAndroidChart (not served): a chart's legend (one coloured entry per data set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
