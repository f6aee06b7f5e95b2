/*
 * Drives a two-part readout, a slope value and a time value, each with an icon, number, unit and
 * title view looked up once from its layout. setMaxWScale resizes all of them to a width scale.
 * The two update methods replace only the number texts, so units and titles stay as the layout
 * sets them, and all three methods need the fields that initView fills.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.ui.handlerview.ddsport.BaseScaleView;
import com.bririrex.vcameraclient.R;

public class SixAxisTopView extends BaseScaleView {
    private ImageView ivSlope;
    private TextView tvSlope;
    private TextView tvSlopeUnit;
    private TextView tvSlopeTitle;

    private ImageView ivTime;
    private TextView tvTime;
    private TextView tvTimeUnit;
    private TextView tvTimeTitle;

    public SixAxisTopView(@NonNull Context context) {
        super(context);
    }

    public SixAxisTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SixAxisTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_six_axis_top_view;
    }

    @Override
    protected void initView() {
        // findViewById returns null for an id absent from part_six_axis_top_view, and the later
        // setters would then throw.
        ivSlope = findViewById(R.id.iv_slope);
        tvSlope = findViewById(R.id.tv_slope);
        tvSlopeUnit = findViewById(R.id.tv_slope_unit);
        tvSlopeTitle = findViewById(R.id.tv_slope_title);

        ivTime = findViewById(R.id.iv_time);
        tvTime = findViewById(R.id.tv_time);
        tvTimeUnit = findViewById(R.id.tv_time_unit);
        tvTimeTitle = findViewById(R.id.tv_time_title);
    }

    /**
     * Margins are scaled for all eight views, but text size only for the six TextViews, since the
     * two icons carry no text.
     */
    public void setMaxWScale(float maxWidthScale) {
        scaleConstraintMargins(maxWidthScale, ivSlope, tvSlope, tvSlopeUnit, tvSlopeTitle,
                ivTime, tvTime, tvTimeUnit, tvTimeTitle);
        scaleTextSize(maxWidthScale, tvSlope, tvSlopeUnit, tvSlopeTitle,
                tvTime, tvTimeUnit, tvTimeTitle);
    }

    public void updateSlope(float degree) {
        tvSlope.setText(NumUtil.roundDecimalStr(degree, 2));
    }

    /**
     * Dividing by 1000d keeps the fraction: 12345 becomes 12.345 before two-place rounding, where
     * integer division would give 12.
     */
    public void updateTime(long time) {
        tvTime.setText(NumUtil.roundDecimalStr(time / 1000d, 2));
    }
}
