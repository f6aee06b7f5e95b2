/*
 * Draws a time-series line chart with a gradient fill under it, and tints the part of the chart
 * left of a playback percentage. setType sets the value mode and the fill gradient. setValue
 * stores the points and Y range and drops the cached chart bitmap, and updateProgress moves the
 * progress edge. onDraw composites two offscreen bitmaps in a saved layer: the chart, rebuilt only
 * when missing or resized, and a progress rectangle redrawn each frame. setType should come before
 * setValue, because setValue reads the type to choose the Y range.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 轨迹回放折线图(绘制折线轨迹,遮罩)
 */
public class TrackPlayLineChartView extends View {

  public static final int TYPE_FOR_SPEED = 0; // 速度
  public static final int TYPE_FOR_ELEVATION = 1;

  private Paint linePaint; // 折线画笔
  private Paint lineShadePaint; // 填充遮罩画笔
  private Paint progressShadePaint; // 填充进度遮罩画笔
  /**
   * Paint used for the layer and both bitmap draws; its Xfermode is set only for the progress draw
   * and cleared right after.
   */
  private Paint xShaderModePaint;

  private int type;
  private PorterDuffXfermode xFerMode;

  /** 折线颜色 */
  private int lineColor;
  /** 顶部偏移量 */
  private int xFirstMarginTop;
  /** 遮罩填充色 */
  private int lineShadeColor;

  /**
   * With startTime, a point time t lands at x = marginLeft + (t - startTime) / totalTime * xWidth.
   */
  private long totalTime;
  private long startTime;
  private int lineHeight;

  /**
   * marginLeft, marginRight and xFirstMarginTop are not assigned in this class, so they stay 0 and
   * the plot fills the view.
   */
  private int marginLeft;
  private int marginRight;

  private int xWidth;
  private int yHeight;

  private Path linePath;
  private Path progressShadePath;

  /**
   * Playback position as a percentage of xWidth; -1 until updateProgress is first called.
   */
  private int curProgress = -1;

  private Bitmap srcBitmap;
  private Bitmap dstBitmap;
  private Canvas srcCanvas;

  /**
   * A value v is drawn at y = (yMaxValue - v) / yValueRanger * yHeight + xFirstMarginTop, so
   * yMaxValue sits at the top margin.
   */
  private int yValueRanger;
  private int yMaxValue = 100;

  /**
   * 第一个值为time，第二个值为具体的值
   */
  private final List<Pair<Long, Double>> lineValues = new ArrayList<>();

  private Context context;

  public TrackPlayLineChartView(Context context) {
    this(context, null);
  }

