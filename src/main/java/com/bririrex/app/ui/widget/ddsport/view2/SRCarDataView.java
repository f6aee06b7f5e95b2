/*
 * Draws a small overlay showing the distance to the car ahead and, when enabled, the own absolute
 * speed, in one of several looks chosen by srInfo. carDataViewDraw turns the current distance and
 * maxWScale into a pixel size that grows as the car gets closer, stores it as the measured size
 * and requests a redraw. onDraw then scales every coordinate by the ratio of that size to a
 * reference size. Style 0 draws vector shapes, style 1 a PNG frame read from disk, styles 2 and 3
 * text only, and style 4 two resource bitmaps plus text. Callers set style and data first, then
 * call setMaxWScale or carDataViewDraw, since those setters neither resize nor invalidate.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.contast.SRInfo;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.util.BitmapUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

import java.io.FileInputStream;

/**
 * 显示前车车距与车速的View
 */
public class SRCarDataView extends View {

    public static final String TAG = "SRCarDataView";

    /**
     * Latest car data; null makes carDataViewDraw size the view to 0×0 and onDraw draw nothing.
     */
    private SRCarData srCarData;

    /**
     * Selects the drawing style; the initial -200 matches no case in onDraw, so nothing is drawn
     * until setSRInfo is called.
     */
    @SRInfo
    private int srInfo = -200;
    /**
     * Multiplier for the base dp sizes; it stays 0 until setMaxWScale, and any size computed with
     * 0 comes out 0.
     */
    private float maxWScale;

    /**
     * Size bounds in dp. After carDataViewDraw they hold the base sizes times maxWScale when the
     * scale is at least 1, and the unscaled base sizes (up to truncation) when it is below 1;
     * onDraw divides the pixel size by them.
     */
    public int minHeight;
    public int maxHeight;
    public int minWidth;
    public int maxWidth;
    /**
     * Current size in pixels, set by carDataViewDraw and used by onDraw for all scaling.
     */
    private int height;
    private int width;


    /**
     * Distance range used by the size interpolation; the thresholds in carDataViewDraw are the
     * literals 10 and 30, which match the constructor values.
     */
    public int minDistance;
    public int maxDistance;


    /**
     * Animation counters bumped by rotateAngleIncrease; only their remainders modulo 120 and 60
     * set the arc and ring angles.
     */
    private int middleRotate = 1;
    private int longRotate = 1;
    /**
     * Frame index 0–9 for the style 1 PNG file.
     */
    private int currentSR3Frame = 0;
    /**
     * Scratch rectangle reused for text bounds so onDraw allocates none for it.
     */
    private final Rect numRect = new Rect();
    /**
     * Subfolder index in the style 1 frame path.
     */
    private int carDataType = 0;
    /**
     * When false, every speed element in styles 0, 2, 3 and 4 is skipped and only the distance
     * parts are drawn.
     */
    private boolean isSpeedVisibility;

    public SRCarDataView(Context context) {
        this(context, null);
    }

    public SRCarDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRCarDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Paths are kept as fields and reset at the start of each style 0 draw instead of being
        // created per frame.
        path = new Path();
        pathOblique = new Path();
        pathNabla = new Path();
        pathHighAlpha = new Path();
        pathLowAlpha = new Path();

