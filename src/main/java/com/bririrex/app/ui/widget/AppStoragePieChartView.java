/*
 * A ring chart in which three arcs, for app files, app cache and other data, take shares of a
 * total, and the rest of the ring keeps the residual colour. Each setter stores a size and
 * redraws. Colours and starting sizes can come from XML attributes.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.vcameraclient.R;

/**
 * The phone storage ring: the app's files, its cache and other data as shares of the total
 * (setMax), the rest in the residual colour.
 */
public class AppStoragePieChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long max;
    private long appSize;
    private long appCacheSize;
    private long otherSize;
    private int appColor = 0xFF3F8CFF;
    private int appCacheColor = 0xFFFFB300;
    private int otherColor = 0xFF9E9E9E;
    private int residualColor = 0xFFE5E5E5;
    private final float ringWidth;

    public AppStoragePieChartView(Context context) {
        this(context, null);
    }

    public AppStoragePieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 14dp thick.
        ringWidth = 14 * getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppStoragePieChartView);
            appColor = ta.getColor(R.styleable.AppStoragePieChartView_appSpaceColor, appColor);
            appCacheColor = ta.getColor(R.styleable.AppStoragePieChartView_appCacheSpaceColor, appCacheColor);
            otherColor = ta.getColor(R.styleable.AppStoragePieChartView_otherSpaceColor, otherColor);
            residualColor = ta.getColor(R.styleable.AppStoragePieChartView_residualColor, residualColor);
            // Sizes given in XML are read as ints.
            appSize = ta.getInt(R.styleable.AppStoragePieChartView_appSize, 0);
            appCacheSize = ta.getInt(R.styleable.AppStoragePieChartView_appCacheSize, 0);
            otherSize = ta.getInt(R.styleable.AppStoragePieChartView_otherSize, 0);
            ta.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(long total) {
        max = total;
        invalidate();
    }

    public void setAppSpaceSize(long size) {
        appSize = size;
        invalidate();
    }

    public void setAppCacheSpaceSize(long size) {
        appCacheSize = size;
        invalidate();
    }

    public void setOtherSpaceSize(long size) {
        otherSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The diameter is reduced by the stroke width so the ring's outer edge stays inside the
        // view.
        float size = Math.min(getWidth(), getHeight()) - ringWidth;
        if (size <= 0) {
            return;
        }
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(residualColor);
        // The residual ring is drawn in full first; the arcs then cover their shares of it.
        canvas.drawArc(oval, 0, 360, false, paint);
        // The larger of max and the sum is used, so the arcs never go past a full circle. With max
        // 0 the three sizes fill the whole ring.
        long total = Math.max(max, appSize + appCacheSize + otherSize);
        if (total <= 0) {
            return;
        }
        // Arcs start at the top (-90°) and run clockwise. For example, with max 100, app 25, cache
        // 10 and other 15, the sweeps are 90°, 36° and 54°, and 180° stays residual.
        float angle = -90;
        long[] sizes = {appSize, appCacheSize, otherSize};
        int[] colors = {appColor, appCacheColor, otherColor};
        for (int i = 0; i < sizes.length; i++) {
            // Negative sizes count as 0.
            float sweep = 360f * Math.max(0, sizes[i]) / total;
            paint.setColor(colors[i]);
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
    }
}
