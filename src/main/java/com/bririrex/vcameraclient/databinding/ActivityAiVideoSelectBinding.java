/*
 * Holds typed references to the video selection screen's views. These are the bottom-bar barrier,
 * the next button, the selected-item area with its thumbnail, delete icon and duration text, the
 * slot panel, the two lists and the title-bar include. inflate creates the tree from the layout
 * resource and always finishes in bind. bind checks the thirteen ids one by one and either returns
 * a fully populated instance or throws naming the first id it could not find. Every field is final
 * and set once in the private constructor, so a binding never holds a partial set of views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAiVideoSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper view, but it must still carry its id in the layout, or
   * bind fails like any other view.
   */
  @NonNull
  public final Barrier barrierBottomBar;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final FrameLayout flSelectedArea;

  @NonNull
  public final FrameLayout flSelectedThumb;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivSelectedDelete;

  @NonNull
  public final ImageView ivSelectedThumb;

  @NonNull
  public final LinearLayout llMultiSlotPanel;

  /**
   * rvSlots and rvVideos are separate lists; bind looks each up by its own id, so swapping ids in
   * the layout would swap which field each list lands in.
   */
  @NonNull
  public final RecyclerView rvSlots;

  @NonNull
  public final RecyclerView rvVideos;

  @NonNull
  public final TextView tvSelectedDuration;

  @NonNull
  public final TextView tvSlotHint;

  /**
   * Typed as plain View, so any widget class carrying v_multi_slot_bg satisfies the lookup.
   */
  @NonNull
  public final View vMultiSlotBg;

  private ActivityAiVideoSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottomBar, @NonNull Button btnNext,
      @NonNull FrameLayout flSelectedArea, @NonNull FrameLayout flSelectedThumb,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivSelectedDelete,
      @NonNull ImageView ivSelectedThumb, @NonNull LinearLayout llMultiSlotPanel,
      @NonNull RecyclerView rvSlots, @NonNull RecyclerView rvVideos,
      @NonNull TextView tvSelectedDuration, @NonNull TextView tvSlotHint, @NonNull View vMultiSlotBg) {
    this.rootView = rootView;
    this.barrierBottomBar = barrierBottomBar;
    this.btnNext = btnNext;
    this.flSelectedArea = flSelectedArea;
    this.flSelectedThumb = flSelectedThumb;
    this.includeTitleBack = includeTitleBack;
    this.ivSelectedDelete = ivSelectedDelete;
    this.ivSelectedThumb = ivSelectedThumb;
    this.llMultiSlotPanel = llMultiSlotPanel;
    this.rvSlots = rvSlots;
    this.rvVideos = rvVideos;
    this.tvSelectedDuration = tvSelectedDuration;
    this.tvSlotHint = tvSlotHint;
    this.vMultiSlotBg = vMultiSlotBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; the caller usually passes getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout params; the view is added
    // afterwards only if asked, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_ai_video_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiVideoSelectBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    // Lookups run in field order. If both btn_next and rv_slots are absent, the exception names
    // btn_next, because the break fires at the first null.
    missingId: {
      id = R.id.barrier_bottom_bar;
      Barrier barrierBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomBar == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.fl_selected_area;
      FrameLayout flSelectedArea = ViewBindings.findChildViewById(rootView, id);
      if (flSelectedArea == null) {
        break missingId;
      }

      id = R.id.fl_selected_thumb;
      FrameLayout flSelectedThumb = ViewBindings.findChildViewById(rootView, id);
      if (flSelectedThumb == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Only the include's root is checked here; resolving its inner views is left to
      // PartCommonTitleBackBinding.bind.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_selected_delete;
      ImageView ivSelectedDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedDelete == null) {
        break missingId;
      }

      id = R.id.iv_selected_thumb;
      ImageView ivSelectedThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedThumb == null) {
        break missingId;
      }

      id = R.id.ll_multi_slot_panel;
      LinearLayout llMultiSlotPanel = ViewBindings.findChildViewById(rootView, id);
      if (llMultiSlotPanel == null) {
        break missingId;
      }

      id = R.id.rv_slots;
      RecyclerView rvSlots = ViewBindings.findChildViewById(rootView, id);
      if (rvSlots == null) {
        break missingId;
      }

      id = R.id.rv_videos;
      RecyclerView rvVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvVideos == null) {
        break missingId;
      }

      id = R.id.tv_selected_duration;
      TextView tvSelectedDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDuration == null) {
        break missingId;
      }

      id = R.id.tv_slot_hint;
      TextView tvSlotHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotHint == null) {
        break missingId;
      }

      id = R.id.v_multi_slot_bg;
      View vMultiSlotBg = ViewBindings.findChildViewById(rootView, id);
      if (vMultiSlotBg == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout, matching the
      // rootView field type.
      return new ActivityAiVideoSelectBinding((ConstraintLayout) rootView, barrierBottomBar,
          btnNext, flSelectedArea, flSelectedThumb, binding_includeTitleBack, ivSelectedDelete,
          ivSelectedThumb, llMultiSlotPanel, rvSlots, rvVideos, tvSelectedDuration, tvSlotHint,
          vMultiSlotBg);
    }
    // id still holds the value of the lookup that failed, so getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
