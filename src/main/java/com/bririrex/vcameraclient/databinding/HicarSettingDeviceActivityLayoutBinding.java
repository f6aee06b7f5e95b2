/*
 * Binds the children of the hicar_setting_device_activity_layout layout to typed, final fields, so
 * callers can reach them without their own findViewById calls. An instance comes from one of the
 * two inflate methods, which inflate the layout, or from bind, which takes a root that is already
 * inflated; both inflate paths end in bind. bind looks up every listed child id in a fixed order.
 * It builds the object only when all of them are present, and otherwise throws with the first id
 * it could not find. The root must be a LinearLayout, and every field points into that single view
 * tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Holds the root and one reference for each id-bearing child view that this layout exposes.
 * Instances come only from bind, so a binding that exists never has a null field. It implements
 * ViewBinding, whose contract is only getRoot.
 */
public final class HicarSettingDeviceActivityLayoutBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, kept private and exposed through getRoot. bind
   * casts the view it is given to LinearLayout to fill this field, so a root of any other type
   * fails with ClassCastException before this object exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * From here to wifiBtn, each public final field is a child found by its id in the root's tree.
   * Each is assigned once in the constructor and never changes, so a field keeps the same view
   * object even if that view is later removed from the tree.
   */
  @NonNull
  public final ImageView aboutArrow;

  @NonNull
  public final RelativeLayout aboutLayout;

  @NonNull
  public final TextView aboutText;

  /**
   * aiAlgorithmHight, aiAlgorithmLow and aiAlgorithmOff are three distinct TextViews with their
   * own ids. Nothing in this class groups them; each is looked up and checked on its own.
   */
  @NonNull
  public final TextView aiAlgorithmHight;

  @NonNull
  public final TextView aiAlgorithmLow;

  @NonNull
  public final TextView aiAlgorithmOff;

  @NonNull
  public final TextView algorithmInfo;

  @NonNull
  public final LinearLayout algorithmLayout;

  @NonNull
  public final TextView algorithmText;

  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final TextView appTabText;

  @NonNull
  public final TextView autoConnect;

  @NonNull
  public final TextView basesetTabText;

  @NonNull
  public final TextView batteryInfo;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final RelativeLayout connectLayout;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final ImageView deviceArrow;

  @NonNull
  public final TextView deviceText;

  @NonNull
  public final ImageView formatArrow;

  @NonNull
  public final RelativeLayout formatLayout;

  @NonNull
  public final TextView formatText;

  @NonNull
  public final TextView gsensorInfo;

  @NonNull
  public final TextView gsensorText;

  @NonNull
  public final RelativeLayout hicarAutoLayout;

  @NonNull
  public final ImageView microImg;

  @NonNull
  public final RelativeLayout microLayout;

  @NonNull
  public final TextView microText;

  @NonNull
  public final TextView parkTabText;

  @NonNull
  public final LinearLayout parkingLayout;

  @NonNull
  public final TextView parkingVideoModeNormal;

  @NonNull
  public final TextView parkingVideoModeSleep;

  @NonNull
  public final TextView parkingVideoModeSuoshi;

  @NonNull
  public final TextView parkingVideoText;

  @NonNull
  public final TextView powerVideoModeHight;

  @NonNull
  public final LinearLayout powerVideoModeLayout;

  @NonNull
  public final TextView powerVideoModeLow;

  @NonNull
  public final TextView powerVideoModeMiddle;

  @NonNull
  public final LinearLayout recordLayout1;

  @NonNull
  public final LinearLayout recordLayout2;

  /**
   * The digit suffixes of recordVideoMode1, 15, 24 and 6 come straight from the ids
   * record_video_mode_1, _15, _24 and _6. bind checks them in that order, which is the text order
   * of the ids rather than numeric order.
   */
  @NonNull
  public final TextView recordVideoMode1;

  @NonNull
  public final TextView recordVideoMode15;

  @NonNull
  public final TextView recordVideoMode24;

  @NonNull
  public final TextView recordVideoMode6;

  @NonNull
  public final LinearLayout recordVideoModeLayout;

  @NonNull
  public final TextView recordVideoModeOff;

  @NonNull
  public final TextView recordVideoNone;

  @NonNull
  public final TextView sensorHight;

  @NonNull
  public final LinearLayout sensorLayout1;

  @NonNull
  public final TextView sensorLow;

  @NonNull
  public final TextView sensorMiddle;

  @NonNull
  public final TextView sensorOff;

  @NonNull
  public final LinearLayout tabCommontLayout;

  @NonNull
  public final LinearLayout tabParkingLayout;

  @NonNull
  public final TextView videoDurationInfo;

  @NonNull
  public final TextView videoDurationText;

  /**
   * wifiBtn is the last field and the last id that bind checks, so if every other view is present
   * but this one is missing, the exception names wifi_btn.
   */
  @NonNull
  public final ImageView wifiBtn;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument for null; that is what lets each field be marked NonNull. The parameter order must
   * match the argument list in bind's final return: many parameters share a type, so a swapped
   * pair would still compile and bind the wrong view.
   */
  private HicarSettingDeviceActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aboutArrow, @NonNull RelativeLayout aboutLayout,
      @NonNull TextView aboutText, @NonNull TextView aiAlgorithmHight,
      @NonNull TextView aiAlgorithmLow, @NonNull TextView aiAlgorithmOff,
      @NonNull TextView algorithmInfo, @NonNull LinearLayout algorithmLayout,
      @NonNull TextView algorithmText, @NonNull LinearLayout allLayout,
      @NonNull TextView appTabText, @NonNull TextView autoConnect,
      @NonNull TextView basesetTabText, @NonNull TextView batteryInfo,
      @NonNull TextView batteryText, @NonNull RelativeLayout connectLayout,
      @NonNull TextView connectText, @NonNull ImageView deviceArrow, @NonNull TextView deviceText,
      @NonNull ImageView formatArrow, @NonNull RelativeLayout formatLayout,
      @NonNull TextView formatText, @NonNull TextView gsensorInfo, @NonNull TextView gsensorText,
      @NonNull RelativeLayout hicarAutoLayout, @NonNull ImageView microImg,
      @NonNull RelativeLayout microLayout, @NonNull TextView microText,
      @NonNull TextView parkTabText, @NonNull LinearLayout parkingLayout,
      @NonNull TextView parkingVideoModeNormal, @NonNull TextView parkingVideoModeSleep,
      @NonNull TextView parkingVideoModeSuoshi, @NonNull TextView parkingVideoText,
      @NonNull TextView powerVideoModeHight, @NonNull LinearLayout powerVideoModeLayout,
      @NonNull TextView powerVideoModeLow, @NonNull TextView powerVideoModeMiddle,
      @NonNull LinearLayout recordLayout1, @NonNull LinearLayout recordLayout2,
      @NonNull TextView recordVideoMode1, @NonNull TextView recordVideoMode15,
      @NonNull TextView recordVideoMode24, @NonNull TextView recordVideoMode6,
      @NonNull LinearLayout recordVideoModeLayout, @NonNull TextView recordVideoModeOff,
      @NonNull TextView recordVideoNone, @NonNull TextView sensorHight,
      @NonNull LinearLayout sensorLayout1, @NonNull TextView sensorLow,
      @NonNull TextView sensorMiddle, @NonNull TextView sensorOff,
      @NonNull LinearLayout tabCommontLayout, @NonNull LinearLayout tabParkingLayout,
      @NonNull TextView videoDurationInfo, @NonNull TextView videoDurationText,
      @NonNull ImageView wifiBtn) {
    // Plain assignments in declaration order; the fields hold the very view objects found under
    // rootView.
    this.rootView = rootView;
    this.aboutArrow = aboutArrow;
    this.aboutLayout = aboutLayout;
    this.aboutText = aboutText;
    this.aiAlgorithmHight = aiAlgorithmHight;
    this.aiAlgorithmLow = aiAlgorithmLow;
    this.aiAlgorithmOff = aiAlgorithmOff;
    this.algorithmInfo = algorithmInfo;
    this.algorithmLayout = algorithmLayout;
    this.algorithmText = algorithmText;
    this.allLayout = allLayout;
    this.appTabText = appTabText;
    this.autoConnect = autoConnect;
    this.basesetTabText = basesetTabText;
    this.batteryInfo = batteryInfo;
    this.batteryText = batteryText;
    this.connectLayout = connectLayout;
    this.connectText = connectText;
    this.deviceArrow = deviceArrow;
    this.deviceText = deviceText;
    this.formatArrow = formatArrow;
    this.formatLayout = formatLayout;
    this.formatText = formatText;
    this.gsensorInfo = gsensorInfo;
    this.gsensorText = gsensorText;
    this.hicarAutoLayout = hicarAutoLayout;
    this.microImg = microImg;
    this.microLayout = microLayout;
    this.microText = microText;
    this.parkTabText = parkTabText;
    this.parkingLayout = parkingLayout;
    this.parkingVideoModeNormal = parkingVideoModeNormal;
    this.parkingVideoModeSleep = parkingVideoModeSleep;
    this.parkingVideoModeSuoshi = parkingVideoModeSuoshi;
    this.parkingVideoText = parkingVideoText;
    this.powerVideoModeHight = powerVideoModeHight;
    this.powerVideoModeLayout = powerVideoModeLayout;
    this.powerVideoModeLow = powerVideoModeLow;
    this.powerVideoModeMiddle = powerVideoModeMiddle;
    this.recordLayout1 = recordLayout1;
    this.recordLayout2 = recordLayout2;
    this.recordVideoMode1 = recordVideoMode1;
    this.recordVideoMode15 = recordVideoMode15;
    this.recordVideoMode24 = recordVideoMode24;
    this.recordVideoMode6 = recordVideoMode6;
    this.recordVideoModeLayout = recordVideoModeLayout;
    this.recordVideoModeOff = recordVideoModeOff;
    this.recordVideoNone = recordVideoNone;
    this.sensorHight = sensorHight;
    this.sensorLayout1 = sensorLayout1;
    this.sensorLow = sensorLow;
    this.sensorMiddle = sensorMiddle;
    this.sensorOff = sensorOff;
    this.tabCommontLayout = tabCommontLayout;
    this.tabParkingLayout = tabParkingLayout;
    this.videoDurationInfo = videoDurationInfo;
    this.videoDurationText = videoDurationText;
    this.wifiBtn = wifiBtn;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the root as its real
   * type without a cast. It is the view an activity would pass to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that inflates with no parent and without attaching. The root then gets no layout
   * parameters from a container, and the caller must place it in a window or view group.
   */
  @NonNull
  public static HicarSettingDeviceActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null because
   * addView is called on it. When it is false, parent may be null; if one is given, it only
   * supplies layout parameters for the root.
   */
  @NonNull
  public static HicarSettingDeviceActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent, which is the view bind needs. Passing parent still lets the inflater build layout
    // parameters from it. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.hicar_setting_device_activity_layout, parent, false);
    if (attachToParent) {
      // addView appends the root as the last child of parent. This happens before bind, so if bind
      // then throws, the root stays attached to parent.
      parent.addView(root);
    }
    // Both inflate paths go through bind, so the missing-view check and the LinearLayout cast
    // apply here as well.
    return bind(root);
  }

  /**
   * Also works on a root that was inflated elsewhere, such as one set with setContentView, as long
   * as its tree contains every required id. Calling it twice on the same root yields two bindings
   * whose fields point to the same views.
   */
  @NonNull
  public static HicarSettingDeviceActivityLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup
    // and its id is reported in the exception below.
    int id;
    // A labeled block rather than a loop: each failed check breaks out of it to the code that
    // reports id, and the return at its end is the only way to leave it normally.
    missingId: {
      // id is overwritten before each lookup, so at any break it holds exactly the id that was not
      // found. For example, if about_arrow and about_layout are found but about_text is not, the
      // break after the third lookup leaves id equal to R.id.about_text.
      id = R.id.about_arrow;
      // findChildViewById returns null when no view under rootView has the id, and null is the
      // only failure checked here. A view with the right id but a different class is not caught by
      // the check; it fails instead with ClassCastException at this assignment.
      ImageView aboutArrow = ViewBindings.findChildViewById(rootView, id);
      if (aboutArrow == null) {
        break missingId;
      }

      id = R.id.about_layout;
      RelativeLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.about_text;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.ai_algorithm_hight;
      TextView aiAlgorithmHight = ViewBindings.findChildViewById(rootView, id);
      if (aiAlgorithmHight == null) {
        break missingId;
      }

      id = R.id.ai_algorithm_low;
      TextView aiAlgorithmLow = ViewBindings.findChildViewById(rootView, id);
      if (aiAlgorithmLow == null) {
        break missingId;
      }

      id = R.id.ai_algorithm_off;
      TextView aiAlgorithmOff = ViewBindings.findChildViewById(rootView, id);
      if (aiAlgorithmOff == null) {
        break missingId;
      }

      id = R.id.algorithm_info;
      TextView algorithmInfo = ViewBindings.findChildViewById(rootView, id);
      if (algorithmInfo == null) {
        break missingId;
      }

      // algorithm_layout is bound as a LinearLayout, while about_layout, connect_layout,
      // format_layout, hicar_auto_layout and micro_layout are RelativeLayouts. If the view with
      // one of these ids becomes another class, the declared type here and in the matching field
      // must change too, or the assignment throws ClassCastException.
      id = R.id.algorithm_layout;
      LinearLayout algorithmLayout = ViewBindings.findChildViewById(rootView, id);
      if (algorithmLayout == null) {
        break missingId;
      }

      id = R.id.algorithm_text;
      TextView algorithmText = ViewBindings.findChildViewById(rootView, id);
      if (algorithmText == null) {
        break missingId;
      }

      id = R.id.all_layout;
      LinearLayout allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.app_tab_text;
      TextView appTabText = ViewBindings.findChildViewById(rootView, id);
      if (appTabText == null) {
        break missingId;
      }

      id = R.id.auto_connect;
      TextView autoConnect = ViewBindings.findChildViewById(rootView, id);
      if (autoConnect == null) {
        break missingId;
      }

      id = R.id.baseset_tab_text;
      TextView basesetTabText = ViewBindings.findChildViewById(rootView, id);
      if (basesetTabText == null) {
        break missingId;
      }

      id = R.id.battery_info;
      TextView batteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (batteryInfo == null) {
        break missingId;
      }

      id = R.id.battery_text;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      RelativeLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.connect_text;
      TextView connectText = ViewBindings.findChildViewById(rootView, id);
      if (connectText == null) {
        break missingId;
      }

      id = R.id.device_arrow;
      ImageView deviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (deviceArrow == null) {
        break missingId;
      }

      id = R.id.device_text;
      TextView deviceText = ViewBindings.findChildViewById(rootView, id);
      if (deviceText == null) {
        break missingId;
      }

      id = R.id.format_arrow;
      ImageView formatArrow = ViewBindings.findChildViewById(rootView, id);
      if (formatArrow == null) {
        break missingId;
      }

      id = R.id.format_layout;
      RelativeLayout formatLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatLayout == null) {
        break missingId;
      }

      id = R.id.format_text;
      TextView formatText = ViewBindings.findChildViewById(rootView, id);
      if (formatText == null) {
        break missingId;
      }

      id = R.id.gsensor_info;
      TextView gsensorInfo = ViewBindings.findChildViewById(rootView, id);
      if (gsensorInfo == null) {
        break missingId;
      }

      id = R.id.gsensor_text;
      TextView gsensorText = ViewBindings.findChildViewById(rootView, id);
      if (gsensorText == null) {
        break missingId;
      }

      // hicar_auto_layout is checked like every other id. No lookup here is optional, so a tree
      // that lacks any one of these ids cannot be bound by this class.
      id = R.id.hicar_auto_layout;
      RelativeLayout hicarAutoLayout = ViewBindings.findChildViewById(rootView, id);
      if (hicarAutoLayout == null) {
        break missingId;
      }

      id = R.id.micro_img;
      ImageView microImg = ViewBindings.findChildViewById(rootView, id);
      if (microImg == null) {
        break missingId;
      }

      id = R.id.micro_layout;
      RelativeLayout microLayout = ViewBindings.findChildViewById(rootView, id);
      if (microLayout == null) {
        break missingId;
      }

      id = R.id.micro_text;
      TextView microText = ViewBindings.findChildViewById(rootView, id);
      if (microText == null) {
        break missingId;
      }

      id = R.id.park_tab_text;
      TextView parkTabText = ViewBindings.findChildViewById(rootView, id);
      if (parkTabText == null) {
        break missingId;
      }

      id = R.id.parking_layout;
      LinearLayout parkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingLayout == null) {
        break missingId;
      }

      id = R.id.parking_video_mode_normal;
      TextView parkingVideoModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (parkingVideoModeNormal == null) {
        break missingId;
      }

      id = R.id.parking_video_mode_sleep;
      TextView parkingVideoModeSleep = ViewBindings.findChildViewById(rootView, id);
      if (parkingVideoModeSleep == null) {
        break missingId;
      }

      id = R.id.parking_video_mode_suoshi;
      TextView parkingVideoModeSuoshi = ViewBindings.findChildViewById(rootView, id);
      if (parkingVideoModeSuoshi == null) {
        break missingId;
      }

      id = R.id.parking_video_text;
      TextView parkingVideoText = ViewBindings.findChildViewById(rootView, id);
      if (parkingVideoText == null) {
        break missingId;
      }

      id = R.id.power_video_mode_hight;
      TextView powerVideoModeHight = ViewBindings.findChildViewById(rootView, id);
      if (powerVideoModeHight == null) {
        break missingId;
      }

      id = R.id.power_video_mode_layout;
      LinearLayout powerVideoModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerVideoModeLayout == null) {
        break missingId;
      }

      id = R.id.power_video_mode_low;
      TextView powerVideoModeLow = ViewBindings.findChildViewById(rootView, id);
      if (powerVideoModeLow == null) {
        break missingId;
      }

      id = R.id.power_video_mode_middle;
      TextView powerVideoModeMiddle = ViewBindings.findChildViewById(rootView, id);
      if (powerVideoModeMiddle == null) {
        break missingId;
      }

      // record_layout1 and record_layout2 are separate ids with separate checks. A tree holding
      // only one of them fails at the other, and names that id.
      id = R.id.record_layout1;
      LinearLayout recordLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout1 == null) {
        break missingId;
      }

      id = R.id.record_layout2;
      LinearLayout recordLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout2 == null) {
        break missingId;
      }

      id = R.id.record_video_mode_1;
      TextView recordVideoMode1 = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoMode1 == null) {
        break missingId;
      }

      id = R.id.record_video_mode_15;
      TextView recordVideoMode15 = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoMode15 == null) {
        break missingId;
      }

      id = R.id.record_video_mode_24;
      TextView recordVideoMode24 = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoMode24 == null) {
        break missingId;
      }

      id = R.id.record_video_mode_6;
      TextView recordVideoMode6 = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoMode6 == null) {
        break missingId;
      }

      id = R.id.record_video_mode_layout;
      LinearLayout recordVideoModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoModeLayout == null) {
        break missingId;
      }

      id = R.id.record_video_mode_off;
      TextView recordVideoModeOff = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoModeOff == null) {
        break missingId;
      }

      id = R.id.record_video_none;
      TextView recordVideoNone = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoNone == null) {
        break missingId;
      }

      id = R.id.sensor_hight;
      TextView sensorHight = ViewBindings.findChildViewById(rootView, id);
      if (sensorHight == null) {
        break missingId;
      }

      id = R.id.sensor_layout1;
      LinearLayout sensorLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sensorLayout1 == null) {
        break missingId;
      }

      id = R.id.sensor_low;
      TextView sensorLow = ViewBindings.findChildViewById(rootView, id);
      if (sensorLow == null) {
        break missingId;
      }

      id = R.id.sensor_middle;
      TextView sensorMiddle = ViewBindings.findChildViewById(rootView, id);
      if (sensorMiddle == null) {
        break missingId;
      }

      id = R.id.sensor_off;
      TextView sensorOff = ViewBindings.findChildViewById(rootView, id);
      if (sensorOff == null) {
        break missingId;
      }

      // tab_commont_layout and tab_parking_layout are looked up from rootView like the rest. No
      // lookup starts from a container found earlier, so the order of checks says nothing about
      // how the views are nested.
      id = R.id.tab_commont_layout;
      LinearLayout tabCommontLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabCommontLayout == null) {
        break missingId;
      }

      id = R.id.tab_parking_layout;
      LinearLayout tabParkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabParkingLayout == null) {
        break missingId;
      }

      id = R.id.video_duration_info;
      TextView videoDurationInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationInfo == null) {
        break missingId;
      }

      id = R.id.video_duration_text;
      TextView videoDurationText = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationText == null) {
        break missingId;
      }

      // The last check; reaching the return below means every listed id was found.
      id = R.id.wifi_btn;
      ImageView wifiBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiBtn == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed. A root of the wrong type
      // that has all the ids therefore throws ClassCastException, not the NullPointerException
      // below. The arguments must stay in the constructor's parameter order.
      return new HicarSettingDeviceActivityLayoutBinding((LinearLayout) rootView, aboutArrow,
          aboutLayout, aboutText, aiAlgorithmHight, aiAlgorithmLow, aiAlgorithmOff, algorithmInfo,
          algorithmLayout, algorithmText, allLayout, appTabText, autoConnect, basesetTabText,
          batteryInfo, batteryText, connectLayout, connectText, deviceArrow, deviceText, formatArrow,
          formatLayout, formatText, gsensorInfo, gsensorText, hicarAutoLayout, microImg,
          microLayout, microText, parkTabText, parkingLayout, parkingVideoModeNormal,
          parkingVideoModeSleep, parkingVideoModeSuoshi, parkingVideoText, powerVideoModeHight,
          powerVideoModeLayout, powerVideoModeLow, powerVideoModeMiddle, recordLayout1,
          recordLayout2, recordVideoMode1, recordVideoMode15, recordVideoMode24, recordVideoMode6,
          recordVideoModeLayout, recordVideoModeOff, recordVideoNone, sensorHight, sensorLayout1,
          sensorLow, sensorMiddle, sensorOff, tabCommontLayout, tabParkingLayout, videoDurationInfo,
          videoDurationText, wifiBtn);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry. A
    // missing wifi_btn, for example, is reported by that name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers that catch
    // failures from bind or inflate must catch this type. Any views already found are dropped
    // along with the block's locals.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
