/*
 * Wraps an inflated widget_remote_ruler_seekbar layout and holds typed references to its
 * ConstraintLayout root and thirteen descendant views. Callers can inflate the layout through
 * either inflate overload, both of which end in bind, or pass an already inflated root straight to
 * bind. bind resolves every descendant once, so later code reads the public fields instead of
 * repeating lookups. If the layout lacks any of these ids, bind throws rather than return a
 * partial binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VHorizontalScrollView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerScaleView;
import com.bririrex.vcameraclient.R;

public final class WidgetRemoteRulerSeekbarBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and assigned once by the constructor from a lookup in bind, so none
   * of them is null or changes after construction.
   */
  @NonNull
  public final ImageView anchorHead;

  @NonNull
  public final ImageView anchorLine;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ImageView ivTrackRulerGoAhead;

  @NonNull
  public final ImageView ivTrackRulerGoBack;

  @NonNull
  public final LinearLayout llDateLayoute;

  @NonNull
  public final ImageView optAnim;

  @NonNull
  public final LinearLayout optLayout;

  @NonNull
  public final RulerScaleView rulerView;

  @NonNull
  public final VHorizontalScrollView scrollDateView;

  @NonNull
  public final VHorizontalScrollView scrollRulerView;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvAudioMicStatus;

  /**
   * Private so that bind is the only path that builds an instance, which means every argument has
   * already been checked for null.
   */
  private WidgetRemoteRulerSeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView anchorHead, @NonNull ImageView anchorLine, @NonNull View bottomView,
      @NonNull ImageView ivTrackRulerGoAhead, @NonNull ImageView ivTrackRulerGoBack,
      @NonNull LinearLayout llDateLayoute, @NonNull ImageView optAnim,
      @NonNull LinearLayout optLayout, @NonNull RulerScaleView rulerView,
      @NonNull VHorizontalScrollView scrollDateView,
      @NonNull VHorizontalScrollView scrollRulerView, @NonNull View topView,
      @NonNull TextView tvAudioMicStatus) {
    this.rootView = rootView;
    this.anchorHead = anchorHead;
    this.anchorLine = anchorLine;
    this.bottomView = bottomView;
    this.ivTrackRulerGoAhead = ivTrackRulerGoAhead;
    this.ivTrackRulerGoBack = ivTrackRulerGoBack;
    this.llDateLayoute = llDateLayoute;
    this.optAnim = optAnim;
    this.optLayout = optLayout;
    this.rulerView = rulerView;
    this.scrollDateView = scrollDateView;
    this.scrollRulerView = scrollRulerView;
    this.topView = topView;
    this.tvAudioMicStatus = tvAudioMicStatus;
  }

  /**
   * Returns the root held since construction; the ConstraintLayout return type saves callers a
   * cast when adding the widget to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached;
   * the caller must add getRoot to a container.
   */
  @NonNull
  public static WidgetRemoteRulerSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRemoteRulerSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which bind needs; parent still lets the inflater build layout params for that root.
    View root = inflater.inflate(R.layout.widget_remote_ruler_seekbar, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRemoteRulerSeekbarBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out of this block on null, so the first missing view in
    // declaration order is the one reported; if anchor_head and anchor_line resolve but
    // bottom_view does not, control jumps past the return with id equal to R.id.bottom_view.
    missingId: {
      id = R.id.anchor_head;
      ImageView anchorHead = ViewBindings.findChildViewById(rootView, id);
      if (anchorHead == null) {
        break missingId;
      }

      id = R.id.anchor_line;
      ImageView anchorLine = ViewBindings.findChildViewById(rootView, id);
      if (anchorLine == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.iv_track_ruler_go_ahead;
      ImageView ivTrackRulerGoAhead = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackRulerGoAhead == null) {
        break missingId;
      }

      id = R.id.iv_track_ruler_go_back;
      ImageView ivTrackRulerGoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackRulerGoBack == null) {
        break missingId;
      }

      id = R.id.ll_date_layoute;
      LinearLayout llDateLayoute = ViewBindings.findChildViewById(rootView, id);
      if (llDateLayoute == null) {
        break missingId;
      }

      id = R.id.opt_anim;
      ImageView optAnim = ViewBindings.findChildViewById(rootView, id);
      if (optAnim == null) {
        break missingId;
      }

      id = R.id.opt_layout;
      LinearLayout optLayout = ViewBindings.findChildViewById(rootView, id);
      if (optLayout == null) {
        break missingId;
      }

      id = R.id.ruler_view;
      // The declared type is the cast target of the generic lookup, so a view under ruler_view
      // that is not a RulerScaleView fails here with ClassCastException instead of taking the
      // missing-id path.
      RulerScaleView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.scroll_date_view;
      VHorizontalScrollView scrollDateView = ViewBindings.findChildViewById(rootView, id);
      if (scrollDateView == null) {
        break missingId;
      }

      id = R.id.scroll_ruler_view;
      VHorizontalScrollView scrollRulerView = ViewBindings.findChildViewById(rootView, id);
      if (scrollRulerView == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_audio_mic_status;
      TextView tvAudioMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioMicStatus == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires rootView itself to be
      // a ConstraintLayout.
      return new WidgetRemoteRulerSeekbarBinding((ConstraintLayout) rootView, anchorHead,
          anchorLine, bottomView, ivTrackRulerGoAhead, ivTrackRulerGoBack, llDateLayoute, optAnim,
          optLayout, rulerView, scrollDateView, scrollRulerView, topView, tvAudioMicStatus);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // exception message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
