/*
 * Binds the fence_listitem_view layout, a RelativeLayout row with a SwitchButton and two
 * TextViews. inflate builds the view tree and passes its root to bind. bind finds each child by ID
 * in order and throws a NullPointerException naming the first one absent. Otherwise it stores all
 * three in public final fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class FenceListitemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton fenceSwitch;

  @NonNull
  public final TextView tvFenceLable;

  @NonNull
  public final TextView tvFenceName;

  private FenceListitemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton fenceSwitch, @NonNull TextView tvFenceLable,
      @NonNull TextView tvFenceName) {
    this.rootView = rootView;
    this.fenceSwitch = fenceSwitch;
    this.tvFenceLable = tvFenceLable;
    this.tvFenceName = tvFenceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceListitemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceListitemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself; attaching is left to the following step.
    View root = inflater.inflate(R.layout.fence_listitem_view, parent, false);
    // When attaching, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceListitemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fence_switch;
      // The generic result is cast to SwitchButton on assignment. A view with this ID but of
      // another class throws ClassCastException instead of reporting a missing view.
      SwitchButton fenceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fenceSwitch == null) {
        break missingId;
      }

      // The ID and field keep the spelling lable. Renaming either one means renaming the matching
      // ID in the layout too.
      id = R.id.tv_fence_lable;
      TextView tvFenceLable = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceLable == null) {
        break missingId;
      }

      id = R.id.tv_fence_name;
      TextView tvFenceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded. The root must be a RelativeLayout for the
      // cast to hold.
      return new FenceListitemViewBinding((RelativeLayout) rootView, fenceSwitch, tvFenceLable,
          tvFenceName);
    }
    // id still holds the ID of the failed lookup. For example, if only tv_fence_name is absent,
    // the message names tv_fence_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
