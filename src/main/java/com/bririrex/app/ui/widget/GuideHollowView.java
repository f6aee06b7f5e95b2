/*
 * Dims its whole area with a translucent dark color and cuts a transparent hole with rounded ends
 * over another view's bounds. setTargetView records the target's on-screen rectangle and
 * invalidates, and draw paints the dimming and clears the hole inside an offscreen layer.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.ViewUtils;

/**
 * 引导挖孔
 *
 */
public class GuideHollowView extends View {

    /**
     * 背景色
     **/
    private int bgColor;
    /**
     * 画笔
     * */
    private Paint paint;
    /**
     * 混合模式
     */
    private Xfermode xfermode;

    private RectF targetRectF;

    public GuideHollowView(Context context) {
        this(context, null);
    }

    public GuideHollowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgColor = Color.parseColor("#aa000000");
       xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        targetRectF = new RectF();

        paint = new Paint();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        //创建一个新的层
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // Drawn after super.draw, so the dimming also covers this view's own content.
        canvas.drawColor(bgColor);

        // The layer saved above confines CLEAR to the dimming, and restoring it composites the
        // hole onto whatever lies beneath.
        paint.setXfermode(xfermode);
        // A corner radius far larger than the hole is scaled down by the canvas to fit, which
        // makes the ends fully rounded.
        float radius = 1000F;
        float cornersRadius = radius * 2;

        canvas.drawRoundRect(targetRectF, cornersRadius, cornersRadius, paint);
        paint.setXfermode(null);

        //恢复层到原来的样子
        canvas.restoreToCount(layer);
    }

    public void setTargetView(View targetView) {
        ViewUtils.doOnGlobalLayout(targetView, () -> {
            //获取触发控件位置及width,height
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            // Screen coordinates are drawn as local ones, so the hole matches the target only
            // while this view's top-left corner sits at screen (0, 0).
            targetRectF.set(location[0], location[1], location[0] + targetView.getWidth(), location[1] + targetView.getHeight());
            invalidate();
        });
    }
}
