/*
 * Binds the widget_average_speed_cricle_view tree, a RelativeLayout root with an image view and
 * two text views. inflate builds the tree, and bind checks the three children in order. bind
 * stores the root twice, as rootView and as the public root field, and throws naming the first
 * missing child.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class WidgetAverageSpeedCricleViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCircleRotate;

  /**
   * Same object as rootView, so getRoot() and root are interchangeable.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvAverageBottomDes;

  @NonNull
  public final TextView tvMaxSpeed;

  private WidgetAverageSpeedCricleViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCircleRotate, @NonNull RelativeLayout root,
      @NonNull TextView tvAverageBottomDes, @NonNull TextView tvMaxSpeed) {
    this.rootView = rootView;
    this.ivCircleRotate = ivCircleRotate;
    this.root = root;
    this.tvAverageBottomDes = tvAverageBottomDes;
    this.tvMaxSpeed = tvMaxSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAverageSpeedCricleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAverageSpeedCricleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so bind receives the new root. A true
    // attachToParent then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_average_speed_cricle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAverageSpeedCricleViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run iv_circle_rotate, then tv_average_bottom_des, then tv_max_speed; only the first
    // one missing is reported.
    missingId: {
      id = R.id.iv_circle_rotate;
      ImageView ivCircleRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleRotate == null) {
        break missingId;
      }

      // Cast without a lookup, so it cannot break out of the block. A root that is not a
      // RelativeLayout throws a ClassCastException here instead.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_average_bottom_des;
      TextView tvAverageBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageBottomDes == null) {
        break missingId;
      }

      id = R.id.tv_max_speed;
      TextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      return new WidgetAverageSpeedCricleViewBinding((RelativeLayout) rootView, ivCircleRotate,
          root, tvAverageBottomDes, tvMaxSpeed);
    }
    // Turns the failing ID into its resource name, such as one ending in id/tv_max_speed if only
    // that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
