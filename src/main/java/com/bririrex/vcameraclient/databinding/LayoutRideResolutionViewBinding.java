/*
 * Binds the ride resolution layout, whose LinearLayout root holds three RecyclerViews and three
 * TextViews, one of each for the narrow, square and width groups. bind resolves the six children
 * by id, stopping at the first absent one, and passes them with the root to the private
 * constructor. Both inflate overloads feed freshly inflated trees into that same path. Callers
 * then reach each list and label through the public final fields and the root through getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutRideResolutionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Lists and labels are stored independently, and nothing in this class ties a list to the label
   * for the same group, so callers must keep them paired.
   */
  @NonNull
  public final RecyclerView rvRidingResolutionNarrow;

  @NonNull
  public final RecyclerView rvRidingResolutionSquare;

  @NonNull
  public final RecyclerView rvRidingResolutionWidth;

  @NonNull
  public final TextView tvRidingResolutionNarrow;

  @NonNull
  public final TextView tvRidingResolutionSquare;

  @NonNull
  public final TextView tvRidingResolutionWidth;

  private LayoutRideResolutionViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRidingResolutionNarrow,
      @NonNull RecyclerView rvRidingResolutionSquare,
      @NonNull RecyclerView rvRidingResolutionWidth, @NonNull TextView tvRidingResolutionNarrow,
      @NonNull TextView tvRidingResolutionSquare, @NonNull TextView tvRidingResolutionWidth) {
    this.rootView = rootView;
    this.rvRidingResolutionNarrow = rvRidingResolutionNarrow;
    this.rvRidingResolutionSquare = rvRidingResolutionSquare;
    this.rvRidingResolutionWidth = rvRidingResolutionWidth;
    this.tvRidingResolutionNarrow = tvRidingResolutionNarrow;
    this.tvRidingResolutionSquare = tvRidingResolutionSquare;
    this.tvRidingResolutionWidth = tvRidingResolutionWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRideResolutionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRideResolutionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to shape the root's layout params. With attachToParent true and a
    // null parent, the addView call below is still made.
    View root = inflater.inflate(R.layout.layout_ride_resolution_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRideResolutionViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups follow this order, with the three lists before the three labels. If
      // rv_riding_resolution_square and tv_riding_resolution_width are both absent, the message
      // names rv_riding_resolution_square because the block is left at the first failure.
      id = R.id.rv_riding_resolution_narrow;
      RecyclerView rvRidingResolutionNarrow = ViewBindings.findChildViewById(rootView, id);
      if (rvRidingResolutionNarrow == null) {
        break missingId;
      }

      id = R.id.rv_riding_resolution_square;
      RecyclerView rvRidingResolutionSquare = ViewBindings.findChildViewById(rootView, id);
      if (rvRidingResolutionSquare == null) {
        break missingId;
      }

      id = R.id.rv_riding_resolution_width;
      RecyclerView rvRidingResolutionWidth = ViewBindings.findChildViewById(rootView, id);
      if (rvRidingResolutionWidth == null) {
        break missingId;
      }

      id = R.id.tv_riding_resolution_narrow;
      TextView tvRidingResolutionNarrow = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingResolutionNarrow == null) {
        break missingId;
      }

      id = R.id.tv_riding_resolution_square;
      TextView tvRidingResolutionSquare = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingResolutionSquare == null) {
        break missingId;
      }

      id = R.id.tv_riding_resolution_width;
      TextView tvRidingResolutionWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingResolutionWidth == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Otherwise
      // ClassCastException is thrown after all six lookups have succeeded.
      return new LayoutRideResolutionViewBinding((LinearLayout) rootView,
          rvRidingResolutionNarrow, rvRidingResolutionSquare, rvRidingResolutionWidth,
          tvRidingResolutionNarrow, tvRidingResolutionSquare, tvRidingResolutionWidth);
    }
    // id holds the last value assigned before the break, which is the child that was not found.
    // Its resource name becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
