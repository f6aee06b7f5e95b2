/*
 * Gives typed access to the six required children of a layout with a ConstraintLayout root:
 * ivBack, the RoundImageView ivPreview, and four TextViews. Either inflate overload ends in bind,
 * which fetches each child by id in field order. bind builds the binding only when all six are
 * present; otherwise it throws with the resource name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class LayoutFullTrackShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RoundImageView ivPreview;

  @NonNull
  public final TextView tvShareDesc;

  @NonNull
  public final TextView tvTrackGpx;

  @NonNull
  public final TextView tvTrackImageText;

  @NonNull
  public final TextView tvTrackVideo;

  /**
   * The constructor is private, so an instance exists only after bind has found every view.
   */
  private LayoutFullTrackShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RoundImageView ivPreview, @NonNull TextView tvShareDesc,
      @NonNull TextView tvTrackGpx, @NonNull TextView tvTrackImageText,
      @NonNull TextView tvTrackVideo) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivPreview = ivPreview;
    this.tvShareDesc = tvShareDesc;
    this.tvTrackGpx = tvTrackGpx;
    this.tvTrackImageText = tvTrackImageText;
    this.tvTrackVideo = tvTrackVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form forwards to the three-argument one with no parent and no attachment, so
   * the caller decides where the root goes.
   */
  @NonNull
  public static LayoutFullTrackShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullTrackShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_full_track_share, parent, false);
    // Attaching here rather than through the inflater means inflate always gets the layout's own
    // root to bind, never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullTrackShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // ivPreview is typed as RoundImageView, so the view at iv_preview must be that class or a
      // subclass of it; any other view type makes this assignment throw ClassCastException.
      id = R.id.iv_preview;
      RoundImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tv_share_desc;
      TextView tvShareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDesc == null) {
        break missingId;
      }

      id = R.id.tv_track_gpx;
      TextView tvTrackGpx = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackGpx == null) {
        break missingId;
      }

      id = R.id.tv_track_image_text;
      TextView tvTrackImageText = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackImageText == null) {
        break missingId;
      }

      id = R.id.tv_track_video;
      TextView tvTrackVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackVideo == null) {
        break missingId;
      }

      return new LayoutFullTrackShareBinding((ConstraintLayout) rootView, ivBack, ivPreview,
          tvShareDesc, tvTrackGpx, tvTrackImageText, tvTrackVideo);
    }
    // Reached only through a break, with id holding the lookup that failed; for example, if
    // tv_track_gpx is missing, the first three lookups pass and the message names id/tv_track_gpx.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
