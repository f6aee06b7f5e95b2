/*
 * Shows three summary lines, distance, acceleration and elevation, each built from a format string
 * resource with the rounded number inserted and styled. updateView feeds every line through
 * getTextSpan, which rounds the value, formats the sentence and passes it to SpanUtils with a
 * bold, 15sp, dark-grey style and the number string as the text to find.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.vcameraclient.R;

public class StoryMeasureBottomView extends BaseCustomView {
    private TextView tvDistance;
    private TextView tvAcceleration;
    private TextView tvElevation;

    public StoryMeasureBottomView(@NonNull Context context) {
        super(context);
    }

    public StoryMeasureBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryMeasureBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_story_measure_view_bottom;
    }

    @Override
    protected void initView() {
        tvDistance = findViewById(R.id.tv_story_measure_distance);
        tvAcceleration = findViewById(R.id.tv_story_measure_acceleration);
        tvElevation = findViewById(R.id.tv_story_measure_altitude);
    }

    /**
     * The same numValueStr is both inserted into the resource text and passed as the finder, so
     * the searched text matches what the sentence contains; digit sets the number of rounding
     * places.
     */
    private SpannableString getTextSpan(@StringRes int resId, double value, int digit) {
        final Resources resources = context.getResources();
        final String numValueStr = String.valueOf(NumUtil.roundDecimal(value, digit));
        final String textValue = resources.getString(resId, numValueStr);
        // The 15sp size is converted to pixels through DisplayUtils for the current display before
        // it goes into the options.
        final SpanOptions spanOptions = new SpanOptions.Builder()
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setSpanSize(DisplayUtils.sp2px(context, 15f))
                .setForegroundSpanColor(Color.parseColor("#333333"))
                .build();
        final String finder = numValueStr;
        return SpanUtils.getSpanStr(textValue, spanOptions, finder);
    }

    /**
     * Distance and elevation round to one place and acceleration to two.
     */
    public void updateView(double distanceM, double acceleration, double slope, double elevationM) {
        tvDistance.setText(getTextSpan(R.string.story_measure_distance, distanceM, 1));
        tvAcceleration.setText(getTextSpan(R.string.story_measure_acceleration, acceleration, 2));
        tvElevation.setText(getTextSpan(R.string.story_measure_elevation, elevationM, 1));
    }
}
