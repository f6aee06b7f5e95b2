/*
 * Draws a line chart: horizontal grid lines labelled down the left, labels along the bottom, data
 * points joined by a line, and a gradient-filled area beneath it. setDatas stores two CLBeeline
 * scales and the CLData points and requests a redraw. onLayout caches the view size, which onDraw
 * uses to map each key and value to pixels, leaving a textSpan-wide strip on the left and at the
 * bottom for labels. Nothing is drawn until all three inputs are set.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 简单直线图表View
 * 
 *
 */
public class SimpleChartLineView extends View {
    private static final int POINT_RADIUS = 4;// 圆点半径
    private int textSize; // 字体大小
    private int textSpan; // 字体空间
    private Paint paintHorLine; // 画水平线
    private Paint paintText; // 画文本
    private Paint paintMainLine; // 画主要线条
    private Paint paintMainPoint; // 画主要线条圆点
    private Paint paintMainShade; // 画主要线条阴影
    private Path linePath; // 线条Path
    private Path shadePath;// 阴影Path
    private Point startPoint; // 线条起点
    private int width; // 宽
    private int height; // 高
    private int colorAlphaStart; // 颜色值
    private int colorAlphaEnd; // 颜色值

    /** 水平线显示，Key表示刻度位置，Value表示文本 */
    private CLBeeline horLine;
    /** 横坐标刻度显示 */
    private CLBeeline verLine;
    /** 主要曲线上点对应的数据 */
    private List<CLData> datas = null;

    public SimpleChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设定颜色
        int colorText = this.getResources().getColor(R.color.comm_text_hint_color);
        int colorHorLine = this.getResources().getColor(R.color.black_d1_half);
        int colorMainLine = this.getResources().getColor(R.color.comm_theme_color);
        colorAlphaStart = this.getResources().getColor(R.color.comm_theme_color_light);
        colorAlphaEnd = this.getResources().getColor(R.color.comm_transparent_00);
        this.textSize = dip2px(context, 12);
        this.textSpan = dip2px(context, 28);
        // 画文本
        this.paintText = new Paint();
        this.paintText.setAntiAlias(true);
        this.paintText.setStyle(Style.FILL);
        this.paintText.setTextSize(textSize);
        this.paintText.setColor(colorText);
        this.paintText.setTextAlign(Paint.Align.CENTER);
        // 分割水平线
        this.paintHorLine = new Paint();
        this.paintHorLine.setAntiAlias(true);
        this.paintHorLine.setStyle(Style.STROKE);
        this.paintHorLine.setColor(colorHorLine);
        // 画圆点
        this.paintMainPoint = new Paint();
        this.paintMainPoint.setAntiAlias(true);
        this.paintMainPoint.setStyle(Style.FILL);
        this.paintMainPoint.setColor(colorMainLine);
        // 主要线条
        this.paintMainLine = new Paint();
        this.paintMainLine.setAntiAlias(true);
        this.paintMainLine.setStyle(Style.STROKE);
        this.paintMainLine.setStrokeWidth(dip2px(context, 1));
        this.paintMainLine.setColor(colorMainLine);
        this.paintMainShade = new Paint();
        this.paintMainShade.setAntiAlias(true);
        this.paintMainShade.setStyle(Style.FILL);
        this.paintMainShade.setColor(colorMainLine);

