/*
 * Binds the dialog_edit_height_weight_info_popup layout, a RoundConstraintLayout root with twelve
 * required children: two EditTexts, two RoundLinearLayouts, six TextViews and two plain Views. The
 * inflate overloads create the tree and pass it to bind. bind checks each child in a fixed order,
 * then either builds the binding through the private constructor or throws a NullPointerException
 * naming the first missing id. Every reference is final and set once in that constructor.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundLinearLayout;

public final class DialogEditHeightWeightInfoPopupBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etWeight;

  /**
   * Typed as plain View, so only base View methods are available on this reference without a cast.
   */
  @NonNull
  public final View horizontalLine;

  @NonNull
  public final RoundLinearLayout llHeightContain;

  @NonNull
  public final RoundLinearLayout llWeightContain;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHeightErrorDesc;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeightErrorDesc;

  @NonNull
  public final View verticalLine;

  /**
   * Private, so instances only come from bind, after every argument has been checked against null.
   */
  private DialogEditHeightWeightInfoPopupBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull EditText etHeight, @NonNull EditText etWeight, @NonNull View horizontalLine,
      @NonNull RoundLinearLayout llHeightContain, @NonNull RoundLinearLayout llWeightContain,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvHeightErrorDesc,
      @NonNull TextView tvTips, @NonNull TextView tvTitle, @NonNull TextView tvWeightErrorDesc,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.etHeight = etHeight;
    this.etWeight = etWeight;
    this.horizontalLine = horizontalLine;
    this.llHeightContain = llHeightContain;
    this.llWeightContain = llWeightContain;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvHeightErrorDesc = tvHeightErrorDesc;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvWeightErrorDesc = tvWeightErrorDesc;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditHeightWeightInfoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditHeightWeightInfoPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while the view stays unattached; attaching follows
    // only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_height_weight_info_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditHeightWeightInfoPopupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in the order et_height through vertical_line, and that order sets which id is
    // reported. For example, with both tv_tips and tv_title absent, tv_tips is named, since it is
    // checked first.
    missingId: {
      id = R.id.et_height;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_weight;
      EditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.horizontal_line;
      // For the typed lookups, a child of the wrong class throws ClassCastException at the
      // assignment, while this View-typed one accepts any view and fails only when absent.
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.ll_height_contain;
      RoundLinearLayout llHeightContain = ViewBindings.findChildViewById(rootView, id);
      if (llHeightContain == null) {
        break missingId;
      }

      id = R.id.ll_weight_contain;
      RoundLinearLayout llWeightContain = ViewBindings.findChildViewById(rootView, id);
      if (llWeightContain == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_height_error_desc;
      TextView tvHeightErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightErrorDesc == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight_error_desc;
      TextView tvWeightErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightErrorDesc == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // The root cast runs only after all twelve children are found, so a missing child is
      // reported before a root of the wrong type is noticed.
      return new DialogEditHeightWeightInfoPopupBinding((RoundConstraintLayout) rootView, etHeight,
          etWeight, horizontalLine, llHeightContain, llWeightContain, tvCancel, tvConfirm,
          tvHeightErrorDesc, tvTips, tvTitle, tvWeightErrorDesc, verticalLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name, such as one ending in
    // id/et_weight.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
