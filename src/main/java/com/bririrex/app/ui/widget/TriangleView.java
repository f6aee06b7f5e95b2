/*
 * Draws a filled, semi-transparent black triangle pointing up. Its 20 dp base is centered on the
 * bottom edge, and its apex is at the horizontal center, one third down from the top.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bririrex.vcameraclient.R;

public class TriangleView extends View {

  private static final float EDGE_LENGTH_DP = 20f;

  public TriangleView(Context context) {
    super(context);
    init();
  }

  public TriangleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The edge is converted from dp to pixels on each draw, so the base follows screen density; at
    // density 2 it is 40 px.
    float edgeLengthPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, EDGE_LENGTH_DP, getResources().getDisplayMetrics());
    double aPx = edgeLengthPx * Math.sqrt(3) / 2;
    Path path = new Path();
    // getWidth()/2 is integer division, so a width of 101 centers at 50. The apex at height/3
    // makes the triangle two thirds of the view height, whatever the base length.
    path.moveTo(getWidth()/2 - edgeLengthPx/2, getHeight());
    // 绘制底边
    path.lineTo(getWidth()/2 + edgeLengthPx/2, getHeight());
    // 绘制顶角点
    path.lineTo(getWidth()/2 , getHeight()/3);
    // 闭合路径
    path.close();

    // 创建画笔
    Paint paint = new Paint();
    paint.setColor(getContext().getResources().getColor(R.color.black_70));
    paint.setStyle(Paint.Style.FILL); // 填充模式
    paint.setAntiAlias(true); // 抗锯齿

    // 在画布上绘制三角形
    canvas.drawPath(path, paint);
  }
}
