/*
 * Wraps an inflated item_panorama_template_slot tree whose root is a FrameLayout. The root itself
 * is exposed as flSlot, alongside six child views found by ID. inflate creates the tree and passes
 * the root to bind. bind casts the root for flSlot without any lookup, then finds the other six
 * views in order, and builds the binding only when all are present. The first missing child stops
 * the search with a NullPointerException naming that ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemPanoramaTemplateSlotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root instead of
   * searching for it.
   */
  @NonNull
  public final FrameLayout flSlot;

  @NonNull
  public final FrameLayout flSlotDelete;

  @NonNull
  public final ImageView ivSlotScissors;

  @NonNull
  public final ImageView ivSlotThumb;

  @NonNull
  public final TextView tvSlotDuration;

  @NonNull
  public final TextView tvSlotFixedDuration;

  /**
   * Declared as a plain View, so any view class with the ID v_slot_focus satisfies the lookup.
   */
  @NonNull
  public final View vSlotFocus;

  private ItemPanoramaTemplateSlotBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flSlot, @NonNull FrameLayout flSlotDelete,
      @NonNull ImageView ivSlotScissors, @NonNull ImageView ivSlotThumb,
      @NonNull TextView tvSlotDuration, @NonNull TextView tvSlotFixedDuration,
      @NonNull View vSlotFocus) {
    this.rootView = rootView;
    this.flSlot = flSlot;
    this.flSlotDelete = flSlotDelete;
    this.ivSlotScissors = ivSlotScissors;
    this.ivSlotThumb = ivSlotThumb;
    this.tvSlotDuration = tvSlotDuration;
    this.tvSlotFixedDuration = tvSlotFixedDuration;
    this.vSlotFocus = vSlotFocus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPanoramaTemplateSlotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPanoramaTemplateSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; the root is attached in the next step,
    // which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_panorama_template_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPanoramaTemplateSlotBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned only from fl_slot_delete onward, because the first view comes from the root
    // and cannot be missing.
    missingId: {
      // The root is used directly because findChildViewById searches only the views beneath the
      // root. This cast and the one in the constructor call both require a FrameLayout root.
      FrameLayout flSlot = (FrameLayout) rootView;

      id = R.id.fl_slot_delete;
      FrameLayout flSlotDelete = ViewBindings.findChildViewById(rootView, id);
      if (flSlotDelete == null) {
        break missingId;
      }

      id = R.id.iv_slot_scissors;
      ImageView ivSlotScissors = ViewBindings.findChildViewById(rootView, id);
      if (ivSlotScissors == null) {
        break missingId;
      }

      id = R.id.iv_slot_thumb;
      ImageView ivSlotThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivSlotThumb == null) {
        break missingId;
      }

      id = R.id.tv_slot_duration;
      TextView tvSlotDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotDuration == null) {
        break missingId;
      }

      id = R.id.tv_slot_fixed_duration;
      TextView tvSlotFixedDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotFixedDuration == null) {
        break missingId;
      }

      id = R.id.v_slot_focus;
      View vSlotFocus = ViewBindings.findChildViewById(rootView, id);
      if (vSlotFocus == null) {
        break missingId;
      }

      // rootView and flSlot are passed as separate arguments but are the same FrameLayout
      // instance.
      return new ItemPanoramaTemplateSlotBinding((FrameLayout) rootView, flSlot, flSlotDelete,
          ivSlotScissors, ivSlotThumb, tvSlotDuration, tvSlotFixedDuration, vSlotFocus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first of the six child IDs that was not found. For example, a layout missing
    // only tv_slot_duration yields that resource name after three earlier lookups succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
