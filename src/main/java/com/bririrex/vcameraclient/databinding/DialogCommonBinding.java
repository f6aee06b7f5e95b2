/*
 * Binds the dialog_common layout to typed references for its root RelativeLayout and five child
 * views. Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated root to bind. Both paths end in bind, which looks each child up by id and builds the
 * instance through the private constructor. Every field is final and set once, so a binding stays
 * tied to the view tree it was made from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flCommonDialogBtnContainer;

  @NonNull
  public final FrameLayout flCommonDialogContentContainer;

  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final TextView tvCommonDialogContent;

  @NonNull
  public final TextView tvCommonDialogTitle;

  private DialogCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flCommonDialogBtnContainer,
      @NonNull FrameLayout flCommonDialogContentContainer,
      @NonNull LinearLayout llContentContainer, @NonNull TextView tvCommonDialogContent,
      @NonNull TextView tvCommonDialogTitle) {
    this.rootView = rootView;
    this.flCommonDialogBtnContainer = flCommonDialogBtnContainer;
    this.flCommonDialogContentContainer = flCommonDialogContentContainer;
    this.llContentContainer = llContentContainer;
    this.tvCommonDialogContent = tvCommonDialogContent;
    this.tvCommonDialogTitle = tvCommonDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent for layout parameters without
    // adding the view; adding is done separately, and only when asked.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // id is declared before the labeled block so that, after any break, it still holds the id of
    // the lookup that failed. For example, if both the content and title TextViews are absent, the
    // content one is checked first, so its id is reported.
    missingId: {
      id = R.id.fl_common_dialog_btn_container;
      FrameLayout flCommonDialogBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCommonDialogBtnContainer == null) {
        break missingId;
      }

      id = R.id.fl_common_dialog_content_container;
      FrameLayout flCommonDialogContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCommonDialogContentContainer == null) {
        break missingId;
      }

      id = R.id.ll_content_container;
      LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.tv_common_dialog_content;
      TextView tvCommonDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_common_dialog_title;
      TextView tvCommonDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a RelativeLayout, even when
      // all five children were found.
      return new DialogCommonBinding((RelativeLayout) rootView, flCommonDialogBtnContainer,
          flCommonDialogContentContainer, llContentContainer, tvCommonDialogContent,
          tvCommonDialogTitle);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, for example
    // one ending in id/tv_common_dialog_title, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
