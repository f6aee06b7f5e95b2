/*
 * Draws a health gauge made of a 300-degree arc track and a progress arc painted degree by degree
 * in a band-specific colour gradient. A status word and a hint line sit inside it. setValue maps a
 * 0–100 percent to a band, status text and target angle. It then animates the drawn angle from 0
 * to the target over 500 ms, invalidating each frame so onDraw repaints the growing arc. The
 * constructors read XML colours before init builds the paints.
 */
package com.bririrex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * 健康指数view
 *
 */
public class HealthStatusView extends View {

  /**
   * With startAngle 120 the track runs clockwise to 420, that is 60 degrees, leaving a 60-degree
   * gap at the bottom. setValue scales by maxSwipeAngle, which holds the same 300, so 100 percent
   * fills the track.
   */
  private final int MAX_SWIPE_ANGLE = 300;

  /**
   * Target angle for the current percent. It is also the divisor of onDraw's gradient fraction,
   * which is only reached once the drawn angle is above 0.
   */
  private float curAngle;// 当前的百分比对应的扫过角度

  private float swipeAngle;// 每次绘制的时候走过的角度

  private Context context;

  private Paint paint; // 绘制底部弧线的画笔

  private Paint progresssPaint;// 绘制扫过的角度的画笔

  private Paint textPaint;// 绘制健康状态内容的画笔

  private int bgColor; // 绘制底部弧线的颜色

  private int progressColor;// 绘制扫过的角度的颜色

  /**
   * A colour resource id, not a colour; init resolves it for the hint paint.
   */
  private int textHintColor = R.color.color_999999;// 绘制健康状态标题的颜色，目前为固定值

  private Paint textHintPaint; // 绘制健康状态标题的画笔

  private String healthStatus; // 当前的健康状态内容

  private String healthHint; // 健康状态标题

  private final int POOR_TYPE = 0;// 较差情况

  private final int MEDIA_TYPE = 1;// 一般情况

  private final int GOOD_TYPE = 2; // 良好情况

  private final int GREAT_TYPE = 3;// 非常棒的情况

  private int type;// 当前的情况

  private final int startAngle = 120;// 开始绘制的角度

  private final int maxSwipeAngle = 300;// 最大可以绘制的角度

  private int poorTypeStartColor; // 较差情况文字的渐变起始颜色

  private int poorTypeEndColor;// 较差情况文字的渐变终点颜色

  private int meidaTypeStartColor;// 一般情况文字的渐变起始颜色

  private int mediaTypeEndColor;// 一般情况文字的渐变终点颜色

  private int goodTypeStartColor; // 良好情况文字的渐变起始颜色

  private int goodTypeEndColor;// 良好情况文字的渐变终点颜色

  private final String TAG = "HealthStatusView";

  private int greatTypeStartColor; // 非常好的情况的文字的渐变起始颜色

  private int greatTypeEndColor;// 非常好的情况的文字的渐变终点颜色

  public HealthStatusView(Context context) {
    // Without attributes getAttr is skipped, so bgColor stays 0, a fully transparent track.
    super(context);
    this.context = context;
    init();
  }

