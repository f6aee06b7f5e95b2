/*
 * Holds the root LinearLayout of one list item and its eight child views, each looked up once by
 * id. inflate creates the item and passes it to bind. bind checks the children in a fixed order.
 * It either builds the binding with all of them or throws with the name of the first id it could
 * not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririrex.vcameraclient.R;

/**
 * Binds R.layout.item_ai_video_select.
 */
public final class ItemAiVideoSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires it to be the layout's root LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every child field is set only through bind, so none is null once a binding exists.
   */
  @NonNull
  public final FrameLayout flThumbnail;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final View vSelectedOverlay;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsageCount;

  @NonNull
  public final ImageView ivBadge;

  private ItemAiVideoSelectBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flThumbnail, @NonNull ImageView ivThumbnail, @NonNull TextView tvDuration, @NonNull View vSelectedOverlay, @NonNull ImageView ivSelected, @NonNull TextView tvTime, @NonNull TextView tvUsageCount, @NonNull ImageView ivBadge) {
    this.rootView = rootView;
    this.flThumbnail = flThumbnail;
    this.ivThumbnail = ivThumbnail;
    this.tvDuration = tvDuration;
    this.vSelectedOverlay = vSelectedOverlay;
    this.ivSelected = ivSelected;
    this.tvTime = tvTime;
    this.tvUsageCount = tvUsageCount;
    this.ivBadge = ivBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that inflate returns the item itself rather than the parent; the view
    // is added afterwards only when asked.
    View root = inflater.inflate(R.layout.item_ai_video_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiVideoSelectBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the one that
    // failed.
    missingId: {
      // Lookups run in this order and stop at the first missing view, so later ids are never
      // checked and only one is reported.
      id = R.id.fl_thumbnail;
      FrameLayout flThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (flThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.v_selected_overlay;
      // Looked up as a plain View, so a view of any type with this id passes.
      View vSelectedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedOverlay == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_usage_count;
      TextView tvUsageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageCount == null) {
        break missingId;
      }

      id = R.id.iv_badge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemAiVideoSelectBinding((LinearLayout) rootView, flThumbnail, ivThumbnail, tvDuration, vSelectedOverlay, ivSelected, tvTime, tvUsageCount, ivBadge);
    }
    // getResourceName turns the failing id into its package:type/name form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
