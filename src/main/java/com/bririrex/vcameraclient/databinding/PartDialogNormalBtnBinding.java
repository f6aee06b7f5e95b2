/*
 * Binds the part_dialog_normal_btn button row: a divider between negative and positive text
 * buttons under a LinearLayout root. inflate creates the views and calls bind, which checks the
 * three children in order. The binding is built only if all three are found; otherwise bind throws
 * a NullPointerException naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartDialogNormalBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View commonDialogDivider;

  @NonNull
  public final TextView tvCommonDialogNegative;

  @NonNull
  public final TextView tvCommonDialogPositive;

  private PartDialogNormalBtnBinding(@NonNull LinearLayout rootView,
      @NonNull View commonDialogDivider, @NonNull TextView tvCommonDialogNegative,
      @NonNull TextView tvCommonDialogPositive) {
    this.rootView = rootView;
    this.commonDialogDivider = commonDialogDivider;
    this.tvCommonDialogNegative = tvCommonDialogNegative;
    this.tvCommonDialogPositive = tvCommonDialogPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDialogNormalBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDialogNormalBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached separately so that the binding
    // wraps the layout root.
    View root = inflater.inflate(R.layout.part_dialog_normal_btn, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDialogNormalBtnBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // Looked up as a plain View, so any view type with this id satisfies the check.
      id = R.id.common_dialog_divider;
      View commonDialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (commonDialogDivider == null) {
        break missingId;
      }

      id = R.id.tv_common_dialog_negative;
      TextView tvCommonDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDialogNegative == null) {
        break missingId;
      }

      id = R.id.tv_common_dialog_positive;
      TextView tvCommonDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDialogPositive == null) {
        break missingId;
      }

      // Reached only after all three children are found; the cast requires a LinearLayout root.
      return new PartDialogNormalBtnBinding((LinearLayout) rootView, commonDialogDivider,
          tvCommonDialogNegative, tvCommonDialogPositive);
    }
    // For example, a layout with the divider but no negative button reports
    // tv_common_dialog_negative, and the positive button is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
