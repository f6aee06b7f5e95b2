/*
 * Gives typed access to the views of the layout_warranty_payment_count_down layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind can also be called on a root that
 * is already inflated. It checks that every required child is present, then calls the private
 * constructor. The root also serves as clSloganContain, so that field and getRoot return the same
 * ConstraintLayout, and every field is final and set only once.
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

import com.bririrex.app.ui.widget.CountDownTextView;
import com.bririrex.vcameraclient.R;

public final class LayoutWarrantyPaymentCountDownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSloganContain;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final ImageView tvArrowRight;

  @NonNull
  public final CountDownTextView tvCountDown;

  private LayoutWarrantyPaymentCountDownBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSloganContain, @NonNull ImageView ivClose,
      @NonNull TextView tvActivityTitle, @NonNull ImageView tvArrowRight,
      @NonNull CountDownTextView tvCountDown) {
    this.rootView = rootView;
    this.clSloganContain = clSloganContain;
    this.ivClose = ivClose;
    this.tvActivityTitle = tvActivityTitle;
    this.tvArrowRight = tvArrowRight;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarrantyPaymentCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarrantyPaymentCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false in every case, and the root is added by hand below.
    // A given parent therefore only supplies layout params for the root, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_warranty_payment_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarrantyPaymentCountDownBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException, not with the missing-view error.
      ConstraintLayout clSloganContain = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      // Each lookup's generic result is cast to the local's type, so a child with the right id but
      // the wrong view class fails with ClassCastException at the assignment.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_activity_title;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      id = R.id.tv_arrow_right;
      ImageView tvArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (tvArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      CountDownTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      return new LayoutWarrantyPaymentCountDownBinding((ConstraintLayout) rootView,
          clSloganContain, ivClose, tvActivityTitle, tvArrowRight, tvCountDown);
    }
    // Reached only through a break, with id naming the first absent child in lookup order. For
    // example, a layout with iv_close and tv_activity_title but no tv_arrow_right reports
    // tv_arrow_right by its full resource name and never checks tv_count_down.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
