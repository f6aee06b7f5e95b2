/*
 * Binds the fragment_common_dialog layout, exposing its LinearLayout root and one required
 * FrameLayout child. inflate creates the tree and passes it to bind. bind either finds that child
 * and returns the binding, or throws an exception that names the child's ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentCommonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCommonDialogFragmentContainer;

  private FragmentCommonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCommonDialogFragmentContainer) {
    this.rootView = rootView;
    this.flCommonDialogFragmentContainer = flCommonDialogFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The root is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the required child if it is missing.
    int id;
    missingId: {
      id = R.id.fl_common_dialog_fragment_container;
      FrameLayout flCommonDialogFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCommonDialogFragmentContainer == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout.
      return new FragmentCommonDialogBinding((LinearLayout) rootView,
          flCommonDialogFragmentContainer);
    }
    // Only reached when the container lookup failed, so id is always
    // fl_common_dialog_fragment_container here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
