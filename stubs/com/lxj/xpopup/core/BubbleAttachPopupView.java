// Stand-in for XPopup (not served): attached popup drawn as a rounded bubble whose arrow points at the anchor.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BubbleAttachPopupView extends AttachPopupView {
    protected int bubbleBgColor = 0xFFFFFFFF;
    protected int bubbleRadius;
    protected int arrowWidth;
    protected int arrowHeight;
    protected int arrowRadius;
    /** The bubble around the content. */
    protected SizedFrameLayout bubbleContainer;
    private float arrowX = -1;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        bubbleRadius = (int) (6 * d);
        arrowWidth = (int) (12 * d);
        arrowHeight = (int) (8 * d);
        arrowRadius = (int) (2 * d);
    }

    @Override
    protected SizedFrameLayout createContainer() {
        bubbleContainer = new SizedFrameLayout(getContext());
        bubbleContainer.setBackground(new Bubble());
        return bubbleContainer;
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubbleBgColor = color;
        return this;
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubbleRadius = radius;
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public BubbleAttachPopupView setArrowRadius(int radius) {
        arrowRadius = radius;
        return this;
    }

    @Override
    protected void onPositioned(Rect anchor) {
        arrowX = anchor.centerX() - bubbleContainer.getTranslationX();
        // Room for the arrow on the side facing the anchor.
        bubbleContainer.setPadding(0, isShowUp ? 0 : arrowHeight, 0, isShowUp ? arrowHeight : 0);
        bubbleContainer.setTranslationY(bubbleContainer.getTranslationY() + (isShowUp ? -arrowHeight : 0));
        bubbleContainer.getBackground().invalidateSelf();
    }

    private class Bubble extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            paint.setColor(bubbleBgColor);
            paint.setPathEffect(null);
            float top = isShowUp ? b.top : b.top + arrowHeight;
            float bottom = isShowUp ? b.bottom - arrowHeight : b.bottom;
            canvas.drawRoundRect(new RectF(b.left, top, b.right, bottom), bubbleRadius, bubbleRadius, paint);
            float ax = arrowX < 0 ? b.centerX() : Math.max(b.left + bubbleRadius + arrowWidth / 2f,
                    Math.min(arrowX, b.right - bubbleRadius - arrowWidth / 2f));
            Path p = new Path();
            if (isShowUp) {
                p.moveTo(ax - arrowWidth / 2f, bottom - 1);
                p.lineTo(ax, b.bottom);
                p.lineTo(ax + arrowWidth / 2f, bottom - 1);
            } else {
                p.moveTo(ax - arrowWidth / 2f, top + 1);
                p.lineTo(ax, b.top);
                p.lineTo(ax + arrowWidth / 2f, top + 1);
            }
            p.close();
            if (arrowRadius > 0) paint.setPathEffect(new CornerPathEffect(arrowRadius));
            canvas.drawPath(p, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
