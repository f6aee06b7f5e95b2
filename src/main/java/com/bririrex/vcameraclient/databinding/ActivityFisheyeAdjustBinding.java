/*
 * Binds the fisheye-adjust screen's ConstraintLayout root to fourteen fields: three layout
 * containers, an ImageView, six TextViews, the app's AngleRulerView and
 * FisheyeInstallGuideOverlayView, a plain View, and a nested binding for the title-bar include.
 * inflate creates the tree from the layout resource and hands the root to bind. bind resolves the
 * children in a fixed order, binds the include as soon as it is found, and either returns a
 * complete binding or throws naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.AngleRulerView;
import com.bririrex.app.ui.widget.FisheyeInstallGuideOverlayView;
import com.bririrex.vcameraclient.R;

public final class ActivityFisheyeAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested under the root one; it is a separate view from rootView, found by
   * its own id.
   */
  @NonNull
  public final ConstraintLayout clGuideBottom;

  @NonNull
  public final FrameLayout flFisheyeContainer;

  /**
   * Holds the nested binding rather than the included view itself, so the include's views are
   * reached through that object's fields.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivGuideHand;

  @NonNull
  public final LinearLayout llFisheyeSurfaceContainer;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvGuideKnown;

  @NonNull
  public final TextView tvGuideTextLeft;

  @NonNull
  public final TextView tvGuideTextRight;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvInstallHint;

  /**
   * These two fields use the app's own view classes; the layout entries under their ids must be
   * those classes or subclasses, or bind fails on assignment with ClassCastException.
   */
  @NonNull
  public final AngleRulerView vAngleRuler;

  @NonNull
  public final FisheyeInstallGuideOverlayView vInstallGuideOverlay;

  /**
   * Kept as a plain View, so any widget type under this id is accepted and no narrower cast is
   * applied.
   */
  @NonNull
  public final View vReferenceLine;

  /**
   * The fourteen view parameters are positional, and many share the TextView type, so the call in
   * bind must list them in this same order or fields get the wrong views without any compile
   * error.
   */
  private ActivityFisheyeAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGuideBottom, @NonNull FrameLayout flFisheyeContainer,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivGuideHand,
      @NonNull LinearLayout llFisheyeSurfaceContainer, @NonNull TextView tvDone,
      @NonNull TextView tvGuideKnown, @NonNull TextView tvGuideTextLeft,
      @NonNull TextView tvGuideTextRight, @NonNull TextView tvHint, @NonNull TextView tvInstallHint,
      @NonNull AngleRulerView vAngleRuler, @NonNull FisheyeInstallGuideOverlayView vInstallGuideOverlay,
      @NonNull View vReferenceLine) {
    this.rootView = rootView;
    this.clGuideBottom = clGuideBottom;
    this.flFisheyeContainer = flFisheyeContainer;
    this.includeTitleBack = includeTitleBack;
    this.ivGuideHand = ivGuideHand;
    this.llFisheyeSurfaceContainer = llFisheyeSurfaceContainer;
    this.tvDone = tvDone;
    this.tvGuideKnown = tvGuideKnown;
    this.tvGuideTextLeft = tvGuideTextLeft;
    this.tvGuideTextRight = tvGuideTextRight;
    this.tvHint = tvHint;
    this.tvInstallHint = tvInstallHint;
    this.vAngleRuler = vAngleRuler;
    this.vInstallGuideOverlay = vInstallGuideOverlay;
    this.vReferenceLine = vReferenceLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFisheyeAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFisheyeAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation; attachment happens through addView
    // below, and only on request.
    View root = inflater.inflate(R.layout.activity_fisheye_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFisheyeAdjustBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Children are resolved top to bottom as written; when several are absent, only the first one
    // reached is reported.
    missingId: {
      id = R.id.cl_guide_bottom;
      ConstraintLayout clGuideBottom = ViewBindings.findChildViewById(rootView, id);
      if (clGuideBottom == null) {
        break missingId;
      }

      id = R.id.fl_fisheye_container;
      FrameLayout flFisheyeContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFisheyeContainer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested bind runs before iv_guide_hand and the later ids are looked up, so anything it
      // throws surfaces ahead of a missing id further down this list.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_guide_hand;
      ImageView ivGuideHand = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideHand == null) {
        break missingId;
      }

      id = R.id.ll_fisheye_surface_container;
      LinearLayout llFisheyeSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFisheyeSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_guide_known;
      TextView tvGuideKnown = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideKnown == null) {
        break missingId;
      }

      id = R.id.tv_guide_text_left;
      TextView tvGuideTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTextLeft == null) {
        break missingId;
      }

      id = R.id.tv_guide_text_right;
      TextView tvGuideTextRight = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTextRight == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_install_hint;
      TextView tvInstallHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallHint == null) {
        break missingId;
      }

      id = R.id.v_angle_ruler;
      AngleRulerView vAngleRuler = ViewBindings.findChildViewById(rootView, id);
      if (vAngleRuler == null) {
        break missingId;
      }

      id = R.id.v_install_guide_overlay;
      // As with the ruler, the overlay's type is checked only at this assignment; a plain View
      // under this id throws ClassCastException instead of the missing-view error.
      FisheyeInstallGuideOverlayView vInstallGuideOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vInstallGuideOverlay == null) {
        break missingId;
      }

      id = R.id.v_reference_line;
      View vReferenceLine = ViewBindings.findChildViewById(rootView, id);
      if (vReferenceLine == null) {
        break missingId;
      }

      // The root cast happens only after every child and the nested binding succeed; a
      // non-ConstraintLayout root throws ClassCastException here.
      return new ActivityFisheyeAdjustBinding((ConstraintLayout) rootView, clGuideBottom,
          flFisheyeContainer, binding_includeTitleBack, ivGuideHand, llFisheyeSurfaceContainer,
          tvDone, tvGuideKnown, tvGuideTextLeft, tvGuideTextRight, tvHint, tvInstallHint,
          vAngleRuler, vInstallGuideOverlay, vReferenceLine);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
