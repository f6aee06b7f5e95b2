/*
 * Draws moving speed streaks inside a lane outline. refreshPolygonSpeedUpView turns the lane
 * corners from fractions of the view size into pixels, using the size stored in onSizeChanged, and
 * then invalidates. onDraw derives the left and right edge lines and the point where they cross.
 * It then draws five randomly sloped gradient segments on each side, all lying on lines through
 * that crossing point. Because the streaks use Math.random, each refresh draws a different
 * pattern.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;

public class SRSpeedUpView extends View{
    private Paint mPaint;

    private int width;
    private int height;

    /**
     * Lane corners in pixels. They stay 0 until refreshPolygonSpeedUpView accepts data, and onDraw
     * draws nothing while its checked corners are 0.
     */
    private int laneDataLeftTopX = 0;
    private int laneDataLeftTopY = 0;
    private int laneDataLeftBottomX = 0;
    private int laneDataLeftBottomY = 0;
    private int laneDataRightTopX = 0;
    private int laneDataRightTopY = 0;
    private int laneDataRightBottomX = 0;
    private int laneDataRightBottomY = 0;

    /**
     * Slope and intercept of each lane edge; x and y hold the edges' crossing point. All are
     * recomputed in onDraw before the streaks use them.
     */
    private float leftK ;
    private float leftB ;
    private float rightK ;
    private float rightB ;
    private float x;
    private float y;

    /**
     * Gradient colors as ARGB strings. endColor gets a new random alpha for each streak.
     */
    private String startColor = "#00ffffff";
    private String endColor = "#88ffffff";

    public SRSpeedUpView(Context context) {
        this(context, null);
    }

    public SRSpeedUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SRSpeedUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    private void drawLeftRect(Canvas canvas){
        // The streak's slope is a random fraction of the left edge slope, and its line passes
        // through (x, y). startX is capped at 0.8 of x, and the end point works out to endX = x +
        // (startX - x)/6. With x 500, y 200, leftK -1, factor 0.5 and tempX 0.4, the segment runs
        // from (200, 350) to (450, 225).
        double tempK = Math.random() * leftK;
        float topY = (float) tempK;
        double tempX = Math.random();
        if(tempX > 0.8)
            tempX = 0.8;
        float startX = (float) (tempX * x);
        float startY = y - (x - startX) *topY;
        float endY = y + (startY - y)/6;
        float endX = x + (endY - y)/topY;
        mPaint.setStrokeWidth(5);

        // Sets the alpha to between 50 and 99 out of 255, which always gives two hex digits ahead
        // of the white color.
        endColor = "#"+ Integer.toHexString(50 + (int)(Math.random() * 50)) +"ffffff";

        // The transparent start color sits at the larger x, which is the end nearer the crossing
        // point, so the streak fades toward it.
        LinearGradient lg = new LinearGradient(startX > endX ? startX : endX, 0, startX < endX ? startX: endX, 0,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(lg);
        canvas.drawLine(startX,startY,endX,endY,mPaint);
    }

    private void drawRightRect(Canvas canvas){
        double tempK = Math.random() * rightK;
        float topY = (float) tempK;
        double tempX = Math.random();
        if(tempX < 0.2)
            tempX = 0.2;
        // Mirrors the left streak. startX falls between 1.2 and 2 times x, to the right of the
        // crossing point, and the slope is a random fraction of the right edge slope.
        float startX = x +(float) (tempX * x) ;
        float startY = y - (x - startX) * topY;
        float endY = y + (startY - y)/6;
        float endX = x + (endY - y)/topY;
        mPaint.setStrokeWidth(5);

        endColor = "#"+ Integer.toHexString(50 + (int)(Math.random() * 50)) +"ffffff";

        // Here the end nearer the crossing point is the smaller x, so the transparent color goes
        // there.
        LinearGradient lg = new LinearGradient(startX < endX ? startX: endX, 0,  startX > endX ? startX : endX, 0,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(lg);

        canvas.drawLine(startX,startY,endX,endY,mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (laneDataLeftTopX == 0 || laneDataLeftTopY == 0 ||
                laneDataRightTopX == 0 ||
                laneDataRightTopX == 0) {
            return;
        }

        // A slope is only recomputed when its edge is not vertical; otherwise the previous value
        // is kept.
        if (laneDataLeftTopX - laneDataLeftBottomX != 0)
            leftK = (float) (laneDataLeftTopY - laneDataLeftBottomY) / (float) (laneDataLeftTopX - laneDataLeftBottomX);
        if (laneDataRightTopX - laneDataRightBottomX != 0)
            rightK = (float) (laneDataRightTopY - laneDataRightBottomY) / (float) (laneDataRightTopX - laneDataRightBottomX);
            // Intercepts come from the top corners. For left corners (400,300) and (100,600) and
            // right corners (600,300) and (900,600): leftK is -1, rightK is 1, leftB is 700 and
            // rightB is -300, so the edges meet at (500,200).
            leftB = laneDataLeftTopY - leftK * laneDataLeftTopX;
            rightB = laneDataRightTopY - rightK * laneDataRightTopX;
            // Intersection point of the left and right lane lines
            x = (leftB - rightB) / (rightK - leftK);
            y = leftK * x + leftB;

        for (int paintSize = 0; paintSize < 5; paintSize++) {
            drawLeftRect(canvas);
            drawRightRect(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void refresh(){
        invalidate();
    }

    /**
     * Ignores null data, and data with any top-corner fraction of 0, leaving the earlier corners
     * in place. Each fraction is multiplied by the width or height from onSizeChanged, so the size
     * must already be known.
     */
    public void refreshPolygonSpeedUpView(SRLoadData loadData){
        if(loadData == null)
            return;
        if(loadData.getLeftTopXDivideWidth() == 0
        || loadData.getLeftTopYDivideHeight() == 0
        || loadData.getRightTopXDivideWidth() == 0
        || loadData.getRightTopYDivideHeight() == 0
        ) {
            return;
        }
        laneDataLeftBottomX = (int) (width * loadData.getLeftBottomXDivideWidth());
        laneDataLeftBottomY = (int) (height * loadData.getLeftBottomYDivideHeight());
        laneDataLeftTopX = (int) (width * loadData.getLeftTopXDivideWidth());
        laneDataLeftTopY = (int) (height * loadData.getLeftTopYDivideHeight());
        laneDataRightBottomX = (int) (width * loadData.getRightBottomXDivideWidth());
        laneDataRightBottomY = (int) (height * loadData.getRightBottomYDivideHeight());
        laneDataRightTopX = (int) (width * loadData.getRightTopXDivideWidth());
        laneDataRightTopY = (int) (height * loadData.getRightTopYDivideHeight());


        invalidate();
    }
}
