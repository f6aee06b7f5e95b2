/*
 * Draws a speed gauge whose background, progress wedge, needle and label colour switch among three
 * speed bands. It also draws the current speed text and a dot marking a tracked maximum speed.
 * onSizeChanged must run before the gauge draws properly: it lays out the text, builds the three
 * scaled progress bitmaps behind the progress shader, and places the Max label. setSpeed and
 * setProgress store currentSpeed, reformat the text and swap the shader when the band changes.
 * onDraw turns currentSpeed into an angle through getTargetSweepAngle, and setMaxTrackSpeed uses
 * the same mapping to place the label.
 */
package com.bririrex.app.ui.widget.ddsport.ride;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.vcameraclient.R;

public class SRRideSpeedView extends View {
    private final static String labelMax = "Max";

    /**
     * Source rectangle for every background and needle bitmap, taken from bgLevel1's size in init;
     * bgDstRect is the padded content area set in onSizeChanged and also bounds the progress
     * wedge.
     */
    private final Rect bgSrcRect = new Rect();
    private final RectF bgDstRect = new RectF();
    private Bitmap bgLevel1;
    private Bitmap bgLevel2;
    private Bitmap bgLevel3;
    private final Paint bgPaint = new Paint();
    /**
     * Its shader is one of the progressLevel bitmaps, swapped by updateProgressPaint; it has no
     * shader until onSizeChanged builds them.
     */
    private final Paint progressPaint = new Paint();
    private Bitmap progressLevel1;
    private Bitmap progressLevel2;
    private Bitmap progressLevel3;

    /**
     * 屏幕显示的最大车速(km/h)
     */
    private float maxSpeed = 120;
    /**
     * 进度之二最大车速(km/h)
     */
    private float level2MaxSpeed = 80;
    /**
     * 进度之一最大车速(km/h)
     */
    private float level1MaxSpeed = 40;
    /**
     * Raw speed that picks the band and the angle; the speed string holds the formatted text drawn
     * in the middle.
     */
    private float currentSpeed;

    private String speed = "0.0";
    private final Paint speedPaint = new TextPaint();
    private final PointF speedTextPoint = new PointF();
    private String speedUnit;
    private final Paint speedUnitPaint = new TextPaint();
    private final PointF speedUnitTextPoint = new PointF();

    /**
     * Speed at which the Max dot is placed; setMaxTrackSpeed caps it at maxSpeed.
     */
    private float maxTrackSpeed = 60;
    private Bitmap handLevel1;
    private Bitmap handLevel2;
    private Bitmap handLevel3;

    /**
     * The dot and the Max word share labelPaint, so both take the band colour set in
     * updateProgressPaint.
     */
    private float labelMaxPointRadius;
    private final PointF labelPoint = new PointF();
    private final Paint labelPaint = new Paint();

    private final int COLOR_LEVEL1 = Color.parseColor("#0DD6FF");
    private final int COLOR_LEVEL2 = Color.parseColor("#FFB351");
    private final int COLOR_LEVEL3 = Color.parseColor("#FB693B");

    public SRRideSpeedView(Context context) {
        this(context, null);
    }

    public SRRideSpeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRideSpeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin inside the padding, so bgDstRect, which starts at 0,0, and every point
        // below are in padded coordinates.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Order matters: background first, then the wedge and needle over it, then the speed text
        // on top.
        drawBackground(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        int progressLevel = getSpeedLevel(currentSpeed);
        if (progressLevel == 0) {
            canvas.drawBitmap(bgLevel1, bgSrcRect, bgDstRect, bgPaint);
        } else if (progressLevel == 1) {
            canvas.drawBitmap(bgLevel2, bgSrcRect, bgDstRect, bgPaint);
        } else {
            canvas.drawBitmap(bgLevel3, bgSrcRect, bgDstRect, bgPaint);
        }
        canvas.drawCircle(labelPoint.x, labelPoint.y, labelMaxPointRadius, labelPaint);
        // labelPaint is right-aligned, so the word ends one radius left of the dot centre, with
        // its baseline one radius above it.
        canvas.drawText(labelMax, labelPoint.x - labelMaxPointRadius, labelPoint.y - labelMaxPointRadius, labelPaint);
    }

