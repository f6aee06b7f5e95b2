/*
 * Binds the part_ride_user layout, whose root is a RoundConstraintLayout holding a
 * CircleNetworkImageView and two text views. inflate builds the layout and hands it to bind, and
 * bind can also wrap a root inflated elsewhere. bind finds all three children or throws a
 * NullPointerException that names the first missing one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class PartRideUserBinding implements ViewBinding {
  /**
   * Typed as RoundConstraintLayout, and getRoot returns that type, so callers can use the rounded
   * layout's own methods on it.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final CircleNetworkImageView ivPersonalHeadImg;

  @NonNull
  public final TextView tvUserDevInfo;

  @NonNull
  public final TextView tvUsername;

  private PartRideUserBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull CircleNetworkImageView ivPersonalHeadImg, @NonNull TextView tvUserDevInfo,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivPersonalHeadImg = ivPersonalHeadImg;
    this.tvUserDevInfo = tvUserDevInfo;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRideUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRideUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the explicit addView below attaches instead, so passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.part_ride_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static PartRideUserBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by resource name.
    int id;
    // Lookups run in the order below, and the first null one breaks out with id naming it.
    missingId: {
      id = R.id.iv_personal_head_img;
      CircleNetworkImageView ivPersonalHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalHeadImg == null) {
        break missingId;
      }

      id = R.id.tv_user_dev_info;
      TextView tvUserDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDevInfo == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Casts the root to RoundConstraintLayout; a plain ConstraintLayout root or any other type
      // fails here with ClassCastException.
      return new PartRideUserBinding((RoundConstraintLayout) rootView, ivPersonalHeadImg,
          tvUserDevInfo, tvUsername);
    }
    // For a missing tv_username the message reads "Missing required view with ID:
    // package:id/tv_username".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
