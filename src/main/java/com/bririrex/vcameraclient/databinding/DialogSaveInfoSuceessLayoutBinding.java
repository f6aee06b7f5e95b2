/*
 * Binds dialog_save_info_suceess_layout, whose ConstraintLayout root must contain a single
 * required ImageView, exposed as ivSuccessApplaud. inflate inflates the layout without attaching
 * it, optionally adds the root to the parent, and hands it to bind. bind returns the binding or
 * throws a NullPointerException that names the missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogSaveInfoSuceessLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSuccessApplaud;

  private DialogSaveInfoSuceessLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSuccessApplaud) {
    this.rootView = rootView;
    this.ivSuccessApplaud = ivSuccessApplaud;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveInfoSuceessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveInfoSuceessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root, so parent may be null as long as attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_save_info_suceess_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveInfoSuceessLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // There is only one lookup, so leaving this block always means iv_success_applaud was absent.
    missingId: {
      id = R.id.iv_success_applaud;
      ImageView ivSuccessApplaud = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessApplaud == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new DialogSaveInfoSuceessLayoutBinding((ConstraintLayout) rootView, ivSuccessApplaud);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