    private void drawProgress(Canvas canvas) {
        float targetSweepAngle = getTargetSweepAngle(currentSpeed);
        // The wedge starts at 0 degrees, the positive x axis, turning clockwise, and sweeps the
        // angle plus 90: at speed 0 it covers 90 degrees and at maxSpeed 270. useCenter makes it a
        // pie slice filled from the band's progress bitmap.
        canvas.drawArc(bgDstRect, 0, targetSweepAngle + 90, true, progressPaint);

        int saveCount = canvas.save();
        // The needle image is scaled to the whole gauge and rotated about its centre by the same
        // angle, so it follows the wedge's end; restoreToCount drops the rotation before the text
        // is drawn.
        canvas.rotate(targetSweepAngle, bgDstRect.centerX(), bgDstRect.centerY());

        int progressLevel = getSpeedLevel(currentSpeed);
        if (progressLevel == 0) {
            canvas.drawBitmap(handLevel1, bgSrcRect, bgDstRect, bgPaint);
        } else if (progressLevel == 1) {
            canvas.drawBitmap(handLevel2, bgSrcRect, bgDstRect, bgPaint);
        } else {
            canvas.drawBitmap(handLevel3, bgSrcRect, bgDstRect, bgPaint);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * 竖直方向的邻边为length，反正切值为degrees，求对边
     * @param length 邻边
     * @param degrees 角度
     */
    private float getHypotenuse(float length, int degrees) {
        // 三角函数点线关系
        float verSideHai = (float) (length * Math.cos(30 / 180f * Math.PI));
        // Multiplies length by cos 30 degrees, then by tan(degrees); only the tangent uses the
        // argument. Example: length 100 and degrees 30 give 86.6 × 0.577 ≈ 50, and degrees 0 gives
        // 0.
        return (float) (verSideHai * Math.tan(degrees / 180f * Math.PI));
    }

    private void drawText(Canvas canvas) {
        // Both strings are centre-aligned on points computed in onSizeChanged, with the unit
        // placed under the speed.
        canvas.drawText(speed, speedTextPoint.x, speedTextPoint.y, speedPaint);
        canvas.drawText(speedUnit, speedUnitTextPoint.x, speedUnitTextPoint.y, speedUnitPaint);
    }

    private Bitmap getProgressBitmap(int progressLevel, int width, int height) {
        // Builds a width by height copy of the band's image, stretched to fill it, so a shader at
        // the origin lines up with bgDstRect; width and height must be positive or createBitmap
        // throws.
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Rect src;
        Rect dst;

        Bitmap tempBitmap;
        // Levels 1 and 2 pick their own images; 0 and any other value fall back to the level-1
        // image.
        if (progressLevel == 1) {
            tempBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_sr_ride_speed_progress_level2);
        } else if (progressLevel == 2) {
            tempBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_sr_ride_speed_progress_level3);
        } else {
            tempBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_sr_ride_speed_progress_level1);
        }
        src = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
        dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(tempBitmap, src, dst, bgPaint);
        // The decoded source only feeds this one copy, so its pixels are released at once.
        tempBitmap.recycle();

