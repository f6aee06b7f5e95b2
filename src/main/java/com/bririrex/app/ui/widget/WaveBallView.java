/*
 * Draws a round gauge: a background disc, a water fill whose level follows the percent with a
 * moving wave on top, a title, a value with its unit, and an outer ring that fades repeatedly
 * while the alarm is on. setPercent switches to RUNNING and posts a message. The handler moves the
 * wave offset and invalidates, and each RUNNING dispatchDraw posts the next message, so frames
 * keep coming until the status becomes NONE. Most setters only store a value, which shows on the
 * next frame.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

public class WaveBallView extends FrameLayout {

    /**
     * Recycled and cleared by clear when set.
     */
    protected Bitmap backgroundBitmap;

    private static final int DEFAULT_TEXTSIZE = 250;// 字体大小
    private static final int DEFAULT_TEXTCOLOT = Color.WHITE;
    private int outCirWidth;    //默认外圈宽度
    // 显示数据
    private double mPercent;
    private Bitmap mScaledBitmap;
    private Bitmap translateBmp;
    private Bitmap translatemScaledBmp;
    // 圆的半径
    private int mRadius;
    // 起始点
    private float mTop;
    private float mLeft;

    /** 动画速度 **/
    private int mSpeed = 15;

    /** 动画执行次数 **/
    private int mRepeatCount = 0;

    /** 动画状态 **/
    private Status mFlag = Status.NONE;
    private int mTextColor = DEFAULT_TEXTCOLOT;
    private int mTitleColor = DEFAULT_TEXTCOLOT;
    private float mTextSize = DEFAULT_TEXTSIZE;
    private int mUnitTextColor = DEFAULT_TEXTCOLOT;
    /**
     * 小球标题
     */
    private String ballTitleTxt = "";

    private String flowDataStr = "0M";
    private String flowUnit = "M";
    /**
     * 外圈颜色
     */
    private int circleColor;
    /**
     * 圆背景颜色
     */
    private int cricleBackColor;
    /**
     * 内圈颜色
     */
    private int innerCicleColor;
    /**
     * 标题文字大小
     */
    private float titleTxtSize;
    /**
     * 背景及文字画笔
     */
    private Paint mPaint = new Paint();
    Path clipPath = new Path();
    private Paint unitPaint = new Paint();

    private Paint mPaintCircle = new Paint();

    private Paint mPaintWater;
    private Path mPath = new Path();
    /**
     * Wave amplitude in pixels above and below the water line.
     */
    private double mWaveHeight = 5;
    /**
     * Ring alpha during an alarm; it decays a little each frame and then wraps back to fully
     * opaque.
     */
    private int circleAlpha = 255;
    /**
     * 是否流量告警
     */
    private boolean isFlowAlarm;

    public static enum Status {
        RUNNING, NONE
    }

    public WaveBallView(Context context) {
        super(context);
        init();
    }

    public WaveBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveBallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 构建波浪线
     */
    private void createWavePath(int progress, int size) {
        // Builds a closed shape: a wave across the chord at the water level, then the circle's arc
        // below it. posY is the water height from the bottom. For example, radius 100 at 75 gives
        // posY 150, an angle of asin(0.5)=30°, a half chord h≈86.6, and an arc from -30° sweeping
        // 240°. At 25, posY is 50, the angle is acos(0.5)=60°, h≈86.6, and the arc runs from 30°
        // sweeping 120° through the bottom.
        mPath.reset();
        float realWidth = mRadius;
        float posY;
        float h;
        float hd;
        float angle;
        if (progress >= 50) {
            posY = realWidth * 2 * (progress * 1.0f / 100);
            angle = (float) (Math.asin((posY - realWidth) / realWidth) * 180 / Math.PI);
            h = (float) (realWidth * Math.cos(angle * Math.PI / 180));
            hd = 180f + angle * 2;
            angle = -angle;
        } else {
            posY = realWidth * 2 * (progress * 1.0f / 100);
            angle = (float) (Math.acos((realWidth - posY) / realWidth) * 180 / Math.PI);
            h = (float) (realWidth * Math.sin(angle * Math.PI / 180));
            hd = angle * 2;
            angle = 90f -angle;
        }
        //波浪起始横坐标
        int offsetX = (int) (mRadius - h) + outCirWidth;
        for (int i = 0; i < h * 2; i++) {
            float startX = i + offsetX;
            float multi = i * 1.5f + mOffsetX;
            float startY = (float) (mWaveHeight * Math.sin((multi / realWidth) * Math.PI)) + realWidth * 2 - posY + outCirWidth;
            if (i == 0) {
                mPath.moveTo(startX, startY);
            } else {
                mPath.quadTo(startX, startY, startX + 1, startY);
            }
        }
        RectF arcRect = new RectF(outCirWidth, outCirWidth, size - outCirWidth, size - outCirWidth);
        // arcTo first draws a line from the last wave point to the arc's start, then follows the
        // circle under the water; close joins it back to the wave's start.
        mPath.arcTo(arcRect, angle, hd);
        mPath.close();
    }

    /**
     * 初始化
     */
    private void init() {
        ballTitleTxt = getContext().getString(R.string.camera_flow_spare);
        circleColor = getContext().getResources().getColor(R.color.comm_text_color_white);
        mTextColor = getContext().getResources().getColor(R.color.comm_text_color_white);
        mUnitTextColor = getContext().getResources().getColor(R.color.color_7f7f7f);
        // innerCicleColor is still 0 here, which is fully transparent, so the ring does not show
        // until setInnerCicleColor is called.
        mPaintCircle.setColor(innerCicleColor);
        cricleBackColor = getContext().getResources().getColor(R.color.color_ed6152);
        titleTxtSize = getContext().getResources().getDimension(R.dimen.font_size_18);
        mTextSize = getContext().getResources().getDimension(R.dimen.font_size_40);
        outCirWidth = 8;

        mPaintWater = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWater.setDither(true);
        mPaintWater.setColor(getContext().getResources().getColor(R.color.color_fcb922));
        mPaintWater.setStyle(Paint.Style.FILL);
        unitPaint.setDither(true);
        unitPaint.setColor(mUnitTextColor);
        unitPaint.setTextSize(titleTxtSize);
    }

    /**
     * 清理
     **/
    public void clear() {
        // Leaving RUNNING stops drawing, and dispatchDraw no longer posts messages, so the
        // animation loop ends.
        mFlag = Status.NONE;
        if (mScaledBitmap != null) {
            mScaledBitmap.recycle();
            mScaledBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The radius is worked out from the width on every frame; the circle is centred on the
        // height, but the wave path uses the width as its size.
        mRadius = (width - outCirWidth * 2) / 2;

        if (mFlag == Status.RUNNING) {
            // A full gauge, at 100 or more, switches the disc to a different colour.
            mPaint.setColor((int) mPercent >= 100 ? getContext().getResources().getColor(R.color.color_871E7DFF) : cricleBackColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(width / 2, height / 2, mRadius, mPaint);

            // 画水
            createWavePath((int) mPercent, width);
            canvas.drawPath(mPath, mPaintWater);
            mPaint.setColor(mTitleColor);
            mPaint.setTextSize(titleTxtSize);
            mPaint.setStyle(Paint.Style.FILL);
            // The title sits at two fifths of the height, raised by half the value text size; the
            // value's baseline is half the text size below the centre.
            canvas.drawText(ballTitleTxt, (getWidth() - mPaint.measureText(ballTitleTxt)) / 2, getHeight() * 2 / 5 - mTextSize / 2, mPaint);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(flowDataStr, (getWidth() - mPaint.measureText(flowDataStr)) / 2, getHeight() / 2 + mTextSize / 2, mPaint);
            // The unit is placed 20 px after the value's measured width, using mPaint at the value
            // size, on the centre line, drawn with unitPaint at the title size.
            canvas.drawText(flowUnit, (getWidth() - mPaint.measureText(flowDataStr)) / 2 + mPaint.measureText(flowDataStr) + 20, getHeight() / 2, unitPaint);

            // 画圆圈
            mPaintCircle.setStyle(Paint.Style.STROKE);
            mPaintCircle.setStrokeWidth(outCirWidth);
            mPaintCircle.setAntiAlias(true);
            // The stroke is centred on this radius, so the ring lies just inside the view's edge.
            canvas.drawCircle(width / 2, height / 2, width / 2 - outCirWidth, mPaintCircle);
            // Posts the next frame. The handler invalidates, which calls dispatchDraw again, so
            // the loop runs for as long as the status is RUNNING.
            uiHandler.sendEmptyMessage(10);
            if (isFlowAlarm) {
                // circleAlpha is an int, so each step truncates: 255, 244, 234 and so on. At 5 or
                // below it wraps to 255. The new alpha takes effect on the next frame's ring.
                circleAlpha *= 0.96f;
                if (circleAlpha <= 5) {
                    circleAlpha = 255;
                }
                mPaintCircle.setAlpha(circleAlpha);
            }

        }
    }

    private WeakHandler<WaveBallView> uiHandler = new WeakHandler<WaveBallView>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Scrolls the wave by 10 px per frame.
            mOffsetX += 10;
            // Wraps the offset back to 0 so it never grows without limit.
            if (mOffsetX > 10000) {
                mOffsetX = 0;
            }
            invalidate();
        }
    };

    /**
     * 设置动画状态
     *
     * @param mFlag 动画状态
     */
    public void setStatus(Status mFlag) {
        this.mFlag = mFlag;
    }

    /**
     * 设置文字颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * 设置标题颜色
     *
     * @param textColor
     */
    public void setTitleColor(int textColor) {
        this.mTitleColor = textColor;
    }

    /**
     * 设置进度
     *
     * @param percent 进度比例
     */
    public void setPercent(double percent) {
        this.mFlag = Status.RUNNING;
        // Expects a fraction; for example, 0.35 gives a level of 35. This also starts the RUNNING
        // frame loop.
        this.mPercent = percent * 100;
        uiHandler.sendEmptyMessage(10);

    }

    /**
     * 设置水的颜色
     *
     * @param color
     */
    public void setWaterColor(int color) {
        this.mPaintWater.setColor(color);
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        // Sets the value text size, which also moves the title and the value vertically.
        this.mTextSize = textSize;
    }

    /**
     * Horizontal phase shift of the wave, advanced by uiHandler and read by createWavePath.
     */
    private float mOffsetX = 0;

    /**
     * 设置内圈颜色
     */
    public void setInnerCicleColor(int innerCicleColor) {
        this.innerCicleColor = innerCicleColor;
        // setColor also resets the paint's alpha to the colour's own alpha, replacing any alarm
        // fade.
        mPaintCircle.setColor(innerCicleColor);
    }

    public void setCriclebackColor(int cricleBackColor) {
        this.cricleBackColor = cricleBackColor;
    }


    public void setFlowDataStr(String flowDataStr) {
        this.flowDataStr = flowDataStr;
    }

    public void setFlowUnit(String flowUnit) {
        this.flowUnit = flowUnit;
    }

    public void setFlowAlarm(boolean isAlarm) {
        isFlowAlarm = isAlarm;
        // Turning the alarm off restores a fully opaque ring straight away.
        if (!isAlarm) {
            circleAlpha = 255;
            mPaintCircle.setAlpha(circleAlpha);
        }
    }

}
