// Stand-in for AChartEngine (not served): makes the chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {
    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        // Unlike AChartEngine, a dataset whose item count differs from the renderer count is not
        // rejected here.
        if (dataset == null || renderer == null) throw new IllegalArgumentException("dataset and renderer must not be null");
        return new GraphicalView(context, dataset, renderer);
    }
}
