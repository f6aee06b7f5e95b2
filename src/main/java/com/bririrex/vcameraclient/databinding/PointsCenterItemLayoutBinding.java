/*
 * Gives typed access to the views of the points_center_item_layout layout, such as a divider, an
 * icon, a rounded button and four text views. The inflate overloads build the layout and hand its
 * root to bind. bind resolves each child by id in a fixed order, reuses the root as the container
 * field, and builds the binding only when every lookup succeeds. Otherwise it throws with the
 * resource name of the first missing id. No state is shared between instances. Each binding holds
 * only the views found for its own root.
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

import net.csdn.roundview.RoundTextView;

public final class PointsCenterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Refers to the root itself and not to a child, because bind assigns it from a cast of rootView.
   */
  @NonNull
  public final ConstraintLayout rlStoryBuySameContainer;

  @NonNull
  public final RoundTextView tvBtn;

  @NonNull
  public final TextView tvBtnDes;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvSubDes;

  @NonNull
  public final TextView tvTitle;

  private PointsCenterItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout rlStoryBuySameContainer,
      @NonNull RoundTextView tvBtn, @NonNull TextView tvBtnDes, @NonNull TextView tvDes,
      @NonNull TextView tvSubDes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.rlStoryBuySameContainer = rlStoryBuySameContainer;
    this.tvBtn = tvBtn;
    this.tvBtnDes = tvBtnDes;
    this.tvDes = tvDes;
    this.tvSubDes = tvSubDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsCenterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsCenterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root is still unattached. Attaching, if
    // requested, happens only on the next line.
    View root = inflater.inflate(R.layout.points_center_item_layout, parent, false);
    // A true attachToParent needs a non-null parent. Passing false leaves adding the root to the
    // caller, as list item adapters usually need.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsCenterItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: divider, iv_icon, tv_btn, tv_btn_des, tv_des, tv_sub_des,
    // tv_title. If tv_des and tv_title are both missing, only tv_des is reported, because the walk
    // stops at the first failure.
    missingId: {
      id = R.id.divider;
      // Typed as plain View, so a view of any class that carries this id passes the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout. This happens before any
      // of the text views is looked up.
      ConstraintLayout rlStoryBuySameContainer = (ConstraintLayout) rootView;

      id = R.id.tv_btn;
      // The generic return type is inferred from the declared RoundTextView. A view of another
      // class with this id fails at the implicit cast rather than returning null.
      RoundTextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_btn_des;
      TextView tvBtnDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDes == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_sub_des;
      TextView tvSubDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PointsCenterItemLayoutBinding((ConstraintLayout) rootView, divider, ivIcon,
          rlStoryBuySameContainer, tvBtn, tvBtnDes, tvDes, tvSubDes, tvTitle);
    }
    // id still holds the last id tried, which is the one that failed, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
