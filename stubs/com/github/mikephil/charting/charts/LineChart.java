// Stand-in for MPAndroidChart (not served): draws LineData plainly with Canvas (axes labels, limit lines, lines, fills, icons) and selects the point under the finger.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Map;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private Description description = new Description();
    private final Legend legend = new Legend();
    private IMarker marker;
    private OnChartValueSelectedListener listener;
    /**
     * Only touchEnabled and dragEnabled are read here; scale, pinch zoom and grid background are
     * stored but ignored, whereas MPAndroidChart zooms, pans and fills the grid background with
     * them.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground;
    private String noDataText = "No chart data available.";
    private Highlight highlight;
    private Entry highlighted;
    private float phaseX = 1f, phaseY = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        highlighted = null;
        notifyDataSetChanged();
    }

    /**
     * This only redraws, and axis ranges are taken from the data in each onDraw; MPAndroidChart
     * recalculates them here.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Draws the data growing in from the left and from the bottom. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator ax = ValueAnimator.ofFloat(0f, 1f).setDuration(durationX);
        ax.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        ValueAnimator ay = ValueAnimator.ofFloat(0f, 1f).setDuration(durationY);
        ay.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        ax.start();
        ay.start();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float px(float x) {
        return content.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * content.width();
    }

    private float py(float y) {
        YAxis a = axisLeft;
        return content.bottom - (y - a.getAxisMinimum()) / (a.getAxisMaximum() - a.getAxisMinimum()) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(0xFF333333);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet s = data.getDataSetByIndex(i);
            if (s.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, s.getXMin());
            xMax = Math.max(xMax, s.getXMax());
            yMin = Math.min(yMin, s.getYMin());
            yMax = Math.max(yMax, s.getYMax());
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        // The right axis copies the left range, where MPAndroidChart works it out from the sets
        // that depend on the right axis.
        axisRight.calculate(axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());

        paint.setTextSize(dp(axisLeft.getTextSize()));
        float labelWidth = 0;
        for (float v : ticks(axisLeft)) labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(v)));
        float textH = dp(xAxis.getTextSize()) * 1.6f;
        content.set(getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth + dp(6) : dp(4)), getPaddingTop() + textH / 2,
                getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - textH - (description.isEnabled() ? textH : 0));
        if (content.width() <= 0 || content.height() <= 0) return;

        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        // Only the left axis and the x axis are drawn, and the right axis and the legend never
        // are, though MPAndroidChart shows both by default.
        drawAxes(canvas);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet s = data.getDataSetByIndex(i);
            if (s instanceof LineDataSet && s.getEntryCount() > 0) drawSet(canvas, (LineDataSet) s);
        }
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        drawHighlight(canvas);
        if (description.isEnabled() && description.getText() != null) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4), paint);
        }
    }

    /**
     * Ticks start at the axis minimum itself, while MPAndroidChart rounds the step to a
     * significant value and starts at the first multiple of it.
     */
    private float[] ticks(AxisBase axis) {
        int n = Math.max(2, axis.getLabelCount());
        float min = axis.getAxisMinimum(), max = axis.getAxisMaximum();
        float step = (max - min) / (n - 1);
        if (axis.getGranularity() > 0) step = Math.max(axis.getGranularity(), (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity());
        if (step <= 0) return new float[]{min};
        int count = (int) Math.floor((max - min) / step + 1e-4) + 1;
        float[] t = new float[count];
        for (int i = 0; i < count; i++) t[i] = min + i * step;
        return t;
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(dp(axisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float v : ticks(axisLeft)) {
                canvas.drawText(axisLeft.getFormattedLabel(v), content.left - dp(4), py(v) + paint.getTextSize() / 3, paint);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setStrokeWidth(dp(0.5f));
                    canvas.drawLine(content.left, py(v), content.right, py(v), paint);
                }
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float y = top ? content.top - dp(2) : content.bottom + paint.getTextSize() * 1.3f;
            for (float v : ticks(xAxis)) {
                canvas.drawText(xAxis.getFormattedLabel(v), px(v), y, paint);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStrokeWidth(dp(0.5f));
                    canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
                }
            }
        }
    }

    /**
     * Only limit lines of the left axis are drawn, while MPAndroidChart draws those of the x and
     * right axes too.
     */
    private void drawLimitLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine l : axisLeft.getLimitLines()) {
            if (!l.isEnabled()) continue;
            paint.setColor(l.getLineColor());
            paint.setStrokeWidth(dp(l.getLineWidth()));
            paint.setPathEffect(l.getDashPathEffect());
            Path p = new Path();
            Map<Float, Float> limits = l.getLimits();
            if (limits == null || limits.isEmpty()) {
                p.moveTo(content.left, py(l.getLimit()));
                p.lineTo(content.right, py(l.getLimit()));
            } else {
                boolean first = true;
                for (Map.Entry<Float, Float> e : limits.entrySet()) {
                    if (first) p.moveTo(px(e.getKey()), py(e.getValue()));
                    else p.lineTo(px(e.getKey()), py(e.getValue()));
                    first = false;
                }
            }
            canvas.drawPath(p, paint);
            paint.setPathEffect(null);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private int visibleCount(LineDataSet s) {
        return Math.max(1, Math.min(s.getEntryCount(), (int) Math.ceil(s.getEntryCount() * phaseX)));
    }

    private float phasedY(Entry e) {
        float base = axisLeft.getAxisMinimum();
        return base + (e.getY() - base) * phaseY;
    }

    private void drawSet(Canvas canvas, LineDataSet s) {
        int n = visibleCount(s);
        // Both bezier modes use midpoint control points, whereas MPAndroidChart's CUBIC_BEZIER
        // shapes its curves by the set's cubic intensity.
        boolean bezier = s.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER || s.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
        Path line = new Path();
        for (int i = 0; i < n; i++) {
            Entry e = s.getEntryForIndex(i);
            float x = px(e.getX()), y = py(phasedY(e));
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                Entry prev = s.getEntryForIndex(i - 1);
                float x0 = px(prev.getX()), y0 = py(phasedY(prev));
                if (bezier) line.cubicTo((x0 + x) / 2, y0, (x0 + x) / 2, y, x, y);
                else if (s.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(x, y0);
                    line.lineTo(x, y);
                } else line.lineTo(x, y);
            }
        }
        if (s.isDrawFilledEnabled() && n > 1) {
            float fillY = s.getFillFormatter() != null ? s.getFillFormatter().getFillLinePosition(s, this) : axisLeft.getAxisMinimum();
            Path fill = new Path(line);
            fill.lineTo(px(s.getEntryForIndex(n - 1).getX()), py(fillY));
            fill.lineTo(px(s.getEntryForIndex(0).getX()), py(fillY));
            fill.close();
            int save = canvas.save();
            canvas.clipPath(fill);
            Drawable d = s.getFillDrawable();
            if (d != null) {
                d.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                d.draw(canvas);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((s.getFillColor() & 0x00FFFFFF) | 0x55000000);
                canvas.drawRect(content, paint);
            }
            canvas.restoreToCount(save);
        }
        // Each segment in its own colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(s.getLineWidth()));
        for (int i = 1; i < n; i++) {
            Entry a = s.getEntryForIndex(i - 1), b = s.getEntryForIndex(i);
            float x0 = px(a.getX()), y0 = py(phasedY(a)), x1 = px(b.getX()), y1 = py(phasedY(b));
            Path seg = new Path();
            seg.moveTo(x0, y0);
            if (bezier) seg.cubicTo((x0 + x1) / 2, y0, (x0 + x1) / 2, y1, x1, y1);
            else if (s.getMode() == LineDataSet.Mode.STEPPED) {
                seg.lineTo(x1, y0);
                seg.lineTo(x1, y1);
            } else seg.lineTo(x1, y1);
            paint.setColor(s.getColor(i - 1));
            canvas.drawPath(seg, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            Entry e = s.getEntryForIndex(i);
            float x = px(e.getX()), y = py(phasedY(e));
            if (s.isDrawCirclesEnabled()) {
                paint.setColor(s.getCircleColor());
                canvas.drawCircle(x, y, dp(s.getCircleRadius()), paint);
                if (s.isDrawCircleHoleEnabled()) {
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(x, y, dp(s.getCircleRadius()) / 2, paint);
                }
            }
            if (s.isDrawValuesEnabled()) {
                paint.setColor(s.getColor(i));
                paint.setTextSize(dp(s.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                // Values use the left axis formatter and the line colour, where MPAndroidChart
                // uses the set's value formatter and value text colour.
                canvas.drawText(axisLeft.getFormattedLabel(e.getY()), x, y - dp(5), paint);
            }
            boolean last = i == s.getEntryCount() - 1;
            Drawable icon = e.getIcon();
            if (s.isDrawIconsEnabled() && icon != null && (!last || s.isLastIconVisible())) {
                int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                icon.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
                icon.draw(canvas);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlight == null) return;
        ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        if (!(set instanceof LineDataSet)) return;
        LineDataSet s = (LineDataSet) set;
        float x = px(highlighted.getX()), y = py(highlighted.getY());
        paint.setColor(s.getHighLightColor());
        paint.setStrokeWidth(dp(s.getHighlightLineWidth()));
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (s.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(content.left, y, content.right, y, paint);
        if (marker != null && s.isPopVisible()) {
            marker.refreshContent(highlighted, highlight);
            if (marker instanceof View) {
                View v = (View) marker;
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
            marker.draw(canvas, x, y);
        }
    }

    /** Selects the entry of the first data set nearest to the finger's x. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getDataSetCount() == 0 || content.width() <= 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && dragEnabled)) {
            if (action == MotionEvent.ACTION_MOVE && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            // Only the first data set is searched, by horizontal distance alone, while
            // MPAndroidChart looks through every set.
            ILineDataSet s = data.getDataSetByIndex(0);
            Entry best = null;
            float bestDist = Float.MAX_VALUE;
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - event.getX());
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                }
            }
            // Touching the entry that is already selected keeps it selected, while MPAndroidChart
            // clears the selection when the same value is tapped again.
            if (best != null && best != highlighted) {
                highlighted = best;
                highlight = new Highlight(best.getX(), best.getY(), 0);
                if (listener != null) listener.onValueSelected(best, highlight);
                invalidate();
            } else if (best == null && highlighted != null) {
                highlighted = null;
                highlight = null;
                if (listener != null) listener.onNothingSelected();
                invalidate();
            }
            return true;
        }
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
