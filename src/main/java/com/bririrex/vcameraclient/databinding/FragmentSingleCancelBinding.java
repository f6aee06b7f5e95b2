/*
 * Wraps an inflated fragment_single_cancel layout and keeps direct references to its container
 * frame and its cancel text view, so callers do not look them up again. Either inflate overload
 * builds the view tree and hands it to bind. bind finds both children and builds the instance, and
 * it can also wrap a tree that was inflated elsewhere. A binding object exists only if every
 * required child was found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentSingleCancelBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, and typed as ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSingleCancelContainer;

  @NonNull
  public final TextView tvSingleCancelBtn;

  private FragmentSingleCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSingleCancelContainer, @NonNull TextView tvSingleCancelBtn) {
    this.rootView = rootView;
    this.flSingleCancelContainer = flSingleCancelContainer;
    this.tvSingleCancelBtn = tvSingleCancelBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // and parent only supplies layout parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_single_cancel, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleCancelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so leaving this block reports the first missing
    // child; if the container is found but the button is not, the message names
    // tv_single_cancel_btn.
    missingId: {
      id = R.id.fl_single_cancel_container;
      FrameLayout flSingleCancelContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSingleCancelContainer == null) {
        break missingId;
      }

      id = R.id.tv_single_cancel_btn;
      TextView tvSingleCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleCancelBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree passed in is not a ConstraintLayout.
      return new FragmentSingleCancelBinding((ConstraintLayout) rootView, flSingleCancelContainer,
          tvSingleCancelBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
