/*
 * Holds typed references to every view of the activity_light_live_player layout that bind
 * requires, so callers reach them without repeated ID lookups. The two inflate methods inflate
 * that layout, optionally add it to a parent, and hand the root to bind. bind looks up each
 * required ID below the root in a fixed order, and either builds the binding through the private
 * constructor or throws, naming the first ID it could not find. Because only bind calls the
 * constructor, a binding exists only when every field is non-null and the layout's root is a
 * RelativeLayout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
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

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

/**
 * Instances are immutable: every field is final and is assigned once in the constructor, and
 * getRoot exposes the inflated root for the caller to place on screen.
 */
public final class ActivityLightLivePlayerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind sets it to the same RelativeLayout
   * object as the public rootView field.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout bigSurfaceLayout;

  @NonNull
  public final ImageView ivBackaction;

  @NonNull
  public final ImageView ivCropBtn;

  @NonNull
  public final ImageView ivCropMapmode;

  @NonNull
  public final ImageView ivMapmodeBtn;

  @NonNull
  public final ImageView ivRecordStatus;

  /**
   * Typed as TextView, not ImageView: bind assigns the view found under iv_sdcard_status to a
   * TextView variable, so that view must be a TextView or a subclass, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final TextView ivSdcardStatus;

  @NonNull
  public final ImageView ivSettingAction;

  @NonNull
  public final ImageView ivSnapshotThumb;

  @NonNull
  public final LinearLayout llOffline;

  @NonNull
  public final ImageView locationModeBtn;

  /**
   * bind requires both the landscape and the portrait media bar, so whichever variant of the
   * layout resource is inflated must contain each of them, whatever the device orientation.
   */
  @NonNull
  public final LinearLayout mediaBarLandscape;

  @NonNull
  public final LinearLayout mediaBarPortrait;

  @NonNull
  public final RelativeLayout mediaOsdLayout;

  @NonNull
  public final ImageView mediaSwitchBtn1;

  @NonNull
  public final ImageView mediaSwitchBtn2;

  @NonNull
  public final SurfaceView mediaSwitchSurface;

  /**
   * LoadingView and the other widget classes from the app's ui.widget package are handled like
   * platform views: bind checks only that a view exists under the ID and that it has the declared
   * class.
   */
  @NonNull
  public final LoadingView playbackBufferText;

  @NonNull
  public final ImageView playbackThumbImage;

  @NonNull
  public final LinearLayout playbackThumbLayout;

  @NonNull
  public final TextView playbackThumbTime;

  @NonNull
  public final TextView playbackThumbTitle;

  @NonNull
  public final RelativeLayout rlActionbar;

  @NonNull
  public final RelativeLayout rlCtrlCrop;

  @NonNull
  public final RelativeLayout rlCtrlNormal;

  @NonNull
  public final RelativeLayout rlMediaLayout;

  /**
   * Declared as TrackRulerSeekbar; like every field it is typed by this declaration and not by the
   * ID, so swapping the widget in the layout XML needs matching changes to this field, the
   * constructor and bind.
   */
  @NonNull
  public final TrackRulerSeekbar rlPlaybackRuler;

  @NonNull
  public final RelativeLayout rlStatusLayout;

  /**
   * Same object as root, because bind passes the cast root view for both parameters; reading this
   * field or calling getRoot gives the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout smallSurfaceLayout;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final VTrackPanelView trackDataLayout;

  @NonNull
  public final VMapView trackDataMapview;

  @NonNull
  public final ImageView trackDataSwitch;

  @NonNull
  public final ImageView trackGpsStatus;

  @NonNull
  public final RelativeLayout trackModelLayout;

  @NonNull
  public final TextView tvCropBtn;

  @NonNull
  public final TextView tvCropDuration;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvMapmodeHint;

  /**
   * Private, so bind is the only way to build a binding; it stores the views as given without
   * checking them and relies on bind having rejected every null first.
   */
  private ActivityLightLivePlayerBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout bigSurfaceLayout, @NonNull ImageView ivBackaction,
      @NonNull ImageView ivCropBtn, @NonNull ImageView ivCropMapmode,
      @NonNull ImageView ivMapmodeBtn, @NonNull ImageView ivRecordStatus,
      @NonNull TextView ivSdcardStatus, @NonNull ImageView ivSettingAction,
      @NonNull ImageView ivSnapshotThumb, @NonNull LinearLayout llOffline,
      @NonNull ImageView locationModeBtn, @NonNull LinearLayout mediaBarLandscape,
      @NonNull LinearLayout mediaBarPortrait, @NonNull RelativeLayout mediaOsdLayout,
      @NonNull ImageView mediaSwitchBtn1, @NonNull ImageView mediaSwitchBtn2,
      @NonNull SurfaceView mediaSwitchSurface, @NonNull LoadingView playbackBufferText,
      @NonNull ImageView playbackThumbImage, @NonNull LinearLayout playbackThumbLayout,
      @NonNull TextView playbackThumbTime, @NonNull TextView playbackThumbTitle,
      @NonNull RelativeLayout rlActionbar, @NonNull RelativeLayout rlCtrlCrop,
      @NonNull RelativeLayout rlCtrlNormal, @NonNull RelativeLayout rlMediaLayout,
      @NonNull TrackRulerSeekbar rlPlaybackRuler, @NonNull RelativeLayout rlStatusLayout,
      @NonNull RelativeLayout rootView, @NonNull LinearLayout smallSurfaceLayout,
      @NonNull SurfaceView surfaceView, @NonNull VTrackPanelView trackDataLayout,
      @NonNull VMapView trackDataMapview, @NonNull ImageView trackDataSwitch,
      @NonNull ImageView trackGpsStatus, @NonNull RelativeLayout trackModelLayout,
      @NonNull TextView tvCropBtn, @NonNull TextView tvCropDuration,
      @NonNull TextView tvDeviceName, @NonNull TextView tvMapmodeHint) {
    this.root = root;
    this.bigSurfaceLayout = bigSurfaceLayout;
    this.ivBackaction = ivBackaction;
    this.ivCropBtn = ivCropBtn;
    this.ivCropMapmode = ivCropMapmode;
    this.ivMapmodeBtn = ivMapmodeBtn;
    this.ivRecordStatus = ivRecordStatus;
    this.ivSdcardStatus = ivSdcardStatus;
    this.ivSettingAction = ivSettingAction;
    this.ivSnapshotThumb = ivSnapshotThumb;
    this.llOffline = llOffline;
    this.locationModeBtn = locationModeBtn;
    this.mediaBarLandscape = mediaBarLandscape;
    this.mediaBarPortrait = mediaBarPortrait;
    this.mediaOsdLayout = mediaOsdLayout;
    this.mediaSwitchBtn1 = mediaSwitchBtn1;
    this.mediaSwitchBtn2 = mediaSwitchBtn2;
    this.mediaSwitchSurface = mediaSwitchSurface;
    this.playbackBufferText = playbackBufferText;
    this.playbackThumbImage = playbackThumbImage;
    this.playbackThumbLayout = playbackThumbLayout;
    this.playbackThumbTime = playbackThumbTime;
    this.playbackThumbTitle = playbackThumbTitle;
    this.rlActionbar = rlActionbar;
    this.rlCtrlCrop = rlCtrlCrop;
    this.rlCtrlNormal = rlCtrlNormal;
    this.rlMediaLayout = rlMediaLayout;
    this.rlPlaybackRuler = rlPlaybackRuler;
    this.rlStatusLayout = rlStatusLayout;
    this.rootView = rootView;
    this.smallSurfaceLayout = smallSurfaceLayout;
    this.surfaceView = surfaceView;
    this.trackDataLayout = trackDataLayout;
    this.trackDataMapview = trackDataMapview;
    this.trackDataSwitch = trackDataSwitch;
    this.trackGpsStatus = trackGpsStatus;
    this.trackModelLayout = trackModelLayout;
    this.tvCropBtn = tvCropBtn;
    this.tvCropDuration = tvCropDuration;
    this.tvDeviceName = tvDeviceName;
    this.tvMapmodeHint = tvMapmodeHint;
  }

  /**
   * Satisfies ViewBinding with a covariant RelativeLayout return type, so callers need no cast;
   * the result is the same view that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and does not attach; with a null parent the inflater cannot create
   * LayoutParams for the root, so the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static ActivityLightLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand below. This way the parent
    // only supplies LayoutParams, and the inflater returns the layout's own root rather than the
    // parent, which bind needs as its starting point.
    View root = inflater.inflate(R.layout.activity_light_live_player, parent, false);
    // A true attachToParent requires a non-null parent; the single-argument inflate passes false,
    // so this branch is never taken there.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a required view is missing the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  /**
   * Wraps a view tree that already exists instead of inflating one; any root works if it is a
   * RelativeLayout and holds every required ID with a matching view class.
   */
  @NonNull
  public static ActivityLightLivePlayerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump with break straight to the error code after
    // the block, with id still holding the ID that failed; the only normal exit is the return at
    // its end.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in the
      // sequence is named; for example, if big_surface_layout and tv_device_name are both absent,
      // the message names big_surface_layout.
      id = R.id.big_surface_layout;
      // findChildViewById returns null when no view below rootView has the ID. Its generic result
      // is cast to the variable's type on assignment, so a view of another class throws
      // ClassCastException instead of taking the missing-view path.
      LinearLayout bigSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bigSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.iv_backaction;
      ImageView ivBackaction = ViewBindings.findChildViewById(rootView, id);
      if (ivBackaction == null) {
        break missingId;
      }

      id = R.id.iv_crop_btn;
      ImageView ivCropBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivCropBtn == null) {
        break missingId;
      }

      id = R.id.iv_crop_mapmode;
      ImageView ivCropMapmode = ViewBindings.findChildViewById(rootView, id);
      if (ivCropMapmode == null) {
        break missingId;
      }

      id = R.id.iv_mapmode_btn;
      ImageView ivMapmodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivMapmodeBtn == null) {
        break missingId;
      }

      id = R.id.iv_record_status;
      ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStatus == null) {
        break missingId;
      }

      id = R.id.iv_sdcard_status;
      TextView ivSdcardStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSdcardStatus == null) {
        break missingId;
      }

      id = R.id.iv_setting_action;
      ImageView ivSettingAction = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingAction == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_thumb;
      ImageView ivSnapshotThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotThumb == null) {
        break missingId;
      }

      id = R.id.ll_offline;
      LinearLayout llOffline = ViewBindings.findChildViewById(rootView, id);
      if (llOffline == null) {
        break missingId;
      }

      id = R.id.location_mode_btn;
      ImageView locationModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationModeBtn == null) {
        break missingId;
      }

      id = R.id.media_bar_landscape;
      LinearLayout mediaBarLandscape = ViewBindings.findChildViewById(rootView, id);
      if (mediaBarLandscape == null) {
        break missingId;
      }

      id = R.id.media_bar_portrait;
      LinearLayout mediaBarPortrait = ViewBindings.findChildViewById(rootView, id);
      if (mediaBarPortrait == null) {
        break missingId;
      }

      id = R.id.media_osd_layout;
      RelativeLayout mediaOsdLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaOsdLayout == null) {
        break missingId;
      }

      id = R.id.media_switch_btn1;
      ImageView mediaSwitchBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (mediaSwitchBtn1 == null) {
        break missingId;
      }

      id = R.id.media_switch_btn2;
      ImageView mediaSwitchBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (mediaSwitchBtn2 == null) {
        break missingId;
      }

      id = R.id.media_switch_surface;
      SurfaceView mediaSwitchSurface = ViewBindings.findChildViewById(rootView, id);
      if (mediaSwitchSurface == null) {
        break missingId;
      }

      id = R.id.playback_buffer_text;
      LoadingView playbackBufferText = ViewBindings.findChildViewById(rootView, id);
      if (playbackBufferText == null) {
        break missingId;
      }

      id = R.id.playback_thumb_image;
      ImageView playbackThumbImage = ViewBindings.findChildViewById(rootView, id);
      if (playbackThumbImage == null) {
        break missingId;
      }

      id = R.id.playback_thumb_layout;
      LinearLayout playbackThumbLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbackThumbLayout == null) {
        break missingId;
      }

      id = R.id.playback_thumb_time;
      TextView playbackThumbTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackThumbTime == null) {
        break missingId;
      }

      id = R.id.playback_thumb_title;
      TextView playbackThumbTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackThumbTitle == null) {
        break missingId;
      }

      id = R.id.rl_actionbar;
      RelativeLayout rlActionbar = ViewBindings.findChildViewById(rootView, id);
      if (rlActionbar == null) {
        break missingId;
      }

      id = R.id.rl_ctrl_crop;
      RelativeLayout rlCtrlCrop = ViewBindings.findChildViewById(rootView, id);
      if (rlCtrlCrop == null) {
        break missingId;
      }

      id = R.id.rl_ctrl_normal;
      RelativeLayout rlCtrlNormal = ViewBindings.findChildViewById(rootView, id);
      if (rlCtrlNormal == null) {
        break missingId;
      }

      id = R.id.rl_media_layout;
      RelativeLayout rlMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaLayout == null) {
        break missingId;
      }

      id = R.id.rl_playback_ruler;
      TrackRulerSeekbar rlPlaybackRuler = ViewBindings.findChildViewById(rootView, id);
      if (rlPlaybackRuler == null) {
        break missingId;
      }

      id = R.id.rl_status_layout;
      RelativeLayout rlStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlStatusLayout == null) {
        break missingId;
      }

      // The root is cast here, between lookups: a root that is not a RelativeLayout throws
      // ClassCastException only after the lookups above have succeeded, and before
      // small_surface_layout is checked.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.small_surface_layout;
      LinearLayout smallSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.track_data_layout;
      VTrackPanelView trackDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackDataLayout == null) {
        break missingId;
      }

      id = R.id.track_data_mapview;
      VMapView trackDataMapview = ViewBindings.findChildViewById(rootView, id);
      if (trackDataMapview == null) {
        break missingId;
      }

      id = R.id.track_data_switch;
      ImageView trackDataSwitch = ViewBindings.findChildViewById(rootView, id);
      if (trackDataSwitch == null) {
        break missingId;
      }

      id = R.id.track_gps_status;
      ImageView trackGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (trackGpsStatus == null) {
        break missingId;
      }

      id = R.id.track_model_layout;
      RelativeLayout trackModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackModelLayout == null) {
        break missingId;
      }

      id = R.id.tv_crop_btn;
      TextView tvCropBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvCropBtn == null) {
        break missingId;
      }

      id = R.id.tv_crop_duration;
      TextView tvCropDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCropDuration == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 39 views looked up by ID were found, and the return
      // below runs.
      id = R.id.tv_mapmode_hint;
      TextView tvMapmodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMapmodeHint == null) {
        break missingId;
      }

      // Casts rootView again, this time for the private root field; the cast cannot fail here
      // because the same cast already succeeded above.
      return new ActivityLightLivePlayerBinding((RelativeLayout) rootView, bigSurfaceLayout,
          ivBackaction, ivCropBtn, ivCropMapmode, ivMapmodeBtn, ivRecordStatus, ivSdcardStatus,
          ivSettingAction, ivSnapshotThumb, llOffline, locationModeBtn, mediaBarLandscape,
          mediaBarPortrait, mediaOsdLayout, mediaSwitchBtn1, mediaSwitchBtn2, mediaSwitchSurface,
          playbackBufferText, playbackThumbImage, playbackThumbLayout, playbackThumbTime,
          playbackThumbTitle, rlActionbar, rlCtrlCrop, rlCtrlNormal, rlMediaLayout, rlPlaybackRuler,
          rlStatusLayout, rootView2, smallSurfaceLayout, surfaceView, trackDataLayout,
          trackDataMapview, trackDataSwitch, trackGpsStatus, trackModelLayout, tvCropBtn,
          tvCropDuration, tvDeviceName, tvMapmodeHint);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name of package, type and entry, so the message shows the missing view in readable form
    // instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so callers never receive a partly filled binding; the
    // failure surfaces as a NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
