/*
 * Wraps the dialog_light_switch layout in a typed holder with two GridLayout fields, an ImageView
 * and five TextView fields under a ConstraintLayout root. Both inflate overloads end in bind. bind
 * searches for the eight children in a fixed order and constructs the holder only after all of
 * them are found. The first absent ID stops construction with a NullPointerException that names
 * it, so each field of a returned holder is non-null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogLightSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * glColors and glEffects are typed as GridLayout, so the views under these IDs must be
   * GridLayout instances. Children added to them at run time are not part of this holder.
   */
  @NonNull
  public final GridLayout glColors;

  @NonNull
  public final GridLayout glEffects;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvColorLabel;

  @NonNull
  public final TextView tvEffectLabel;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  /**
   * This constructor is private, so bind is the only way to create an instance and it passes only
   * views it has found.
   */
  private DialogLightSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout glColors, @NonNull GridLayout glEffects, @NonNull ImageView ivClose,
      @NonNull TextView tvColorLabel, @NonNull TextView tvEffectLabel, @NonNull TextView tvReset,
      @NonNull TextView tvSave, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glColors = glColors;
    this.glEffects = glEffects;
    this.ivClose = ivClose;
    this.tvColorLabel = tvColorLabel;
    this.tvEffectLabel = tvEffectLabel;
    this.tvReset = tvReset;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLightSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false produce a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here, because false keeps the inflater from attaching.
    // addView attaches afterwards, so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_light_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so any break leaves id on the first missing view. For
    // example, if gl_colors and gl_effects are found but iv_close is not, the message names
    // iv_close and the five text views are never searched.
    missingId: {
      id = R.id.gl_colors;
      GridLayout glColors = ViewBindings.findChildViewById(rootView, id);
      if (glColors == null) {
        break missingId;
      }

      id = R.id.gl_effects;
      GridLayout glEffects = ViewBindings.findChildViewById(rootView, id);
      if (glEffects == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_color_label;
      TextView tvColorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvColorLabel == null) {
        break missingId;
      }

      id = R.id.tv_effect_label;
      TextView tvEffectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectLabel == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout, or this cast throws
      // ClassCastException before the holder is built.
      return new DialogLightSwitchBinding((ConstraintLayout) rootView, glColors, glEffects, ivClose,
          tvColorLabel, tvEffectLabel, tvReset, tvSave, tvTitle);
    }
    // This path is reached only through a break. getResourceName turns the integer id into the
    // resource name that the exception message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
