/*
 * Binds the inflated device-setting layout to typed, final view references, so callers can reach
 * each child without repeated findViewById calls. Control enters through inflate or bind. inflate
 * builds the view tree from R.layout.activity_device_setting_new, optionally attaches it to a
 * parent, then hands its root to bind. bind looks up every child id in a fixed alphabetical order.
 * It stops at the first id it cannot find and throws a NullPointerException naming that id;
 * otherwise it passes every found view to the private constructor. The resulting object holds no
 * state beyond those references, and getRoot returns the RelativeLayout at the top of the tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.bririrex.app.ui.widget.CommonArcProgressView;
import com.bririrex.app.ui.widget.DisplayItemView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * Immutable holder of views. Because the constructor is private, instances come only from bind,
 * either directly or through inflate, so every field has been null-checked before a caller sees
 * it. The class keeps references and nothing else: it sets no text, attaches no listeners and
 * changes no visibility. As long as an instance is referenced, it keeps the whole inflated tree
 * reachable through rootView.
 */
public final class ActivityDeviceSettingNewBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the View it receives to RelativeLayout only after every
   * child lookup has passed. A layout whose root element has another type therefore fails there
   * with a ClassCastException, not with a missing-id error.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Taken from ai_leave_detect_layout, the first id bind checks. When it is missing, it is the id
   * named in the exception no matter what else is also missing.
   */
  @NonNull
  public final RelativeLayout aiLeaveDetectLayout;

  @NonNull
  public final RelativeLayout aiRadarLayout;

  @NonNull
  public final RelativeLayout aiSentryModeLayout;

  /**
   * Declared LinearLayout while the fields around it are RelativeLayouts. The field type is what
   * bind casts the found view to, so the element with id anti_shaking_layout must be a
   * LinearLayout or a subclass, and the local in bind, the constructor parameter and this field
   * must all change together.
   */
  @NonNull
  public final LinearLayout antiShakingLayout;

  /**
   * A RelativeLayout found by auto_recognition_record_layout. That id sorts before
   * auto_ride_record_layout because g comes before i at the first differing character, so it is
   * checked and reported first.
   */
  @NonNull
  public final RelativeLayout autoRecognitionRecordLayout;

  @NonNull
  public final RelativeLayout autoRideRecordLayout;

  /**
   * Looked up by battery_protect_layout. Its two related text views, tvBatteryProtect and
   * tvBatteryProtectLevel, are found by separate ids much later in the sequence, because the tv_
   * ids sort after all the plain ones.
   */
  @NonNull
  public final RelativeLayout batteryProtectLayout;

  /**
   * Found by boot_layout. switchBoot and titleSwitchBoot come from their own ids further down;
   * nothing in this class links the three views beyond holding all of them.
   */
  @NonNull
  public final LinearLayout bootLayout;

  /**
   * Typed as TextView, so bind accepts any element under btn_delete_device that is a TextView or
   * extends it. A Button qualifies, since Button extends TextView. Callers get only the TextView
   * API unless they cast.
   */
  @NonNull
  public final TextView btnDeleteDevice;

  /**
   * An ImageView found by btn_speaker_max. An element of a type outside the ImageView hierarchy
   * under this id makes bind throw a ClassCastException instead of returning a binding.
   */
  @NonNull
  public final ImageView btnSpeakerMax;

  @NonNull
  public final ImageView btnSpeakerMute;

  /**
   * Its id, capture_relation_video_10s_layout, is checked before capture_relation_video_layout
   * because the character 1 sorts below l. If both ids were absent, the 10s one is the one
   * reported.
   */
  @NonNull
  public final RelativeLayout captureRelationVideo10sLayout;

  @NonNull
  public final RelativeLayout captureRelationVideoLayout;

  /**
   * The only field of type CommonArcProgressView. bind finds it by capv_copy and casts it to that
   * class, so the layout must declare that widget or a subclass for this id.
   */
  @NonNull
  public final CommonArcProgressView capvCopy;

  /**
   * Found by car_stall_layout. That id is checked before car_static_parking_layout because l sorts
   * below t at the first differing character.
   */
  @NonNull
  public final LinearLayout carStallLayout;

  @NonNull
  public final LinearLayout carStaticParkingLayout;

  @NonNull
  public final RelativeLayout cloudAlbumLayout;

  @NonNull
  public final RelativeLayout collisionAwakeLayout;

  @NonNull
  public final RelativeLayout collisionSensitivityAdjustLayout;

  @NonNull
  public final LinearLayout dateWatermarkLayout;

  @NonNull
  public final LinearLayout deviceAboutLayout;

  @NonNull
  public final LinearLayout devicePositionLayout;

  /**
   * The only ScrollView reference. The root is cast to RelativeLayout and this is a ScrollView, so
   * the view found under device_setting_scroll_view is necessarily a different view from rootView.
   */
  @NonNull
  public final ScrollView deviceSettingScrollView;

  /**
   * A RelativeLayout found by device_storage_copy_to_tf_layout. It is checked before
   * device_storage_manage_layout because c sorts below m.
   */
  @NonNull
  public final RelativeLayout deviceStorageCopyToTfLayout;

  @NonNull
  public final LinearLayout deviceStorageManageLayout;

  @NonNull
  public final LinearLayout deviceWifiNameLayout;

  @NonNull
  public final LinearLayout deviceWifiPasswordLayout;

  @NonNull
  public final RelativeLayout distortionCorrectionLayout;

  /**
   * The only DisplayItemView field, found by div_restart_dev_and_net. This class calls nothing on
   * it; any behaviour belongs to the widget class itself.
   */
  @NonNull
  public final DisplayItemView divRestartDevAndNet;

  @NonNull
  public final LinearLayout electronicDogLayout;

  @NonNull
  public final RelativeLayout emerMediaUploadLayout;

  @NonNull
  public final RelativeLayout exposureCompensationLayout;

  /**
   * A FlexboxLayout from the com.google.android.flexbox library, found by
   * fl_ai_leave_detect_title. flDeviceSettingFragmentContainer shares the same fl prefix but is a
   * FrameLayout, so the prefix does not decide the type; only the declared class does.
   */
  @NonNull
  public final FlexboxLayout flAiLeaveDetectTitle;

  /**
   * The only FrameLayout field, looked up by fl_device_setting_fragment_container. This class only
   * hands it out and places nothing in it.
   */
  @NonNull
  public final FrameLayout flDeviceSettingFragmentContainer;

  /**
   * The only ConstraintLayout field, from the androidx constraintlayout library. bind casts the
   * view with id format_sd_card_regular_layout to this type.
   */
  @NonNull
  public final ConstraintLayout formatSdCardRegularLayout;

  /**
   * A TextView despite the mode suffix in its name. bind reads it from
   * format_sd_card_regular_mode, and this class never sets its text.
   */
  @NonNull
  public final TextView formatSdCardRegularMode;

  @NonNull
  public final TextView guideInstallHint;

  @NonNull
  public final RelativeLayout guideInstallRl;

  @NonNull
  public final TextView guideInstallTitle;

  /**
   * Found by h265_codec_layout, which is checked before hdr_layout because the digit 2 sorts below
   * d.
   */
  @NonNull
  public final RelativeLayout h265CodecLayout;

  @NonNull
  public final LinearLayout hdrLayout;

  @NonNull
  public final ImageView ivAiLeaveDetectIcon;

  @NonNull
  public final ImageView ivCopyTfTip;

  @NonNull
  public final ImageView ivMeasureNew;

  /**
   * Its id, ll_4g_networking_parent, starts with a digit after the prefix. Digits sort below
   * letters, so it is the first ll_ id bind checks.
   */
  @NonNull
  public final LinearLayout ll4gNetworkingParent;

  @NonNull
  public final LinearLayout llAodAnimation;

  @NonNull
  public final LinearLayout llApnSetting;

  /**
   * Typed RelativeLayout even though llConnectedIntelligenceParent and most other ll fields are
   * LinearLayouts. bind casts the view under ll_connected_intelligence to RelativeLayout, so
   * changing that layout element to a LinearLayout without changing this type makes bind throw.
   */
  @NonNull
  public final RelativeLayout llConnectedIntelligence;

  /**
   * A LinearLayout found by ll_connected_intelligence_parent. That id extends
   * ll_connected_intelligence, so it is checked immediately after it.
   */
  @NonNull
  public final LinearLayout llConnectedIntelligenceParent;

  @NonNull
  public final LinearLayout llDeviceAudioRecord;

  @NonNull
  public final LinearLayout llDevicePreviewSetting;

  /**
   * Found by ll_device_preview_setting_container, which is checked right after
   * ll_device_preview_setting because its id only adds a suffix to that one.
   */
  @NonNull
  public final LinearLayout llDevicePreviewSettingContainer;

  @NonNull
  public final LinearLayout llDeviceRecordParent;

  @NonNull
  public final LinearLayout llDeviceSettingParkingContainer;

  @NonNull
  public final LinearLayout llFmSetting;

  @NonNull
  public final LinearLayout llInfrared;

  /**
   * ll_infrared_left and ll_infrared_right both extend ll_infrared, so the three are checked in a
   * row, with the shortest first.
   */
  @NonNull
  public final LinearLayout llInfraredLeft;

  @NonNull
  public final LinearLayout llInfraredRight;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llLightSetting;

  /**
   * Found by ll_light_setting_group, checked immediately after ll_light_setting, since a longer id
   * that extends a shorter one sorts right after it.
   */
  @NonNull
  public final LinearLayout llLightSettingGroup;

  @NonNull
  public final LinearLayout llLivePreviewParent;

  @NonNull
  public final LinearLayout llQuaternionEnable;

  @NonNull
  public final LinearLayout llScreenSaverLayout;

  @NonNull
  public final LinearLayout llSettingManager;

  @NonNull
  public final LinearLayout llShutdownSettingContainer;

  @NonNull
  public final LinearLayout llSoundControlParent;

  @NonNull
  public final LinearLayout llWifiMode;

  @NonNull
  public final LinearLayout nightModeLayout;

  @NonNull
  public final LinearLayout parkingLayout;

  @NonNull
  public final LinearLayout powerOffShutdownLayout;

  @NonNull
  public final LinearLayout rearRotateHorizontalLayout;

  @NonNull
  public final LinearLayout rearRotateVerticalLayout;

  /**
   * Found by rec_split_time_layout. It is checked before recognition_record_hint because the
   * underscore sorts below o, so it is reported first when both are absent.
   */
  @NonNull
  public final RelativeLayout recSplitTimeLayout;

  @NonNull
  public final TextView recognitionRecordHint;

  @NonNull
  public final TextView recognitionRecordTitle;

  /**
   * record_duration_layout follows the recognition_ ids because, at the first differing character,
   * g sorts below r.
   */
  @NonNull
  public final RelativeLayout recordDurationLayout;

  @NonNull
  public final LinearLayout recordFrameLayout;

  @NonNull
  public final LinearLayout recordModeLayout;

  @NonNull
  public final LinearLayout recordResolutionLayout;

  @NonNull
  public final LinearLayout remoteCtrlPairLayout;

  /**
   * Its id, remote_ctrl_pair_layout_bluetooth, extends remote_ctrl_pair_layout, so bind checks it
   * immediately after that layout.
   */
  @NonNull
  public final LinearLayout remoteCtrlPairLayoutBluetooth;

  /**
   * rl_4gnet_test opens the rl_ group for the same reason ll_4g_networking_parent opens the ll_
   * group: digits sort before letters.
   */
  @NonNull
  public final RelativeLayout rl4gnetTest;

  @NonNull
  public final RelativeLayout rlAiAlgorithm;

  @NonNull
  public final RelativeLayout rlAispeechLayout;

  @NonNull
  public final RelativeLayout rlAngleSwitch;

  @NonNull
  public final RelativeLayout rlAntiFlicker;

  @NonNull
  public final RelativeLayout rlHeatLensSwitch;

  @NonNull
  public final RelativeLayout rlMeasureModel;

  @NonNull
  public final RelativeLayout rlMicro;

  /**
   * Found by rl_micro_rear, checked right after rl_micro. switchMicroRear and tvMicroTitleRear
   * likewise follow their shorter counterparts.
   */
  @NonNull
  public final RelativeLayout rlMicroRear;

  @NonNull
  public final RelativeLayout rlPictureInPicture;

  @NonNull
  public final RelativeLayout rlRideMode;

  @NonNull
  public final LinearLayout rotateByGravityLayout;

  @NonNull
  public final LinearLayout rotateHorizontalLayout;

  @NonNull
  public final LinearLayout rotateVerticalLayout;

  @NonNull
  public final LinearLayout screenBrightnessLevelLayout;

  @NonNull
  public final LinearLayout screenDormantLevelLayout;

  @NonNull
  public final LinearLayout showSpeedLayout;

  @NonNull
  public final LinearLayout shrinkVideoLayout;

  @NonNull
  public final LinearLayout speakerLayout;

  /**
   * The only SeekBar reference, found by speaker_seek_bar. This class sets neither its range nor a
   * listener, leaving both to the layout and to whoever holds the binding.
   */
  @NonNull
  public final SeekBar speakerSeekBar;

  @NonNull
  public final LinearLayout speakerSettingLl;

  /**
   * First of thirty SwitchButton fields, running alphabetically from switchAispeech to
   * switchUrgentVideoPush. SwitchButton comes from com.bririrex.app.ui.widget.switchbutton, and
   * bind casts every switch_ id to it.
   */
  @NonNull
  public final SwitchButton switchAispeech;

  @NonNull
  public final SwitchButton switchAngleSwitch;

  @NonNull
  public final SwitchButton switchAntiShaking;

  @NonNull
  public final SwitchButton switchAutoRideRecord;

  @NonNull
  public final SwitchButton switchAutoStaticShutdown;

  @NonNull
  public final SwitchButton switchBoot;

  @NonNull
  public final SwitchButton switchCaptureRelationVideo;

  @NonNull
  public final SwitchButton switchCloudAlbum;

  @NonNull
  public final SwitchButton switchCollisionAwake;

  @NonNull
  public final SwitchButton switchDateWatermark;

  @NonNull
  public final SwitchButton switchDistortionCorrection;

  @NonNull
  public final SwitchButton switchElectronicDog;

  @NonNull
  public final SwitchButton switchH265Codec;

  @NonNull
  public final SwitchButton switchHdr;

  @NonNull
  public final SwitchButton switchHeatLensSwitch;

  @NonNull
  public final SwitchButton switchMicro;

  @NonNull
  public final SwitchButton switchMicroRear;

  @NonNull
  public final SwitchButton switchNightMode;

  @NonNull
  public final SwitchButton switchParking;

  @NonNull
  public final SwitchButton switchPictureInPicture;

  @NonNull
  public final SwitchButton switchQuaternionEnable;

  @NonNull
  public final SwitchButton switchRearRotateHorizontal;

  @NonNull
  public final SwitchButton switchRearRotateVertical;

  @NonNull
  public final SwitchButton switchRotateByGravity;

  @NonNull
  public final SwitchButton switchRotateHorizontal;

  @NonNull
  public final SwitchButton switchRotateVertical;

  @NonNull
  public final SwitchButton switchShowSpeed;

  @NonNull
  public final SwitchButton switchShrinkVideo;

  @NonNull
  public final SwitchButton switchToneSound;

  /**
   * Last of the SwitchButton fields. bind reaches its lookup only after every earlier switch_ id
   * has been found.
   */
  @NonNull
  public final SwitchButton switchUrgentVideoPush;

  /**
   * A TextView whose id, title_switch_boot, is checked right after the last switch, because title_
   * sorts after switch_.
   */
  @NonNull
  public final TextView titleSwitchBoot;

  @NonNull
  public final TextView titleSwitchToneSound;

  /**
   * Found by tone_sound_layout, which sits between title_switch_tone_sound and the tv_ ids in bind
   * because to sorts after ti and before tv. That is why it is not checked next to
   * switchToneSound.
   */
  @NonNull
  public final LinearLayout toneSoundLayout;

  /**
   * First of the tv fields. The digit after tv_ puts tv_4gnet_test_arrow ahead of
   * tv_ai_algorithm_content in the lookup order.
   */
  @NonNull
  public final TextView tv4gnetTestArrow;

  @NonNull
  public final TextView tv4gnetTestDes;

  @NonNull
  public final TextView tv4gnetTestTitle;

  @NonNull
  public final TextView tvAiAlgorithmContent;

  @NonNull
  public final TextView tvAiAlgorithmTips;

  @NonNull
  public final TextView tvAiLeaveDetectArrow;

  @NonNull
  public final TextView tvAiLeaveDetectDesc;

  @NonNull
  public final TextView tvAiLeaveDetectTag;

  @NonNull
  public final TextView tvAiLeaveDetectTitle;

  @NonNull
  public final TextView tvAiRadar;

  @NonNull
  public final TextView tvAiRadarLevel;

  @NonNull
  public final TextView tvAiSentryModeArrow;

  @NonNull
  public final TextView tvAiSentryModeDesc;

  @NonNull
  public final TextView tvAiSentryModeTitle;

  @NonNull
  public final TextView tvAispeech;

  @NonNull
  public final TextView tvAngleSwitch;

  @NonNull
  public final TextView tvAntiFlicker;

  @NonNull
  public final TextView tvAntiFlickerTitle;

  @NonNull
  public final TextView tvAodAnimation;

  @NonNull
  public final TextView tvApnSettingContent;

  @NonNull
  public final TextView tvArrowRight;

  /**
   * tv_arrow_right_emer extends tv_arrow_right, so it is checked immediately after it.
   */
  @NonNull
  public final TextView tvArrowRightEmer;

  @NonNull
  public final TextView tvAutoStaticShutdown;

  @NonNull
  public final TextView tvBatteryProtect;

  @NonNull
  public final TextView tvBatteryProtectLevel;

  @NonNull
  public final TextView tvBtnRemoteCtrlPair;

  @NonNull
  public final TextView tvCaptureRelationVideo;

  /**
   * Found by tv_capture_relation_video_10s and checked after tv_capture_relation_video, because
   * the shorter id is a prefix of this one. This is the reverse of the layout pair, where the 10s
   * id came first.
   */
  @NonNull
  public final TextView tvCaptureRelationVideo10s;

  @NonNull
  public final TextView tvCarStallMode;

  @NonNull
  public final TextView tvCarStaticParkingMode;

  @NonNull
  public final TextView tvChildSettingTips;

  @NonNull
  public final TextView tvCollisionAwake;

  @NonNull
  public final TextView tvCollisionSensitivityAdjust;

  @NonNull
  public final TextView tvConnectedIntelligenceDesc;

  @NonNull
  public final TextView tvConnectedIntelligenceTitle;

  @NonNull
  public final TextView tvCopyProgress;

  @NonNull
  public final TextView tvDevicePosition;

  @NonNull
  public final TextView tvDeviceWifiName;

  @NonNull
  public final TextView tvDistortionCorrection;

  @NonNull
  public final TextView tvEmerUploadDesc;

  @NonNull
  public final TextView tvEmerUploadTitle;

  @NonNull
  public final TextView tvExposureCompensation;

  @NonNull
  public final TextView tvExposureCompensationTitle;

  @NonNull
  public final TextView tvFileCopyArrow;

  @NonNull
  public final TextView tvFileSpaceCopyTitle;

  @NonNull
  public final TextView tvFmSettingContent;

  @NonNull
  public final TextView tvFormatSdCardRegularDes;

  @NonNull
  public final TextView tvFormatSdCardRegularTitle;

  /**
   * tv_h265_codec precedes tv_heat_lens_switch because the digit 2 sorts below e.
   */
  @NonNull
  public final TextView tvH265Codec;

  @NonNull
  public final TextView tvHeatLensSwitch;

  @NonNull
  public final TextView tvInfrared;

  @NonNull
  public final TextView tvInfraredLeft;

  @NonNull
  public final TextView tvInfraredRight;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvMeasureSpeedDesc;

  @NonNull
  public final TextView tvMeasureSpeedTitle;

  @NonNull
  public final TextView tvMicroTitle;

  @NonNull
  public final TextView tvMicroTitleRear;

  @NonNull
  public final TextView tvNightFeedbackEntry;

  @NonNull
  public final TextView tvParkingTitle;

  @NonNull
  public final TextView tvPictureInPicture;

  @NonNull
  public final TextView tvPowerOffShutdownMode;

  @NonNull
  public final TextView tvPreviewTitle;

  @NonNull
  public final TextView tvPushDataCloudAlbum;

  @NonNull
  public final TextView tvRearRotateHorizontalTitle;

  @NonNull
  public final TextView tvRecSplitTime;

  @NonNull
  public final TextView tvRecSplitTimeTitle;

  @NonNull
  public final TextView tvRecognitionRecord;

  @NonNull
  public final TextView tvRecordDuration;

  @NonNull
  public final TextView tvRecordDurationDes;

  @NonNull
  public final TextView tvRecordDurationTitle;

  @NonNull
  public final TextView tvRecordFrame;

  @NonNull
  public final TextView tvRecordMode;

  @NonNull
  public final TextView tvRecordResolution;

  @NonNull
  public final TextView tvRelationDuration;

  @NonNull
  public final TextView tvRideMode;

  @NonNull
  public final TextView tvRideModeHint;

  @NonNull
  public final TextView tvRideModeTitle;

  @NonNull
  public final TextView tvRotateHorizontalTitle;

  @NonNull
  public final TextView tvScreenBrightnessLevel;

  @NonNull
  public final TextView tvScreenDormantLevel;

  @NonNull
  public final TextView tvScreenSaverValue;

  @NonNull
  public final TextView tvSensitivityDegree;

  @NonNull
  public final TextView tvSettingCloudAlbum;

  @NonNull
  public final TextView tvSettingSpeakerTitle;

  @NonNull
  public final TextView tvShutdownSettingTitle;

  @NonNull
  public final TextView tvSwitchInstall;

  @NonNull
  public final TextView tvUrgentVideoPush;

  @NonNull
  public final TextView tvWifiMode;

  /**
   * urgent_video_push_layout is checked after all the tv_ ids because u sorts after t.
   */
  @NonNull
  public final RelativeLayout urgentVideoPushLayout;

  /**
   * Declared as plain View, the one field with no narrower type, so bind accepts any element
   * carrying v_parking_hor_line. It is also the last id checked, so a binding exists only once
   * this lookup has passed.
   */
  @NonNull
  public final View vParkingHorLine;

  /**
   * Private, so only bind creates instances. Its parameters follow the same alphabetical order as
   * the fields, and the call in bind must pass them in exactly that order. Long runs of parameters
   * share a type, such as the TextView block, so a swapped pair would still compile and silently
   * store two views in each other's fields.
   */
  private ActivityDeviceSettingNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout aiLeaveDetectLayout, @NonNull RelativeLayout aiRadarLayout,
      @NonNull RelativeLayout aiSentryModeLayout, @NonNull LinearLayout antiShakingLayout,
      @NonNull RelativeLayout autoRecognitionRecordLayout,
      @NonNull RelativeLayout autoRideRecordLayout, @NonNull RelativeLayout batteryProtectLayout,
      @NonNull LinearLayout bootLayout, @NonNull TextView btnDeleteDevice,
      @NonNull ImageView btnSpeakerMax, @NonNull ImageView btnSpeakerMute,
      @NonNull RelativeLayout captureRelationVideo10sLayout,
      @NonNull RelativeLayout captureRelationVideoLayout, @NonNull CommonArcProgressView capvCopy,
      @NonNull LinearLayout carStallLayout, @NonNull LinearLayout carStaticParkingLayout,
      @NonNull RelativeLayout cloudAlbumLayout, @NonNull RelativeLayout collisionAwakeLayout,
      @NonNull RelativeLayout collisionSensitivityAdjustLayout,
      @NonNull LinearLayout dateWatermarkLayout, @NonNull LinearLayout deviceAboutLayout,
      @NonNull LinearLayout devicePositionLayout, @NonNull ScrollView deviceSettingScrollView,
      @NonNull RelativeLayout deviceStorageCopyToTfLayout,
      @NonNull LinearLayout deviceStorageManageLayout,
      @NonNull LinearLayout deviceWifiNameLayout, @NonNull LinearLayout deviceWifiPasswordLayout,
      @NonNull RelativeLayout distortionCorrectionLayout,
      @NonNull DisplayItemView divRestartDevAndNet, @NonNull LinearLayout electronicDogLayout,
      @NonNull RelativeLayout emerMediaUploadLayout,
      @NonNull RelativeLayout exposureCompensationLayout,
      @NonNull FlexboxLayout flAiLeaveDetectTitle,
      @NonNull FrameLayout flDeviceSettingFragmentContainer,
      @NonNull ConstraintLayout formatSdCardRegularLayout,
      @NonNull TextView formatSdCardRegularMode, @NonNull TextView guideInstallHint,
      @NonNull RelativeLayout guideInstallRl, @NonNull TextView guideInstallTitle,
      @NonNull RelativeLayout h265CodecLayout, @NonNull LinearLayout hdrLayout,
      @NonNull ImageView ivAiLeaveDetectIcon, @NonNull ImageView ivCopyTfTip,
      @NonNull ImageView ivMeasureNew, @NonNull LinearLayout ll4gNetworkingParent,
      @NonNull LinearLayout llAodAnimation, @NonNull LinearLayout llApnSetting,
      @NonNull RelativeLayout llConnectedIntelligence,
      @NonNull LinearLayout llConnectedIntelligenceParent,
      @NonNull LinearLayout llDeviceAudioRecord, @NonNull LinearLayout llDevicePreviewSetting,
      @NonNull LinearLayout llDevicePreviewSettingContainer,
      @NonNull LinearLayout llDeviceRecordParent,
      @NonNull LinearLayout llDeviceSettingParkingContainer, @NonNull LinearLayout llFmSetting,
      @NonNull LinearLayout llInfrared, @NonNull LinearLayout llInfraredLeft,
      @NonNull LinearLayout llInfraredRight, @NonNull LinearLayout llLanguage,
      @NonNull LinearLayout llLightSetting, @NonNull LinearLayout llLightSettingGroup,
      @NonNull LinearLayout llLivePreviewParent, @NonNull LinearLayout llQuaternionEnable,
      @NonNull LinearLayout llScreenSaverLayout, @NonNull LinearLayout llSettingManager,
      @NonNull LinearLayout llShutdownSettingContainer,
      @NonNull LinearLayout llSoundControlParent, @NonNull LinearLayout llWifiMode,
      @NonNull LinearLayout nightModeLayout, @NonNull LinearLayout parkingLayout,
      @NonNull LinearLayout powerOffShutdownLayout,
      @NonNull LinearLayout rearRotateHorizontalLayout,
      @NonNull LinearLayout rearRotateVerticalLayout,
      @NonNull RelativeLayout recSplitTimeLayout, @NonNull TextView recognitionRecordHint,
      @NonNull TextView recognitionRecordTitle, @NonNull RelativeLayout recordDurationLayout,
      @NonNull LinearLayout recordFrameLayout, @NonNull LinearLayout recordModeLayout,
      @NonNull LinearLayout recordResolutionLayout, @NonNull LinearLayout remoteCtrlPairLayout,
      @NonNull LinearLayout remoteCtrlPairLayoutBluetooth, @NonNull RelativeLayout rl4gnetTest,
      @NonNull RelativeLayout rlAiAlgorithm, @NonNull RelativeLayout rlAispeechLayout,
      @NonNull RelativeLayout rlAngleSwitch, @NonNull RelativeLayout rlAntiFlicker,
      @NonNull RelativeLayout rlHeatLensSwitch, @NonNull RelativeLayout rlMeasureModel,
      @NonNull RelativeLayout rlMicro, @NonNull RelativeLayout rlMicroRear,
      @NonNull RelativeLayout rlPictureInPicture, @NonNull RelativeLayout rlRideMode,
      @NonNull LinearLayout rotateByGravityLayout,
      @NonNull LinearLayout rotateHorizontalLayout, @NonNull LinearLayout rotateVerticalLayout,
      @NonNull LinearLayout screenBrightnessLevelLayout,
      @NonNull LinearLayout screenDormantLevelLayout, @NonNull LinearLayout showSpeedLayout,
      @NonNull LinearLayout shrinkVideoLayout, @NonNull LinearLayout speakerLayout,
      @NonNull SeekBar speakerSeekBar, @NonNull LinearLayout speakerSettingLl,
      @NonNull SwitchButton switchAispeech, @NonNull SwitchButton switchAngleSwitch,
      @NonNull SwitchButton switchAntiShaking, @NonNull SwitchButton switchAutoRideRecord,
      @NonNull SwitchButton switchAutoStaticShutdown, @NonNull SwitchButton switchBoot,
      @NonNull SwitchButton switchCaptureRelationVideo, @NonNull SwitchButton switchCloudAlbum,
      @NonNull SwitchButton switchCollisionAwake, @NonNull SwitchButton switchDateWatermark,
      @NonNull SwitchButton switchDistortionCorrection,
      @NonNull SwitchButton switchElectronicDog, @NonNull SwitchButton switchH265Codec,
      @NonNull SwitchButton switchHdr, @NonNull SwitchButton switchHeatLensSwitch,
      @NonNull SwitchButton switchMicro, @NonNull SwitchButton switchMicroRear,
      @NonNull SwitchButton switchNightMode, @NonNull SwitchButton switchParking,
      @NonNull SwitchButton switchPictureInPicture,
      @NonNull SwitchButton switchQuaternionEnable,
      @NonNull SwitchButton switchRearRotateHorizontal,
      @NonNull SwitchButton switchRearRotateVertical,
      @NonNull SwitchButton switchRotateByGravity, @NonNull SwitchButton switchRotateHorizontal,
      @NonNull SwitchButton switchRotateVertical, @NonNull SwitchButton switchShowSpeed,
      @NonNull SwitchButton switchShrinkVideo, @NonNull SwitchButton switchToneSound,
      @NonNull SwitchButton switchUrgentVideoPush, @NonNull TextView titleSwitchBoot,
      @NonNull TextView titleSwitchToneSound, @NonNull LinearLayout toneSoundLayout,
      @NonNull TextView tv4gnetTestArrow, @NonNull TextView tv4gnetTestDes,
      @NonNull TextView tv4gnetTestTitle, @NonNull TextView tvAiAlgorithmContent,
      @NonNull TextView tvAiAlgorithmTips, @NonNull TextView tvAiLeaveDetectArrow,
      @NonNull TextView tvAiLeaveDetectDesc, @NonNull TextView tvAiLeaveDetectTag,
      @NonNull TextView tvAiLeaveDetectTitle, @NonNull TextView tvAiRadar,
      @NonNull TextView tvAiRadarLevel, @NonNull TextView tvAiSentryModeArrow,
      @NonNull TextView tvAiSentryModeDesc, @NonNull TextView tvAiSentryModeTitle,
      @NonNull TextView tvAispeech, @NonNull TextView tvAngleSwitch, @NonNull TextView tvAntiFlicker,
      @NonNull TextView tvAntiFlickerTitle, @NonNull TextView tvAodAnimation,
      @NonNull TextView tvApnSettingContent, @NonNull TextView tvArrowRight,
      @NonNull TextView tvArrowRightEmer, @NonNull TextView tvAutoStaticShutdown,
      @NonNull TextView tvBatteryProtect, @NonNull TextView tvBatteryProtectLevel,
      @NonNull TextView tvBtnRemoteCtrlPair, @NonNull TextView tvCaptureRelationVideo,
      @NonNull TextView tvCaptureRelationVideo10s, @NonNull TextView tvCarStallMode,
      @NonNull TextView tvCarStaticParkingMode, @NonNull TextView tvChildSettingTips,
      @NonNull TextView tvCollisionAwake, @NonNull TextView tvCollisionSensitivityAdjust,
      @NonNull TextView tvConnectedIntelligenceDesc,
      @NonNull TextView tvConnectedIntelligenceTitle, @NonNull TextView tvCopyProgress,
      @NonNull TextView tvDevicePosition, @NonNull TextView tvDeviceWifiName,
      @NonNull TextView tvDistortionCorrection, @NonNull TextView tvEmerUploadDesc,
      @NonNull TextView tvEmerUploadTitle, @NonNull TextView tvExposureCompensation,
      @NonNull TextView tvExposureCompensationTitle, @NonNull TextView tvFileCopyArrow,
      @NonNull TextView tvFileSpaceCopyTitle, @NonNull TextView tvFmSettingContent,
      @NonNull TextView tvFormatSdCardRegularDes,
      @NonNull TextView tvFormatSdCardRegularTitle, @NonNull TextView tvH265Codec,
      @NonNull TextView tvHeatLensSwitch, @NonNull TextView tvInfrared,
      @NonNull TextView tvInfraredLeft, @NonNull TextView tvInfraredRight,
      @NonNull TextView tvLanguage, @NonNull TextView tvMeasureSpeedDesc,
      @NonNull TextView tvMeasureSpeedTitle, @NonNull TextView tvMicroTitle,
      @NonNull TextView tvMicroTitleRear, @NonNull TextView tvNightFeedbackEntry,
      @NonNull TextView tvParkingTitle, @NonNull TextView tvPictureInPicture,
      @NonNull TextView tvPowerOffShutdownMode, @NonNull TextView tvPreviewTitle,
      @NonNull TextView tvPushDataCloudAlbum, @NonNull TextView tvRearRotateHorizontalTitle,
      @NonNull TextView tvRecSplitTime, @NonNull TextView tvRecSplitTimeTitle,
      @NonNull TextView tvRecognitionRecord, @NonNull TextView tvRecordDuration,
      @NonNull TextView tvRecordDurationDes, @NonNull TextView tvRecordDurationTitle,
      @NonNull TextView tvRecordFrame, @NonNull TextView tvRecordMode,
      @NonNull TextView tvRecordResolution, @NonNull TextView tvRelationDuration,
      @NonNull TextView tvRideMode, @NonNull TextView tvRideModeHint,
      @NonNull TextView tvRideModeTitle, @NonNull TextView tvRotateHorizontalTitle,
      @NonNull TextView tvScreenBrightnessLevel, @NonNull TextView tvScreenDormantLevel,
      @NonNull TextView tvScreenSaverValue, @NonNull TextView tvSensitivityDegree,
      @NonNull TextView tvSettingCloudAlbum, @NonNull TextView tvSettingSpeakerTitle,
      @NonNull TextView tvShutdownSettingTitle, @NonNull TextView tvSwitchInstall,
      @NonNull TextView tvUrgentVideoPush, @NonNull TextView tvWifiMode,
      @NonNull RelativeLayout urgentVideoPushLayout, @NonNull View vParkingHorLine) {
    // Plain assignments with no checks of their own. Non-nullness comes from bind having tested
    // every value before calling the constructor.
    this.rootView = rootView;
    this.aiLeaveDetectLayout = aiLeaveDetectLayout;
    this.aiRadarLayout = aiRadarLayout;
    this.aiSentryModeLayout = aiSentryModeLayout;
    this.antiShakingLayout = antiShakingLayout;
    this.autoRecognitionRecordLayout = autoRecognitionRecordLayout;
    this.autoRideRecordLayout = autoRideRecordLayout;
    this.batteryProtectLayout = batteryProtectLayout;
    this.bootLayout = bootLayout;
    this.btnDeleteDevice = btnDeleteDevice;
    this.btnSpeakerMax = btnSpeakerMax;
    this.btnSpeakerMute = btnSpeakerMute;
    this.captureRelationVideo10sLayout = captureRelationVideo10sLayout;
    this.captureRelationVideoLayout = captureRelationVideoLayout;
    this.capvCopy = capvCopy;
    this.carStallLayout = carStallLayout;
    this.carStaticParkingLayout = carStaticParkingLayout;
    this.cloudAlbumLayout = cloudAlbumLayout;
    this.collisionAwakeLayout = collisionAwakeLayout;
    this.collisionSensitivityAdjustLayout = collisionSensitivityAdjustLayout;
    this.dateWatermarkLayout = dateWatermarkLayout;
    this.deviceAboutLayout = deviceAboutLayout;
    this.devicePositionLayout = devicePositionLayout;
    this.deviceSettingScrollView = deviceSettingScrollView;
    this.deviceStorageCopyToTfLayout = deviceStorageCopyToTfLayout;
    this.deviceStorageManageLayout = deviceStorageManageLayout;
    this.deviceWifiNameLayout = deviceWifiNameLayout;
    this.deviceWifiPasswordLayout = deviceWifiPasswordLayout;
    this.distortionCorrectionLayout = distortionCorrectionLayout;
    this.divRestartDevAndNet = divRestartDevAndNet;
    this.electronicDogLayout = electronicDogLayout;
    this.emerMediaUploadLayout = emerMediaUploadLayout;
    this.exposureCompensationLayout = exposureCompensationLayout;
    this.flAiLeaveDetectTitle = flAiLeaveDetectTitle;
    this.flDeviceSettingFragmentContainer = flDeviceSettingFragmentContainer;
    this.formatSdCardRegularLayout = formatSdCardRegularLayout;
    this.formatSdCardRegularMode = formatSdCardRegularMode;
    this.guideInstallHint = guideInstallHint;
    this.guideInstallRl = guideInstallRl;
    this.guideInstallTitle = guideInstallTitle;
    this.h265CodecLayout = h265CodecLayout;
    this.hdrLayout = hdrLayout;
    this.ivAiLeaveDetectIcon = ivAiLeaveDetectIcon;
    this.ivCopyTfTip = ivCopyTfTip;
    this.ivMeasureNew = ivMeasureNew;
    this.ll4gNetworkingParent = ll4gNetworkingParent;
    this.llAodAnimation = llAodAnimation;
    this.llApnSetting = llApnSetting;
    this.llConnectedIntelligence = llConnectedIntelligence;
    this.llConnectedIntelligenceParent = llConnectedIntelligenceParent;
    this.llDeviceAudioRecord = llDeviceAudioRecord;
    this.llDevicePreviewSetting = llDevicePreviewSetting;
    this.llDevicePreviewSettingContainer = llDevicePreviewSettingContainer;
    this.llDeviceRecordParent = llDeviceRecordParent;
    this.llDeviceSettingParkingContainer = llDeviceSettingParkingContainer;
    this.llFmSetting = llFmSetting;
    this.llInfrared = llInfrared;
    this.llInfraredLeft = llInfraredLeft;
    this.llInfraredRight = llInfraredRight;
    this.llLanguage = llLanguage;
    this.llLightSetting = llLightSetting;
    this.llLightSettingGroup = llLightSettingGroup;
    this.llLivePreviewParent = llLivePreviewParent;
    this.llQuaternionEnable = llQuaternionEnable;
    this.llScreenSaverLayout = llScreenSaverLayout;
    this.llSettingManager = llSettingManager;
    this.llShutdownSettingContainer = llShutdownSettingContainer;
    this.llSoundControlParent = llSoundControlParent;
    this.llWifiMode = llWifiMode;
    this.nightModeLayout = nightModeLayout;
    this.parkingLayout = parkingLayout;
    this.powerOffShutdownLayout = powerOffShutdownLayout;
    this.rearRotateHorizontalLayout = rearRotateHorizontalLayout;
    this.rearRotateVerticalLayout = rearRotateVerticalLayout;
    this.recSplitTimeLayout = recSplitTimeLayout;
    this.recognitionRecordHint = recognitionRecordHint;
    this.recognitionRecordTitle = recognitionRecordTitle;
    this.recordDurationLayout = recordDurationLayout;
    this.recordFrameLayout = recordFrameLayout;
    this.recordModeLayout = recordModeLayout;
    this.recordResolutionLayout = recordResolutionLayout;
    this.remoteCtrlPairLayout = remoteCtrlPairLayout;
    this.remoteCtrlPairLayoutBluetooth = remoteCtrlPairLayoutBluetooth;
    this.rl4gnetTest = rl4gnetTest;
    this.rlAiAlgorithm = rlAiAlgorithm;
    this.rlAispeechLayout = rlAispeechLayout;
    this.rlAngleSwitch = rlAngleSwitch;
    this.rlAntiFlicker = rlAntiFlicker;
    this.rlHeatLensSwitch = rlHeatLensSwitch;
    this.rlMeasureModel = rlMeasureModel;
    this.rlMicro = rlMicro;
    this.rlMicroRear = rlMicroRear;
    this.rlPictureInPicture = rlPictureInPicture;
    this.rlRideMode = rlRideMode;
    this.rotateByGravityLayout = rotateByGravityLayout;
    this.rotateHorizontalLayout = rotateHorizontalLayout;
    this.rotateVerticalLayout = rotateVerticalLayout;
    this.screenBrightnessLevelLayout = screenBrightnessLevelLayout;
    this.screenDormantLevelLayout = screenDormantLevelLayout;
    this.showSpeedLayout = showSpeedLayout;
    this.shrinkVideoLayout = shrinkVideoLayout;
    this.speakerLayout = speakerLayout;
    this.speakerSeekBar = speakerSeekBar;
    this.speakerSettingLl = speakerSettingLl;
    this.switchAispeech = switchAispeech;
    this.switchAngleSwitch = switchAngleSwitch;
    this.switchAntiShaking = switchAntiShaking;
    this.switchAutoRideRecord = switchAutoRideRecord;
    this.switchAutoStaticShutdown = switchAutoStaticShutdown;
    this.switchBoot = switchBoot;
    this.switchCaptureRelationVideo = switchCaptureRelationVideo;
    this.switchCloudAlbum = switchCloudAlbum;
    this.switchCollisionAwake = switchCollisionAwake;
    this.switchDateWatermark = switchDateWatermark;
    this.switchDistortionCorrection = switchDistortionCorrection;
    this.switchElectronicDog = switchElectronicDog;
    this.switchH265Codec = switchH265Codec;
    this.switchHdr = switchHdr;
    this.switchHeatLensSwitch = switchHeatLensSwitch;
    this.switchMicro = switchMicro;
    this.switchMicroRear = switchMicroRear;
    this.switchNightMode = switchNightMode;
    this.switchParking = switchParking;
    this.switchPictureInPicture = switchPictureInPicture;
    this.switchQuaternionEnable = switchQuaternionEnable;
    this.switchRearRotateHorizontal = switchRearRotateHorizontal;
    this.switchRearRotateVertical = switchRearRotateVertical;
    this.switchRotateByGravity = switchRotateByGravity;
    this.switchRotateHorizontal = switchRotateHorizontal;
    this.switchRotateVertical = switchRotateVertical;
    this.switchShowSpeed = switchShowSpeed;
    this.switchShrinkVideo = switchShrinkVideo;
    this.switchToneSound = switchToneSound;
    this.switchUrgentVideoPush = switchUrgentVideoPush;
    this.titleSwitchBoot = titleSwitchBoot;
    this.titleSwitchToneSound = titleSwitchToneSound;
    this.toneSoundLayout = toneSoundLayout;
    this.tv4gnetTestArrow = tv4gnetTestArrow;
    this.tv4gnetTestDes = tv4gnetTestDes;
    this.tv4gnetTestTitle = tv4gnetTestTitle;
    this.tvAiAlgorithmContent = tvAiAlgorithmContent;
    this.tvAiAlgorithmTips = tvAiAlgorithmTips;
    this.tvAiLeaveDetectArrow = tvAiLeaveDetectArrow;
    this.tvAiLeaveDetectDesc = tvAiLeaveDetectDesc;
    this.tvAiLeaveDetectTag = tvAiLeaveDetectTag;
    this.tvAiLeaveDetectTitle = tvAiLeaveDetectTitle;
    this.tvAiRadar = tvAiRadar;
    this.tvAiRadarLevel = tvAiRadarLevel;
    this.tvAiSentryModeArrow = tvAiSentryModeArrow;
    this.tvAiSentryModeDesc = tvAiSentryModeDesc;
    this.tvAiSentryModeTitle = tvAiSentryModeTitle;
    this.tvAispeech = tvAispeech;
    this.tvAngleSwitch = tvAngleSwitch;
    this.tvAntiFlicker = tvAntiFlicker;
    this.tvAntiFlickerTitle = tvAntiFlickerTitle;
    this.tvAodAnimation = tvAodAnimation;
    this.tvApnSettingContent = tvApnSettingContent;
    this.tvArrowRight = tvArrowRight;
    this.tvArrowRightEmer = tvArrowRightEmer;
    this.tvAutoStaticShutdown = tvAutoStaticShutdown;
    this.tvBatteryProtect = tvBatteryProtect;
    this.tvBatteryProtectLevel = tvBatteryProtectLevel;
    this.tvBtnRemoteCtrlPair = tvBtnRemoteCtrlPair;
    this.tvCaptureRelationVideo = tvCaptureRelationVideo;
    this.tvCaptureRelationVideo10s = tvCaptureRelationVideo10s;
    this.tvCarStallMode = tvCarStallMode;
    this.tvCarStaticParkingMode = tvCarStaticParkingMode;
    this.tvChildSettingTips = tvChildSettingTips;
    this.tvCollisionAwake = tvCollisionAwake;
    this.tvCollisionSensitivityAdjust = tvCollisionSensitivityAdjust;
    this.tvConnectedIntelligenceDesc = tvConnectedIntelligenceDesc;
    this.tvConnectedIntelligenceTitle = tvConnectedIntelligenceTitle;
    this.tvCopyProgress = tvCopyProgress;
    this.tvDevicePosition = tvDevicePosition;
    this.tvDeviceWifiName = tvDeviceWifiName;
    this.tvDistortionCorrection = tvDistortionCorrection;
    this.tvEmerUploadDesc = tvEmerUploadDesc;
    this.tvEmerUploadTitle = tvEmerUploadTitle;
    this.tvExposureCompensation = tvExposureCompensation;
    this.tvExposureCompensationTitle = tvExposureCompensationTitle;
    this.tvFileCopyArrow = tvFileCopyArrow;
    this.tvFileSpaceCopyTitle = tvFileSpaceCopyTitle;
    this.tvFmSettingContent = tvFmSettingContent;
    this.tvFormatSdCardRegularDes = tvFormatSdCardRegularDes;
    this.tvFormatSdCardRegularTitle = tvFormatSdCardRegularTitle;
    this.tvH265Codec = tvH265Codec;
    this.tvHeatLensSwitch = tvHeatLensSwitch;
    this.tvInfrared = tvInfrared;
    this.tvInfraredLeft = tvInfraredLeft;
    this.tvInfraredRight = tvInfraredRight;
    this.tvLanguage = tvLanguage;
    this.tvMeasureSpeedDesc = tvMeasureSpeedDesc;
    this.tvMeasureSpeedTitle = tvMeasureSpeedTitle;
    this.tvMicroTitle = tvMicroTitle;
    this.tvMicroTitleRear = tvMicroTitleRear;
    this.tvNightFeedbackEntry = tvNightFeedbackEntry;
    this.tvParkingTitle = tvParkingTitle;
    this.tvPictureInPicture = tvPictureInPicture;
    this.tvPowerOffShutdownMode = tvPowerOffShutdownMode;
    this.tvPreviewTitle = tvPreviewTitle;
    this.tvPushDataCloudAlbum = tvPushDataCloudAlbum;
    this.tvRearRotateHorizontalTitle = tvRearRotateHorizontalTitle;
    this.tvRecSplitTime = tvRecSplitTime;
    this.tvRecSplitTimeTitle = tvRecSplitTimeTitle;
    this.tvRecognitionRecord = tvRecognitionRecord;
    this.tvRecordDuration = tvRecordDuration;
    this.tvRecordDurationDes = tvRecordDurationDes;
    this.tvRecordDurationTitle = tvRecordDurationTitle;
    this.tvRecordFrame = tvRecordFrame;
    this.tvRecordMode = tvRecordMode;
    this.tvRecordResolution = tvRecordResolution;
    this.tvRelationDuration = tvRelationDuration;
    this.tvRideMode = tvRideMode;
    this.tvRideModeHint = tvRideModeHint;
    this.tvRideModeTitle = tvRideModeTitle;
    this.tvRotateHorizontalTitle = tvRotateHorizontalTitle;
    this.tvScreenBrightnessLevel = tvScreenBrightnessLevel;
    this.tvScreenDormantLevel = tvScreenDormantLevel;
    this.tvScreenSaverValue = tvScreenSaverValue;
    this.tvSensitivityDegree = tvSensitivityDegree;
    this.tvSettingCloudAlbum = tvSettingCloudAlbum;
    this.tvSettingSpeakerTitle = tvSettingSpeakerTitle;
    this.tvShutdownSettingTitle = tvShutdownSettingTitle;
    this.tvSwitchInstall = tvSwitchInstall;
    this.tvUrgentVideoPush = tvUrgentVideoPush;
    this.tvWifiMode = tvWifiMode;
    this.urgentVideoPushLayout = urgentVideoPushLayout;
    // Last assignment. Apart from getRoot reading rootView, no code in this class reads the fields
    // again; callers read the public ones directly.
    this.vParkingHorLine = vParkingHorLine;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower RelativeLayout return type, so callers can
   * use RelativeLayout methods on the result without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no parent. It delegates with a null parent and false, so the
   * root gets no LayoutParams derived from a parent and is not attached anywhere.
   */
  @NonNull
  public static ActivityDeviceSettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it. When attachToParent is true,
   * parent must be non-null, because parent.addView is called directly; a null parent with true
   * fails with a NullPointerException after inflation has already run.
   */
  @NonNull
  public static ActivityDeviceSettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller wants attachment, so the inflater returns the layout's
    // own root rather than the parent, which is what bind needs. A non-null parent still lets the
    // inflater build the root's LayoutParams for that parent type.
    View root = inflater.inflate(R.layout.activity_device_setting_new, parent, false);
    if (attachToParent) {
      // Attachment happens before bind. If bind then throws for a missing or wrongly typed child,
      // the root has already been added to parent and remains there.
      parent.addView(root);
    }
    // Any missing or wrongly typed child surfaces here as an exception from bind, so inflate never
    // returns a partial binding.
    return bind(root);
  }

  /**
   * Builds a binding from a tree that has already been inflated. It checks each required id in
   * turn, then either constructs the binding from all the found views or throws after naming the
   * first absent id. It inflates nothing itself, so rootView can be any RelativeLayout that holds
   * every id below it.
   */
  @NonNull
  public static ActivityDeviceSettingNewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first id that cannot be found is reported.
    int id;
    // The labeled block is the only failure path. Each null check breaks out of it, which skips
    // the constructor call and lands control on the getResourceName line with id still holding the
    // id that failed. On success the method returns from inside the block, so the code after it
    // runs only on a miss.
    missingId: {
      // id is assigned before each lookup, not after, so at the moment of a break it names the
      // view just searched for. For example, with ai_leave_detect_layout absent, id equals
      // R.id.ai_leave_detect_layout when control leaves the block.
      id = R.id.ai_leave_detect_layout;
      // ViewBindings.findChildViewById is generic, and its result is cast to the declared local
      // type at this assignment. A view that exists under this id but has an unrelated type
      // therefore throws a ClassCastException instead of taking the missing-id path.
      RelativeLayout aiLeaveDetectLayout = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView carries this id. Breaking here leaves all later
      // lookups unexecuted, so only one missing id is ever reported, even when several are absent.
      if (aiLeaveDetectLayout == null) {
        break missingId;
      }

      // Reached only after ai_leave_detect_layout was found. If this id were absent, bind would
      // throw with a message ending in id/ai_radar_layout, even if ai_sentry_mode_layout, checked
      // next, were absent too.
      id = R.id.ai_radar_layout;
      RelativeLayout aiRadarLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiRadarLayout == null) {
        break missingId;
      }

      id = R.id.ai_sentry_mode_layout;
      RelativeLayout aiSentryModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiSentryModeLayout == null) {
        break missingId;
      }

      // First lookup whose local type differs from the one before it. This LinearLayout must agree
      // with the field and constructor parameter of the same name.
      id = R.id.anti_shaking_layout;
      LinearLayout antiShakingLayout = ViewBindings.findChildViewById(rootView, id);
      if (antiShakingLayout == null) {
        break missingId;
      }

      id = R.id.auto_recognition_record_layout;
      RelativeLayout autoRecognitionRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoRecognitionRecordLayout == null) {
        break missingId;
      }

      id = R.id.auto_ride_record_layout;
      RelativeLayout autoRideRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoRideRecordLayout == null) {
        break missingId;
      }

      id = R.id.battery_protect_layout;
      RelativeLayout batteryProtectLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryProtectLayout == null) {
        break missingId;
      }

      id = R.id.boot_layout;
      LinearLayout bootLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootLayout == null) {
        break missingId;
      }

      // The local type TextView decides what this lookup accepts: a Button under btn_delete_device
      // passes the cast, while an ImageView would throw a ClassCastException.
      id = R.id.btn_delete_device;
      TextView btnDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDevice == null) {
        break missingId;
      }

      id = R.id.btn_speaker_max;
      ImageView btnSpeakerMax = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerMax == null) {
        break missingId;
      }

      id = R.id.btn_speaker_mute;
      ImageView btnSpeakerMute = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerMute == null) {
        break missingId;
      }

      // Checked before capture_relation_video_layout because 1 sorts below l. The first id out of
      // order in the layout file has no effect here, since only this sequence decides which id is
      // reported.
      id = R.id.capture_relation_video_10s_layout;
      RelativeLayout captureRelationVideo10sLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureRelationVideo10sLayout == null) {
        break missingId;
      }

      id = R.id.capture_relation_video_layout;
      RelativeLayout captureRelationVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureRelationVideoLayout == null) {
        break missingId;
      }

      // The cast target is CommonArcProgressView, so the layout must use that widget or a subclass
      // under capv_copy.
      id = R.id.capv_copy;
      CommonArcProgressView capvCopy = ViewBindings.findChildViewById(rootView, id);
      if (capvCopy == null) {
        break missingId;
      }

      id = R.id.car_stall_layout;
      LinearLayout carStallLayout = ViewBindings.findChildViewById(rootView, id);
      if (carStallLayout == null) {
        break missingId;
      }

      id = R.id.car_static_parking_layout;
      LinearLayout carStaticParkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (carStaticParkingLayout == null) {
        break missingId;
      }

      id = R.id.cloud_album_layout;
      RelativeLayout cloudAlbumLayout = ViewBindings.findChildViewById(rootView, id);
      if (cloudAlbumLayout == null) {
        break missingId;
      }

      id = R.id.collision_awake_layout;
      RelativeLayout collisionAwakeLayout = ViewBindings.findChildViewById(rootView, id);
      if (collisionAwakeLayout == null) {
        break missingId;
      }

      id = R.id.collision_sensitivity_adjust_layout;
      RelativeLayout collisionSensitivityAdjustLayout = ViewBindings.findChildViewById(rootView, id);
      if (collisionSensitivityAdjustLayout == null) {
        break missingId;
      }

      id = R.id.date_watermark_layout;
      LinearLayout dateWatermarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateWatermarkLayout == null) {
        break missingId;
      }

      id = R.id.device_about_layout;
      LinearLayout deviceAboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceAboutLayout == null) {
        break missingId;
      }

      id = R.id.device_position_layout;
      LinearLayout devicePositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (devicePositionLayout == null) {
        break missingId;
      }

      // The only ScrollView lookup. Because rootView is later cast to RelativeLayout, the view
      // found here is a different view that sits inside the root's tree.
      id = R.id.device_setting_scroll_view;
      ScrollView deviceSettingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingScrollView == null) {
        break missingId;
      }

      id = R.id.device_storage_copy_to_tf_layout;
      RelativeLayout deviceStorageCopyToTfLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceStorageCopyToTfLayout == null) {
        break missingId;
      }

      id = R.id.device_storage_manage_layout;
      LinearLayout deviceStorageManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceStorageManageLayout == null) {
        break missingId;
      }

      id = R.id.device_wifi_name_layout;
      LinearLayout deviceWifiNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiNameLayout == null) {
        break missingId;
      }

      id = R.id.device_wifi_password_layout;
      LinearLayout deviceWifiPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiPasswordLayout == null) {
        break missingId;
      }

      id = R.id.distortion_correction_layout;
      RelativeLayout distortionCorrectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (distortionCorrectionLayout == null) {
        break missingId;
      }

      // DisplayItemView lookup. A null result breaks out the same way as every other lookup, so a
      // widget of this custom type is just as required as the plain views.
      id = R.id.div_restart_dev_and_net;
      DisplayItemView divRestartDevAndNet = ViewBindings.findChildViewById(rootView, id);
      if (divRestartDevAndNet == null) {
        break missingId;
      }

      id = R.id.electronic_dog_layout;
      LinearLayout electronicDogLayout = ViewBindings.findChildViewById(rootView, id);
      if (electronicDogLayout == null) {
        break missingId;
      }

      id = R.id.emer_media_upload_layout;
      RelativeLayout emerMediaUploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (emerMediaUploadLayout == null) {
        break missingId;
      }

      id = R.id.exposure_compensation_layout;
      RelativeLayout exposureCompensationLayout = ViewBindings.findChildViewById(rootView, id);
      if (exposureCompensationLayout == null) {
        break missingId;
      }

      // This cast ties bind to the flexbox library: the element under fl_ai_leave_detect_title
      // must be a FlexboxLayout or a subclass, or binding fails here.
      id = R.id.fl_ai_leave_detect_title;
      FlexboxLayout flAiLeaveDetectTitle = ViewBindings.findChildViewById(rootView, id);
      if (flAiLeaveDetectTitle == null) {
        break missingId;
      }

      // FrameLayout lookup. Its id shares the fl_ prefix with the FlexboxLayout just above, so the
      // two are told apart only by their full ids and their declared types.
      id = R.id.fl_device_setting_fragment_container;
      FrameLayout flDeviceSettingFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceSettingFragmentContainer == null) {
        break missingId;
      }

      // ConstraintLayout lookup. Together with the TextView lookups that follow for
      // format_sd_card_regular_mode and the guide_install ids, it shows that the local type
      // changes from line to line and must match each element individually.
      id = R.id.format_sd_card_regular_layout;
      ConstraintLayout formatSdCardRegularLayout = ViewBindings.findChildViewById(rootView, id);
      if (formatSdCardRegularLayout == null) {
        break missingId;
      }

      id = R.id.format_sd_card_regular_mode;
      TextView formatSdCardRegularMode = ViewBindings.findChildViewById(rootView, id);
      if (formatSdCardRegularMode == null) {
        break missingId;
      }

      id = R.id.guide_install_hint;
      TextView guideInstallHint = ViewBindings.findChildViewById(rootView, id);
      if (guideInstallHint == null) {
        break missingId;
      }

      id = R.id.guide_install_rl;
      RelativeLayout guideInstallRl = ViewBindings.findChildViewById(rootView, id);
      if (guideInstallRl == null) {
        break missingId;
      }

      id = R.id.guide_install_title;
      TextView guideInstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideInstallTitle == null) {
        break missingId;
      }

      // h265_codec_layout is checked before hdr_layout because the digit 2 sorts below d.
      id = R.id.h265_codec_layout;
      RelativeLayout h265CodecLayout = ViewBindings.findChildViewById(rootView, id);
      if (h265CodecLayout == null) {
        break missingId;
      }

      id = R.id.hdr_layout;
      LinearLayout hdrLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdrLayout == null) {
        break missingId;
      }

      id = R.id.iv_ai_leave_detect_icon;
      ImageView ivAiLeaveDetectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAiLeaveDetectIcon == null) {
        break missingId;
      }

      id = R.id.iv_copy_tf_tip;
      ImageView ivCopyTfTip = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyTfTip == null) {
        break missingId;
      }

      id = R.id.iv_measure_new;
      ImageView ivMeasureNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMeasureNew == null) {
        break missingId;
      }

      // The digit 4 sorts below every letter, so ll_4g_networking_parent is checked before
      // ll_aod_animation and the remaining ll_ ids.
      id = R.id.ll_4g_networking_parent;
      LinearLayout ll4gNetworkingParent = ViewBindings.findChildViewById(rootView, id);
      if (ll4gNetworkingParent == null) {
        break missingId;
      }

      id = R.id.ll_aod_animation;
      LinearLayout llAodAnimation = ViewBindings.findChildViewById(rootView, id);
      if (llAodAnimation == null) {
        break missingId;
      }

      id = R.id.ll_apn_setting;
      LinearLayout llApnSetting = ViewBindings.findChildViewById(rootView, id);
      if (llApnSetting == null) {
        break missingId;
      }

      // The local type is RelativeLayout although the id starts with ll_. The very next lookup,
      // for ll_connected_intelligence_parent, uses LinearLayout, so the two elements in the layout
      // must differ in type in exactly this way.
      id = R.id.ll_connected_intelligence;
      RelativeLayout llConnectedIntelligence = ViewBindings.findChildViewById(rootView, id);
      if (llConnectedIntelligence == null) {
        break missingId;
      }

      id = R.id.ll_connected_intelligence_parent;
      LinearLayout llConnectedIntelligenceParent = ViewBindings.findChildViewById(rootView, id);
      if (llConnectedIntelligenceParent == null) {
        break missingId;
      }

      id = R.id.ll_device_audio_record;
      LinearLayout llDeviceAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceAudioRecord == null) {
        break missingId;
      }

      id = R.id.ll_device_preview_setting;
      LinearLayout llDevicePreviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDevicePreviewSetting == null) {
        break missingId;
      }

      id = R.id.ll_device_preview_setting_container;
      LinearLayout llDevicePreviewSettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDevicePreviewSettingContainer == null) {
        break missingId;
      }

      id = R.id.ll_device_record_parent;
      LinearLayout llDeviceRecordParent = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceRecordParent == null) {
        break missingId;
      }

      id = R.id.ll_device_setting_parking_container;
      LinearLayout llDeviceSettingParkingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceSettingParkingContainer == null) {
        break missingId;
      }

      id = R.id.ll_fm_setting;
      LinearLayout llFmSetting = ViewBindings.findChildViewById(rootView, id);
      if (llFmSetting == null) {
        break missingId;
      }

      // ll_infrared is checked before ll_infrared_left and ll_infrared_right because an id that is
      // a prefix of another sorts ahead of it.
      id = R.id.ll_infrared;
      LinearLayout llInfrared = ViewBindings.findChildViewById(rootView, id);
      if (llInfrared == null) {
        break missingId;
      }

      id = R.id.ll_infrared_left;
      LinearLayout llInfraredLeft = ViewBindings.findChildViewById(rootView, id);
      if (llInfraredLeft == null) {
        break missingId;
      }

      id = R.id.ll_infrared_right;
      LinearLayout llInfraredRight = ViewBindings.findChildViewById(rootView, id);
      if (llInfraredRight == null) {
        break missingId;
      }

      id = R.id.ll_language;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.ll_light_setting;
      LinearLayout llLightSetting = ViewBindings.findChildViewById(rootView, id);
      if (llLightSetting == null) {
        break missingId;
      }

      id = R.id.ll_light_setting_group;
      LinearLayout llLightSettingGroup = ViewBindings.findChildViewById(rootView, id);
      if (llLightSettingGroup == null) {
        break missingId;
      }

      id = R.id.ll_live_preview_parent;
      LinearLayout llLivePreviewParent = ViewBindings.findChildViewById(rootView, id);
      if (llLivePreviewParent == null) {
        break missingId;
      }

      id = R.id.ll_quaternion_enable;
      LinearLayout llQuaternionEnable = ViewBindings.findChildViewById(rootView, id);
      if (llQuaternionEnable == null) {
        break missingId;
      }

      id = R.id.ll_screen_saver_layout;
      LinearLayout llScreenSaverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llScreenSaverLayout == null) {
        break missingId;
      }

      id = R.id.ll_setting_manager;
      LinearLayout llSettingManager = ViewBindings.findChildViewById(rootView, id);
      if (llSettingManager == null) {
        break missingId;
      }

      id = R.id.ll_shutdown_setting_container;
      LinearLayout llShutdownSettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llShutdownSettingContainer == null) {
        break missingId;
      }

      id = R.id.ll_sound_control_parent;
      LinearLayout llSoundControlParent = ViewBindings.findChildViewById(rootView, id);
      if (llSoundControlParent == null) {
        break missingId;
      }

      id = R.id.ll_wifi_mode;
      LinearLayout llWifiMode = ViewBindings.findChildViewById(rootView, id);
      if (llWifiMode == null) {
        break missingId;
      }

      id = R.id.night_mode_layout;
      LinearLayout nightModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (nightModeLayout == null) {
        break missingId;
      }

      id = R.id.parking_layout;
      LinearLayout parkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingLayout == null) {
        break missingId;
      }

      id = R.id.power_off_shutdown_layout;
      LinearLayout powerOffShutdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerOffShutdownLayout == null) {
        break missingId;
      }

      id = R.id.rear_rotate_horizontal_layout;
      LinearLayout rearRotateHorizontalLayout = ViewBindings.findChildViewById(rootView, id);
      if (rearRotateHorizontalLayout == null) {
        break missingId;
      }

      id = R.id.rear_rotate_vertical_layout;
      LinearLayout rearRotateVerticalLayout = ViewBindings.findChildViewById(rootView, id);
      if (rearRotateVerticalLayout == null) {
        break missingId;
      }

      // rec_split_time_layout precedes recognition_record_hint because the underscore sorts below
      // o, so of the two, the split-time layout is reported first when both are absent.
      id = R.id.rec_split_time_layout;
      RelativeLayout recSplitTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (recSplitTimeLayout == null) {
        break missingId;
      }

      id = R.id.recognition_record_hint;
      TextView recognitionRecordHint = ViewBindings.findChildViewById(rootView, id);
      if (recognitionRecordHint == null) {
        break missingId;
      }

      id = R.id.recognition_record_title;
      TextView recognitionRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (recognitionRecordTitle == null) {
        break missingId;
      }

      id = R.id.record_duration_layout;
      RelativeLayout recordDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordDurationLayout == null) {
        break missingId;
      }

      id = R.id.record_frame_layout;
      LinearLayout recordFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordFrameLayout == null) {
        break missingId;
      }

      id = R.id.record_mode_layout;
      LinearLayout recordModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordModeLayout == null) {
        break missingId;
      }

      id = R.id.record_resolution_layout;
      LinearLayout recordResolutionLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordResolutionLayout == null) {
        break missingId;
      }

      id = R.id.remote_ctrl_pair_layout;
      LinearLayout remoteCtrlPairLayout = ViewBindings.findChildViewById(rootView, id);
      if (remoteCtrlPairLayout == null) {
        break missingId;
      }

      // An id that only adds a suffix to another sorts right after it, so
      // remote_ctrl_pair_layout_bluetooth is checked immediately after remote_ctrl_pair_layout.
      id = R.id.remote_ctrl_pair_layout_bluetooth;
      LinearLayout remoteCtrlPairLayoutBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (remoteCtrlPairLayoutBluetooth == null) {
        break missingId;
      }

      // rl_4gnet_test opens the rl_ group because its first character after the prefix is a digit.
      id = R.id.rl_4gnet_test;
      RelativeLayout rl4gnetTest = ViewBindings.findChildViewById(rootView, id);
      if (rl4gnetTest == null) {
        break missingId;
      }

      id = R.id.rl_ai_algorithm;
      RelativeLayout rlAiAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (rlAiAlgorithm == null) {
        break missingId;
      }

      id = R.id.rl_aispeech_layout;
      RelativeLayout rlAispeechLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAispeechLayout == null) {
        break missingId;
      }

      id = R.id.rl_angle_switch;
      RelativeLayout rlAngleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlAngleSwitch == null) {
        break missingId;
      }

      id = R.id.rl_anti_flicker;
      RelativeLayout rlAntiFlicker = ViewBindings.findChildViewById(rootView, id);
      if (rlAntiFlicker == null) {
        break missingId;
      }

      id = R.id.rl_heat_lens_switch;
      RelativeLayout rlHeatLensSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlHeatLensSwitch == null) {
        break missingId;
      }

      id = R.id.rl_measure_model;
      RelativeLayout rlMeasureModel = ViewBindings.findChildViewById(rootView, id);
      if (rlMeasureModel == null) {
        break missingId;
      }

      id = R.id.rl_micro;
      RelativeLayout rlMicro = ViewBindings.findChildViewById(rootView, id);
      if (rlMicro == null) {
        break missingId;
      }

      id = R.id.rl_micro_rear;
      RelativeLayout rlMicroRear = ViewBindings.findChildViewById(rootView, id);
      if (rlMicroRear == null) {
        break missingId;
      }

      id = R.id.rl_picture_in_picture;
      RelativeLayout rlPictureInPicture = ViewBindings.findChildViewById(rootView, id);
      if (rlPictureInPicture == null) {
        break missingId;
      }

      id = R.id.rl_ride_mode;
      RelativeLayout rlRideMode = ViewBindings.findChildViewById(rootView, id);
      if (rlRideMode == null) {
        break missingId;
      }

      id = R.id.rotate_by_gravity_layout;
      LinearLayout rotateByGravityLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateByGravityLayout == null) {
        break missingId;
      }

      id = R.id.rotate_horizontal_layout;
      LinearLayout rotateHorizontalLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateHorizontalLayout == null) {
        break missingId;
      }

      id = R.id.rotate_vertical_layout;
      LinearLayout rotateVerticalLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateVerticalLayout == null) {
        break missingId;
      }

      id = R.id.screen_brightness_level_layout;
      LinearLayout screenBrightnessLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessLevelLayout == null) {
        break missingId;
      }

      id = R.id.screen_dormant_level_layout;
      LinearLayout screenDormantLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenDormantLevelLayout == null) {
        break missingId;
      }

      id = R.id.show_speed_layout;
      LinearLayout showSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (showSpeedLayout == null) {
        break missingId;
      }

      id = R.id.shrink_video_layout;
      LinearLayout shrinkVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (shrinkVideoLayout == null) {
        break missingId;
      }

      id = R.id.speaker_layout;
      LinearLayout speakerLayout = ViewBindings.findChildViewById(rootView, id);
      if (speakerLayout == null) {
        break missingId;
      }

      // SeekBar lookup. The binding only stores this view; its max, progress and listeners stay as
      // the layout and later callers set them.
      id = R.id.speaker_seek_bar;
      SeekBar speakerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speakerSeekBar == null) {
        break missingId;
      }

      id = R.id.speaker_setting_ll;
      LinearLayout speakerSettingLl = ViewBindings.findChildViewById(rootView, id);
      if (speakerSettingLl == null) {
        break missingId;
      }

      // First SwitchButton lookup. Every switch_ id from here to switch_urgent_video_push is cast
      // to SwitchButton, so replacing that widget class in the layout means changing every one of
      // these local types, fields and parameters.
      id = R.id.switch_aispeech;
      SwitchButton switchAispeech = ViewBindings.findChildViewById(rootView, id);
      if (switchAispeech == null) {
        break missingId;
      }

      id = R.id.switch_angle_switch;
      SwitchButton switchAngleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (switchAngleSwitch == null) {
        break missingId;
      }

      id = R.id.switch_anti_shaking;
      SwitchButton switchAntiShaking = ViewBindings.findChildViewById(rootView, id);
      if (switchAntiShaking == null) {
        break missingId;
      }

      id = R.id.switch_auto_ride_record;
      SwitchButton switchAutoRideRecord = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoRideRecord == null) {
        break missingId;
      }

      id = R.id.switch_auto_static_shutdown;
      SwitchButton switchAutoStaticShutdown = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoStaticShutdown == null) {
        break missingId;
      }

      id = R.id.switch_boot;
      SwitchButton switchBoot = ViewBindings.findChildViewById(rootView, id);
      if (switchBoot == null) {
        break missingId;
      }

      id = R.id.switch_capture_relation_video;
      SwitchButton switchCaptureRelationVideo = ViewBindings.findChildViewById(rootView, id);
      if (switchCaptureRelationVideo == null) {
        break missingId;
      }

      id = R.id.switch_cloud_album;
      SwitchButton switchCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (switchCloudAlbum == null) {
        break missingId;
      }

      id = R.id.switch_collision_awake;
      SwitchButton switchCollisionAwake = ViewBindings.findChildViewById(rootView, id);
      if (switchCollisionAwake == null) {
        break missingId;
      }

      id = R.id.switch_date_watermark;
      SwitchButton switchDateWatermark = ViewBindings.findChildViewById(rootView, id);
      if (switchDateWatermark == null) {
        break missingId;
      }

      id = R.id.switch_distortion_correction;
      SwitchButton switchDistortionCorrection = ViewBindings.findChildViewById(rootView, id);
      if (switchDistortionCorrection == null) {
        break missingId;
      }

      id = R.id.switch_electronic_dog;
      SwitchButton switchElectronicDog = ViewBindings.findChildViewById(rootView, id);
      if (switchElectronicDog == null) {
        break missingId;
      }

      id = R.id.switch_h265_codec;
      SwitchButton switchH265Codec = ViewBindings.findChildViewById(rootView, id);
      if (switchH265Codec == null) {
        break missingId;
      }

      id = R.id.switch_hdr;
      SwitchButton switchHdr = ViewBindings.findChildViewById(rootView, id);
      if (switchHdr == null) {
        break missingId;
      }

      id = R.id.switch_heat_lens_switch;
      SwitchButton switchHeatLensSwitch = ViewBindings.findChildViewById(rootView, id);
      if (switchHeatLensSwitch == null) {
        break missingId;
      }

      id = R.id.switch_micro;
      SwitchButton switchMicro = ViewBindings.findChildViewById(rootView, id);
      if (switchMicro == null) {
        break missingId;
      }

      id = R.id.switch_micro_rear;
      SwitchButton switchMicroRear = ViewBindings.findChildViewById(rootView, id);
      if (switchMicroRear == null) {
        break missingId;
      }

      id = R.id.switch_night_mode;
      SwitchButton switchNightMode = ViewBindings.findChildViewById(rootView, id);
      if (switchNightMode == null) {
        break missingId;
      }

      id = R.id.switch_parking;
      SwitchButton switchParking = ViewBindings.findChildViewById(rootView, id);
      if (switchParking == null) {
        break missingId;
      }

      id = R.id.switch_picture_in_picture;
      SwitchButton switchPictureInPicture = ViewBindings.findChildViewById(rootView, id);
      if (switchPictureInPicture == null) {
        break missingId;
      }

      id = R.id.switch_quaternion_enable;
      SwitchButton switchQuaternionEnable = ViewBindings.findChildViewById(rootView, id);
      if (switchQuaternionEnable == null) {
        break missingId;
      }

      id = R.id.switch_rear_rotate_horizontal;
      SwitchButton switchRearRotateHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (switchRearRotateHorizontal == null) {
        break missingId;
      }

      id = R.id.switch_rear_rotate_vertical;
      SwitchButton switchRearRotateVertical = ViewBindings.findChildViewById(rootView, id);
      if (switchRearRotateVertical == null) {
        break missingId;
      }

      id = R.id.switch_rotate_by_gravity;
      SwitchButton switchRotateByGravity = ViewBindings.findChildViewById(rootView, id);
      if (switchRotateByGravity == null) {
        break missingId;
      }

      id = R.id.switch_rotate_horizontal;
      SwitchButton switchRotateHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (switchRotateHorizontal == null) {
        break missingId;
      }

      id = R.id.switch_rotate_vertical;
      SwitchButton switchRotateVertical = ViewBindings.findChildViewById(rootView, id);
      if (switchRotateVertical == null) {
        break missingId;
      }

      id = R.id.switch_show_speed;
      SwitchButton switchShowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (switchShowSpeed == null) {
        break missingId;
      }

      id = R.id.switch_shrink_video;
      SwitchButton switchShrinkVideo = ViewBindings.findChildViewById(rootView, id);
      if (switchShrinkVideo == null) {
        break missingId;
      }

      id = R.id.switch_tone_sound;
      SwitchButton switchToneSound = ViewBindings.findChildViewById(rootView, id);
      if (switchToneSound == null) {
        break missingId;
      }

      // Last switch lookup. title_switch_boot follows because title_ sorts after switch_.
      id = R.id.switch_urgent_video_push;
      SwitchButton switchUrgentVideoPush = ViewBindings.findChildViewById(rootView, id);
      if (switchUrgentVideoPush == null) {
        break missingId;
      }

      id = R.id.title_switch_boot;
      TextView titleSwitchBoot = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitchBoot == null) {
        break missingId;
      }

      id = R.id.title_switch_tone_sound;
      TextView titleSwitchToneSound = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitchToneSound == null) {
        break missingId;
      }

      // tone_sound_layout falls between title_switch_tone_sound and tv_4gnet_test_arrow because to
      // sorts after ti and before tv.
      id = R.id.tone_sound_layout;
      LinearLayout toneSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (toneSoundLayout == null) {
        break missingId;
      }

      // First tv_ lookup. The digit after tv_ puts it ahead of tv_ai_algorithm_content.
      id = R.id.tv_4gnet_test_arrow;
      TextView tv4gnetTestArrow = ViewBindings.findChildViewById(rootView, id);
      if (tv4gnetTestArrow == null) {
        break missingId;
      }

      id = R.id.tv_4gnet_test_des;
      TextView tv4gnetTestDes = ViewBindings.findChildViewById(rootView, id);
      if (tv4gnetTestDes == null) {
        break missingId;
      }

      id = R.id.tv_4gnet_test_title;
      TextView tv4gnetTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv4gnetTestTitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_algorithm_content;
      TextView tvAiAlgorithmContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAlgorithmContent == null) {
        break missingId;
      }

      id = R.id.tv_ai_algorithm_tips;
      TextView tvAiAlgorithmTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAlgorithmTips == null) {
        break missingId;
      }

      id = R.id.tv_ai_leave_detect_arrow;
      TextView tvAiLeaveDetectArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLeaveDetectArrow == null) {
        break missingId;
      }

      id = R.id.tv_ai_leave_detect_desc;
      TextView tvAiLeaveDetectDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLeaveDetectDesc == null) {
        break missingId;
      }

      id = R.id.tv_ai_leave_detect_tag;
      TextView tvAiLeaveDetectTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLeaveDetectTag == null) {
        break missingId;
      }

      id = R.id.tv_ai_leave_detect_title;
      TextView tvAiLeaveDetectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLeaveDetectTitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_radar;
      TextView tvAiRadar = ViewBindings.findChildViewById(rootView, id);
      if (tvAiRadar == null) {
        break missingId;
      }

      id = R.id.tv_ai_radar_level;
      TextView tvAiRadarLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAiRadarLevel == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_mode_arrow;
      TextView tvAiSentryModeArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryModeArrow == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_mode_desc;
      TextView tvAiSentryModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryModeDesc == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_mode_title;
      TextView tvAiSentryModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_aispeech;
      TextView tvAispeech = ViewBindings.findChildViewById(rootView, id);
      if (tvAispeech == null) {
        break missingId;
      }

      id = R.id.tv_angle_switch;
      TextView tvAngleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvAngleSwitch == null) {
        break missingId;
      }

      id = R.id.tv_anti_flicker;
      TextView tvAntiFlicker = ViewBindings.findChildViewById(rootView, id);
      if (tvAntiFlicker == null) {
        break missingId;
      }

      id = R.id.tv_anti_flicker_title;
      TextView tvAntiFlickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAntiFlickerTitle == null) {
        break missingId;
      }

      id = R.id.tv_aod_animation;
      TextView tvAodAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tvAodAnimation == null) {
        break missingId;
      }

      id = R.id.tv_apn_setting_content;
      TextView tvApnSettingContent = ViewBindings.findChildViewById(rootView, id);
      if (tvApnSettingContent == null) {
        break missingId;
      }

      id = R.id.tv_arrow_right;
      TextView tvArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (tvArrowRight == null) {
        break missingId;
      }

      // tv_arrow_right_emer extends tv_arrow_right and is checked right after it.
      id = R.id.tv_arrow_right_emer;
      TextView tvArrowRightEmer = ViewBindings.findChildViewById(rootView, id);
      if (tvArrowRightEmer == null) {
        break missingId;
      }

      id = R.id.tv_auto_static_shutdown;
      TextView tvAutoStaticShutdown = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoStaticShutdown == null) {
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

      id = R.id.tv_btn_remote_ctrl_pair;
      TextView tvBtnRemoteCtrlPair = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnRemoteCtrlPair == null) {
        break missingId;
      }

      id = R.id.tv_capture_relation_video;
      TextView tvCaptureRelationVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureRelationVideo == null) {
        break missingId;
      }

      // tv_capture_relation_video_10s comes after tv_capture_relation_video because the shorter id
      // is its prefix. The layout pair earlier ran in the opposite order because there the shorter
      // name was not a prefix of the longer.
      id = R.id.tv_capture_relation_video_10s;
      TextView tvCaptureRelationVideo10s = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureRelationVideo10s == null) {
        break missingId;
      }

      id = R.id.tv_car_stall_mode;
      TextView tvCarStallMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCarStallMode == null) {
        break missingId;
      }

      id = R.id.tv_car_static_parking_mode;
      TextView tvCarStaticParkingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCarStaticParkingMode == null) {
        break missingId;
      }

      id = R.id.tv_child_setting_tips;
      TextView tvChildSettingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvChildSettingTips == null) {
        break missingId;
      }

      id = R.id.tv_collision_awake;
      TextView tvCollisionAwake = ViewBindings.findChildViewById(rootView, id);
      if (tvCollisionAwake == null) {
        break missingId;
      }

      id = R.id.tv_collision_sensitivity_adjust;
      TextView tvCollisionSensitivityAdjust = ViewBindings.findChildViewById(rootView, id);
      if (tvCollisionSensitivityAdjust == null) {
        break missingId;
      }

      id = R.id.tv_connected_intelligence_desc;
      TextView tvConnectedIntelligenceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedIntelligenceDesc == null) {
        break missingId;
      }

      id = R.id.tv_connected_intelligence_title;
      TextView tvConnectedIntelligenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedIntelligenceTitle == null) {
        break missingId;
      }

      id = R.id.tv_copy_progress;
      TextView tvCopyProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyProgress == null) {
        break missingId;
      }

      id = R.id.tv_device_position;
      TextView tvDevicePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicePosition == null) {
        break missingId;
      }

      id = R.id.tv_device_wifi_name;
      TextView tvDeviceWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceWifiName == null) {
        break missingId;
      }

      id = R.id.tv_distortion_correction;
      TextView tvDistortionCorrection = ViewBindings.findChildViewById(rootView, id);
      if (tvDistortionCorrection == null) {
        break missingId;
      }

      id = R.id.tv_emer_upload_desc;
      TextView tvEmerUploadDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmerUploadDesc == null) {
        break missingId;
      }

      id = R.id.tv_emer_upload_title;
      TextView tvEmerUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmerUploadTitle == null) {
        break missingId;
      }

      id = R.id.tv_exposure_compensation;
      TextView tvExposureCompensation = ViewBindings.findChildViewById(rootView, id);
      if (tvExposureCompensation == null) {
        break missingId;
      }

      id = R.id.tv_exposure_compensation_title;
      TextView tvExposureCompensationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExposureCompensationTitle == null) {
        break missingId;
      }

      id = R.id.tv_file_copy_arrow;
      TextView tvFileCopyArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCopyArrow == null) {
        break missingId;
      }

      id = R.id.tv_file_space_copy_title;
      TextView tvFileSpaceCopyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSpaceCopyTitle == null) {
        break missingId;
      }

      id = R.id.tv_fm_setting_content;
      TextView tvFmSettingContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFmSettingContent == null) {
        break missingId;
      }

      id = R.id.tv_format_sd_card_regular_des;
      TextView tvFormatSdCardRegularDes = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatSdCardRegularDes == null) {
        break missingId;
      }

      id = R.id.tv_format_sd_card_regular_title;
      TextView tvFormatSdCardRegularTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatSdCardRegularTitle == null) {
        break missingId;
      }

      // tv_h265_codec precedes tv_heat_lens_switch because 2 sorts below e.
      id = R.id.tv_h265_codec;
      TextView tvH265Codec = ViewBindings.findChildViewById(rootView, id);
      if (tvH265Codec == null) {
        break missingId;
      }

      id = R.id.tv_heat_lens_switch;
      TextView tvHeatLensSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvHeatLensSwitch == null) {
        break missingId;
      }

      id = R.id.tv_infrared;
      TextView tvInfrared = ViewBindings.findChildViewById(rootView, id);
      if (tvInfrared == null) {
        break missingId;
      }

      id = R.id.tv_infrared_left;
      TextView tvInfraredLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvInfraredLeft == null) {
        break missingId;
      }

      id = R.id.tv_infrared_right;
      TextView tvInfraredRight = ViewBindings.findChildViewById(rootView, id);
      if (tvInfraredRight == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed_desc;
      TextView tvMeasureSpeedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeedDesc == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed_title;
      TextView tvMeasureSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_micro_title;
      TextView tvMicroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroTitle == null) {
        break missingId;
      }

      id = R.id.tv_micro_title_rear;
      TextView tvMicroTitleRear = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroTitleRear == null) {
        break missingId;
      }

      id = R.id.tv_night_feedback_entry;
      TextView tvNightFeedbackEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvNightFeedbackEntry == null) {
        break missingId;
      }

      id = R.id.tv_parking_title;
      TextView tvParkingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingTitle == null) {
        break missingId;
      }

      id = R.id.tv_picture_in_picture;
      TextView tvPictureInPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureInPicture == null) {
        break missingId;
      }

      id = R.id.tv_power_off_shutdown_mode;
      TextView tvPowerOffShutdownMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerOffShutdownMode == null) {
        break missingId;
      }

      id = R.id.tv_preview_title;
      TextView tvPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_push_data_cloud_album;
      TextView tvPushDataCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDataCloudAlbum == null) {
        break missingId;
      }

      id = R.id.tv_rear_rotate_horizontal_title;
      TextView tvRearRotateHorizontalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRearRotateHorizontalTitle == null) {
        break missingId;
      }

      id = R.id.tv_rec_split_time;
      TextView tvRecSplitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecSplitTime == null) {
        break missingId;
      }

      id = R.id.tv_rec_split_time_title;
      TextView tvRecSplitTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecSplitTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_recognition_record;
      TextView tvRecognitionRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecognitionRecord == null) {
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

      id = R.id.tv_record_frame;
      TextView tvRecordFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordFrame == null) {
        break missingId;
      }

      id = R.id.tv_record_mode;
      TextView tvRecordMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMode == null) {
        break missingId;
      }

      id = R.id.tv_record_resolution;
      TextView tvRecordResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordResolution == null) {
        break missingId;
      }

      id = R.id.tv_relation_duration;
      TextView tvRelationDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationDuration == null) {
        break missingId;
      }

      id = R.id.tv_ride_mode;
      TextView tvRideMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRideMode == null) {
        break missingId;
      }

      id = R.id.tv_ride_mode_hint;
      TextView tvRideModeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRideModeHint == null) {
        break missingId;
      }

      id = R.id.tv_ride_mode_title;
      TextView tvRideModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_rotate_horizontal_title;
      TextView tvRotateHorizontalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateHorizontalTitle == null) {
        break missingId;
      }

      id = R.id.tv_screen_brightness_level;
      TextView tvScreenBrightnessLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenBrightnessLevel == null) {
        break missingId;
      }

      id = R.id.tv_screen_dormant_level;
      TextView tvScreenDormantLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenDormantLevel == null) {
        break missingId;
      }

      id = R.id.tv_screen_saver_value;
      TextView tvScreenSaverValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenSaverValue == null) {
        break missingId;
      }

      id = R.id.tv_sensitivity_degree;
      TextView tvSensitivityDegree = ViewBindings.findChildViewById(rootView, id);
      if (tvSensitivityDegree == null) {
        break missingId;
      }

      id = R.id.tv_setting_cloud_album;
      TextView tvSettingCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingCloudAlbum == null) {
        break missingId;
      }

      id = R.id.tv_setting_speaker_title;
      TextView tvSettingSpeakerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingSpeakerTitle == null) {
        break missingId;
      }

      id = R.id.tv_shutdown_setting_title;
      TextView tvShutdownSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShutdownSettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_switch_install;
      TextView tvSwitchInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchInstall == null) {
        break missingId;
      }

      id = R.id.tv_urgent_video_push;
      TextView tvUrgentVideoPush = ViewBindings.findChildViewById(rootView, id);
      if (tvUrgentVideoPush == null) {
        break missingId;
      }

      id = R.id.tv_wifi_mode;
      TextView tvWifiMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiMode == null) {
        break missingId;
      }

      // urgent_video_push_layout is checked after every tv_ id because u sorts after t.
      id = R.id.urgent_video_push_layout;
      RelativeLayout urgentVideoPushLayout = ViewBindings.findChildViewById(rootView, id);
      if (urgentVideoPushLayout == null) {
        break missingId;
      }

      // Last lookup, and the only one typed as plain View, so any element with v_parking_hor_line
      // passes. After it, every local in the block is known to be non-null.
      id = R.id.v_parking_hor_line;
      View vParkingHorLine = ViewBindings.findChildViewById(rootView, id);
      if (vParkingHorLine == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView to RelativeLayout happens
      // here, after the child checks, so a root of another type produces a ClassCastException
      // rather than a missing-id error. The argument list must keep the constructor's parameter
      // order.
      return new ActivityDeviceSettingNewBinding((RelativeLayout) rootView, aiLeaveDetectLayout,
          aiRadarLayout, aiSentryModeLayout, antiShakingLayout, autoRecognitionRecordLayout,
          autoRideRecordLayout, batteryProtectLayout, bootLayout, btnDeleteDevice, btnSpeakerMax,
          btnSpeakerMute, captureRelationVideo10sLayout, captureRelationVideoLayout, capvCopy,
          carStallLayout, carStaticParkingLayout, cloudAlbumLayout, collisionAwakeLayout,
          collisionSensitivityAdjustLayout, dateWatermarkLayout, deviceAboutLayout,
          devicePositionLayout, deviceSettingScrollView, deviceStorageCopyToTfLayout,
          deviceStorageManageLayout, deviceWifiNameLayout, deviceWifiPasswordLayout,
          distortionCorrectionLayout, divRestartDevAndNet, electronicDogLayout,
          emerMediaUploadLayout, exposureCompensationLayout, flAiLeaveDetectTitle,
          flDeviceSettingFragmentContainer, formatSdCardRegularLayout, formatSdCardRegularMode,
          guideInstallHint, guideInstallRl, guideInstallTitle, h265CodecLayout, hdrLayout,
          ivAiLeaveDetectIcon, ivCopyTfTip, ivMeasureNew, ll4gNetworkingParent, llAodAnimation,
          llApnSetting, llConnectedIntelligence, llConnectedIntelligenceParent, llDeviceAudioRecord,
          llDevicePreviewSetting, llDevicePreviewSettingContainer, llDeviceRecordParent,
          llDeviceSettingParkingContainer, llFmSetting, llInfrared, llInfraredLeft, llInfraredRight,
          llLanguage, llLightSetting, llLightSettingGroup, llLivePreviewParent, llQuaternionEnable,
          llScreenSaverLayout, llSettingManager, llShutdownSettingContainer, llSoundControlParent,
          llWifiMode, nightModeLayout, parkingLayout, powerOffShutdownLayout,
          rearRotateHorizontalLayout, rearRotateVerticalLayout, recSplitTimeLayout,
          recognitionRecordHint, recognitionRecordTitle, recordDurationLayout, recordFrameLayout,
          recordModeLayout, recordResolutionLayout, remoteCtrlPairLayout,
          remoteCtrlPairLayoutBluetooth, rl4gnetTest, rlAiAlgorithm, rlAispeechLayout, rlAngleSwitch,
          rlAntiFlicker, rlHeatLensSwitch, rlMeasureModel, rlMicro, rlMicroRear, rlPictureInPicture,
          rlRideMode, rotateByGravityLayout, rotateHorizontalLayout, rotateVerticalLayout,
          screenBrightnessLevelLayout, screenDormantLevelLayout, showSpeedLayout, shrinkVideoLayout,
          speakerLayout, speakerSeekBar, speakerSettingLl, switchAispeech, switchAngleSwitch,
          switchAntiShaking, switchAutoRideRecord, switchAutoStaticShutdown, switchBoot,
          switchCaptureRelationVideo, switchCloudAlbum, switchCollisionAwake, switchDateWatermark,
          switchDistortionCorrection, switchElectronicDog, switchH265Codec, switchHdr, switchHeatLensSwitch,
          switchMicro, switchMicroRear, switchNightMode, switchParking, switchPictureInPicture,
          switchQuaternionEnable, switchRearRotateHorizontal, switchRearRotateVertical,
          switchRotateByGravity, switchRotateHorizontal, switchRotateVertical, switchShowSpeed,
          switchShrinkVideo, switchToneSound, switchUrgentVideoPush, titleSwitchBoot,
          titleSwitchToneSound, toneSoundLayout, tv4gnetTestArrow, tv4gnetTestDes, tv4gnetTestTitle,
          tvAiAlgorithmContent, tvAiAlgorithmTips, tvAiLeaveDetectArrow, tvAiLeaveDetectDesc,
          tvAiLeaveDetectTag, tvAiLeaveDetectTitle, tvAiRadar, tvAiRadarLevel, tvAiSentryModeArrow,
          tvAiSentryModeDesc, tvAiSentryModeTitle, tvAispeech, tvAngleSwitch, tvAntiFlicker,
          tvAntiFlickerTitle, tvAodAnimation, tvApnSettingContent, tvArrowRight, tvArrowRightEmer,
          tvAutoStaticShutdown, tvBatteryProtect, tvBatteryProtectLevel, tvBtnRemoteCtrlPair,
          tvCaptureRelationVideo, tvCaptureRelationVideo10s, tvCarStallMode, tvCarStaticParkingMode,
          tvChildSettingTips, tvCollisionAwake, tvCollisionSensitivityAdjust,
          tvConnectedIntelligenceDesc, tvConnectedIntelligenceTitle, tvCopyProgress,
          tvDevicePosition, tvDeviceWifiName, tvDistortionCorrection, tvEmerUploadDesc,
          tvEmerUploadTitle, tvExposureCompensation, tvExposureCompensationTitle, tvFileCopyArrow,
          tvFileSpaceCopyTitle, tvFmSettingContent, tvFormatSdCardRegularDes,
          tvFormatSdCardRegularTitle, tvH265Codec, tvHeatLensSwitch, tvInfrared, tvInfraredLeft,
          tvInfraredRight, tvLanguage, tvMeasureSpeedDesc, tvMeasureSpeedTitle, tvMicroTitle,
          tvMicroTitleRear, tvNightFeedbackEntry, tvParkingTitle, tvPictureInPicture,
          tvPowerOffShutdownMode, tvPreviewTitle, tvPushDataCloudAlbum, tvRearRotateHorizontalTitle,
          tvRecSplitTime, tvRecSplitTimeTitle, tvRecognitionRecord, tvRecordDuration,
          tvRecordDurationDes, tvRecordDurationTitle, tvRecordFrame, tvRecordMode,
          tvRecordResolution, tvRelationDuration, tvRideMode, tvRideModeHint, tvRideModeTitle,
          tvRotateHorizontalTitle, tvScreenBrightnessLevel, tvScreenDormantLevel, tvScreenSaverValue,
          tvSensitivityDegree, tvSettingCloudAlbum, tvSettingSpeakerTitle, tvShutdownSettingTitle,
          tvSwitchInstall, tvUrgentVideoPush, tvWifiMode, urgentVideoPushLayout, vParkingHorLine);
    }
    // Runs only after a break out of missingId, so id holds the last value assigned inside the
    // block. getResourceName turns that integer into a package:type/entry string; for an absent
    // ai_radar_layout the string ends in id/ai_radar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so a caller that needs to tell a missing
    // view apart from other null failures has to go by the message, which starts with "Missing
    // required view with ID: " followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
