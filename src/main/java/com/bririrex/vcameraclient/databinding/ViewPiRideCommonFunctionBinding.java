/*
 * Binds the view_pi_ride_common_function layout, a ConstraintLayout with twenty-two required child
 * views: frames, two constraint Groups, round and plain images, a SingleDeviceTrackView and text
 * views. inflate builds the tree, and bind finds every child by id in a fixed order. bind stops at
 * the first absent child with an exception naming it. The resulting holder keeps the root and all
 * children in final fields. Callers change content and visibility through these references but
 * cannot rebind them.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.SingleDeviceTrackView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundFrameLayout;
import net.csdn.roundview.RoundImageView;

public final class ViewPiRideCommonFunctionBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as ConstraintLayout so callers get it
   * without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundFrameLayout flDeviceSetting;

  @NonNull
  public final RoundFrameLayout flTemplateEdit;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references in the
   * layout. Several views can therefore be shown or hidden together through this one field.
   */
  @NonNull
  public final Group groupDeviceAlbum;

  /**
   * Looked up like any other child, since a Group is itself a view in the hierarchy with its own
   * id.
   */
  @NonNull
  public final Group groupDeviceAlbumDashCam;

  @NonNull
  public final RoundImageView ivDeviceAlbum;

  @NonNull
  public final RoundImageView ivDeviceAlbumDashCam;

  @NonNull
  public final ImageView ivDeviceAlbumDashCamBg;

  @NonNull
  public final RoundImageView ivDeviceAlbumMask;

  @NonNull
  public final RoundImageView ivDeviceAlbumMaskDashCam;

  /**
   * Declared with the SingleDeviceTrackView type, so the layout element with this id must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final SingleDeviceTrackView trackView;

  @NonNull
  public final TextView tvCommonFunctionTitle;

  @NonNull
  public final TextView tvConnectCheckAlbum;

  @NonNull
  public final TextView tvDeviceAlbumTitle;

  @NonNull
  public final TextView tvDeviceAlbumTitleDashCam;

  @NonNull
  public final TextView tvDeviceConnectStatusDashCam;

  @NonNull
  public final TextView tvDeviceSdError;

  @NonNull
  public final TextView tvDeviceSetting;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvImageTip;

  @NonNull
  public final TextView tvTemplateEdit;

  @NonNull
  public final TextView tvVideoCount;

  @NonNull
  public final TextView tvVideoTip;

  /**
   * Private; bind is the only caller and passes all twenty-three views already checked non-null.
   * Many parameters share the TextView type, so arguments in the wrong order would still compile
   * and silently swap fields.
   */
  private ViewPiRideCommonFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundFrameLayout flDeviceSetting, @NonNull RoundFrameLayout flTemplateEdit,
      @NonNull Group groupDeviceAlbum, @NonNull Group groupDeviceAlbumDashCam,
      @NonNull RoundImageView ivDeviceAlbum, @NonNull RoundImageView ivDeviceAlbumDashCam,
      @NonNull ImageView ivDeviceAlbumDashCamBg, @NonNull RoundImageView ivDeviceAlbumMask,
      @NonNull RoundImageView ivDeviceAlbumMaskDashCam, @NonNull SingleDeviceTrackView trackView,
      @NonNull TextView tvCommonFunctionTitle, @NonNull TextView tvConnectCheckAlbum,
      @NonNull TextView tvDeviceAlbumTitle, @NonNull TextView tvDeviceAlbumTitleDashCam,
      @NonNull TextView tvDeviceConnectStatusDashCam, @NonNull TextView tvDeviceSdError,
      @NonNull TextView tvDeviceSetting, @NonNull TextView tvImageCount,
      @NonNull TextView tvImageTip, @NonNull TextView tvTemplateEdit,
      @NonNull TextView tvVideoCount, @NonNull TextView tvVideoTip) {
    this.rootView = rootView;
    this.flDeviceSetting = flDeviceSetting;
    this.flTemplateEdit = flTemplateEdit;
    this.groupDeviceAlbum = groupDeviceAlbum;
    this.groupDeviceAlbumDashCam = groupDeviceAlbumDashCam;
    this.ivDeviceAlbum = ivDeviceAlbum;
    this.ivDeviceAlbumDashCam = ivDeviceAlbumDashCam;
    this.ivDeviceAlbumDashCamBg = ivDeviceAlbumDashCamBg;
    this.ivDeviceAlbumMask = ivDeviceAlbumMask;
    this.ivDeviceAlbumMaskDashCam = ivDeviceAlbumMaskDashCam;
    this.trackView = trackView;
    this.tvCommonFunctionTitle = tvCommonFunctionTitle;
    this.tvConnectCheckAlbum = tvConnectCheckAlbum;
    this.tvDeviceAlbumTitle = tvDeviceAlbumTitle;
    this.tvDeviceAlbumTitleDashCam = tvDeviceAlbumTitleDashCam;
    this.tvDeviceConnectStatusDashCam = tvDeviceConnectStatusDashCam;
    this.tvDeviceSdError = tvDeviceSdError;
    this.tvDeviceSetting = tvDeviceSetting;
    this.tvImageCount = tvImageCount;
    this.tvImageTip = tvImageTip;
    this.tvTemplateEdit = tvTemplateEdit;
    this.tvVideoCount = tvVideoCount;
    this.tvVideoTip = tvVideoTip;
  }

  /**
   * Returns the same root that was passed to bind. The ViewBinding interface exposes it so callers
   * can place the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPiRideCommonFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPiRideCommonFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself. Attaching by hand
    // below keeps that return value and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_pi_ride_common_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPiRideCommonFunctionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookups follow this fixed order and search the root's descendants, not the root. The first
      // null ends the block with id naming that view.
      id = R.id.fl_device_setting;
      RoundFrameLayout flDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceSetting == null) {
        break missingId;
      }

      id = R.id.fl_template_edit;
      RoundFrameLayout flTemplateEdit = ViewBindings.findChildViewById(rootView, id);
      if (flTemplateEdit == null) {
        break missingId;
      }

      id = R.id.group_device_album;
      // A Group is an ordinary view with its own id, so it is found the same way as the visible
      // children.
      Group groupDeviceAlbum = ViewBindings.findChildViewById(rootView, id);
      if (groupDeviceAlbum == null) {
        break missingId;
      }

      id = R.id.group_device_album_dash_cam;
      Group groupDeviceAlbumDashCam = ViewBindings.findChildViewById(rootView, id);
      if (groupDeviceAlbumDashCam == null) {
        break missingId;
      }

      id = R.id.iv_device_album;
      // The found view is cast to RoundImageView. If the layout gives this id to another view
      // type, binding fails with a ClassCastException rather than the missing-view error.
      RoundImageView ivDeviceAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAlbum == null) {
        break missingId;
      }

      id = R.id.iv_device_album_dash_cam;
      RoundImageView ivDeviceAlbumDashCam = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAlbumDashCam == null) {
        break missingId;
      }

      id = R.id.iv_device_album_dash_cam_bg;
      // Unlike its neighbours, this one is a plain ImageView, so any ImageView subclass in the
      // layout satisfies the cast.
      ImageView ivDeviceAlbumDashCamBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAlbumDashCamBg == null) {
        break missingId;
      }

      id = R.id.iv_device_album_mask;
      RoundImageView ivDeviceAlbumMask = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAlbumMask == null) {
        break missingId;
      }

      id = R.id.iv_device_album_mask_dash_cam;
      RoundImageView ivDeviceAlbumMaskDashCam = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAlbumMaskDashCam == null) {
        break missingId;
      }

      // Whatever the layout inflates for track_view is returned here. Its drawing and data
      // handling belong to SingleDeviceTrackView, not to this binding.
      id = R.id.track_view;
      SingleDeviceTrackView trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.tv_common_function_title;
      TextView tvCommonFunctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonFunctionTitle == null) {
        break missingId;
      }

      id = R.id.tv_connect_check_album;
      TextView tvConnectCheckAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectCheckAlbum == null) {
        break missingId;
      }

      id = R.id.tv_device_album_title;
      TextView tvDeviceAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_album_title_dash_cam;
      TextView tvDeviceAlbumTitleDashCam = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAlbumTitleDashCam == null) {
        break missingId;
      }

      id = R.id.tv_device_connect_status_dash_cam;
      TextView tvDeviceConnectStatusDashCam = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConnectStatusDashCam == null) {
        break missingId;
      }

      id = R.id.tv_device_sd_error;
      TextView tvDeviceSdError = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSdError == null) {
        break missingId;
      }

      id = R.id.tv_device_setting;
      TextView tvDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSetting == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_image_tip;
      TextView tvImageTip = ViewBindings.findChildViewById(rootView, id);
      if (tvImageTip == null) {
        break missingId;
      }

      id = R.id.tv_template_edit;
      TextView tvTemplateEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateEdit == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor call means every one of the twenty-two
      // children was found.
      id = R.id.tv_video_tip;
      TextView tvVideoTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTip == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root cast to
      // ConstraintLayout happens only here, after every lookup has passed.
      return new ViewPiRideCommonFunctionBinding((ConstraintLayout) rootView, flDeviceSetting,
          flTemplateEdit, groupDeviceAlbum, groupDeviceAlbumDashCam, ivDeviceAlbum,
          ivDeviceAlbumDashCam, ivDeviceAlbumDashCamBg, ivDeviceAlbumMask, ivDeviceAlbumMaskDashCam,
          trackView, tvCommonFunctionTitle, tvConnectCheckAlbum, tvDeviceAlbumTitle,
          tvDeviceAlbumTitleDashCam, tvDeviceConnectStatusDashCam, tvDeviceSdError, tvDeviceSetting,
          tvImageCount, tvImageTip, tvTemplateEdit, tvVideoCount, tvVideoTip);
    }
    // If tv_device_sd_error were absent while all earlier views exist, id would hold
    // R.id.tv_device_sd_error. The message would then end with its package:id/tv_device_sd_error
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all-or-nothing: the exception escapes before any holder exists, so no partly
    // bound instance is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
