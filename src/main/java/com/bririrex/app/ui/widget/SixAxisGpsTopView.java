/*
 * Shows altitude, maximum speed and mileage, each as an icon, value, unit and title, in a layout
 * that can be scaled. The class supplies its layout id and looks up all twelve views in initView.
 * setMaxWScale scales the margins of every view and the text size of the nine text views. The
 * update overloads write the altitude, or the maximum speed and the mileage.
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

public class SixAxisGpsTopView extends BaseScaleView {
  private ImageView ivMileage;
  private ImageView ivMaxSpeed;
  private ImageView ivAltitude;
  private TextView tvMileage;
  private TextView tvMileageTitle;
  private TextView tvMileageUnit;
  private TextView tvMaxSpeed;
  private TextView tvMaxSpeedTitle;
  private TextView tvMaxSpeedUnit;
  private TextView tvAltitude;
  private TextView tvAltitudeTitle;
  private TextView tvAltitudeUnit;

  public SixAxisGpsTopView(@NonNull Context context) {
    super(context);
  }

  public SixAxisGpsTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SixAxisGpsTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.part_six_axis_gps_top_view;
  }

  @Override
  protected void initView() {
    ivAltitude = findViewById(R.id.iv_altitude);
    tvAltitude = findViewById(R.id.tv_altitude);
    tvAltitudeUnit = findViewById(R.id.tv_altitude_unit);
    tvAltitudeTitle = findViewById(R.id.tv_altitude_title);

    ivMaxSpeed = findViewById(R.id.iv_max_speed);
    tvMaxSpeed = findViewById(R.id.tv_max_speed);
    tvMaxSpeedUnit = findViewById(R.id.tv_max_speed_unit);
    tvMaxSpeedTitle = findViewById(R.id.tv_max_speed_title);

    ivMileage = findViewById(R.id.iv_mileage);
    tvMileage = findViewById(R.id.tv_mileage);
    tvMileageUnit = findViewById(R.id.tv_mileage_unit);
    tvMileageTitle = findViewById(R.id.tv_mileage_title);
  }

  /**
   * The icons take only the margin scaling, since they have no text.
   */
  public void setMaxWScale(float scale) {
    scaleConstraintMargins(scale, ivAltitude, tvAltitude, tvAltitudeUnit, tvAltitudeTitle,
        ivMaxSpeed, tvMaxSpeed, tvMaxSpeedUnit, tvMaxSpeedTitle,
        ivMileage, tvMileage, tvMileageUnit, tvMileageTitle);
    scaleTextSize(scale,
        tvAltitude, tvAltitudeUnit, tvAltitudeTitle,
        tvMaxSpeed, tvMaxSpeedUnit, tvMaxSpeedTitle,
        tvMileage, tvMileageUnit, tvMileageTitle);
  }

  public void update(double altitude){
    // The altitude is shown as Java's default double string, with no rounding, so 12 shows as
    // "12.0".
    tvAltitude.setText(altitude + "");
  }

  public void update(double maxSpeed, double mileage){
    tvMaxSpeed.setText(NumUtil.roundDecimalStr(maxSpeed, 2));
    // Mileage is divided by 1000 before rounding to two decimals, while maxSpeed is rounded as
    // given.
    tvMileage.setText(NumUtil.roundDecimalStr(mileage / 1000, 2));
  }
}
