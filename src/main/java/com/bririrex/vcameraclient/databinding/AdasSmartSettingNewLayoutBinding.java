/*
 * Binds a layout with a NestedScrollView root to typed references for its thirteen children: one
 * SwitchButton, five AdasItemView rows, two ShapeConstraintLayout panels and five TextViews.
 * inflate builds the view tree from the layout resource and hands its root to bind. bind can also
 * be called directly on a tree the caller already holds. It looks up each child by id in a fixed
 * order and passes them all to the private constructor, so a binding exists only when every view
 * was found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.bririrex.app.ui.widget.AdasItemView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class AdasSmartSettingNewLayoutBinding implements ViewBinding {

  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SwitchButton adasSwitch;

  @NonNull
  public final AdasItemView aivCarWarningDetect;

  @NonNull
  public final AdasItemView aivDrivingOnTheLine;

  @NonNull
  public final AdasItemView aivFatigueDriving;

  @NonNull
  public final AdasItemView aivFrontCarStart;

  @NonNull
  public final AdasItemView aivPedestrianTooClose;

  @NonNull
  public final ShapeConstraintLayout sclAdasAdjustment;

  @NonNull
  public final ShapeConstraintLayout sclAdasSetting;

  @NonNull
  public final TextView tvAdasAdjustmentDes;

  @NonNull
  public final TextView tvAdasDes;

  @NonNull
  public final TextView tvAdasTitle;

  @NonNull
  public final TextView tvGuideInstallArrowRight;

  @NonNull
  public final TextView tvGuideInstallTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AdasSmartSettingNewLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull SwitchButton adasSwitch, @NonNull AdasItemView aivCarWarningDetect,
      @NonNull AdasItemView aivDrivingOnTheLine, @NonNull AdasItemView aivFatigueDriving,
      @NonNull AdasItemView aivFrontCarStart, @NonNull AdasItemView aivPedestrianTooClose,
      @NonNull ShapeConstraintLayout sclAdasAdjustment,
      @NonNull ShapeConstraintLayout sclAdasSetting, @NonNull TextView tvAdasAdjustmentDes,
      @NonNull TextView tvAdasDes, @NonNull TextView tvAdasTitle,
      @NonNull TextView tvGuideInstallArrowRight, @NonNull TextView tvGuideInstallTitle) {
    this.rootView = rootView;
    this.adasSwitch = adasSwitch;
    this.aivCarWarningDetect = aivCarWarningDetect;
    this.aivDrivingOnTheLine = aivDrivingOnTheLine;
    this.aivFatigueDriving = aivFatigueDriving;
    this.aivFrontCarStart = aivFrontCarStart;
    this.aivPedestrianTooClose = aivPedestrianTooClose;
    this.sclAdasAdjustment = sclAdasAdjustment;
    this.sclAdasSetting = sclAdasSetting;
    this.tvAdasAdjustmentDes = tvAdasAdjustmentDes;
    this.tvAdasDes = tvAdasDes;
    this.tvAdasTitle = tvAdasTitle;
    this.tvGuideInstallArrowRight = tvGuideInstallArrowRight;
    this.tvGuideInstallTitle = tvGuideInstallTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdasSmartSettingNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes take effect only once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdasSmartSettingNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams of the parent's type. Attaching is forced
    // off here so the inflater returns the layout root rather than the parent; the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.adas_smart_setting_new_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdasSmartSettingNewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw after it. Only the path
    // where all thirteen lookups succeed reaches the return inside.
    missingId: {
      // Lookups follow field order, so when several views are absent the exception names the first
      // one in that order: adas_switch before any aiv_ id.
      id = R.id.adas_switch;
      SwitchButton adasSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adasSwitch == null) {
        break missingId;
      }

      id = R.id.aiv_car_warning_detect;
      AdasItemView aivCarWarningDetect = ViewBindings.findChildViewById(rootView, id);
      if (aivCarWarningDetect == null) {
        break missingId;
      }

      id = R.id.aiv_driving_on_the_line;
      AdasItemView aivDrivingOnTheLine = ViewBindings.findChildViewById(rootView, id);
      if (aivDrivingOnTheLine == null) {
        break missingId;
      }

      id = R.id.aiv_fatigue_driving;
      AdasItemView aivFatigueDriving = ViewBindings.findChildViewById(rootView, id);
      if (aivFatigueDriving == null) {
        break missingId;
      }

      id = R.id.aiv_front_car_start;
      AdasItemView aivFrontCarStart = ViewBindings.findChildViewById(rootView, id);
      if (aivFrontCarStart == null) {
        break missingId;
      }

      id = R.id.aiv_pedestrian_too_close;
      AdasItemView aivPedestrianTooClose = ViewBindings.findChildViewById(rootView, id);
      if (aivPedestrianTooClose == null) {
        break missingId;
      }

      id = R.id.scl_adas_adjustment;
      ShapeConstraintLayout sclAdasAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (sclAdasAdjustment == null) {
        break missingId;
      }

      id = R.id.scl_adas_setting;
      ShapeConstraintLayout sclAdasSetting = ViewBindings.findChildViewById(rootView, id);
      if (sclAdasSetting == null) {
        break missingId;
      }

      id = R.id.tv_adas_adjustment_des;
      TextView tvAdasAdjustmentDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAdasAdjustmentDes == null) {
        break missingId;
      }

      id = R.id.tv_adas_des;
      TextView tvAdasDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAdasDes == null) {
        break missingId;
      }

      id = R.id.tv_adas_title;
      TextView tvAdasTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdasTitle == null) {
        break missingId;
      }

      id = R.id.tv_guide_install_arrow_right;
      TextView tvGuideInstallArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideInstallArrowRight == null) {
        break missingId;
      }

      // Last lookup. If only tv_guide_install_title is absent, id still holds its value at the
      // break, and the message ends with its package:id/tv_guide_install_title name.
      id = R.id.tv_guide_install_title;
      TextView tvGuideInstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideInstallTitle == null) {
        break missingId;
      }

      // The root is never looked up. It is cast here, so a tree whose root is not a
      // NestedScrollView fails with ClassCastException.
      return new AdasSmartSettingNewLayoutBinding((NestedScrollView) rootView, adasSwitch,
          aivCarWarningDetect, aivDrivingOnTheLine, aivFatigueDriving, aivFrontCarStart,
          aivPedestrianTooClose, sclAdasAdjustment, sclAdasSetting, tvAdasAdjustmentDes, tvAdasDes,
          tvAdasTitle, tvGuideInstallArrowRight, tvGuideInstallTitle);
    }
    // getResourceName turns the numeric id left by the failed step into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
