/*
 * Binds the item_official layout's twelve child views, split into left-side and right-side groups,
 * to typed fields. inflate creates the view from the resource and passes it to bind. bind looks up
 * each id in a fixed order and builds the binding only when all twelve are present. Otherwise it
 * throws a NullPointerException naming the first missing id. getRoot returns the ConstraintLayout
 * root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.vcameraclient.R;

/**
 * The two sides are not symmetrical in type. The left side has activity cover and name views, and
 * its head is a plain ImageView, while the right head is the app's CircleNetworkImageView.
 */
public final class ItemOfficialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clActivityContentLeft;

  @NonNull
  public final ConstraintLayout clItemLeft;

  @NonNull
  public final ConstraintLayout clItemRight;

  @NonNull
  public final CardView cvActivityCoverLeft;

  @NonNull
  public final ImageView ivActivityCoverLeft;

  @NonNull
  public final ImageView ivHeadLeft;

  /**
   * Assigning the lookup result to this type casts it, so bind throws ClassCastException unless
   * the view with id iv_head_right is a CircleNetworkImageView.
   */
  @NonNull
  public final CircleNetworkImageView ivHeadRight;

  @NonNull
  public final TextView tvActivityNameLeft;

  @NonNull
  public final TextView tvContentLeft;

  @NonNull
  public final TextView tvContentRight;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTimeRight;

  /**
   * Private, so the only caller is bind, after all twelve lookups have returned non-null.
   */
  private ItemOfficialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clActivityContentLeft, @NonNull ConstraintLayout clItemLeft,
      @NonNull ConstraintLayout clItemRight, @NonNull CardView cvActivityCoverLeft,
      @NonNull ImageView ivActivityCoverLeft, @NonNull ImageView ivHeadLeft,
      @NonNull CircleNetworkImageView ivHeadRight, @NonNull TextView tvActivityNameLeft,
      @NonNull TextView tvContentLeft, @NonNull TextView tvContentRight,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvTimeRight) {
    this.rootView = rootView;
    this.clActivityContentLeft = clActivityContentLeft;
    this.clItemLeft = clItemLeft;
    this.clItemRight = clItemRight;
    this.cvActivityCoverLeft = cvActivityCoverLeft;
    this.ivActivityCoverLeft = ivActivityCoverLeft;
    this.ivHeadLeft = ivHeadLeft;
    this.ivHeadRight = ivHeadRight;
    this.tvActivityNameLeft = tvActivityNameLeft;
    this.tvContentLeft = tvContentLeft;
    this.tvContentRight = tvContentRight;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTimeRight = tvTimeRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not resolved against any container.
   */
  @NonNull
  public static ItemOfficialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfficialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The parent, if any, only shapes the layout params, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_official, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfficialBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Ids are checked in the same order as the constructor's parameters. Reordering changes only
      // which id is reported when several are missing.
      id = R.id.cl_activityContent_left;
      ConstraintLayout clActivityContentLeft = ViewBindings.findChildViewById(rootView, id);
      if (clActivityContentLeft == null) {
        break missingId;
      }

      id = R.id.cl_item_left;
      ConstraintLayout clItemLeft = ViewBindings.findChildViewById(rootView, id);
      if (clItemLeft == null) {
        break missingId;
      }

      id = R.id.cl_item_right;
      ConstraintLayout clItemRight = ViewBindings.findChildViewById(rootView, id);
      if (clItemRight == null) {
        break missingId;
      }

      id = R.id.cv_activityCover_left;
      CardView cvActivityCoverLeft = ViewBindings.findChildViewById(rootView, id);
      if (cvActivityCoverLeft == null) {
        break missingId;
      }

      id = R.id.iv_activityCover_left;
      ImageView ivActivityCoverLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityCoverLeft == null) {
        break missingId;
      }

      id = R.id.iv_head_left;
      ImageView ivHeadLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadLeft == null) {
        break missingId;
      }

      id = R.id.iv_head_right;
      CircleNetworkImageView ivHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadRight == null) {
        break missingId;
      }

      id = R.id.tv_activityName_left;
      TextView tvActivityNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityNameLeft == null) {
        break missingId;
      }

      id = R.id.tv_content_left;
      TextView tvContentLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLeft == null) {
        break missingId;
      }

      id = R.id.tv_content_right;
      TextView tvContentRight = ViewBindings.findChildViewById(rootView, id);
      if (tvContentRight == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tv_time_right;
      TextView tvTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRight == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemOfficialBinding((ConstraintLayout) rootView, clActivityContentLeft, clItemLeft,
          clItemRight, cvActivityCoverLeft, ivActivityCoverLeft, ivHeadLeft, ivHeadRight,
          tvActivityNameLeft, tvContentLeft, tvContentRight, tvTimeLeft, tvTimeRight);
    }
    // For example, if cl_item_right is the first absent id, the message names it, and later ids
    // such as tv_time_right are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
