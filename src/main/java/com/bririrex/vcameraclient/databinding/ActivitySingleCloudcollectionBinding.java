/*
 * Binds the single cloud-collection layout to one object with a typed field for each of twelve
 * views under a RelativeLayout root: a cover view, header containers, a RecyclerView, five text
 * views, a video content container and a progress bar. The inflate overloads create the root and
 * pass it to bind. bind looks up each id in a fixed order and builds the object only when every
 * one is found. The fields are final and set once in the private constructor, so each binding
 * stays tied to the view tree it was built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivitySingleCloudcollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so callers get only the base View API for it through this field.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final FrameLayout flHeader;

  @NonNull
  public final RecyclerView recylerCollections;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlImageTitle;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout videoContentView;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * bind passes these arguments by position, and five of them share the TextView type. Reordering
   * the parameters or the call without the other would silently swap those views, and the compiler
   * would not catch it.
   */
  private ActivitySingleCloudcollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull View coverView, @NonNull FrameLayout flHeader,
      @NonNull RecyclerView recylerCollections, @NonNull RelativeLayout rlHeader,
      @NonNull RelativeLayout rlImageTitle, @NonNull TextView tvBack, @NonNull TextView tvMore,
      @NonNull TextView tvSelect, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull LinearLayout videoContentView, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.flHeader = flHeader;
    this.recylerCollections = recylerCollections;
    this.rlHeader = rlHeader;
    this.rlImageTitle = rlImageTitle;
    this.tvBack = tvBack;
    this.tvMore = tvMore;
    this.tvSelect = tvSelect;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.videoContentView = videoContentView;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleCloudcollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleCloudcollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is withheld from the inflater and applied through addView below, so the root
    // is attached exactly once when requested.
    View root = inflater.inflate(R.layout.activity_single_cloudcollection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleCloudcollectionBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run top to bottom, and the first null breaks out with id still set to
    // that view's id. For example, if cover_view, fl_header and recyler_collections are present
    // but rl_header is absent, three lookups succeed and the thrown message names rl_header.
    missingId: {
      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.fl_header;
      FrameLayout flHeader = ViewBindings.findChildViewById(rootView, id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.recyler_collections;
      RecyclerView recylerCollections = ViewBindings.findChildViewById(rootView, id);
      if (recylerCollections == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_image_title;
      RelativeLayout rlImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlImageTitle == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_content_view;
      LinearLayout videoContentView = ViewBindings.findChildViewById(rootView, id);
      if (videoContentView == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // If the layout's root is not a RelativeLayout, this cast throws ClassCastException.
      return new ActivitySingleCloudcollectionBinding((RelativeLayout) rootView, coverView,
          flHeader, recylerCollections, rlHeader, rlImageTitle, tvBack, tvMore, tvSelect, tvTime,
          tvTitle, videoContentView, waitProgress);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/entry
    // form, so the message shows a readable identifier instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