  public HealthStatusView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes must be read before init, which copies bgColor into the track paint.
    getAttr(context, attrs);
    this.context = context;
    init();
  }

  public HealthStatusView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    getAttr(context, attrs);
    this.context = context;
    init();
  }

  /**
   * 更新属性
   */
  private void getAttr(Context context, AttributeSet attrs) {
    if (attrs != null) {
      // Colours are read by position 0 and 1 in the styleable, defaulting to white for the track
      // and black for progress.
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HealthStatusView);
      bgColor = a.getColor(0, Color.WHITE);
      progressColor = a.getColor(1, Color.BLACK);
      a.recycle();
    }
  }

  private void init() {
    initColor();// 初始化颜色相关资源
    paint = new Paint();
    paint.setColor(bgColor);
    paint.setAntiAlias(true);// 抗锯齿
    paint.setStrokeWidth(DisplayUtils.dip2px(context, 9));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);// 设置线帽为圆角

    progresssPaint = new Paint();
    progresssPaint.setAntiAlias(true);// 抗锯齿
    progresssPaint.setStrokeWidth(DisplayUtils.dip2px(context, 9));
    progresssPaint.setStyle(Paint.Style.STROKE);
    progresssPaint.setStrokeCap(Paint.Cap.ROUND);// 设置线帽为圆角

    textPaint = new Paint();
    textPaint.setStyle(Paint.Style.STROKE);
    textPaint.setFakeBoldText(true);
    textPaint.setTextSize(DisplayUtils.sp2px(context, 31));
    textPaint.setAntiAlias(true);

    textHintPaint = new Paint();
    textHintPaint.setStyle(Paint.Style.STROKE);
    textHintPaint.setTextSize(DisplayUtils.sp2px(context, 11));
    textHintPaint.setAntiAlias(true);
    textHintPaint.setColor(context.getResources().getColor(textHintColor));

    healthStatus = context.getString(R.string.title_healthstatus_good);
    healthHint = context.getString(R.string.title_hint_health_status);
  }

  /**
   * 初始化颜色相关资源
   */
  private void initColor() {
    poorTypeStartColor = context.getResources().getColor(R.color.color_FFF5969A);
    poorTypeEndColor = context.getResources().getColor(R.color.color_FFE60A14);

    meidaTypeStartColor = context.getResources().getColor(R.color.color_F7B063);
    mediaTypeEndColor = context.getResources().getColor(R.color.color_F5533D);

    goodTypeStartColor = context.getResources().getColor(R.color.color_6FE2AE);
    goodTypeEndColor = context.getResources().getColor(R.color.color_31D0B0);
  }

  /**
   * 获取渐变色，esScale表示渐变比例
   */
  public int getGradient(float esScale) {
    VLog.v(TAG, "getGradient" + esScale);
    int startColor, endColor;
    // The final else gives the best band the good-band colours.
    if (type == POOR_TYPE) {
      startColor = poorTypeStartColor;
      endColor = poorTypeEndColor;
    } else if (type == MEDIA_TYPE) {
      startColor = meidaTypeStartColor;
      endColor = mediaTypeEndColor;
    } else {
      startColor = goodTypeStartColor;
      endColor = goodTypeEndColor;
    }
    // Each ARGB channel is interpolated linearly: start red 100, end red 200 at scale 0.25 gives
    // 125. Scales above 1 are capped; negative ones are not.
    esScale = esScale > 1 ? 1 : esScale;
    int a0 = Color.alpha(startColor);
    int r0 = Color.red(startColor);
    int g0 = Color.green(startColor);
    int b0 = Color.blue(startColor);

    int a1 = Color.alpha(endColor);
    int r1 = Color.red(endColor);
    int g1 = Color.green(endColor);
    int b1 = Color.blue(endColor);

    int a2 = (int) (a0 + (a1 - a0) * esScale);
    int r2 = (int) (r0 + (r1 - r0) * esScale);
    int g2 = (int) (g0 + (g1 - g0) * esScale);
    int b2 = (int) (b0 + (b1 - b0) * esScale);
    return Color.argb(a2, r2, g2, b2);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int strokeWidth = DisplayUtils.dip2px(context, 9);
    int textSize = DisplayUtils.dip2px(context, 29);
    int hintLenght = DisplayUtils.dip2px(context, 45);
    // Insetting by the full stroke width keeps the stroke and its round caps, which extend half a
    // stroke past the path, inside the view.
    RectF oval = new RectF(0 + strokeWidth, 0 + strokeWidth, getWidth() - strokeWidth,
        getHeight() - strokeWidth);
    canvas.drawArc(oval, startAngle, MAX_SWIPE_ANGLE, false, paint);
    // Each slice is coloured by its offset over the target angle, not the animated one, so a
    // degree keeps its colour as the arc grows. With curAngle 150, i = 195 gets 75 / 150 = 0.5.
    // The integer loop rounds up, so a swipeAngle of 150.5 draws 151 slices.
    for (int i = startAngle; i < startAngle + swipeAngle; i++) {
      progresssPaint.setColor(getGradient((i - startAngle) / curAngle));
      canvas.drawArc(oval, i, 1, false, progresssPaint);
    }

    // Centres the word assuming about two text-size widths for the medium and best words and one
    // for the others. Width 600 and textSize 80 give x = 220 or 260.
    if (type == MEDIA_TYPE || type == GREAT_TYPE) {// “非常好”和“一般”时文字显示的长度不一样
      canvas.drawText(healthStatus, (getWidth() - textSize * 2) / 2,
          getHeight() / 2 + textSize / 2, textPaint);
    } else {
      canvas.drawText(healthStatus, (getWidth() - textSize) / 2, getHeight() / 2 + textSize / 2,
          textPaint);
    }
    canvas.drawText(healthHint, (getWidth() - hintLenght) / 2, getHeight() / 2 + textSize + 10,
        textHintPaint);
  }

  /**
   * 改变健康指数
   *
   */
  public void setValue(int percent) {
    // Bands are 0–25 poor, 26–50 medium, 51–75 good and 76–100 best. A percent outside 0–100 keeps
    // the previous band and text, though the angle is still computed from it.
    if (percent >= 0 && percent <= 25) {
      healthStatus = context.getString(R.string.title_healthstatus_poor);
      type = POOR_TYPE;
    } else if (percent > 25 && percent <= 50) {
      healthStatus = context.getString(R.string.title_healthstatus_medium);
      type = MEDIA_TYPE;
    } else if (percent > 50 && percent <= 75) {
      healthStatus = context.getString(R.string.title_healthstatus_good);
      type = GOOD_TYPE;
    } else if (percent > 75 && percent <= 100) {
      healthStatus = context.getString(R.string.title_healthstatus_best);
      type = GREAT_TYPE;
    }

    // 60 percent gives 60 * 300 * 0.01 = 180 degrees.
    curAngle = percent * maxSwipeAngle * 0.01f;
    swipeAngle = curAngle;
    VLog.v(TAG, "curPercent" + percent + "curSwipeAngle" + swipeAngle);
    // The status text takes the middle colour of its band's gradient.
    textPaint.setColor(getGradient(0.5f));

    // 使用属性动画实现渐变效果
    ValueAnimator animator = ValueAnimator.ofFloat(0f, swipeAngle);
    animator.setDuration(500);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        swipeAngle = (float) animation.getAnimatedValue();
        postInvalidate();
      }
    });
    animator.start();
  }
}
