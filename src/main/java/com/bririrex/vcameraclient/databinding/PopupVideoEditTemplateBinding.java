/*
 * Binds the eight required children of the popup_video_edit_template layout, including a
 * MagicIndicator and a RecyclerView, to final fields under a ConstraintLayout root. inflate
 * creates the tree and passes it to bind. bind checks the ids in declaration order and throws on
 * the first one missing, so any returned binding has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PopupVideoEditTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConfirm;

  /**
   * MagicIndicator comes from the net.lucode.hackware library. bind finds it like any other child
   * and does no further setup.
   */
  @NonNull
  public final MagicIndicator miDuration;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final TextView tvDuration30s;

  @NonNull
  public final TextView tvDuration60s;

  @NonNull
  public final TextView tvDurationOrigin;

  @NonNull
  public final TextView tvDurationTitle;

  private PopupVideoEditTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCancel, @NonNull ImageView ivConfirm, @NonNull MagicIndicator miDuration,
      @NonNull RecyclerView rvTemplate, @NonNull TextView tvDuration30s,
      @NonNull TextView tvDuration60s, @NonNull TextView tvDurationOrigin,
      @NonNull TextView tvDurationTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.miDuration = miDuration;
    this.rvTemplate = rvTemplate;
    this.tvDuration30s = tvDuration30s;
    this.tvDuration60s = tvDuration60s;
    this.tvDurationOrigin = tvDurationOrigin;
    this.tvDurationTitle = tvDurationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVideoEditTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVideoEditTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root detached while still using parent for its layout params. The addView
    // below does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_video_edit_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVideoEditTemplateBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so when the block is left by a break it still holds the
    // id that returned null.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.mi_duration;
      MagicIndicator miDuration = ViewBindings.findChildViewById(rootView, id);
      if (miDuration == null) {
        break missingId;
      }

      id = R.id.rv_template;
      RecyclerView rvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplate == null) {
        break missingId;
      }

      // Example: with iv_cancel through rv_template present and tv_duration_30s absent, four
      // lookups succeed and the fifth breaks out. The three remaining ids are then never checked.
      id = R.id.tv_duration_30s;
      TextView tvDuration30s = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration30s == null) {
        break missingId;
      }

      id = R.id.tv_duration_60s;
      TextView tvDuration60s = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration60s == null) {
        break missingId;
      }

      id = R.id.tv_duration_origin;
      TextView tvDurationOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationOrigin == null) {
        break missingId;
      }

      id = R.id.tv_duration_title;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after all eight lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException rather than the missing-view error.
      return new PopupVideoEditTemplateBinding((ConstraintLayout) rootView, ivCancel, ivConfirm,
          miDuration, rvTemplate, tvDuration30s, tvDuration60s, tvDurationOrigin, tvDurationTitle);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
