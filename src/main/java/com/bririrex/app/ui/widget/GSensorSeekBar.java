/*
 * Draws a seek bar with five tick marks labelled 0 to 100 and a pill-shaped bubble that shows the
 * current value as a percentage and follows the thumb. onMeasure works out every tick, label and
 * bubble coordinate from the measured size and padding and keeps them in fields. onDraw only reads
 * those fields, so it depends on a measure pass having run first. The bubble path is built once at
 * the left end of the track and is moved over the thumb at draw time by translating the canvas.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class GSensorSeekBar extends AppCompatSeekBar {

    private final Paint paint = new Paint();
    private final Paint valueBgPaint = new Paint();
    private final Paint valueTextPaint = new Paint();

    private final Path path = new Path();

    /**
     * Fixed labels, one per tick in levelLocation; levelStrLocation holds each label's left x.
     */
    private final String[] levelStr = new String[5];

    private final float bgWidth;
    private final float bgHeight;

    private final float[] levelStrLocation = new float[5];
    private final float[] levelLocation = new float[5];

    private float levelStartY;
    private float levelEndY;
    private float levelStrBaseline;

    private float valueStrBaseline;
    private float progressLocationX;

    /**
     * Holds the thumb passed to setThumb; onDraw reads its bounds, so a thumb must be set before
     * drawing.
     */
    private Drawable thumbDrawable;

    public GSensorSeekBar(@NonNull Context context) {
        this(context,null);
    }

    public GSensorSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GSensorSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setColor(context.getResources().getColor(R.color.color_afafaf));
        paint.setTextSize(DisplayUtils.sp2px(context,11f));
        paint.setStrokeWidth(DisplayUtils.dip2px(context,1f));
        paint.setAntiAlias(true);

        valueBgPaint.setColor(context.getResources().getColor(R.color.color_f3f3f3));
        valueBgPaint.setAntiAlias(true);

        valueTextPaint.setColor(context.getResources().getColor(R.color.color_6d6d6d));
        valueTextPaint.setTextSize(DisplayUtils.sp2px(context,13.5f));
        valueTextPaint.setFakeBoldText(true);
        valueTextPaint.setAntiAlias(true);

        bgWidth = DisplayUtils.dip2px(getContext(),46f);
        bgHeight = DisplayUtils.dip2px(getContext(),18f);

        levelStr[0] = "0";
        levelStr[1] = "25";
        levelStr[2] = "50";
        levelStr[3] = "75";
        levelStr[4] = "100";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Ticks are drawn before super.onDraw so the track and thumb paint over them, while the
        // labels drawn after it stay on top.
        canvas.drawLine(levelLocation[0], levelStartY, levelLocation[0], levelEndY, paint);
        canvas.drawLine(levelLocation[1], levelStartY, levelLocation[1], levelEndY, paint);
        canvas.drawLine(levelLocation[2], levelStartY, levelLocation[2], levelEndY, paint);
        canvas.drawLine(levelLocation[3], levelStartY, levelLocation[3], levelEndY, paint);
        canvas.drawLine(levelLocation[4], levelStartY, levelLocation[4], levelEndY, paint);

        super.onDraw(canvas);

        canvas.drawText(levelStr[0], levelStrLocation[0], levelStrBaseline, paint);
        canvas.drawText(levelStr[1], levelStrLocation[1], levelStrBaseline, paint);
        canvas.drawText(levelStr[2], levelStrLocation[2], levelStrBaseline, paint);
        canvas.drawText(levelStr[3], levelStrLocation[3], levelStrBaseline, paint);
        canvas.drawText(levelStr[4], levelStrLocation[4], levelStrBaseline, paint);

        int save = canvas.save();
        // Translating by the thumb's centre moves the cached bubble, built at progressLocationX,
        // so it sits above the thumb.
        canvas.translate(thumbDrawable.getBounds().centerX(), 0);
        // Evaluated left to right, so progress and 1 are added as numbers before the percent sign
        // is appended: progress 49 shows "50%".
        String valueStr = getProgress() + 1 + "%";

        float valueStrWidth = valueTextPaint.measureText(valueStr);

        canvas.drawPath(path, valueBgPaint);
        canvas.drawText(valueStr, progressLocationX - (valueStrWidth / 2), valueStrBaseline, valueTextPaint);

        canvas.restoreToCount(save);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int startX = getPaddingLeft();
        int endX = getMeasuredWidth() - getPaddingRight();

        // The track between the paddings is split into halves and quarters, giving ticks at 0, 25,
        // 50, 75 and 100 percent of its width; for 400px from x 20 with a 1px stroke they fall at
        // 20.5, 120, 220, 320 and 419.5.
        float levelW = (endX - startX) / 2f;
        float quarterLevelW = levelW / 2f;


        // y is the bottom of the content area; the ticks rise 3dp from half of it.
        float y = getMeasuredHeight() - getPaddingBottom();

        float halfY = y / 2f;
        levelStartY = halfY ;
        levelEndY = levelStartY - DisplayUtils.dip2px(getContext(),3f);

        // The end ticks are pulled in by half the stroke width so the whole line stays inside the
        // track.
        levelLocation[0] = startX + paint.getStrokeWidth() / 2f;
        levelLocation[1] = startX + quarterLevelW;
        levelLocation[2] = startX + levelW;
        levelLocation[3] = endX - quarterLevelW;
        levelLocation[4] = endX - paint.getStrokeWidth() / 2f;

        // The first label is left-aligned and the last right-aligned to keep them within the
        // padding; the middle three are centred on their ticks.
        levelStrLocation[0] = startX;
        levelStrLocation[1] = levelLocation[1]  - (paint.measureText(levelStr[1]) / 2f);
        levelStrLocation[2] = levelLocation[2]  - (paint.measureText(levelStr[2]) / 2f);
        levelStrLocation[3] = levelLocation[3]  - (paint.measureText(levelStr[3]) / 2f);
        levelStrLocation[4] = endX - paint.measureText(levelStr[4]);

        // Subtracting the descent puts the lowest glyph parts on the bottom padding edge.
        levelStrBaseline = y - paint.descent();

        // This matches the paddingLeft minus thumb offset origin that AbsSeekBar uses when drawing
        // its thumb, so adding the thumb's centerX in onDraw lands on the thumb.
        progressLocationX =  startX - getThumbOffset();

        float bgTop = getPaddingTop();
        float bgBottom = bgTop + bgHeight;

        path.reset();
        // A radius far larger than half the height gives fully rounded pill ends.
        path.addRoundRect(progressLocationX - (bgWidth / 2f),bgTop,progressLocationX + (bgWidth / 2f),bgBottom,1000,1000, Path.Direction.CW);

        // small pointer triangle below the value bubble
        float triangleWidth = DisplayUtils.dip2px(getContext(),4.5f);
        // The triangle points down, with its apex triangleWidth below the bubble and a base twice
        // triangleWidth wide along its bottom edge.
        path.moveTo(progressLocationX,bgBottom + triangleWidth);
        path.lineTo(progressLocationX - triangleWidth,bgBottom);
        path.lineTo(progressLocationX + triangleWidth,bgBottom);
        path.lineTo(progressLocationX,bgBottom + triangleWidth);

        // Centres the text vertically by halving the height left over after ascent and descent;
        // for bgHeight 54, ascent -36 and descent 9 the baseline is bgBottom - 4.5 - 9.
        valueStrBaseline = bgBottom - ((bgHeight - Math.abs(valueTextPaint.ascent()) - Math.abs(valueTextPaint.descent())) / 2f) - valueTextPaint.descent();
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Also kept here so onDraw can place the bubble from the thumb's bounds.
        thumbDrawable = thumb;
    }
}
