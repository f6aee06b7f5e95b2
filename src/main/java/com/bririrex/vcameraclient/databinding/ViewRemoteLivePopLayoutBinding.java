/*
 * Binds the view_remote_live_pop_layout layout to typed fields. inflate produces the view tree,
 * and bind finds the ImageView ivAnchor and the TextView tvConnectStatusContent by id. It then
 * builds the binding around a ConstraintLayout root. If either child is absent, bind throws
 * instead of returning a partly filled object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ViewRemoteLivePopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAnchor;

  @NonNull
  public final TextView tvConnectStatusContent;

  private ViewRemoteLivePopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAnchor, @NonNull TextView tvConnectStatusContent) {
    this.rootView = rootView;
    this.ivAnchor = ivAnchor;
    this.tvConnectStatusContent = tvConnectStatusContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRemoteLivePopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRemoteLivePopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the optional addView below owns attaching. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_remote_live_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRemoteLivePopLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // iv_anchor is checked before tv_connect_status_content. If both are missing, the error names
    // iv_anchor only.
    missingId: {
      id = R.id.iv_anchor;
      ImageView ivAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchor == null) {
        break missingId;
      }

      id = R.id.tv_connect_status_content;
      TextView tvConnectStatusContent = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatusContent == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root throws ClassCastException.
      return new ViewRemoteLivePopLayoutBinding((ConstraintLayout) rootView, ivAnchor,
          tvConnectStatusContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
