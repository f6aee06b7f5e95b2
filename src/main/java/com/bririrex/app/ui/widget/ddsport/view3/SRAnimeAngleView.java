/*
 * Draws a square, circular gauge for a deviation angle: a translucent disc, two grey arcs at the
 * left and right, a thick yellow arc and two yellow dots placed by the angle, the angle value at
 * the top and a "DEVIATION" label at the bottom. onMeasure fixes the square size and centre,
 * onSizeChanged derives two inset rectangles from that size, and onDraw paints the layers from
 * them on every frame. Callers change the picture only through updateAngle, which stores the angle
 * and asks for a redraw.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

/**
 * 智跑 偏移
 */
public class SRAnimeAngleView extends View {

    private final int bgColor = Color.parseColor("#20000000");
    private final Rect textRect = new Rect();
    private final Paint testPaint = new Paint();

    /**
     * Side length in pixels of the square. onMeasure sets it, and onSizeChanged and drawPoint read
     * it to scale the insets and the dot offset.
     */
    private int currentSize;    //当前尺寸
    private float angle = 0.0f;    //角度
    private int defaultSize;//默认尺寸
    /**
     * Stroke allowance in pixels. The view rectangle is inset by half of it on each side, and
     * onMeasure ignores any size smaller than twice this value.
     */
    private float circleWidth;//点 宽度大小
    private RectF angleRectF;
    private RectF circleRectF;
    private RectF viewRectF;
    private float centerX;
    private float centerY;

    private Paint bgPaint;
    private Paint circlePaint;
    private Paint pointPaint;
    private Paint anglePaint;
    private TextPaint topTextPaint;
    private TextPaint bottomTextPaint;

    public SRAnimeAngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //绘制指示角度条
    private void drawAngle(Canvas canvas) {
        // drawArc takes degrees clockwise from the 3 o'clock direction. Here the start is angle
        // and the sweep is angle + 180, so angle 10 gives an arc that starts at 10° and sweeps
        // 190°.
        canvas.drawArc(angleRectF, angle, angle + 180f, false, anglePaint);
    }

    //绘制两边的圆圈点
    private void drawArc(Canvas canvas) {
        // Two 140° arcs, each centred on a horizontal side: the first runs from -70° to 70° on the
        // right, the second from 110° to 250° on the left.
        for (int i = 0; i < 2; i++) {
            canvas.drawArc(circleRectF, -70f + (i * 180), 140f, false, circlePaint);
        }
    }

    //绘制点
    private void drawPoint(Canvas canvas) {
        final float centerX = viewRectF.centerX();
        final float centerY = viewRectF.centerY();

        // The dots sit a tenth of the size in from centerX, e.g. 30px when the size is 300.
        final float pointThreeRadio = currentSize / 10f;

        // save/restore confines the translate and both rotations to the dots, so drawText still
        // works in unrotated view coordinates.
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angle);

        canvas.drawCircle(centerX - pointThreeRadio, 0f, 3f, pointPaint);

