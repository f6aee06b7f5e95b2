/*
 * Binds the layout_ware_count_select layout and exposes two RoundTextView controls and a plain
 * TextView under a ConstraintLayout root. Callers either inflate a fresh tree or bind one they
 * already have. Both paths end in bind, which looks up tv_increase, tv_reduce and tv_value in that
 * order and throws on the first one absent.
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

import net.csdn.roundview.RoundTextView;

public final class LayoutWareCountSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundTextView tvIncrease;

  @NonNull
  public final RoundTextView tvReduce;

  @NonNull
  public final TextView tvValue;

  /**
   * The fields hold the exact views found in bind, so text or listeners set through them act on
   * the live layout.
   */
  private LayoutWareCountSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundTextView tvIncrease, @NonNull RoundTextView tvReduce,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvIncrease = tvIncrease;
    this.tvReduce = tvReduce;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWareCountSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWareCountSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself. Attaching is done
    // by hand below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_ware_count_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWareCountSelectBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Three lookups run in sequence, and the labeled block lets any failure skip the constructor
    // and fall to the single error path with id naming the missing view. Example: a layout lacking
    // tv_reduce passes the tv_increase check, breaks at the second lookup, and reports tv_reduce.
    missingId: {
      id = R.id.tv_increase;
      RoundTextView tvIncrease = ViewBindings.findChildViewById(rootView, id);
      if (tvIncrease == null) {
        break missingId;
      }

      id = R.id.tv_reduce;
      RoundTextView tvReduce = ViewBindings.findChildViewById(rootView, id);
      if (tvReduce == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new LayoutWareCountSelectBinding((ConstraintLayout) rootView, tvIncrease, tvReduce,
          tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