        this.linePath = new Path();
        this.shadePath = new Path();
        this.startPoint = new Point();
    }

    /**
     * Adds 0.5 before truncating, so the result is rounded to the nearest pixel: 10 dp at density
     * 1.33 is 13.3, plus 0.5 is 13.8, giving 13.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressWarnings("unused")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setDatas accepts nulls, and the view then stays blank until all three are supplied.
        if (this.datas == null || this.horLine == null || this.verLine == null) {
            return;
        }

        // 显示纵坐标
        int lineYZ = this.width - textSpan; // 总线条长度
        int lineXZ = this.height - textSpan;
        // Pixels per unit on the vertical scale: height 328 with textSpan 28 gives 300, and
        // maxValue 100 gives 3 px per unit. The fraction is kept, so a maximum that does not
        // divide the drawable height, or exceeds it, still scales correctly.
        float spacingX = (float) lineXZ / this.horLine.maxValue;
        for (int i = 0; i < this.horLine.keys.length; i++) {
            // Keys count up from the bottom: with 3 px per unit, key 50 lands at 300 - 150 = 150.
            // The label is centred in the left strip and moved down by a third of textSize so it
            // sits level with its line.
            int y = (int) (lineXZ - this.horLine.keys[i] * spacingX);
            canvas.drawText("" + this.horLine.values[i], textSpan / 2, y + textSize / 3, this.paintText);
            canvas.drawLine(textSpan, y, this.width, y, paintHorLine);
        }
        // 横坐标，只做显示
        int spacingY = lineYZ / this.verLine.maxValue;
        for (int i = 0; i < this.verLine.keys.length; i++) {
            int x = textSpan + this.verLine.keys[i] * spacingY;
            // Each label is centred on its key's x, halfway into the bottom strip.
            canvas.drawText("" + this.verLine.values[i], x, lineXZ + textSpan / 2, this.paintText);
        }

        // 确定主要曲线上点位置
        if (this.datas.isEmpty()) {
            return;
        }
        // 主要数据坐标
        // 计算起点
        spacingX = (float) lineXZ / this.horLine.maxValue;
        CLData data = this.datas.get(0);
        // The first point is kept in startPoint so the shade can later be closed back down below
        // its x.
        int lastX = textSpan + data.key * spacingY;
        int lastY = (int) (lineXZ - data.value * spacingX);
        this.startPoint.x = lastX;
        this.startPoint.y = lastY;
        // linePath and shadePath are fields, so they are reset before each redraw builds its
        // sub-paths.
        linePath.reset();
        shadePath.reset();
        linePath.moveTo(lastX, lastY);
        shadePath.moveTo(lastX, lastY);
        // Points are drawn as they are reached, so the line stroked afterwards lies on top of
        // them.
        canvas.drawCircle(lastX, lastY, POINT_RADIUS, paintMainPoint);
        // 其余位置点
        for (int i = 1; i < this.datas.size(); i++) {
            data = this.datas.get(i);
            int newX = textSpan + data.key * spacingY;
            int newY = (int) (lineXZ - data.value * spacingX);
            linePath.lineTo(newX, newY);
            shadePath.lineTo(newX, newY);
            canvas.drawCircle(newX, newY, POINT_RADIUS, paintMainPoint);
            lastX = newX;
            lastY = newY;
        }

        canvas.drawPath(linePath, paintMainLine);

        // Drops from the last point to the plot's bottom edge, runs back under the first point and
        // closes, so the fill covers the area between the line and that baseline.
        shadePath.lineTo(lastX, lineXZ);
        shadePath.lineTo(startPoint.x, lineXZ);
        shadePath.close();
        // The gradient runs vertically over the whole view height, from colorAlphaStart to
        // colorAlphaEnd. It is built again on every draw, so it follows any size change.
        Shader mShader = new LinearGradient(width / 2, 0, width / 2, height, new int[] { colorAlphaStart, colorAlphaEnd },
                null, Shader.TileMode.CLAMP);
        paintMainShade.setShader(mShader);
        canvas.drawPath(shadePath, paintMainShade);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取宽高数据
        width = this.getWidth();
        height = this.getHeight();
    }

    /** 设定显示数据 */
    public void setDatas(CLBeeline horLine, CLBeeline verLine, List<CLData> datas) {
        this.horLine = horLine;
        this.verLine = verLine;
        this.datas = datas;
        this.invalidate();
    }

    /** 显示刻度 */
    public static class CLBeeline {
        public final int[] keys;
        public final String[] values;
        public final int maxValue;

        /**
         * Each key is labelled with its own number.
         */
        public CLBeeline(int[] keys, int maxValue) {
            this.keys = keys;
            this.maxValue = maxValue;
            values = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                values[i] = String.valueOf(keys[i]);
            }
        }

        /**
         * values must be at least as long as keys, because onDraw indexes it by the keys'
         * positions.
         */
        public CLBeeline(int[] keys, String[] values, int maxValue) {
            this.keys = keys;
            this.values = values;
            this.maxValue = maxValue;
        }
    }

    /** 数据 */
    public static class CLData {
        public int key;
        public int value;

        public CLData(int key, int value) {
            this.key = key;
            this.value = value;
        }
    }
}
