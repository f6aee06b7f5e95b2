/*
 * Gives typed access to the views of the activity_device_setting_ui6_s3 layout, so callers do not
 * have to look each one up themselves. inflate builds the view tree from that layout, adds it to a
 * parent if asked, and hands the root to bind. bind searches under the root for each required
 * child id in a fixed order. Only when every lookup succeeds does it call the private constructor,
 * which stores each view in a final field. If any child is absent, bind throws a
 * NullPointerException naming that resource, so no binding ever exists with a field unset.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * Instances come only from bind because the constructor is private, and every field is final, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class ActivityDeviceSettingUi6S3Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout batteryProtectLayout;

  @NonNull
  public final LinearLayout carStaticParkingLayout;

  @NonNull
  public final RelativeLayout collisionSensitivityAdjustLayout;

  @NonNull
  public final LinearLayout containerMic;

  @NonNull
  public final LinearLayout containerSpeaker;

  @NonNull
  public final LinearLayout deviceAboutLayout;

  @NonNull
  public final ScrollView deviceSettingScrollView;

  /**
   * The divide views are typed as plain View, so a view of any class under that id satisfies the
   * lookup in bind.
   */
  @NonNull
  public final View dividePark;

  @NonNull
  public final View dividePhoto;

  @NonNull
  public final View divideScreen;

  @NonNull
  public final View divideVolume;

  @NonNull
  public final FrameLayout flDeviceSettingFragmentContainer;

  @NonNull
  public final LinearLayout llAutomaticBreathScreen;

  @NonNull
  public final LinearLayout llS3DeviceReset;

  @NonNull
  public final LinearLayout llS3DeviceSdFormat;

  @NonNull
  public final LinearLayout llS3DeviceWifiName;

  @NonNull
  public final LinearLayout llS3DeviceWifiPassword;

  @NonNull
  public final RelativeLayout recordDurationLayout;

  /**
   * Both SwitchButton fields are found by id like the rest. A view of another class under that id
   * fails with a ClassCastException in bind, not with the missing-id message.
   */
  @NonNull
  public final SwitchButton switchMicroS601;

  @NonNull
  public final SwitchButton switchSpeakerS601;

  @NonNull
  public final LinearLayout titlePark;

  @NonNull
  public final TextView titlePhoto;

  @NonNull
  public final TextView titleScreen;

  @NonNull
  public final TextView titleVolume;

  @NonNull
  public final TextView tvAutomaticBreathScreen;

  @NonNull
  public final TextView tvBatteryProtect;

  @NonNull
  public final TextView tvBatteryProtectLevel;

  @NonNull
  public final TextView tvCarStaticParkingMode;

  @NonNull
  public final TextView tvCollisionSensitivityAdjust;

  @NonNull
  public final TextView tvDeviceWifiPsw;

  @NonNull
  public final TextView tvRecordDuration;

  @NonNull
  public final TextView tvRecordDurationDes;

  @NonNull
  public final TextView tvRecordDurationTitle;

  @NonNull
  public final TextView tvS3DeviceWifiName;

  @NonNull
  public final TextView tvSensitivityDegree;

  /**
   * bind passes the arguments by position in field declaration order. Many neighbours share a
   * type, for example the run of TextViews, so two swapped arguments would still compile and
   * silently bind the wrong views. Add any new field at the same position in the field list, this
   * parameter list and the call in bind.
   */
  private ActivityDeviceSettingUi6S3Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout batteryProtectLayout,
      @NonNull LinearLayout carStaticParkingLayout,
      @NonNull RelativeLayout collisionSensitivityAdjustLayout,
      @NonNull LinearLayout containerMic, @NonNull LinearLayout containerSpeaker,
      @NonNull LinearLayout deviceAboutLayout, @NonNull ScrollView deviceSettingScrollView,
      @NonNull View dividePark, @NonNull View dividePhoto, @NonNull View divideScreen,
      @NonNull View divideVolume, @NonNull FrameLayout flDeviceSettingFragmentContainer,
      @NonNull LinearLayout llAutomaticBreathScreen, @NonNull LinearLayout llS3DeviceReset,
      @NonNull LinearLayout llS3DeviceSdFormat, @NonNull LinearLayout llS3DeviceWifiName,
      @NonNull LinearLayout llS3DeviceWifiPassword, @NonNull RelativeLayout recordDurationLayout,
      @NonNull SwitchButton switchMicroS601, @NonNull SwitchButton switchSpeakerS601,
      @NonNull LinearLayout titlePark, @NonNull TextView titlePhoto, @NonNull TextView titleScreen,
      @NonNull TextView titleVolume, @NonNull TextView tvAutomaticBreathScreen,
      @NonNull TextView tvBatteryProtect, @NonNull TextView tvBatteryProtectLevel,
      @NonNull TextView tvCarStaticParkingMode, @NonNull TextView tvCollisionSensitivityAdjust,
      @NonNull TextView tvDeviceWifiPsw, @NonNull TextView tvRecordDuration,
      @NonNull TextView tvRecordDurationDes, @NonNull TextView tvRecordDurationTitle,
      @NonNull TextView tvS3DeviceWifiName, @NonNull TextView tvSensitivityDegree) {
    // No null checks are made here. The constructor relies on bind having rejected every missing
    // lookup before calling it.
    this.rootView = rootView;
    this.batteryProtectLayout = batteryProtectLayout;
    this.carStaticParkingLayout = carStaticParkingLayout;
    this.collisionSensitivityAdjustLayout = collisionSensitivityAdjustLayout;
    this.containerMic = containerMic;
    this.containerSpeaker = containerSpeaker;
    this.deviceAboutLayout = deviceAboutLayout;
    this.deviceSettingScrollView = deviceSettingScrollView;
    this.dividePark = dividePark;
    this.dividePhoto = dividePhoto;
    this.divideScreen = divideScreen;
    this.divideVolume = divideVolume;
    this.flDeviceSettingFragmentContainer = flDeviceSettingFragmentContainer;
    this.llAutomaticBreathScreen = llAutomaticBreathScreen;
    this.llS3DeviceReset = llS3DeviceReset;
    this.llS3DeviceSdFormat = llS3DeviceSdFormat;
    this.llS3DeviceWifiName = llS3DeviceWifiName;
    this.llS3DeviceWifiPassword = llS3DeviceWifiPassword;
    this.recordDurationLayout = recordDurationLayout;
    this.switchMicroS601 = switchMicroS601;
    this.switchSpeakerS601 = switchSpeakerS601;
    this.titlePark = titlePark;
    this.titlePhoto = titlePhoto;
    this.titleScreen = titleScreen;
    this.titleVolume = titleVolume;
    this.tvAutomaticBreathScreen = tvAutomaticBreathScreen;
    this.tvBatteryProtect = tvBatteryProtect;
    this.tvBatteryProtectLevel = tvBatteryProtectLevel;
    this.tvCarStaticParkingMode = tvCarStaticParkingMode;
    this.tvCollisionSensitivityAdjust = tvCollisionSensitivityAdjust;
    this.tvDeviceWifiPsw = tvDeviceWifiPsw;
    this.tvRecordDuration = tvRecordDuration;
    this.tvRecordDurationDes = tvRecordDurationDes;
    this.tvRecordDurationTitle = tvRecordDurationTitle;
    this.tvS3DeviceWifiName = tvS3DeviceWifiName;
    this.tvSensitivityDegree = tvSensitivityDegree;
  }

  /**
   * Returns the view that was passed to bind, already cast to RelativeLayout there, and returns
   * the same instance on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent from which to build layout params. The
   * layout_* attributes on the XML root are therefore not turned into layout params.
   */
  @NonNull
  public static ActivityDeviceSettingUi6S3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingUi6S3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent is passed only so the root gets layout params
    // suited to it. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_device_setting_ui6_s3, parent, false);
    // attachToParent set to true requires a non-null parent; with a null parent the addView call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a required view is missing, the root has already been added to
    // parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. The RelativeLayout cast at the end throws a
   * ClassCastException otherwise, but only after every lookup has succeeded.
   */
  @NonNull
  public static ActivityDeviceSettingUi6S3Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: battery_protect_layout is found but car_static_parking_layout is not. The break
    // then leaves id equal to R.id.car_static_parking_layout, and the error below names that
    // resource.
    missingId: {
      // Each id is assigned before its search so the error path reports the right view. When
      // several views are missing, only the first in this order is reported.
      id = R.id.battery_protect_layout;
      // The generic return type is inferred from the variable. A view of a different class under
      // this id fails the assignment with a ClassCastException rather than taking the missing-id
      // path.
      RelativeLayout batteryProtectLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryProtectLayout == null) {
        break missingId;
      }

      id = R.id.car_static_parking_layout;
      LinearLayout carStaticParkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (carStaticParkingLayout == null) {
        break missingId;
      }

      id = R.id.collision_sensitivity_adjust_layout;
      RelativeLayout collisionSensitivityAdjustLayout = ViewBindings.findChildViewById(rootView, id);
      if (collisionSensitivityAdjustLayout == null) {
        break missingId;
      }

      id = R.id.container_mic;
      LinearLayout containerMic = ViewBindings.findChildViewById(rootView, id);
      if (containerMic == null) {
        break missingId;
      }

      id = R.id.container_speaker;
      LinearLayout containerSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeaker == null) {
        break missingId;
      }

      id = R.id.device_about_layout;
      LinearLayout deviceAboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceAboutLayout == null) {
        break missingId;
      }

      id = R.id.device_setting_scroll_view;
      ScrollView deviceSettingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingScrollView == null) {
        break missingId;
      }

      id = R.id.divide_park;
      View dividePark = ViewBindings.findChildViewById(rootView, id);
      if (dividePark == null) {
        break missingId;
      }

      id = R.id.divide_photo;
      View dividePhoto = ViewBindings.findChildViewById(rootView, id);
      if (dividePhoto == null) {
        break missingId;
      }

      id = R.id.divide_screen;
      View divideScreen = ViewBindings.findChildViewById(rootView, id);
      if (divideScreen == null) {
        break missingId;
      }

      id = R.id.divide_volume;
      View divideVolume = ViewBindings.findChildViewById(rootView, id);
      if (divideVolume == null) {
        break missingId;
      }

      id = R.id.fl_device_setting_fragment_container;
      FrameLayout flDeviceSettingFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceSettingFragmentContainer == null) {
        break missingId;
      }

      id = R.id.ll_automatic_breath_screen;
      LinearLayout llAutomaticBreathScreen = ViewBindings.findChildViewById(rootView, id);
      if (llAutomaticBreathScreen == null) {
        break missingId;
      }

      id = R.id.ll_s3_device_reset;
      LinearLayout llS3DeviceReset = ViewBindings.findChildViewById(rootView, id);
      if (llS3DeviceReset == null) {
        break missingId;
      }

      id = R.id.ll_s3_device_sd_format;
      LinearLayout llS3DeviceSdFormat = ViewBindings.findChildViewById(rootView, id);
      if (llS3DeviceSdFormat == null) {
        break missingId;
      }

      id = R.id.ll_s3_device_wifi_name;
      LinearLayout llS3DeviceWifiName = ViewBindings.findChildViewById(rootView, id);
      if (llS3DeviceWifiName == null) {
        break missingId;
      }

      id = R.id.ll_s3_device_wifi_password;
      LinearLayout llS3DeviceWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (llS3DeviceWifiPassword == null) {
        break missingId;
      }

      id = R.id.record_duration_layout;
      RelativeLayout recordDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordDurationLayout == null) {
        break missingId;
      }

      id = R.id.switch_micro_s601;
      SwitchButton switchMicroS601 = ViewBindings.findChildViewById(rootView, id);
      if (switchMicroS601 == null) {
        break missingId;
      }

      id = R.id.switch_speaker_s601;
      SwitchButton switchSpeakerS601 = ViewBindings.findChildViewById(rootView, id);
      if (switchSpeakerS601 == null) {
        break missingId;
      }

      id = R.id.title_park;
      LinearLayout titlePark = ViewBindings.findChildViewById(rootView, id);
      if (titlePark == null) {
        break missingId;
      }

      id = R.id.title_photo;
      TextView titlePhoto = ViewBindings.findChildViewById(rootView, id);
      if (titlePhoto == null) {
        break missingId;
      }

      id = R.id.title_screen;
      TextView titleScreen = ViewBindings.findChildViewById(rootView, id);
      if (titleScreen == null) {
        break missingId;
      }

      id = R.id.title_volume;
      TextView titleVolume = ViewBindings.findChildViewById(rootView, id);
      if (titleVolume == null) {
        break missingId;
      }

      id = R.id.tv_automatic_breath_screen;
      TextView tvAutomaticBreathScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvAutomaticBreathScreen == null) {
        break missingId;
      }

      id = R.id.tv_battery_protect;
      TextView tvBatteryProtect = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryProtect == null) {
        break missingId;
      }

      id = R.id.tv_battery_protect_level;
      TextView tvBatteryProtectLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryProtectLevel == null) {
        break missingId;
      }

      id = R.id.tv_car_static_parking_mode;
      TextView tvCarStaticParkingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCarStaticParkingMode == null) {
        break missingId;
      }

      id = R.id.tv_collision_sensitivity_adjust;
      TextView tvCollisionSensitivityAdjust = ViewBindings.findChildViewById(rootView, id);
      if (tvCollisionSensitivityAdjust == null) {
        break missingId;
      }

      id = R.id.tv_device_wifi_psw;
      TextView tvDeviceWifiPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceWifiPsw == null) {
        break missingId;
      }

      id = R.id.tv_record_duration;
      TextView tvRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDuration == null) {
        break missingId;
      }

      id = R.id.tv_record_duration_des;
      TextView tvRecordDurationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDurationDes == null) {
        break missingId;
      }

      id = R.id.tv_record_duration_title;
      TextView tvRecordDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_s3_device_wifi_name;
      TextView tvS3DeviceWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvS3DeviceWifiName == null) {
        break missingId;
      }

      id = R.id.tv_sensitivity_degree;
      TextView tvSensitivityDegree = ViewBindings.findChildViewById(rootView, id);
      if (tvSensitivityDegree == null) {
        break missingId;
      }

      // Reached only after all 35 lookups returned non-null. The cast of rootView to
      // RelativeLayout is the last check.
      return new ActivityDeviceSettingUi6S3Binding((RelativeLayout) rootView, batteryProtectLayout,
          carStaticParkingLayout, collisionSensitivityAdjustLayout, containerMic, containerSpeaker,
          deviceAboutLayout, deviceSettingScrollView, dividePark, dividePhoto, divideScreen,
          divideVolume, flDeviceSettingFragmentContainer, llAutomaticBreathScreen, llS3DeviceReset,
          llS3DeviceSdFormat, llS3DeviceWifiName, llS3DeviceWifiPassword, recordDurationLayout,
          switchMicroS601, switchSpeakerS601, titlePark, titlePhoto, titleScreen, titleVolume,
          tvAutomaticBreathScreen, tvBatteryProtect, tvBatteryProtectLevel, tvCarStaticParkingMode,
          tvCollisionSensitivityAdjust, tvDeviceWifiPsw, tvRecordDuration, tvRecordDurationDes,
          tvRecordDurationTitle, tvS3DeviceWifiName, tvSensitivityDegree);
    }
    // Reached only through a break, so id always holds the id of the lookup that failed.
    // getResourceName returns it in package:type/entry form, for example ending in id/divide_park.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException marks an absent required view and carries that resource name in its
    // message, which tells you which layout id to restore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
