package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The trip's drive score as an arc gauge with the score written in its middle; the arc fills to
 * score / 2000, the full mark the story page's gauge uses too.
 */
public class DriveScoreCircleProgress extends CommonArcProgressView {
    private static final int MAX_SCORE = 2000;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int score;

    public DriveScoreCircleProgress(Context context) {
        this(context, null);
    }

    public DriveScoreCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriveScoreCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(0xFF222222);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setScore(int score) {
        this.score = Math.max(0, score);
        setProgressNum(this.score, MAX_SCORE);
        invalidate();
    }

    public int getScore() {
        return score;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(score), getWidth() / 2f, baseline, textPaint);
    }
}
