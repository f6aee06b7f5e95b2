/*
 * Shows the speed-test header: a mode line from a string resource, the car model as given, and the
 * total time with its number and unit styled bold, 20sp and blue. Each updateView call replaces
 * all three texts.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.vcameraclient.R;

public class StoryMeasureTopView extends BaseCustomView {
    private TextView tvMode;
    private TextView tvCarModel;
    private TextView tvTime;

    public StoryMeasureTopView(@NonNull Context context) {
        super(context);
    }

    public StoryMeasureTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryMeasureTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_story_measure_view_top;
    }

    @Override
    protected void initView() {
        tvMode = findViewById(R.id.tv_story_measure_mode);
        tvCarModel = findViewById(R.id.tv_story_measure_car_model);
        tvTime = findViewById(R.id.tv_story_measure_time);
    }

    /**
     * totalTime is unboxed with doubleValue, so a null value throws NullPointerException; callers
     * must pass a number.
     */
    public void updateView(int measureType, String carModel, Double totalTime) {
        final Resources resources = context.getResources();
        final String speedMode = MeasureSpeedUtils.getMeasureSpeedString(measureType);
        tvMode.setText(resources.getString(R.string.story_measure_mode, speedMode));

        // carModel goes in unchanged; a null or empty value shows no text.
        tvCarModel.setText(carModel);

        // The "s" is appended before the string becomes the finder, so number and unit are styled
        // together; a time rounded to 4.3 becomes "4.3s".
        final String timeValueStr = NumUtil.roundDecimal(totalTime.doubleValue(), 1) + "s";
        final String timeText = resources.getString(R.string.story_measure_time, timeValueStr);
        // The 20sp size is converted to pixels for the display before it goes into the span
        // options.
        final SpanOptions spanOptions = new SpanOptions.Builder()
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setSpanSize(DisplayUtils.sp2px(context, 20f))
                .setForegroundSpanColor(Color.parseColor("#1C79F9"))
                .build();

        final String finder = timeValueStr;
        tvTime.setText(SpanUtils.getSpanStr(timeText, spanOptions, finder));
    }
}
