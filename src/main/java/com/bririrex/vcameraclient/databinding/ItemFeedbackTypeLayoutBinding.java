/*
 * Binds the item_feedback_type_layout layout, a FrameLayout wrapping one TextView, to a holder
 * with a typed field for it. inflate produces the view tree under an optional parent and passes it
 * to bind. bind either finds tv_feedback_type or throws a NullPointerException naming that id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemFeedbackTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvFeedbackType;

  private ItemFeedbackTypeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvFeedbackType) {
    this.rootView = rootView;
    this.tvFeedbackType = tvFeedbackType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Layout parameters declared on the root are not applied, since no parent is given.
   */
  @NonNull
  public static ItemFeedbackTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; with false, the caller adds the root itself.
    View root = inflater.inflate(R.layout.item_feedback_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackTypeLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.tv_feedback_type;
      // The search covers views below rootView, not rootView itself, so a root carrying this id
      // does not satisfy the lookup.
      TextView tvFeedbackType = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackType == null) {
        break missingId;
      }

      return new ItemFeedbackTypeLayoutBinding((FrameLayout) rootView, tvFeedbackType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
