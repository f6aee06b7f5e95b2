/*
 * Holds typed references to the views of the player_vertical_title_layout layout so callers skip
 * repeated id lookups. Both inflate overloads build the view tree and pass its root to bind; a
 * caller that already has the root can call bind directly. bind finds each required child by id,
 * treats the root itself as the title bar, and builds the instance. A missing child makes bind
 * throw with that child's resource name, and a root that is not a ConstraintLayout fails at the
 * cast.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PlayerVerticalTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAiRadar;

  @NonNull
  public final ImageView ivRightBtn;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of looking this
   * view up.
   */
  @NonNull
  public final ConstraintLayout rlTitleBarLayout;

  @NonNull
  public final LinearLayout titleBack;

  @NonNull
  public final TextView tvTitle;

  private PlayerVerticalTitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAiRadar, @NonNull ImageView ivRightBtn,
      @NonNull ConstraintLayout rlTitleBarLayout, @NonNull LinearLayout titleBack,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAiRadar = ivAiRadar;
    this.ivRightBtn = ivRightBtn;
    this.rlTitleBarLayout = rlTitleBarLayout;
    this.titleBack = titleBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVerticalTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVerticalTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false delays
    // attaching so the check below controls it.
    View root = inflater.inflate(R.layout.player_vertical_title_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVerticalTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, and id still holds
    // the id that was not found.
    missingId: {
      id = R.id.iv_ai_radar;
      ImageView ivAiRadar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiRadar == null) {
        break missingId;
      }

      id = R.id.iv_right_btn;
      ImageView ivRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivRightBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, after the two
      // image views are already found.
      ConstraintLayout rlTitleBarLayout = (ConstraintLayout) rootView;

      id = R.id.title_back;
      LinearLayout titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PlayerVerticalTitleLayoutBinding((ConstraintLayout) rootView, ivAiRadar,
          ivRightBtn, rlTitleBarLayout, titleBack, tvTitle);
    }
    // For example, if iv_right_btn is absent, id equals R.id.iv_right_btn here and the message
    // ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
