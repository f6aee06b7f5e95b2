/*
 * Holds typed references to the seventeen required child views of a settings layout whose root is
 * a NestedScrollView. Both inflate overloads inflate the layout resource and then hand its root to
 * bind, which can also be called directly with a root that is already inflated. bind looks up each
 * view in field order and then either builds the binding through the private constructor or throws
 * naming the first id it could not find, so every instance has all of its fields filled.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class LayoutEmerMediaSettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each of the seven FrameLayout fields has a SwitchButton field with the same name after its
   * prefix; all fields are final and are set once, by the constructor.
   */
  @NonNull
  public final FrameLayout flEmerDrivingCollisionUpload;

  @NonNull
  public final FrameLayout flEmerFrontPhoto;

  @NonNull
  public final FrameLayout flEmerFrontVideo;

  @NonNull
  public final FrameLayout flEmerInsidePhoto;

  @NonNull
  public final FrameLayout flEmerInsideVideo;

  @NonNull
  public final FrameLayout flEmerRearPhoto;

  @NonNull
  public final FrameLayout flEmerRearVideo;

  @NonNull
  public final SwitchButton sbEmerDrivingCollisionUpload;

  @NonNull
  public final SwitchButton sbEmerFrontPhoto;

  @NonNull
  public final SwitchButton sbEmerFrontVideo;

  @NonNull
  public final SwitchButton sbEmerInsidePhoto;

  @NonNull
  public final SwitchButton sbEmerInsideVideo;

  @NonNull
  public final SwitchButton sbEmerRearPhoto;

  @NonNull
  public final SwitchButton sbEmerRearVideo;

  @NonNull
  public final TextView tvEmerPhotoTitle;

  @NonNull
  public final TextView tvEmerTriggerSceneTitle;

  @NonNull
  public final TextView tvEmerVideoTitle;

  /**
   * Only bind calls this, and only after every lookup has returned a view, which is what keeps the
   * NonNull annotations on the fields true.
   */
  private LayoutEmerMediaSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout flEmerDrivingCollisionUpload, @NonNull FrameLayout flEmerFrontPhoto,
      @NonNull FrameLayout flEmerFrontVideo, @NonNull FrameLayout flEmerInsidePhoto,
      @NonNull FrameLayout flEmerInsideVideo, @NonNull FrameLayout flEmerRearPhoto,
      @NonNull FrameLayout flEmerRearVideo, @NonNull SwitchButton sbEmerDrivingCollisionUpload,
      @NonNull SwitchButton sbEmerFrontPhoto, @NonNull SwitchButton sbEmerFrontVideo,
      @NonNull SwitchButton sbEmerInsidePhoto, @NonNull SwitchButton sbEmerInsideVideo,
      @NonNull SwitchButton sbEmerRearPhoto, @NonNull SwitchButton sbEmerRearVideo,
      @NonNull TextView tvEmerPhotoTitle, @NonNull TextView tvEmerTriggerSceneTitle,
      @NonNull TextView tvEmerVideoTitle) {
    this.rootView = rootView;
    this.flEmerDrivingCollisionUpload = flEmerDrivingCollisionUpload;
    this.flEmerFrontPhoto = flEmerFrontPhoto;
    this.flEmerFrontVideo = flEmerFrontVideo;
    this.flEmerInsidePhoto = flEmerInsidePhoto;
    this.flEmerInsideVideo = flEmerInsideVideo;
    this.flEmerRearPhoto = flEmerRearPhoto;
    this.flEmerRearVideo = flEmerRearVideo;
    this.sbEmerDrivingCollisionUpload = sbEmerDrivingCollisionUpload;
    this.sbEmerFrontPhoto = sbEmerFrontPhoto;
    this.sbEmerFrontVideo = sbEmerFrontVideo;
    this.sbEmerInsidePhoto = sbEmerInsidePhoto;
    this.sbEmerInsideVideo = sbEmerInsideVideo;
    this.sbEmerRearPhoto = sbEmerRearPhoto;
    this.sbEmerRearVideo = sbEmerRearVideo;
    this.tvEmerPhotoTitle = tvEmerPhotoTitle;
    this.tvEmerTriggerSceneTitle = tvEmerTriggerSceneTitle;
    this.tvEmerVideoTitle = tvEmerVideoTitle;
  }

  /**
   * Returns the narrower NestedScrollView type, so callers can use scroll methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params that a parent would supply are not applied; the
   * caller adds the returned root wherever it belongs.
   */
  @NonNull
  public static LayoutEmerMediaSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static LayoutEmerMediaSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent, and the explicit addView below is the only attachment.
    View root = inflater.inflate(R.layout.layout_emer_media_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws after the root has already been added to
    // the parent.
    return bind(root);
  }

  /**
   * rootView must be this layout's NestedScrollView root: the child lookups succeed on any tree
   * that has these ids, but the cast in the final return throws ClassCastException otherwise.
   */
  @NonNull
  public static LayoutEmerMediaSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Because id is reassigned just before each lookup, it still holds the failing id on a break;
    // for example, if only fl_emer_front_photo is absent, the first lookup passes, the second
    // breaks, and id is R.id.fl_emer_front_photo.
    missingId: {
      id = R.id.fl_emer_driving_collision_upload;
      // findChildViewById searches below rootView and returns null rather than throwing when no
      // view has the id; if a view of another type has the id, this assignment throws
      // ClassCastException.
      FrameLayout flEmerDrivingCollisionUpload = ViewBindings.findChildViewById(rootView, id);
      if (flEmerDrivingCollisionUpload == null) {
        break missingId;
      }

      id = R.id.fl_emer_front_photo;
      FrameLayout flEmerFrontPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flEmerFrontPhoto == null) {
        break missingId;
      }

      id = R.id.fl_emer_front_video;
      FrameLayout flEmerFrontVideo = ViewBindings.findChildViewById(rootView, id);
      if (flEmerFrontVideo == null) {
        break missingId;
      }

      id = R.id.fl_emer_inside_photo;
      FrameLayout flEmerInsidePhoto = ViewBindings.findChildViewById(rootView, id);
      if (flEmerInsidePhoto == null) {
        break missingId;
      }

      id = R.id.fl_emer_inside_video;
      FrameLayout flEmerInsideVideo = ViewBindings.findChildViewById(rootView, id);
      if (flEmerInsideVideo == null) {
        break missingId;
      }

      id = R.id.fl_emer_rear_photo;
      FrameLayout flEmerRearPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flEmerRearPhoto == null) {
        break missingId;
      }

      id = R.id.fl_emer_rear_video;
      FrameLayout flEmerRearVideo = ViewBindings.findChildViewById(rootView, id);
      if (flEmerRearVideo == null) {
        break missingId;
      }

      id = R.id.sb_emer_driving_collision_upload;
      SwitchButton sbEmerDrivingCollisionUpload = ViewBindings.findChildViewById(rootView, id);
      if (sbEmerDrivingCollisionUpload == null) {
        break missingId;
      }

      id = R.id.sb_emer_front_photo;
      SwitchButton sbEmerFrontPhoto = ViewBindings.findChildViewById(rootView, id);
      if (sbEmerFrontPhoto == null) {
        break missingId;
      }

      id = R.id.sb_emer_front_video;
      SwitchButton sbEmerFrontVideo = ViewBindings.findChildViewById(rootView, id);
      if (sbEmerFrontVideo == null) {
        break missingId;
      }

      id = R.id.sb_emer_inside_photo;
      SwitchButton sbEmerInsidePhoto = ViewBindings.findChildViewById(rootView, id);
      if (sbEmerInsidePhoto == null) {
        break missingId;
      }

      id = R.id.sb_emer_inside_video;
      SwitchButton sbEmerInsideVideo = ViewBindings.findChildViewById(rootView, id);
      if (sbEmerInsideVideo == null) {
        break missingId;
      }

      id = R.id.sb_emer_rear_photo;
      SwitchButton sbEmerRearPhoto = ViewBindings.findChildViewById(rootView, id);
      if (sbEmerRearPhoto == null) {
        break missingId;
      }

      id = R.id.sb_emer_rear_video;
      SwitchButton sbEmerRearVideo = ViewBindings.findChildViewById(rootView, id);
      if (sbEmerRearVideo == null) {
        break missingId;
      }

      id = R.id.tv_emer_photo_title;
      TextView tvEmerPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmerPhotoTitle == null) {
        break missingId;
      }

      id = R.id.tv_emer_trigger_scene_title;
      TextView tvEmerTriggerSceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmerTriggerSceneTitle == null) {
        break missingId;
      }

      id = R.id.tv_emer_video_title;
      TextView tvEmerVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmerVideoTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new LayoutEmerMediaSettingBinding((NestedScrollView) rootView,
          flEmerDrivingCollisionUpload, flEmerFrontPhoto, flEmerFrontVideo, flEmerInsidePhoto,
          flEmerInsideVideo, flEmerRearPhoto, flEmerRearVideo, sbEmerDrivingCollisionUpload,
          sbEmerFrontPhoto, sbEmerFrontVideo, sbEmerInsidePhoto, sbEmerInsideVideo,
          sbEmerRearPhoto, sbEmerRearVideo, tvEmerPhotoTitle, tvEmerTriggerSceneTitle,
          tvEmerVideoTitle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so in the
    // example above the message ends with id/fl_emer_front_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
