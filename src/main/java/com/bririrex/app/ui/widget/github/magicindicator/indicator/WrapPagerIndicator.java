/*
 * Moves a rounded rectangle between the content bounds of the navigator's titles.
 * onPositionDataProvide stores those bounds, and onPageScrolled blends the current and next
 * title's bounds by the scroll offset, then invalidates. onDraw paints the resulting rect.
 */
package com.bririrex.app.ui.widget.github.magicindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.model.PositionData;

import java.util.List;

/**
 * A filled rounded pill wrapped around the selected title's content (grown by the horizontal
 * and vertical padding, which may be negative), sliding with the pager.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The constructor's defaults are 10 dp and 6 dp, e.g. 30 px and 18 px at density 3.
     */
    private int horizontalPadding;
    private int verticalPadding;
    private float roundRadius;
    /**
     * Tells a radius of 0 set on purpose apart from no radius set at all.
     */
    private boolean roundRadiusSet;
    private List<PositionData> positions;

    public WrapPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalPadding = (int) (10 * density);
        verticalPadding = (int) (6 * density);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }

    public void setVerticalPadding(int padding) {
        verticalPadding = padding;
    }

    public void setRoundRadius(float radius) {
        roundRadius = radius;
        roundRadiusSet = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing moves until the navigator provides positions; the rect stays at zero size and
        // draws nothing.
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Indexes are clamped, so on the last page cur and next are the same title and the pill
        // stays still.
        PositionData cur = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // Example: content left going from 100 to 300 at offset 0.5 with padding 30 gives left =
        // 100 - 30 + 200 * 0.5 = 170.
        rect.left = cur.mContentLeft - horizontalPadding + (next.mContentLeft - cur.mContentLeft) * positionOffset;
        rect.right = cur.mContentRight + horizontalPadding + (next.mContentRight - cur.mContentRight) * positionOffset;
        rect.top = cur.mContentTop - verticalPadding + (next.mContentTop - cur.mContentTop) * positionOffset;
        rect.bottom = cur.mContentBottom + verticalPadding + (next.mContentBottom - cur.mContentBottom) * positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unset, the radius makes round ends; a set one is capped at half the height too.
        float r = Math.min(roundRadiusSet ? roundRadius : Float.MAX_VALUE, rect.height() / 2);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }
}
