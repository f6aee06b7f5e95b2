/*
 * Binds the views of the activity_test_4g layout into typed fields so callers can reach them
 * without their own findViewById calls. Callers get an instance from either inflate overload,
 * which builds the view tree and hands its root to bind, or from bind alone when the tree already
 * exists. bind resolves every required child by ID before the private constructor runs. A returned
 * object therefore has all its fields set, and a missing view ends in an exception instead of a
 * partly filled binding.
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

import com.hjq.shape.view.ShapeTextView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundView;

public final class ActivityTest4gBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding of the included title part, not a plain View, so the included
   * layout's own views are reached through that binding's fields.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivSimCard;

  @NonNull
  public final RoundView rvGuideBg;

  @NonNull
  public final RecyclerView rvTest4g;

  @NonNull
  public final TextView tvAllTests;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGuide1;

  @NonNull
  public final TextView tvGuide2;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final TextView tvMainTip;

  @NonNull
  public final ShapeTextView tvReset;

  @NonNull
  public final ShapeTextView tvStartCheck;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvStepsTitle;

  /**
   * Private so that bind is the only path in, which means every argument has been checked for null
   * before it gets here.
   */
  private ActivityTest4gBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivSimCard,
      @NonNull RoundView rvGuideBg, @NonNull RecyclerView rvTest4g, @NonNull TextView tvAllTests,
      @NonNull TextView tvFeedback, @NonNull TextView tvGuide1, @NonNull TextView tvGuide2,
      @NonNull TextView tvGuideTitle, @NonNull TextView tvMainTip, @NonNull ShapeTextView tvReset,
      @NonNull ShapeTextView tvStartCheck, @NonNull TextView tvStep1, @NonNull TextView tvStep2,
      @NonNull TextView tvStep3, @NonNull TextView tvStepsTitle) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivSimCard = ivSimCard;
    this.rvGuideBg = rvGuideBg;
    this.rvTest4g = rvTest4g;
    this.tvAllTests = tvAllTests;
    this.tvFeedback = tvFeedback;
    this.tvGuide1 = tvGuide1;
    this.tvGuide2 = tvGuide2;
    this.tvGuideTitle = tvGuideTitle;
    this.tvMainTip = tvMainTip;
    this.tvReset = tvReset;
    this.tvStartCheck = tvStartCheck;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvStepsTitle = tvStepsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is inflated without layout parameters from any container and
   * is returned detached.
   */
  @NonNull
  public static ActivityTest4gBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTest4gBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment it would return parent
    // instead of the new root and bind would search the wrong tree. Passing parent still lets the
    // root get layout parameters that match the parent's type.
    View root = inflater.inflate(R.layout.activity_test_4g, parent, false);
    // parent must be non-null in this branch, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required child ID not found below rootView, and
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ActivityTest4gBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that failed; that is why id is set before every lookup.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      // Lookups run in a fixed order, so when several views are missing only the first one in this
      // order is reported.
      id = R.id.iv_sim_card;
      ImageView ivSimCard = ViewBindings.findChildViewById(rootView, id);
      if (ivSimCard == null) {
        break missingId;
      }

      id = R.id.rv_guide_bg;
      RoundView rvGuideBg = ViewBindings.findChildViewById(rootView, id);
      if (rvGuideBg == null) {
        break missingId;
      }

      id = R.id.rv_test_4g;
      RecyclerView rvTest4g = ViewBindings.findChildViewById(rootView, id);
      if (rvTest4g == null) {
        break missingId;
      }

      id = R.id.tv_all_tests;
      TextView tvAllTests = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTests == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_guide1;
      TextView tvGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide1 == null) {
        break missingId;
      }

      id = R.id.tv_guide2;
      TextView tvGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide2 == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_tip;
      TextView tvMainTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTip == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      ShapeTextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_start_check;
      ShapeTextView tvStartCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCheck == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_steps_title;
      TextView tvStepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepsTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's outermost element is a ConstraintLayout; every child passed
      // here is already known to be non-null.
      return new ActivityTest4gBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          ivSimCard, rvGuideBg, rvTest4g, tvAllTests, tvFeedback, tvGuide1, tvGuide2, tvGuideTitle,
          tvMainTip, tvReset, tvStartCheck, tvStep1, tvStep2, tvStep3, tvStepsTitle);
    }
    // Example: if tv_feedback is absent, the lookups before it succeed, the break leaves id equal
    // to R.id.tv_feedback, and the message ends with that ID's full resource name in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