  public TrackPlayLineChartView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.SimpleLineChartAttrsStyle);
  }

  public TrackPlayLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    intDefValue();
    initPaint();
  }

  private void initPaint() {
    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(lineHeight);
    linePaint.setColor(lineColor);

    lineShadePaint = new Paint();
    lineShadePaint.setAntiAlias(true);
    lineShadePaint.setStyle(Paint.Style.FILL);
    lineShadePaint.setColor(lineShadeColor);

    progressShadePaint = new Paint();
    progressShadePaint.setAntiAlias(true);
    progressShadePaint.setStyle(Paint.Style.FILL);
    progressShadePaint.setColor(lineShadeColor);
    xShaderModePaint = new Paint();

    linePath = new Path();
    progressShadePath = new Path();
    xFerMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
  }

  private void initYMaxValue(int maxValue, int minValue) {
    yMaxValue = maxValue;
    yValueRanger = maxValue - minValue;
  }

  private void intDefValue() {
    lineHeight = DisplayUtils.dip2px(context, 1.0f);
    lineColor = getResources().getColor(R.color.white_full);
    lineShadeColor = getResources().getColor(R.color.color_49fff8);

  }

  /**
   * The chart bitmap is rebuilt when the view size changes or when setValue clears it. It needs
   * at least one value, because
   * lineValues.get(0) throws on an empty list.
   */
  private Bitmap makeDst() {
    if (dstBitmap == null ||
        dstBitmap.getWidth() != this.getWidth() ||
        dstBitmap.getHeight() != this.getHeight()) {
      dstBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(dstBitmap);
      c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      linePath.reset();
      // The first point is pinned to marginLeft whatever its time. Example: max 100, range 100,
      // yHeight 200, top 0 and value 25 give (100 - 25) / 100 * 200 = 150 px.
      float firstY = (int) ((yMaxValue - lineValues.get(0).getSecond()) / yValueRanger * yHeight + xFirstMarginTop);
      linePath.moveTo(marginLeft, firstY);
      for (int i = 1; i < lineValues.size(); i++) {
        // Example: startTime 0, totalTime 1000, time 500, xWidth 300 and marginLeft 0 give x =
        // 150.
        Float x = (float) (marginLeft + (double) (lineValues.get(i).getFirst() - startTime) / totalTime * xWidth);
        Float y = (float) ((yMaxValue - lineValues.get(i).getSecond()) / yValueRanger * yHeight + xFirstMarginTop);
        linePath.lineTo(x, y);
      }
      // The stroke is drawn before the path is extended, so only the data line is stroked. The
      // same path then runs to the bottom corners and back up to half a stroke below the first
      // point, closing the fill area.
      c.drawPath(linePath, linePaint);
      linePath.lineTo(this.getWidth() - marginRight, yHeight + xFirstMarginTop);
      linePath.lineTo(marginLeft, yHeight + xFirstMarginTop);
      linePath.lineTo(marginLeft, firstY + lineHeight / 2f);
      c.drawPath(linePath, lineShadePaint);
    }
    return dstBitmap;
  }

  private Bitmap makeSrc() {
    if (srcBitmap == null ||
        srcBitmap.getWidth() != this.getWidth() ||
        srcBitmap.getHeight() != this.getHeight()) {
      srcBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
      srcCanvas = new Canvas(srcBitmap);
    }
    // Only the chart bitmap is cached, so the progress bitmap is cleared and redrawn on every
    // frame.
    srcCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    // Example: xWidth 300 and progress 40 give x = 120, and the rectangle covers the full plot
    // height.
    float x = xWidth * curProgress / 100f;
    progressShadePath.reset();
    progressShadePath.moveTo(marginLeft, xFirstMarginTop);
    progressShadePath.lineTo(x, xFirstMarginTop);
    progressShadePath.lineTo(x, yHeight + xFirstMarginTop);
    progressShadePath.lineTo(marginLeft, yHeight + xFirstMarginTop);
    progressShadePath.close();
    srcCanvas.drawPath(progressShadePath, progressShadePaint);
    return srcBitmap;

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (lineValues.size() <= 0) {
      return;
    }
    // The offscreen layer gives SRC_ATOP a destination holding only the chart and not the view's
    // background.
    int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(),
        xShaderModePaint, Canvas.ALL_SAVE_FLAG);
    canvas.drawBitmap(makeDst(), 0, 0, xShaderModePaint);
    xShaderModePaint.setXfermode(xFerMode);
    // SRC_ATOP keeps the progress rectangle only where chart pixels exist, so the tint follows the
    // line and its fill.
    canvas.drawBitmap(makeSrc(), 0, 0, xShaderModePaint);
    xShaderModePaint.setXfermode(null); //用完及时清除Xfermode
    canvas.restoreToCount(sc);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The cached chart is not cleared here; makeDst rebuilds it when its size no longer matches
    // the view.
    xWidth = w - marginRight - marginLeft;
    yHeight = h - xFirstMarginTop;
  }

  public void setType(int type) {
    this.type = type;
    // 折线颜色
    linePaint.setColor(getResources().getColor(R.color.white_full));
    // The gradient runs from white at the top margin to transparent at the bottom, using yHeight
    // as measured by onSizeChanged at the time of this call.
    lineShadePaint.setShader(new LinearGradient(marginLeft + xWidth / 2f, xFirstMarginTop,
        marginLeft + xWidth / 2f, xFirstMarginTop + yHeight,
        new int[] { getResources().getColor(R.color.white_full),
            getResources().getColor(R.color.transparent) },
        null,
        Shader.TileMode.CLAMP));
  }

  public void setValue(long startTime, long totalTime, int maxValue, int minValue, int defMaxValue,
      List<Pair<Long, Double>> times) {
    this.startTime = startTime;
    this.totalTime = totalTime;

    // Time spans are derived only when at least two points exist. Otherwise a non-positive
    // totalTime is kept.
    if (totalTime <= 0 && times.size() >= 2) {
      this.totalTime = times.get(times.size() - 1).getFirst() - times.get(0).getFirst();
    }
    lineValues.clear();
    lineValues.addAll(times);
    // Speed charts start at 0 and use a top of 126 when there are no points. Elevation charts use
    // defMaxValue as the top when points exist, else 10000, and keep the caller's minValue.
    if (type == TYPE_FOR_SPEED) {
      if (lineValues.isEmpty()) {
        maxValue = 126;
      }
      minValue = 0;
    } else if (type == TYPE_FOR_ELEVATION) {
      if (lineValues.isEmpty()) {
        maxValue = 10000;
      } else {
        maxValue = defMaxValue;
      }
    } else {
      maxValue = Integer.MIN_VALUE;
      minValue = Integer.MAX_VALUE;
    }
    initYMaxValue(maxValue, minValue);
    // Nulling the cache makes makeDst rebuild the chart with the new points; postInvalidate allows
    // calls from outside the UI thread.
    dstBitmap = null;
    postInvalidate();

  }

  public void updateProgress(int progress) {
    // An unchanged percentage skips the redraw; invalidate here must run on the UI thread.
    if (curProgress == progress) {
      return;
    }
    curProgress = progress;
    invalidate();
  }

}
