/*
 * Binds the activity_service_and_feedback layout to typed fields: four rounded containers with
 * their text views, plus the shared title bar, which is bound as a nested binding. inflate creates
 * the tree under a ConstraintLayout root and hands it to bind, which finds each child by id in a
 * fixed order. Any missing id stops the lookups and is reported by name in a NullPointerException;
 * otherwise every reference is stored in a final field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ActivityServiceAndFeedbackBinding implements ViewBinding {
  /**
   * The root itself; the child lookups in bind never visit it, so it is only ever obtained by
   * casting the view passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundConstraintLayout clCommonQuestion;

  @NonNull
  public final RoundConstraintLayout clCustomer;

  @NonNull
  public final RoundConstraintLayout clBeltetixSchool;

  @NonNull
  public final RoundConstraintLayout clFeedback;

  /**
   * A binding object for the included title bar rather than a view, created by that layout's own
   * bind from the include's root.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final TextView tvCommonQuestion;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvBeltetixSchool;

  @NonNull
  public final TextView tvFeedback;

  /**
   * Called only by bind after all lookups succeed, so every argument is non-null.
   */
  private ActivityServiceAndFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundConstraintLayout clCommonQuestion,
      @NonNull RoundConstraintLayout clCustomer, @NonNull RoundConstraintLayout clBeltetixSchool,
      @NonNull RoundConstraintLayout clFeedback,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull TextView tvCommonQuestion, @NonNull TextView tvCustomer,
      @NonNull TextView tvBeltetixSchool, @NonNull TextView tvFeedback) {
    this.rootView = rootView;
    this.clCommonQuestion = clCommonQuestion;
    this.clCustomer = clCustomer;
    this.clBeltetixSchool = clBeltetixSchool;
    this.clFeedback = clFeedback;
    this.includeTitleBack = includeTitleBack;
    this.tvCommonQuestion = tvCommonQuestion;
    this.tvCustomer = tvCustomer;
    this.tvBeltetixSchool = tvBeltetixSchool;
    this.tvFeedback = tvFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceAndFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceAndFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added with
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_service_and_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A NullPointerException names the first missing id, and a ClassCastException follows if a found
   * view or the root has a different type than its field.
   */
  @NonNull
  public static ActivityServiceAndFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Each id is set before its lookup so the failure message names the view actually missing.
      // With cl_customer and tv_feedback both absent, cl_customer is reported because it comes
      // first.
      id = R.id.cl_common_question;
      RoundConstraintLayout clCommonQuestion = ViewBindings.findChildViewById(rootView, id);
      if (clCommonQuestion == null) {
        break missingId;
      }

      id = R.id.cl_customer;
      RoundConstraintLayout clCustomer = ViewBindings.findChildViewById(rootView, id);
      if (clCustomer == null) {
        break missingId;
      }

      id = R.id.cl_beltetix_school;
      RoundConstraintLayout clBeltetixSchool = ViewBindings.findChildViewById(rootView, id);
      if (clBeltetixSchool == null) {
        break missingId;
      }

      id = R.id.cl_feedback;
      RoundConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      // The include is located as a plain View because its concrete type is left to the nested
      // binding.
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Any failure inside the included title bar layout surfaces from this call rather than
      // through the missing-id report below.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.tv_common_question;
      TextView tvCommonQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonQuestion == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_beltetix_school;
      TextView tvBeltetixSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvBeltetixSchool == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root runs only here, after every child was found, so a
      // wrongly typed root fails late with ClassCastException.
      return new ActivityServiceAndFeedbackBinding((ConstraintLayout) rootView, clCommonQuestion,
          clCustomer, clBeltetixSchool, clFeedback, binding_includeTitleBack, tvCommonQuestion,
          tvCustomer, tvBeltetixSchool, tvFeedback);
    }
    // getResourceName converts the id into package:type/name text using the bound view's
    // resources, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
