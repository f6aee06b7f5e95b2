/*
 * Arranges child views in rows: onMeasure walks the visible children in order, adding each to the
 * current row until the next one plus the item gap would pass the available width, then starts a
 * new row. onLayout repeats the same walk with the same rule to place them. Both passes count a
 * child's margins as part of its size and skip GONE children. The two gap fields are read by both
 * passes, so their setters request a new layout.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.vcameraclient.R;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit
 * (tags, labels). Gaps: horizontalSpacing/itemSpacing between items, verticalSpacing/lineSpacing
 * between lines.
 */
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
            // horizontalSpacing wins, itemSpacing is only its fallback, and the gap is 0 when
            // neither is set; verticalSpacing and lineSpacing below follow the same order.
            horizontalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing,
                    ta.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0));
            verticalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing,
                    ta.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0));
            ta.recycle();
        }
    }

    public void setHorizontalSpacing(int px) {
        horizontalSpacing = px;
        requestLayout();
    }

    public void setVerticalSpacing(int px) {
        verticalSpacing = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on one row; otherwise a row may fill the spec size
        // less the horizontal padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The parent's full specs go to the child with nothing counted as used, so each child
            // is measured as if it had the whole width, not what is left of its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child never wraps, even when wider than maxWidth. Example: maxWidth 300,
            // gap 8, three children 100 wide: the row grows to 100, then 208, then 208 + 8 + 100 =
            // 316 > 300, so the third child starts row two.
            if (!first && lineWidth + horizontalSpacing + cw > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // A finished row adds its tallest child plus one line gap; the last row adds no
                // gap.
                height += lineHeight + verticalSpacing;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (first ? 0 : horizontalSpacing) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            first = false;
        }
        // Closes the last row, which the loop never wraps.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // resolveSize returns the spec size under EXACTLY, the smaller of content and spec size
        // under AT_MOST, and the content size under UNSPECIFIED.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure: x already holds the left padding plus the row's width,
            // and maxRight is the width less the right padding.
            if (!first && x + horizontalSpacing + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                // Each new row's height starts again from its first child.
                lineHeight = 0;
            } else if (!first) {
                x += horizontalSpacing;
            }
            // The child sits inside its margins; adding cw then moves x past the right margin as
            // well.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
            first = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts other params so the MarginLayoutParams casts in both passes hold; margins are
        // kept when the source already has them.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params failing this test are passed through generateLayoutParams(LayoutParams) when a
        // child is added.
        return p instanceof MarginLayoutParams;
    }
}
