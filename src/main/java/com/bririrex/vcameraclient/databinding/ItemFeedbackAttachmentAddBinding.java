/*
 * Wraps the item_feedback_attachment_add layout, whose ConstraintLayout root is the only view
 * held; no children are bound. inflate creates the tree, and bind only null-checks and casts the
 * root, so callers work through getRoot directly.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ItemFeedbackAttachmentAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemFeedbackAttachmentAddBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackAttachmentAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackAttachmentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; otherwise the parent only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.item_feedback_attachment_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackAttachmentAddBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new ItemFeedbackAttachmentAddBinding((ConstraintLayout) rootView);
  }
}
