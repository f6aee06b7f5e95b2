/*
 * Binds a layout whose LinearLayout root holds one required RecyclerView. inflate produces the
 * view tree and passes it to bind, which finds the list by id and returns the binding. If the list
 * is absent, bind throws a NullPointerException naming the id. Callers reach the list through
 * rvBubbleLinear and the root through getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutBubbleLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only holds this reference; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvBubbleLinear;

  private LayoutBubbleLinearBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBubbleLinear) {
    this.rootView = rootView;
    this.rvBubbleLinear = rvBubbleLinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBubbleLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubbleLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with the parent's layout params; if attachToParent is true,
    // the explicit addView needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bubble_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubbleLinearBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // With one lookup, a failure can only ever report rv_bubble_linear.
    missingId: {
      id = R.id.rv_bubble_linear;
      RecyclerView rvBubbleLinear = ViewBindings.findChildViewById(rootView, id);
      if (rvBubbleLinear == null) {
        break missingId;
      }

      return new LayoutBubbleLinearBinding((LinearLayout) rootView, rvBubbleLinear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
