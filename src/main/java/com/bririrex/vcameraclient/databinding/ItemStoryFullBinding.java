/*
 * Holds typed references into the item_story_full layout: three StoryVideoExpandView areas, image
 * and track thumbnail containers with their CardView wrappers, a track image and an
 * OnRoadDriveScoreLayout. inflate creates the LinearLayout tree and passes it to bind, which looks
 * up ten descendants by ID in a fixed order and aborts on the first one absent. Fields are set
 * once through the private constructor, which only bind calls, so a binding either has every view
 * or is never built.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.onroad.widget.StoryVideoExpandView;
import com.bririrex.app.ui.widget.OnRoadDriveScoreLayout;
import com.bririrex.vcameraclient.R;

public final class ItemStoryFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMultiImgAreaContainer;

  @NonNull
  public final LinearLayout imgArea;

  @NonNull
  public final CardView imgAreaRoundLayout;

  @NonNull
  public final ImageView imgTrackThumb;

  @NonNull
  public final OnRoadDriveScoreLayout layTrackDriveScore;

  @NonNull
  public final LinearLayout multiImgArea;

  /**
   * Same object as rootView. bind assigns it from the cast root rather than from an ID lookup, so
   * it can never trigger the missing-view error.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final StoryVideoExpandView sveMultiImg;

  @NonNull
  public final StoryVideoExpandView sveTrackImg;

  @NonNull
  public final StoryVideoExpandView sveVideoOrImg;

  @NonNull
  public final CardView trackThumbRoundLayout;

  private ItemStoryFullBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flMultiImgAreaContainer, @NonNull LinearLayout imgArea,
      @NonNull CardView imgAreaRoundLayout, @NonNull ImageView imgTrackThumb,
      @NonNull OnRoadDriveScoreLayout layTrackDriveScore, @NonNull LinearLayout multiImgArea,
      @NonNull LinearLayout root, @NonNull StoryVideoExpandView sveMultiImg,
      @NonNull StoryVideoExpandView sveTrackImg, @NonNull StoryVideoExpandView sveVideoOrImg,
      @NonNull CardView trackThumbRoundLayout) {
    this.rootView = rootView;
    this.flMultiImgAreaContainer = flMultiImgAreaContainer;
    this.imgArea = imgArea;
    this.imgAreaRoundLayout = imgAreaRoundLayout;
    this.imgTrackThumb = imgTrackThumb;
    this.layTrackDriveScore = layTrackDriveScore;
    this.multiImgArea = multiImgArea;
    this.root = root;
    this.sveMultiImg = sveMultiImg;
    this.sveTrackImg = sveTrackImg;
    this.sveVideoOrImg = sveVideoOrImg;
    this.trackThumbRoundLayout = trackThumbRoundLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the explicit addView so
    // that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_story_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryFullBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup follows the same pattern: store the ID, search, and break out of the labelled
    // block on null. The checks run in the order below, so when several views are absent only the
    // first in this order is reported. For example, if img_area and sve_track_img are both
    // missing, the message names img_area.
    missingId: {
      id = R.id.fl_multi_img_area_container;
      FrameLayout flMultiImgAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMultiImgAreaContainer == null) {
        break missingId;
      }

      id = R.id.img_area;
      LinearLayout imgArea = ViewBindings.findChildViewById(rootView, id);
      if (imgArea == null) {
        break missingId;
      }

      id = R.id.img_area_round_layout;
      CardView imgAreaRoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgAreaRoundLayout == null) {
        break missingId;
      }

      id = R.id.img_track_thumb;
      ImageView imgTrackThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgTrackThumb == null) {
        break missingId;
      }

      id = R.id.lay_track_drive_score;
      OnRoadDriveScoreLayout layTrackDriveScore = ViewBindings.findChildViewById(rootView, id);
      if (layTrackDriveScore == null) {
        break missingId;
      }

      id = R.id.multi_img_area;
      LinearLayout multiImgArea = ViewBindings.findChildViewById(rootView, id);
      if (multiImgArea == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by search, so it cannot be missing. A root that is
      // not a LinearLayout throws ClassCastException here instead.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sve_multi_img;
      StoryVideoExpandView sveMultiImg = ViewBindings.findChildViewById(rootView, id);
      if (sveMultiImg == null) {
        break missingId;
      }

      id = R.id.sve_track_img;
      StoryVideoExpandView sveTrackImg = ViewBindings.findChildViewById(rootView, id);
      if (sveTrackImg == null) {
        break missingId;
      }

      id = R.id.sve_video_or_img;
      StoryVideoExpandView sveVideoOrImg = ViewBindings.findChildViewById(rootView, id);
      if (sveVideoOrImg == null) {
        break missingId;
      }

      id = R.id.track_thumb_round_layout;
      CardView trackThumbRoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackThumbRoundLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; root and rootView are passed as the same
      // object.
      return new ItemStoryFullBinding((LinearLayout) rootView, flMultiImgAreaContainer, imgArea,
          imgAreaRoundLayout, imgTrackThumb, layTrackDriveScore, multiImgArea, root, sveMultiImg,
          sveTrackImg, sveVideoOrImg, trackThumbRoundLayout);
    }
    // Only reachable through a break, so id names the view that was missing. getResourceName turns
    // the integer into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
