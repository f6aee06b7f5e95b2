/*
 * Draws a storage-size line chart over a fixed grid of nine horizontal and seven vertical lines.
 * The entries from setShowInfos appear as a polyline with dot markers and size labels, with a
 * gradient fill below it and a label from each entry's date string under its vertical line. Each
 * onDraw recomputes the grid spacing from the current size, rebuilds the points scaled against the
 * largest size, and then draws grid, path and labels in that order. onDraw and setShowInfos are
 * both synchronized on the view, so the list reference cannot be replaced mid-frame.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定两点折线图
 **/
public class LineChartView extends View {

    private String tag = "LineChartView";
    private Context context;
    private Paint mPaint;
    private Paint textPaint;
    private Paint mShadowPaint;
    /**
     * 上下间距
     **/
    private int topSpareHeight = 32;
    /**
     * Space below the grid where the date labels sit; like the other spacing fields it holds dp
     * until init converts it to pixels.
     */
    private int bottomSpareHeight = 48;
    /**
     * y轴极值
     **/
    private long maxYValue = 32;
    /**
     * 竖线起始间距
     **/
    private int yStartSpace = 15;
    /**
     * 画竖线条数
     **/
    private int yNum = 7;
    /**
     * 画横线条数
     **/
    private int xNum = 9;
    /**
     * 画布总高度
     **/
    private int canvasHeight;
    /**
     * 画布总宽度
     **/
    private int canvasWidth;
    /**
     * 最大Y轴高度
     **/
    private int maxYHeight;
    /**
     * 最大X轴宽度
     **/
    private int maxxWeight;
    /**
     * y轴间距
     **/
    private int ySpace;
    /**
     * x轴间距
     **/
    private int xSpace;
    /**
     * 折现坐标点
     **/
    private Point[] points;
    /**
     * 原点半径
     */
    private int circleRadiaus = 3;
    private Resources res;
    /**
     * 提示框宽度
     */
    private int tipRectWid = 34;
    /**
     * 提示框高度
     */
    private int tipRectHeght = 16;
    /**
     * x坐标日期距离横坐标下边距离
     */
    private int xCodDis = 7;
    /**
     * 标签距离图表顶部距离
     */
    private int titleDirChart = 30;

    /**
     * 画笔颜色
     */
    private int paintColor = R.color.color_4E9AFF;

    /**
     * x轴坐标 日期-sd卡使用情况集合
     **/
    private List<RemoteResStatis.ShowCameraInfo> showInfos = new ArrayList<>();


