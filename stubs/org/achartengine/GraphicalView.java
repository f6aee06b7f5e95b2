// Stand-in for AChartEngine (not served): a pie chart drawn with Canvas from a CategorySeries and its renderers; tells which slice was touched.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.NumberFormat;

/**
 * No legend and no chart title are drawn here, whereas AChartEngine's pie chart draws a legend
 * when the renderer shows one.
 */
public class GraphicalView extends View {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float touchX = -1, touchY = -1;
    private float cx, cy, radius;

    public GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    private double total() {
        double sum = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) sum += Math.max(0, dataset.getValue(i));
        return sum;
    }

    private SimpleSeriesRenderer rendererFor(int i) {
        int n = renderer.getSeriesRendererCount();
        // With fewer renderers than slices, colours repeat by slice index modulo the count, and
        // with none a slice is grey; AChartEngine's factory instead rejects a renderer count that
        // differs from the item count.
        return n == 0 ? null : renderer.getSeriesRendererAt(i % n);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double sum = total();
        if (sum <= 0) return;
        float labelSpace = renderer.isDisplayValues() ? renderer.getLabelsTextSize() * 2 : 0;
        cx = getWidth() / 2f;
        cy = getHeight() / 2f;
        radius = Math.max(0, Math.min(getWidth(), getHeight()) / 2f - labelSpace - getPaddingTop());
        float angle = renderer.getStartAngle();
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < dataset.getItemCount(); i++) {
            float sweep = (float) (Math.max(0, dataset.getValue(i)) / sum * 360);
            SimpleSeriesRenderer r = rendererFor(i);
            float mid = (float) Math.toRadians(angle + sweep / 2);
            float pull = r != null && r.isHighlighted() ? radius * 0.08f : 0;
            float dx = (float) Math.cos(mid) * pull, dy = (float) Math.sin(mid) * pull;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r == null ? 0xFF888888 : r.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (renderer.isDisplayValues() && sweep > 0) {
                NumberFormat f = r == null ? null : r.getChartValuesFormat();
                double v = dataset.getValue(i);
                String text = f != null ? f.format(v) : String.valueOf(v);
                float lx = cx + (float) Math.cos(mid) * (radius + labelSpace / 2);
                float ly = cy + (float) Math.sin(mid) * (radius + labelSpace / 2);
                paint.setColor(renderer.getLabelsColor());
                paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, lx, ly + renderer.getLabelsTextSize() / 3, paint);
            }
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The slice under the last touch, or null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (!renderer.isClickEnabled() || touchX < 0 || radius <= 0) return null;
        float dx = touchX - cx, dy = touchY - cy;
        if (dx * dx + dy * dy > radius * radius * 1.1f) return null;
        double sum = total();
        if (sum <= 0) return null;
        double a = Math.toDegrees(Math.atan2(dy, dx)) - renderer.getStartAngle();
        a = ((a % 360) + 360) % 360;
        double start = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            double sweep = Math.max(0, dataset.getValue(i)) / sum * 360;
            if (a >= start && a < start + sweep) return new SeriesSelection(0, i, dataset.getValue(i));
            start += sweep;
        }
        return null;
    }
}