        return outBitmap;
    }

    /**
     * 获取进度level，从0开始
     */
    private int getSpeedLevel(float currentSpeed) {
        // Thresholds are inclusive: with the defaults 40 and 80, speed 40 is band 1 and 80 is band
        // 2; negative speeds are band 0.
        if (currentSpeed >= level2MaxSpeed) {
            return 2;
        } else if (currentSpeed >= level1MaxSpeed) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Maps speed to needle rotation piecewise: band 0 spans 90 degrees, bands 1 and 2 span 45
     * each. With the defaults 40, 80 and 120, speed 20 gives 45, 60 gives 112.5, 100 gives 157.5
     * and 120 gives 180. Speeds above maxSpeed keep growing past 180.
     */
    private float getTargetSweepAngle(float currentSpeed) {
        float targetSweepAngle;
        if (currentSpeed < level1MaxSpeed) {
            float percent = currentSpeed/level1MaxSpeed;
            // 从 90->180，一共90度
            targetSweepAngle = 90 * percent;
        } else if (currentSpeed < level2MaxSpeed) {
            float percent = (currentSpeed - level1MaxSpeed)/(level2MaxSpeed - level1MaxSpeed);
            // 从 180->225，一共45度
            targetSweepAngle = 90 + 45 * percent;
        } else {
            float percent = (currentSpeed - level2MaxSpeed)/(maxSpeed - level2MaxSpeed);
            // 从 225->270，一共45度
            targetSweepAngle = 135 + 45 * percent;
        }
        return targetSweepAngle;
    }

    private void init(Context context) {
        // Each background bitmap is drawn through bgSrcRect, so each is expected to have
        // bgLevel1's size.
        bgLevel1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_sr_ride_speed_level1);
        bgLevel2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_sr_ride_speed_level2);
        bgLevel3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_sr_ride_speed_level3);
        bgSrcRect.set(0, 0, bgLevel1.getWidth(), bgLevel1.getHeight());

        handLevel1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_sr_ride_speed_hand_level1);
        handLevel2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_sr_ride_speed_hand_level2);
        handLevel3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_sr_ride_speed_hand_level3);

        bgPaint.setAntiAlias(true);
        progressPaint.setAntiAlias(true);

        speedPaint.setAntiAlias(true);
        speedPaint.setTextAlign(Paint.Align.CENTER);
        speedPaint.setColor(Color.WHITE);

        speedUnitPaint.setAntiAlias(true);
        speedUnitPaint.setTextAlign(Paint.Align.CENTER);
        speedUnitPaint.setColor(Color.WHITE);

        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        // The unit string is read once here and reused for layout and drawing.
        speedUnit = context.getString(LengthUtils.getKmhOrMilehUnit());

        TypefaceMgr fontTypeFace = TypefaceMgr.getInstance(context, TypefaceMgr.IMPACT);
        fontTypeFace.initPaints(speedPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // All four paddings are subtracted, and onDraw translates by the left and top padding.
        bgDstRect.set(0, 0, w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());

        // The dot radius scales with the full width w, while the text sizes below scale with the
        // padded width.
        labelMaxPointRadius = w * 0.0147f;

        labelPaint.setTextSize(bgDstRect.width() * 0.098f);

        Rect speedTextRect = new Rect();
        speedPaint.setTextSize(bgDstRect.width() * 0.26f);
        speedPaint.getTextBounds(speed, 0, speed.length(), speedTextRect);
        // The current speed string's bounds set the baseline so its height is centred vertically,
        // and x sits at 127/204 of the width. Example: a 204 by 204 area puts x at 127 with text
        // size 53.
        speedTextPoint.set(bgDstRect.width() * 127f/204f, bgDstRect.height()/2f + speedTextRect.height()/2f);

        speedUnitPaint.setTextSize(bgDstRect.width() * 0.08f);
        speedUnitPaint.getTextBounds(speedUnit, 0, speedUnit.length(), speedTextRect);
        // The unit baseline sits 6 dp plus the unit's own text height below the speed baseline;
        // speedTextRect is reused for the unit's bounds.
        speedUnitTextPoint.set(speedTextPoint.x, speedTextPoint.y + DisplayUtils.dip2px(getContext(), 6f) + speedTextRect.height());

        // The bitmaps are rebuilt at the new size on every size change, so the shaders stay
        // aligned with bgDstRect.
        progressLevel1 = getProgressBitmap(0, (int)bgDstRect.width(), (int)bgDstRect.height());
        progressLevel2 = getProgressBitmap(1, (int)bgDstRect.width(), (int)bgDstRect.height());
        progressLevel3 = getProgressBitmap(2, (int)bgDstRect.width(), (int)bgDstRect.height());

        // A speed set before layout got no shader because updateProgressPaint returned early, so
        // the shader is applied here.
        updateProgressPaint(getSpeedLevel(currentSpeed));
        updateLabelPoint();
    }

    /**
     * Places the Max dot relative to a band of height √3 × width / 2, centred vertically. The
     * formula depends on which 30-degree sector the truncated angle of maxTrackSpeed falls in.
     * Example: a 200 by 200 area gives a band from 13.4 to 186.6, and angle 0 puts the dot at x
     * 100, y 186.6 + 8 = 194.6. An angle outside 0 to 180 matches no branch and leaves the dot at
     * the band's bottom centre.
     */
    private void updateLabelPoint() {
        int width = (int) bgDstRect.width();
        int height = (int) bgDstRect.height();
        float halfLength = width / 2f;
        float bottom = (float) (Math.sqrt(3) * halfLength);
        float offset = (height - bottom) / 2;
        RectF labelRectF = new RectF(0, offset, width, height - offset);
        labelRectF.offset(bgDstRect.left, bgDstRect.top);
        float resultX = labelRectF.centerX();
        float resultY = labelRectF.bottom;
        int targetSweepAngle = (int) getTargetSweepAngle(maxTrackSpeed);
        if (targetSweepAngle >= 0 && targetSweepAngle <= 30) {
            // 0-30度
            resultX -= Math.tan(targetSweepAngle / 180f * Math.PI) * labelRectF.height() / 2;
            resultY += height * 0.04f;
        } else if (targetSweepAngle >= 30 && targetSweepAngle <= 60) {
            // 30-60度
            float quarterLength = halfLength / 2f;
            // bian is a quarter width minus getHypotenuse below 60 degrees and plus it above, so
            // both equal a quarter width at 60. The dot then moves from x quarterLength and the
            // band bottom along a 60-degree direction.
            float hai = getHypotenuse(halfLength, 60 - targetSweepAngle);
            float bian = quarterLength - hai;
            resultX = (float) (quarterLength - Math.cos(60 / 180f * Math.PI) * bian);
            resultY -= bian * Math.sin(60 / 180f * Math.PI);
        } else if (targetSweepAngle > 60 && targetSweepAngle <= 90) {
            // 60-90度
            float quarterLength = halfLength / 2f;
            float hai = getHypotenuse(halfLength, targetSweepAngle - 60);
            float bian = hai + quarterLength;
            resultX = (float) (quarterLength - Math.cos(60 / 180f * Math.PI) * bian);
            resultY -= bian * Math.sin(60 / 180f * Math.PI);
        } else if (targetSweepAngle > 90 && targetSweepAngle <= 120) {
            // 90-120度
            float hai = getHypotenuse(halfLength, 120 - targetSweepAngle);
            float bian = halfLength / 2f - hai;
            resultX = (float) (Math.sin(30 / 180f * Math.PI) * bian);
            resultY = (float) (labelRectF.centerY() - bian * Math.cos(30 / 180f * Math.PI));
        } else if (targetSweepAngle > 120 && targetSweepAngle < 150) {
            // 120-150度
            float hai = getHypotenuse(halfLength, targetSweepAngle - 120);
            float bian = halfLength / 2f + hai;
            resultX = (float) (Math.sin(30 / 180f * Math.PI) * bian);
            resultY = (float) (labelRectF.centerY() - bian * Math.cos(30 / 180f * Math.PI));
        } else if (targetSweepAngle >= 150 && targetSweepAngle <= 180) {
            // 150-180度
            float tempDegress = targetSweepAngle - 150;
            // x moves right from a quarter width by the tangent of the angle past 150, and y sits
            // 4% of the height above the band top.
            resultX = (float) (halfLength / 2f + Math.tan(tempDegress / 180f * Math.PI) * labelRectF.height() / 2);
            resultY = labelRectF.top - height * 0.04f;
        }

        // Keeps x at least 3.2% of the height in from the band's left edge, then shifts it by that
        // edge.
        float minX = height * 0.032f;
        resultX = labelRectF.left + Math.max(resultX, minX);
        labelPoint.set(resultX, resultY);
    }

    private void updateProgressPaint(int progressLevel) {
        // The progress bitmaps exist only after onSizeChanged, which calls this again once they
        // are built.
        if (progressLevel3 == null) {
            return;
        }

        if (progressLevel == 2) {
            progressPaint.setShader(new BitmapShader(progressLevel3, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            labelPaint.setColor(COLOR_LEVEL3);
        } else if (progressLevel == 1) {
            progressPaint.setShader(new BitmapShader(progressLevel2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            labelPaint.setColor(COLOR_LEVEL2);
        } else {
            progressPaint.setShader(new BitmapShader(progressLevel1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            labelPaint.setColor(COLOR_LEVEL1);
        }
    }

    public void setProgress(float currentProgress) {
        // progress is a fraction of maxSpeed: 0.5 with the default 120 gives 60, band 1. Unlike
        // setSpeed, the text shows this value unconverted and the shader is refreshed on every
        // call.
        currentSpeed = maxSpeed * currentProgress;
        speed = LatinNumberUtils.formatDecimal("#0.#", currentSpeed);
        updateProgressPaint(getSpeedLevel(currentSpeed));

        invalidate();
    }

    public void setLevel2MaxSpeed(float level2MaxSpeed) {
        // Only stores the value; nothing is recomputed or redrawn until a later speed update, size
        // change or setMaxTrackSpeed.
        this.level2MaxSpeed = level2MaxSpeed;
    }

    public void setLevel1MaxSpeed(float level1MaxSpeed) {
        this.level1MaxSpeed = level1MaxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        // maxSpeed tops band 2, scales setProgress and caps setMaxTrackSpeed; the label already
        // placed does not move here.
        this.maxSpeed = maxSpeed;
    }

    public void setSpeed(float speed) {
        speed = Math.max(speed, 0F);
        // Negative speeds become 0. The band is compared before currentSpeed changes, so the
        // shader and label colour are replaced only when the band differs.
        int oldLevel = getSpeedLevel(currentSpeed);
        int newLevel = getSpeedLevel(speed);
        if (oldLevel != newLevel) {
            updateProgressPaint(getSpeedLevel(speed));
        }
        currentSpeed = speed;
        // Band and angle use the raw value, while the text goes through LengthUtils.getKmOrMile
        // with at most one decimal.
        this.speed = LatinNumberUtils.formatDecimal("#0.#", LengthUtils.getKmOrMile(speed));
        invalidate();
    }

    public void setMaxTrackSpeed(float speed) {
        // The cap keeps the label angle at or below 180, inside the sectors updateLabelPoint
        // handles.
        maxTrackSpeed = Math.min(speed, maxSpeed);
        updateLabelPoint();
        invalidate();
    }
}