        // canvas.rotate adds to the earlier rotation, so this second dot lands at a total of 2 ×
        // angle + 180 degrees. At angle 0 the two dots lie opposite each other.
        canvas.rotate(angle + 180f);
        canvas.drawCircle(centerX - pointThreeRadio, 0f, 3f, pointPaint);
        canvas.restore();
    }

    //绘制角度 & DEVIATION 标题文本
    private void drawText(Canvas canvas) {
        final float centerX = getWidth() / 2;
        //上方的角度文本
        String valueStr = NumUtil.roundDecimalStr(angle,0) + "°";
        TextUtils.getTextBounds(topTextPaint, valueStr, textRect, centerX, 0);
        // With CENTER alignment, x is the middle of the text, and a baseline at the bound height
        // keeps the value just inside the top edge.
        canvas.drawText(valueStr, centerX, textRect.height(), topTextPaint);
        //下方的标题文本
        final String title = "DEVIATION";
        TextUtils.getTextBounds(bottomTextPaint, title, textRect, centerX, getHeight());
        // Mirrors the top text: the baseline is lifted by the text height from the bottom edge.
        canvas.drawText(title, centerX, getHeight() - textRect.height(), bottomTextPaint);
    }

    private void init(Context context) {
        // A 100dp fallback size, e.g. 300px at 3x density, used unless the parent dictates an
        // exact size.
        defaultSize = DisplayUtils.dip2px(context, 100);
        circleWidth = 1;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        bgPaint = new Paint(paint);
        bgPaint.setColor(bgColor);

        circlePaint = new Paint(paint);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.white_alpha60));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        anglePaint = new Paint(paint);
        anglePaint.setColor(ContextCompat.getColor(context, R.color.yellow_fffc13));
        anglePaint.setStrokeWidth(DisplayUtils.dip2px(context, 5));
        anglePaint.setStyle(Paint.Style.STROKE);

        //文本画笔
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        topTextPaint = new TextPaint(textPaint);
        // These text sizes are raw pixels and do not scale with density, unlike the 5dp stroke
        // width.
        topTextPaint.setTextSize(24);//textSize
        bottomTextPaint = new TextPaint(textPaint);
        bottomTextPaint.setTextSize(9);//textSize 为"DEVIATION"

        pointPaint = new Paint(paint);
        pointPaint.setColor(ContextCompat.getColor(context, R.color.yellow_fffc13));

        viewRectF = new RectF();
        circleRectF = new RectF();
        angleRectF = new RectF();

        testPaint.setColor(Color.parseColor("#22FFFFFF"));
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default by it, and UNSPECIFIED keeps the
     * default. For example, a default of 300 under AT_MOST 250 gives 250.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //match_parent , accurate
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                //wrap_content
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers paint in order, each later one covering the earlier: first a background disc of
        // radius centerX that fills the square, then the side arcs, the angle bar, the dots and
        // the text.
        super.onDraw(canvas);

        //绘制背景
        canvas.drawCircle(centerX, centerY, centerX, bgPaint);

        //绘制两边的圆圈点
        this.drawArc(canvas);

        //绘制指示角度条
        this.drawAngle(canvas);

        //绘制点
        this.drawPoint(canvas);

        //绘制文本
        this.drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureSize(defaultSize, heightMeasureSpec);
        int width = measureSize(defaultSize, widthMeasureSpec);

        // The view is forced square on the shorter side so that every circle fits.
        int miniSize = Math.min(width, height);
        setMeasuredDimension(miniSize, miniSize);

        // Below 2px, the previous size, rectangle and centre are kept unchanged.
        if (miniSize >= circleWidth * 2) {
            currentSize = miniSize;
            //重新设置画布的size
            viewRectF.set(
                    circleWidth / 2,
                    circleWidth / 2,
                    currentSize - circleWidth / 2,
                    currentSize - circleWidth / 2);
            centerX = viewRectF.centerX();//圆心X坐标
            centerY = viewRectF.centerY();//圆心Y坐标
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //圆圈点弧线的内缩距离
        final float pointRadio = currentSize / 18f;

        //指示角度条的间距
        final float angleRadio = currentSize / 7f;

        // Uses currentSize and viewRectF from onMeasure, which runs before the size change is
        // reported. At size 300, the side arcs are inset about 16.7px and the angle bar about
        // 42.9px.
        circleRectF.set(
                viewRectF.left + pointRadio,
                viewRectF.top + pointRadio,
                viewRectF.right - pointRadio,
                viewRectF.bottom - pointRadio);

        angleRectF.set(
                viewRectF.left + angleRadio,
                viewRectF.top + angleRadio,
                viewRectF.right - angleRadio,
                viewRectF.bottom - angleRadio);
    }

    /**
     * 更新角度
     *
     * @param angle
     */
    public void updateAngle(float angle) {
        this.angle = angle;
        // invalidate must be called on the UI thread, and the new angle shows on the next draw.
        invalidate();
    }
}
