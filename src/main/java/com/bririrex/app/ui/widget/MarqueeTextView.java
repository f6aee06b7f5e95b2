/*
 * Draws its own string rather than the TextView text. When the string fits the fixed 64dp width it
 * is centred. When it does not fit, it is either cut to its first 8 characters plus "..." or, with
 * scrolling on, slid left. Handler message 0 drives the slide: each tick moves mCoordinateX by
 * speed and reposts itself after 30 ms, until scrolling is off or the view detaches. setText and
 * setScrollEnable remove pending ticks before posting a new one.
 */
package com.bririrex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;

/**
 * 跑马灯效果的TextView
 */
public class MarqueeTextView extends TextView {

    private final String TAG = "MarqueeTextView";

    private float mTextWidth; //文本宽度
    private float mCoordinateX; //文本绘制的起始X坐标
    private boolean isScroll; //是否开启跑马灯效果
    /**
     * Pixels moved per 30 ms tick. The default of 1.5 is about 50 px per second.
     */
    private float speed = 1.5f; //移动速度，值越大移动越快
    private Context context;
    /**
     * Fixed width of 64dp, set by setText and used for the fit check and centring instead of the
     * view's own width.
     */
    private int width;
    private String mText;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!isScroll) { //没有开启跑马灯效果
                        invalidate();
                        return;
                    }
                    // Once the text has moved fully past the left edge, it restarts at the view's
                    // right edge. For example, 200 px of text at 1.5 px per tick needs about 134
                    // ticks, roughly 4 s, to leave.
                    if (mCoordinateX < 0 && Math.abs(mCoordinateX) > mTextWidth) { //一次移动结束
                        mCoordinateX = getWidth(); //从宽度开始重新移动
                    }else{
                        mCoordinateX = mCoordinateX - speed;
                    }
                    invalidate();
                    sendEmptyMessageDelayed(0, 30);
                    break;
            }
        }
    };

    protected void onAttachedToWindow() {
        // Resumes the loop after reattaching, since detaching removed the pending ticks.
        if(mText != null && !mText.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(0, 200);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler.hasMessages(0))
            mHandler.removeMessages(0);

        super.onDetachedFromWindow();
    }

    public MarqueeTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Offset from the vertical centre to the baseline that centres the glyph box. With ascent
        // -30 and descent 8: (30+8)/2-8 = 11, so the text spans 19 px above and below the centre.
        float y = (-getPaint().ascent() + getPaint().descent()) / 2 - getPaint().descent(); // 计算文本将要绘制的Y坐标
        if (mText == null || mText.isEmpty()) {
            return;
        }
        if (mTextWidth > width) {
            if (isScroll) {
                canvas.drawText(mText, mCoordinateX, getHeight() / 2 + y, getPaint());
            } else {
                // Resetting here means a later scroll starts from the left edge.
                mCoordinateX = 0;
                String shownText = mText;
                if (mText.length() >= 8) {
                    shownText = mText.substring(0, 8);
                }
                float strWidth = getPaint().measureText(shownText);
                int startX = (int) ((width - strWidth)) / 2;
                canvas.drawText(shownText + "...", mCoordinateX + startX, getHeight() / 2 + y, getPaint());
            }
        } else {
            int startX = (int) ((width - mTextWidth)) / 2;
            canvas.drawText(mText, mCoordinateX + startX, getHeight() / 2 + y, getPaint());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置是否开启跑马灯效果
     */
    public void setScrollEnable(boolean scroll) {
        VLog.v(TAG, "setScrollEnable" + scroll);
        this.isScroll = scroll;
        if (mHandler.hasMessages(0))
            mHandler.removeMessages(0);
        // Posts a tick only while attached. Otherwise onAttachedToWindow starts the loop.
        if (scroll && mText != null && !mText.isEmpty() && getWindowToken() != null)
            mHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * 设置文本移动速度，值越大移动越快
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 设置文本,开始跑马灯
     */
    public void setText(String mText) {
        // Overloads TextView.setText rather than replacing it, so the string never reaches
        // TextView and super.onDraw does not draw it. The first tick comes after 2000 ms even when
        // scrolling is off, and that tick only redraws and stops.
        this.mText = mText;
        this.mCoordinateX = 0;
        this.mTextWidth = getPaint().measureText(mText);
        width = DisplayUtils.dip2px(context, 64);
        if (mHandler.hasMessages(0))
            mHandler.removeMessages(0);

        mHandler.sendEmptyMessageDelayed(0, 2000);
    }
}
