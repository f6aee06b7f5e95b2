// Stand-in for AChartEngine (not served): named values, one per pie slice.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    /**
     * The title is stored but never read, while AChartEngine's series returns it from getTitle.
     */
    private final String title;
    private final List<String> categories = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public synchronized void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public synchronized void clear() {
        categories.clear();
        values.clear();
    }

    public synchronized int getItemCount() {
        return values.size();
    }

    public synchronized String getCategory(int index) {
        return categories.get(index);
    }

    public synchronized double getValue(int index) {
        return values.get(index);
    }
}