    public LineChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);

        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        res = context.getResources();

        DisplayMetrics d = getResources().getDisplayMetrics();
        // Converted in place, so a second run of init on the same instance would scale these
        // values again.
        topSpareHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topSpareHeight, d);
        bottomSpareHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomSpareHeight, d);
        yStartSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yStartSpace, d);
        circleRadiaus = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleRadiaus, d);
        tipRectWid = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tipRectWid, d);
        tipRectHeght = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tipRectHeght, d);
        xCodDis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xCodDis, d);
        titleDirChart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titleDirChart, d);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvasHeight = getHeight();
        canvasWidth = getWidth();
        maxYHeight = canvasHeight - topSpareHeight - bottomSpareHeight;
        maxxWeight = canvasWidth - yStartSpace * 2;
        // ySpace is the gap between vertical lines and xSpace the gap between horizontal ones,
        // both integer-divided: width 360 with yStartSpace 15 gives maxxWeight 330 and ySpace 55,
        // and height 200 with margins 32 and 48 gives maxYHeight 120 and xSpace 15.
        ySpace = maxxWeight / (yNum - 1);
        xSpace = maxYHeight / (xNum - 1);
        super.onDraw(canvas);
        drawAllXLine(canvas);
        drawAllYLine(canvas);
        // Must run before drawPath, which reads points and showInfos by the same index, and before
        // findMaxPoint, which reads points.
        getPointS();
        drawPath(canvas);
        drawXCoordinate(canvas);
    }

    /**
     * Layout values are recomputed in onDraw every frame, so nothing is cached here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 画x轴所有横线
     *
     * @param canvas
     */
    private void drawAllXLine(Canvas canvas) {
        mPaint.setColor(res.getColor(R.color.line_chart_color));
        for (int i = 0; i < xNum; i++) {
            // Lines span the full width; the last one lies at topSpareHeight + 8 * xSpace, which
            // can sit a few pixels above the bottom of maxYHeight when the division leaves a
            // remainder.
            canvas.drawLine(0, topSpareHeight + xSpace * i, canvasWidth, topSpareHeight + xSpace * i, mPaint);
        }
    }

    /**
     * 画所有竖线
     */
    private void drawAllYLine(Canvas canvas) {
        mPaint.setColor(res.getColor(R.color.line_chart_color));
        for (int i = 0; i < yNum; i++) {
            // Vertical lines run from the top grid line to the last horizontal line, starting
            // yStartSpace in from the left.
            canvas.drawLine(yStartSpace + ySpace * i, topSpareHeight, yStartSpace + ySpace * i, topSpareHeight + xSpace * (xNum - 1), mPaint);
        }
    }

    /**
     * 画折现区域
     *
     * @param canvas
     */
    private void drawPath(Canvas canvas) {
        // 绘制连接线
        if (points == null || points.length == 0)
            return;
        // mPaint is shared with the grid and date methods, so its color and stroke style are set
        // again here on every frame.
        mPaint.setColor(res.getColor(paintColor));
        mShadowPaint.setColor(res.getColor(paintColor));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9,
                getResources().getDisplayMetrics()));
        int textColor = ContextCompat.getColor(context, R.color.color_2b2f33);
        textPaint.setColor(textColor);
        Path bezierPath = new Path();
        // 渐变填充区域
        Path shadowPath = new Path();
        for (int index = 0; index < points.length; index++) {
            if (index == 0) {
                bezierPath.moveTo(points[index].x, points[index].y);
                shadowPath.moveTo(points[index].x, points[index].y);
            } else {
                bezierPath.lineTo(points[index].x, points[index].y);
                shadowPath.lineTo(points[index].x, points[index].y);
            }

            // Each marker sits one radius above its point; an index from 1 to length minus 3 whose
            // size is smaller than both neighbours is lifted one radius more, so sizes 5, 2, 7, 4
            // lift only the marker at index 1.
            if (index - 1 >= 0 && index + 1 < points.length - 1) {
                long sLeft = showInfos.get(index - 1).size;
                long sRight = showInfos.get(index + 1).size;
                long size = showInfos.get(index).size;
                if (sLeft > size && sRight > size) {
                    canvas.drawCircle(points[index].x, points[index].y - circleRadiaus * 2,
                            circleRadiaus, mPaint);
                } else {
                    canvas.drawCircle(points[index].x, points[index].y - circleRadiaus,
                            circleRadiaus, mPaint);
                }
            } else {
                canvas.drawCircle(points[index].x, points[index].y - circleRadiaus,
                        circleRadiaus, mPaint);
            }

            if (index == points.length - 1) {
                // After the last point the fill outline drops to the bottom grid line, runs left
                // to the first vertical line and returns to the first point, enclosing the area
                // under the polyline.
                shadowPath.lineTo(points[index].x, topSpareHeight + xSpace * (xNum - 1));
                shadowPath.lineTo(yStartSpace, topSpareHeight + xSpace * (xNum - 1));
                shadowPath.lineTo(points[0].x, points[0].y);
                shadowPath.close();
            }
            drawText(canvas, index);
        }
        // 渐变阴影
        Point heightPoint = findMaxPoint();
        if (heightPoint != null) {
            // The fill fades from the line color at the highest point to transparent at 70% of the
            // view height; it is drawn before the stroke so the line stays on top.
            mShadowPaint.setShader(new LinearGradient(heightPoint.x, heightPoint.y, heightPoint.x,
                    getHeight() * 0.7f, mPaint.getColor(), Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawPath(shadowPath, mShadowPaint);
        }
        canvas.drawPath(bezierPath, mPaint);
    }

    /**
     * 画文本
     *
     * @param canvas
     */
    private void drawText(Canvas canvas, int index) {
        // The label box is tipRectWid wide, centred on the point and ending one radius above it;
        // the text is centred on the point's x and kept at least 6 pixels from the left edge.
        int xDis = points[index].x;
        int left = xDis - tipRectWid / 2;
        int top = points[index].y - circleRadiaus - tipRectHeght;
        int right = xDis + tipRectWid / 2;
        String content = FileUtils.showFileSizeForStorage(showInfos.get(index).size);
        Rect textRect = new Rect();
        textPaint.getTextBounds(content, 0, content.length(), textRect);
        int textHeight = textRect.bottom - textRect.top;
        int textWidth = textRect.right - textRect.left;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        //字体总高度
        float baseLineToTop = fontMetrics.bottom - fontMetrics.top;
        //Rect的高到baseLine的距离
        float rectHeighToBaseLine = (baseLineToTop - textHeight) / 2;
        //最终baseLine的距离
        float baseLineReal = fontMetrics.bottom - rectHeighToBaseLine;

        //文本宽度的一半
        float halfWidth = textWidth / 2;
        //基线到矩形底部调整的距离
        float baseLineToRectDis = textHeight / 2 - baseLineReal;

        float textX = left + ((right - left) / 2) - halfWidth;
        textX = textX < 6f ? 6f : textX;
        // The baseline is the box's vertical midpoint minus an offset taken from the font metrics
        // and the measured text bounds.
        canvas.drawText(content, textX,
                top + ((points[index].y - circleRadiaus - top) / 2) - baseLineToRectDis, textPaint);

    }

    /**
     * 画X坐标日期
     */
    private void drawXCoordinate(Canvas canvas) {
        //设置字体大小
        float dateTextSize = 10;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dateTextSize,
                getResources().getDisplayMetrics()));
        mPaint.setColor(res.getColor(R.color.gray_80));
        for (int index = 0; index < showInfos.size(); index++) {
            String date = showInfos.get(index).dateStr;
            // Keeps the part after the first '-', so "A-B-C" shows as "B-C"; with no '-' indexOf
            // returns -1 and the whole string is kept.
            String content = date.substring(date.indexOf("-") + 1, date.length());
            Rect textRect = new Rect();
            mPaint.getTextBounds(content, 0, content.length(), textRect);
            int textHeight = textRect.bottom - textRect.top;
            int textWidth = textRect.right - textRect.left;
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            //字体总高度
            float baseLineToTop = fontMetrics.bottom - fontMetrics.top;
            //Rect的高到baseLine的距离
            float rectHeighToBaseLine = (baseLineToTop - textHeight) / 2;
            //最终baseLine的距离
            float baseLineReal = fontMetrics.bottom - rectHeighToBaseLine;
            //文本宽度的一半
            float halfWidth = textWidth / 2;
            //基线到矩形底部调整的距离
            float baseLineToRectDis = textHeight / 2 - baseLineReal;
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Each label is centred under vertical line index and sits xCodDis below the grid, so
            // entry i lines up with point i.
            canvas.drawText(content, yStartSpace + ySpace * index - halfWidth, topSpareHeight + maxYHeight + xCodDis + baseLineToRectDis, mPaint);
        }
    }

    /**
     * Returns the point of the first entry with the largest size (ties keep the earliest) or null
     * for an empty list; it reads points, so getPointS must have run for the current list.
     */
    private Point findMaxPoint() {
        if (showInfos.size() == 0)
            return null;
        long maxH = showInfos.get(0).size;
        int maxIndex = 0;
        for (int index = 0; index < showInfos.size(); index++) {
            if (showInfos.get(index).size > maxH) {
                maxH = showInfos.get(index).size;
                maxIndex = index;
            }
        }
        Point maxHeghtPoint = new Point();
        maxHeghtPoint.x = points[maxIndex].x;
        maxHeghtPoint.y = points[maxIndex].y;
        return maxHeghtPoint;
    }

    /**
     * Stores the largest size, floored at 1 so getPointS never divides by zero; an empty list
     * returns early and leaves the previous value.
     */
    private void findMaxYalue() {
        if (showInfos.size() == 0)
            return;
        long maxYValue = showInfos.get(0).size;
        for (int index = 0; index < showInfos.size(); index++) {
            if (showInfos.get(index).size > maxYValue) {
                maxYValue = showInfos.get(index).size;
            }
        }
        this.maxYValue = Math.max(maxYValue, 1);
    }

    private void getPointS() {
        findMaxYalue();
        points = new Point[showInfos.size()];
        for (int index = 0; index < showInfos.size(); index++) {
            Point point = new Point();
            // Entry index sits on vertical line index, so seven entries fill the grid exactly.
            point.x = yStartSpace + ySpace * index;
            // A size equal to the maximum lands on the top grid line and a size of 0 on the bottom
            // one; maxYValue is at least 1, so sizes that are all 0 stay on the bottom line.
            point.y = (int) (topSpareHeight + (((double) this.maxYValue - showInfos.get(index).size) /
                    this.maxYValue) * maxYHeight);
            points[index] = point;
        }
    }

    /**
     * The list is kept by reference and drawn on the next frame; postInvalidate allows calling
     * from a background thread, which waits for a draw under way to finish with the old list.
     */
    public synchronized void setShowInfos(List<RemoteResStatis.ShowCameraInfo> showInfos) {
        // Calling toString on the argument means a null list throws here before the field changes.
        Log.d(tag,"setShowInfos:showInfos:"+showInfos.toString());
        this.showInfos = showInfos;
        postInvalidate();
    }

    /**
     * Takes a color resource id rather than a color value, because drawPath resolves it through
     * Resources.getColor; no redraw is requested, so the change appears on the next frame.
     */
    public void setPaintColor(int color){
        this.paintColor = color;
    }
}