        mPaint.setColor(getContext().getResources().getColor(R.color.color_00f6ff));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);


        minDistance = 10;
        maxDistance = 30;

        // Style 4 bitmaps, decoded once; their natural pixel size defines the style 4 layout
        // before canvas scaling.
        speedBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_sr_speed_bg_anime);
        distanceBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_sr_distance_bg_anime);

        // Software layer, so all drawing in this view, including the paint shadow layers, goes
        // through the software canvas.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        testPaint.setColor(Color.parseColor("#22FFFFFF"));
    }

    /**
     * Builds the new-year SR dir plus car_data_bg/<carDataType>/<currentSR3Frame>.png; type 2 at
     * frame 7 gives car_data_bg/2/7.png under that dir.
     */
    private String getFileUrl() {
        return String.format(PiStoreUtils.getNewYearSrDir() + "car_data_bg/%s/%s.png", carDataType, currentSR3Frame);
    }

    /**
     * Decodes the current style 1 frame from disk on every call; any exception is logged with the
     * path and yields null, which makes onDraw skip the frame. The stream is closed in finally on
     * both paths.
     */
    private Bitmap makeBg() {
        String fileUrl = getFileUrl();
        FileInputStream input = null;
        try {
            input = new FileInputStream(fileUrl);
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            VLog.e(TAG, "出错了，请检查文件路径", e);
            IoUtils.closeSilently(input);
            VLog.e(TAG, "getFileUrl():" + fileUrl);
            return null;
        } finally {
            IoUtils.closeSilently(input);
        }
    }

    private final float animeScale = 0.32f;

    private final Paint testPaint = new Paint();

    private final Paint animeTextPaint = new Paint();
    private final Paint animePaint = new Paint();
    /**
     * Shared by all styles; each block sets style, colour and size before drawing because settings
     * such as the shadow layer and text align carry over between blocks and frames.
     */
    private Paint mPaint = new Paint();

    /**
     * Worked example at maxWScale 1, style 0 (max 70×80, min 50×46): distance 20 gives 50 +
     * 20·(30−20)/20 = 60 dp wide and 46 + 34·10/20 = 63 dp high, which dip2px then turns into
     * pixels.
     */
    public void carDataViewDraw() {
        if (srCarData == null) {
            width = 0;
            height = 0;
        } else {
            // Style 4 uses a slightly larger maximum box, 71×84 instead of 70×80.
            int iw = srInfo == 4 ? 71 : 70;
            int ih = srInfo == 4 ? 84 : 80;
            //最大尺寸
            maxWidth = (int) (iw * maxWScale);
            maxHeight = (int) (ih * maxWScale);
            minWidth = (int) (50 * maxWScale);
            minHeight = (int) (46 * maxWScale);
            float rowCarDistance = srCarData.getCarDistance();
            //车距10~30之间,根据车距距离缩放
            if (rowCarDistance >= 10) {
                // The float distance makes this a float expression; at distance 30 it already
                // yields the minimum, and results for distances above 30 are overwritten below.
                width = DisplayUtils.dip2px(getContext(), minWidth + (maxWidth - minWidth) * (maxDistance - rowCarDistance) / (maxDistance - minDistance));
                height = DisplayUtils.dip2px(getContext(), minHeight + (maxHeight - minHeight) * (maxDistance - rowCarDistance) / (maxDistance - minDistance));
            }
            //车距小于10,使用最大尺寸
            if (rowCarDistance < 10) {
                width = DisplayUtils.dip2px(getContext(), maxWidth);
                height = DisplayUtils.dip2px(getContext(), maxHeight);
            }
            //车距不小于30,使用最小尺寸
            if (rowCarDistance >= 30) {
                width = DisplayUtils.dip2px(getContext(), minWidth);
                height = DisplayUtils.dip2px(getContext(), minHeight);
            }
        }
        // Runs after width and height are fixed and divides the scale back out: at 0.5, 70 becomes
        // 35 and then 70 again. onDraw's ratios then compare the pixel size against the unscaled
        // base size.
        if (maxWScale < 1) {
            maxWidth = (int) (maxWidth / maxWScale);
            maxHeight = (int) (maxHeight / maxWScale);
            minWidth = (int) (minWidth / maxWScale);
            minHeight = (int) (minHeight / maxWScale);
        }
        // Stores the size directly as the measured dimension and redraws; no layout pass is
        // requested.
        setMeasuredDimension(width, height);
        invalidate();
    }

    /**
     * Same pixel size as the measured width, for callers that place this view.
     */
    public int getCarDataViewWidth() {
        return width;
    }

    public int getCarDataViewHeight() {
        return height;
    }

    public boolean isSpeedVisibility() {
        return isSpeedVisibility;
    }

    public void setSpeedVisibility(boolean speedVisibility) {
        isSpeedVisibility = speedVisibility;
    }


    private final Bitmap speedBitmap;
    private final Bitmap distanceBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (srCarData == null) {
            return;
        }

        // Styles scale differently: 0, 2 and 3 divide the pixel size by the dp maximum, 4 by the
        // maximum in pixels, and 1 by the minimum width in pixels.
        switch (srInfo) {
            case 2:
            case 3:
                // Styles 2 and 3 convert to the user's length and speed units, as styles 0 and 4 do.
                String sr3Distance = String.valueOf((int) LengthUtils.getMeterOrFoot(srCarData.getCarDistance()));
                String sr3AbsoluteSpeed = String.valueOf((int) LengthUtils.getKmOrMile(srCarData.getCarAbsoluteSpeed()));


                // Pixel size over the dp maximum, so the ratio includes screen density: at density
                // 2 and the largest size it is 160/80 = 2, and the layout numbers below act as dp.
                float framesYRatioSR3 = (float) height / maxHeight;
                float framesXRatioSR3 = (float) width / maxWidth;
                //绘制文字
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setShadowLayer(6, 6, 6, Color.parseColor("#60000000"));

                //绘制车速
                if (isSpeedVisibility()) {
                    mPaint.setTextSize(24f * framesYRatioSR3);
                    canvas.drawText(sr3AbsoluteSpeed, 22 * framesXRatioSR3, 50 * framesYRatioSR3, mPaint);
                    // The number's bounds at its draw position land in numRect, whose right and
                    // bottom then anchor the left-aligned unit at the digits' lower-right corner.
                    TextUtils.getTextBounds(mPaint, sr3AbsoluteSpeed, numRect, 22 * framesXRatioSR3, 50 * framesYRatioSR3);

                    //绘制单位
                    mPaint.setTextSize(10f * framesYRatioSR3);
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(getResources().getString(LengthUtils.getKmhOrMilehUnit()), numRect.right, numRect.bottom, mPaint);
                }

                //绘制车距
                mPaint.setTextSize(20f * framesYRatioSR3);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(sr3Distance, 22 * framesXRatioSR3, 70 * framesYRatioSR3, mPaint);
                TextUtils.getTextBounds(mPaint, sr3Distance, numRect, 22 * framesXRatioSR3, 70 * framesYRatioSR3);

                //绘制单位
                mPaint.setTextSize(8f * framesYRatioSR3);
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(getResources().getString(LengthUtils.getMeterOrFootUnit()), numRect.right, numRect.bottom, mPaint);
                break;
            case 4:
                String animeDistance = String.valueOf((int) LengthUtils.getMeterOrFoot(srCarData.getCarDistance()));
                String animeAbsoluteSpeed = String.valueOf((int) LengthUtils.getKmOrMile(srCarData.getCarAbsoluteSpeed()));

                // Both sizes here are pixels, so the ratio is 1 at the largest size and below 1 as
                // the car moves away.
                float framesYRatio = (float) height / DisplayUtils.dip2px(getContext(), maxHeight);
                float framesXRatio = (float) width / DisplayUtils.dip2px(getContext(), maxWidth);

                //车速背景
                if (isSpeedVisibility()) {
                    // save/restore confine the scale to this bitmap, so the text below is
                    // positioned in unscaled pixels.
                    canvas.save();
                    canvas.scale(framesXRatio, framesYRatio, 0, 0);
                    canvas.drawBitmap(speedBitmap, 0, 0, animePaint);
                    canvas.restore();
                }

                //旋转的车距背景
                canvas.save();
                canvas.scale(framesXRatio, framesYRatio, 0, 0);
                // Spins the distance ring 6° counter-clockwise per counter step, one full turn
                // every 60 steps, about its own centre: the ring sits below the speed bitmap and
                // is centred on it, so the pivot is at half the speed width and at speed height
                // plus half the ring height.
                canvas.rotate(longRotate % 60 * -6,
                        speedBitmap.getWidth() / 2f - distanceBitmap.getWidth() / 2f + distanceBitmap.getWidth() / 2,
                        speedBitmap.getHeight() + distanceBitmap.getHeight() / 2);
                canvas.drawBitmap(distanceBitmap, speedBitmap.getWidth() / 2f - distanceBitmap.getWidth() / 2f,
                        speedBitmap.getHeight(), animePaint);
                canvas.restore();

                //绘制文字
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setShadowLayer(6, 6, 6, Color.parseColor("#60000000"));
                // Pixels per dp at the current size: with density 2 and ratio 0.8 this is 1.6,
                // giving 38.4 px speed text on a 41.6 px baseline.
                float textScale = framesYRatio * DisplayUtils.dip2px(getContext(), 1f);
                float centerX = width / 2f;
                float speedY = 26 * textScale;

                //绘制车速
                if (isSpeedVisibility()) {
                    mPaint.setTextSize(24f * textScale);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(animeAbsoluteSpeed, centerX, speedY, mPaint);

                    //绘制单位
                    mPaint.setTextSize(10f * textScale);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Bounds are measured for the speed digits at the smaller unit size, and their
                    // height spaces the unit line below the speed baseline.
                    TextUtils.getTextBounds(mPaint, animeAbsoluteSpeed, numRect, centerX, speedY);
                    canvas.drawText(getResources().getString(LengthUtils.getKmhOrMilehUnit()), centerX, speedY + numRect.height(), mPaint);
                }

                //绘制车距
                mPaint.setTextSize(20f * textScale);
                mPaint.setTextAlign(Paint.Align.CENTER);
                float distanceY = 72 * textScale;
                canvas.drawText(animeDistance, centerX, distanceY, mPaint);

                //绘制单位
                mPaint.setTextSize(8f * textScale);
                mPaint.setTextAlign(Paint.Align.CENTER);
                TextUtils.getTextBounds(mPaint, animeDistance, numRect, centerX, distanceY);
                // Same spacing as the speed unit; the distance unit is shown upper-cased.
                canvas.drawText(getResources().getString(LengthUtils.getMeterOrFootUnit()).toUpperCase(), centerX, distanceY + numRect.height(), mPaint);
                break;
            // Unknown styles, including the initial -200, draw nothing.
            default:
                break;

            case 1:

                Bitmap bitmap = makeBg();

                if (bitmap != null) {
                    // Scale relative to the minimum pixel width: 1 at the smallest size and larger
                    // as the view grows, e.g. 120/100 = 1.2. Both target sides come from the
                    // source width, so the frame is drawn square.
                    float speedWRatio = width / (DisplayUtils.dip2px(getContext(), minWidth) * 1.0f);
                    bitmap = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() * speedWRatio, bitmap.getWidth() * speedWRatio);

                    // Centred horizontally with integer division and aligned to the bottom edge; a
                    // frame taller than the view extends above its top.
                    canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, height - bitmap.getHeight(), mPaint);
                }
                break;

            case 0:
                // Every path is reset before segments are added; without this, shapes from earlier
                // frames would stay in the reused fields.
                pathNabla.reset();
                path.reset();
                pathHighAlpha.reset();
                pathLowAlpha.reset();
                pathOblique.reset();

                //车速
                if (isSpeedVisibility()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    int g210AbsoluteSpeed = (int) LengthUtils.getKmOrMile(srCarData.getCarAbsoluteSpeed());
                    String speed = String.valueOf(g210AbsoluteSpeed);
                    // Layout numbers are units in the max box, mapped by height/maxHeight and
                    // width/maxWidth; many products use integer division, so at height 80 and
                    // maxHeight 80 this is 25, but fractional results are truncated.
                    mPaint.setTextSize(height * 25 / maxHeight);
                    mPaint.setColor(getContext().getResources().getColor(R.color.color_00f6ff));
                    // Digits are drawn one at a time from the last: digit i from the right sits at
                    // x = (2−i)·15 + 4.5 units, i.e. 34.5, 19.5 and 4.5, so numbers stay
                    // right-aligned in fixed columns.
                    for (int i = 0; i < speed.length(); i++) {
                        canvas.drawText(speed.substring(speed.length() - i - 1, speed.length() - i),
                                ((2 - i) * 0.6f * 25 + 4.5f) * width / maxWidth, height * 27 / maxHeight, mPaint);
                    }
                }

                //单位
                if (isSpeedVisibility()) {
                    mPaint.setTextSize(height * 7 / maxHeight);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(getResources().getString(LengthUtils.getKmhOrMilehUnit()), width * 50f / maxWidth, height * 15 / maxHeight, mPaint);
                }
                //速度条
                if (isSpeedVisibility()) {
                    // Speed panel: full width from y 2 to 32 units, lower-right corner cut from
                    // (width, 19) down to (57, 32); filled dark first, then stroked in the accent
                    // colour.
                    path.moveTo(0, height * 2 / maxHeight);
                    path.lineTo(width, height * 2 / maxHeight);
                    path.lineTo(width, height * 19 / maxHeight);
                    path.lineTo(width * 57 / maxWidth, height * 32 / maxHeight);
                    path.lineTo(0, height * 32 / maxHeight);
                    path.lineTo(0, height * 2 / maxHeight);
                    path.close();
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(getContext().getResources().getColor(R.color.color_22000000));
                    canvas.drawPath(path, mPaint);
                    path.moveTo(0, height * 2 / maxHeight);
                    path.lineTo(width, height * 2 / maxHeight);
                    path.lineTo(width, height * 19 / maxHeight);
                    path.lineTo(width * 57 / maxWidth, height * 32 / maxHeight);
                    path.lineTo(0, height * 32 / maxHeight);
                    path.lineTo(0, height * 2 / maxHeight);
                    path.close();
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(getContext().getResources().getColor(R.color.color_00f6ff));
                    mPaint.setStrokeWidth(height * 0.5f / maxHeight);
                    canvas.drawPath(path, mPaint);
                }
                //斜线
                if (isSpeedVisibility()) {
                    // Short diagonal tick from (65, 22) to (60, 27) units, 3 units thick.
                    pathOblique.moveTo(width * 65f / maxWidth, height * 22f / maxHeight);
                    pathOblique.lineTo(width * 60f / maxWidth, height * 27 / maxHeight);

                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(getContext().getResources().getColor(R.color.color_00f6ff));
                    mPaint.setStrokeWidth(height * 3.0f / maxHeight);
                    canvas.drawPath(pathOblique, mPaint);
                }
                //倒三角与顶部高亮线
                if (isSpeedVisibility()) {
                    // Downward triangle 8 units wide under the panel centre, tip at y 35.
                    pathNabla.moveTo(width / 2 - width * 4 / maxWidth, height * 32f / maxHeight);
                    pathNabla.lineTo(width / 2, height * 35f / maxHeight);
                    pathNabla.lineTo(width / 2 + width * 4 / maxWidth, height * 32f / maxHeight);
                    pathNabla.close();
                    mPaint.setColor(getContext().getResources().getColor(R.color.color_00f6ff));
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(pathNabla, mPaint);
                    // Top highlight: a 3-unit stroke from x 10 to 25, continued by a 2-unit stroke
                    // from 25 to 35, both at y 1.5.
                    pathHighAlpha.moveTo(width * 10 / maxWidth, height * 1.5f / maxHeight);
                    pathHighAlpha.lineTo(width * 10 / maxWidth + width * 15 / maxWidth, height * 1.5f / maxHeight);
                    mPaint.setStrokeWidth(height * 3.0f / maxHeight);
                    mPaint.setColor(getContext().getResources().getColor(R.color.color_8800f6ff));
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(pathHighAlpha, mPaint);
                    pathLowAlpha.moveTo(width * 10 / maxWidth + width * 15 / maxWidth, height * 1.5f / maxHeight);
                    pathLowAlpha.lineTo(width * 10f / maxWidth + width * 15f / maxWidth + width * 10f / maxWidth, height * 1.5f / maxHeight);
                    mPaint.setStrokeWidth(height * 2f / maxHeight);
                    mPaint.setColor(getContext().getResources().getColor(R.color.color_8800f6ff));
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(pathLowAlpha, mPaint);
                }
                //车距条底框
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(getContext().getResources().getColor(R.color.color_22000000));
                // Dial centred at y 58.5 units with radius width/4; the fill radius is slightly
                // smaller so the outline stroke covers its edge.
                canvas.drawCircle(width / 2f, height * 58.5f / maxHeight, (width - 0.5f) / 4f, mPaint);
                //车距条外框
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(getContext().getResources().getColor(R.color.color_00f6ff));
                mPaint.setStrokeWidth(height * 0.5f / maxHeight);
                canvas.drawCircle(width / 2f, height * 58.5f / maxHeight, width / 4f, mPaint);
                //车距扇形
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(height * 0.5f / maxHeight);
                // The arc box is 41 units square in width units, starting at y 38, so its centre
                // is 38 + 20.5 = 58.5, the dial centre. Its 72° sweep starts 3° further back per
                // middleRotate step, turning counter-clockwise once every 120 steps.
                canvas.drawArc(new RectF(width / 2f - width * 41f / (2 * maxWidth),
                                height * 38f / maxHeight,
                                width / 2f + width * 41f / (2 * maxWidth),
                                height * 38f / maxHeight + width * 41f / maxWidth),
                        (0 - middleRotate % 120 * 3), 72f, false, mPaint);
                //车距扇阴影
                mPaint.setStrokeWidth(height * 1.0f / maxHeight);
                mPaint.setStyle(Paint.Style.STROKE);
                // Two inner arcs in a 39-unit box (centre 39 + 19.5 = 58.5) turn clockwise 6° per
                // longRotate step: one spans start+90 to +126, the other +162 to +252, leaving a
                // 36° gap between them.
                canvas.drawArc(new RectF(width / 2f - width * 39f / (2 * maxWidth),
                                height * 39f / maxHeight,
                                width / 2f + width * 39f / (2 * maxWidth),
                                height * 39f / maxHeight + width * 39f / maxWidth),
                        longRotate % 60 * 6 + 90, 36f, false, mPaint);

                mPaint.setStrokeWidth(height * 1.0f / maxHeight);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(new RectF(width / 2f - width * 39f / (2 * maxWidth),
                                height * 39f / maxHeight,
                                width / 2f + width * 39f / (2 * maxWidth),
                                height * 39f / maxHeight + width * 39f / maxWidth),
                        longRotate % 60 * 6 + 162, 90f, false, mPaint);
                //米/英尺数字
                mPaint.setTextSize(height * 20 / maxHeight);
                mPaint.setStyle(Paint.Style.FILL);
                int g210Distance = (int) LengthUtils.getMeterOrFoot(srCarData.getCarDistance());
                String distance = String.valueOf(g210Distance);

                // Only one- and two-digit values are drawn, shifted left for two digits to stay
                // centred in the dial; a longer string draws no number.
                if (distance.length() == 1) {//个位数
                    canvas.drawText(distance, width * 28.5f / maxWidth, height * 59 / maxHeight, mPaint);
                }
                if (distance.length() == 2) {//十位数
                    canvas.drawText(distance, width * 24f / maxWidth, height * 59 / maxHeight, mPaint);
                }
                //米/英尺单位
                mPaint.setTextSize(height * 7 / maxHeight);
                mPaint.setStyle(Paint.Style.FILL);
                // Unit text sits below the number near the dial's lower middle.
                canvas.drawText(getResources().getString(LengthUtils.getMeterOrFootUnit()), width * 32f / maxWidth, height * 68 / maxHeight, mPaint);
                break;


        }

    }

    /**
     * 角度增加,并切换动画帧
     */
    public void rotateAngleIncrease() {
        // Only increments counters and requests no redraw, so a caller must invalidate (for
        // example via carDataViewDraw) to show the next frame.
        longRotate++;
        middleRotate++;
        currentSR3Frame++;
        // Wraps after 9, cycling through ten frame files 0.png to 9.png.
        if (currentSR3Frame > 9) {
            currentSR3Frame = 0;
        }
    }

    private Path path;
    private Path pathOblique;
    private Path pathNabla;
    private Path pathHighAlpha;
    private Path pathLowAlpha;


    /**
     * Changes only the style; the size keeps its earlier value until carDataViewDraw runs again,
     * which style 4's larger box needs.
     */
    public void setSRInfo(int srInfo) {
        this.srInfo = srInfo;
    }

    /**
     * Stores the data without resizing or redrawing.
     */
    public void setCarData(SRCarData srCarData) {
        this.srCarData = srCarData;
    }

    /**
     * 用来计算View的缩放比率
     */
    public void setMaxWScale(float maxWScale) {
        // Recomputes the size at once from the new scale and current data.
        this.maxWScale = maxWScale;
        animeTextPaint.setTextSize(12);
        //重新计算View尺寸
        carDataViewDraw();
    }

    /**
     * Picks the style 1 frame subfolder; it takes effect on the next draw.
     */
    public void setCarDataType(int mCarDataType) {
        this.carDataType = mCarDataType;
    }
}
