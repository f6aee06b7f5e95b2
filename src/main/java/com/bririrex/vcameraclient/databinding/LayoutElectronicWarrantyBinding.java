/*
 * Holds direct references to the three TextViews of the layout_electronic_warranty layout, under a
 * LinearLayout root. The inflate overloads build that tree and pass its root to bind. bind looks
 * up the three ids among the root's descendants and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutElectronicWarrantyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvElectronicWarrantyTitle;

  @NonNull
  public final TextView tvRedTips;

  @NonNull
  public final TextView tvRepairRemainDay;

  private LayoutElectronicWarrantyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvElectronicWarrantyTitle, @NonNull TextView tvRedTips,
      @NonNull TextView tvRepairRemainDay) {
    this.rootView = rootView;
    this.tvElectronicWarrantyTitle = tvElectronicWarrantyTitle;
    this.tvRedTips = tvRedTips;
    this.tvRepairRemainDay = tvRepairRemainDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is built detached, and the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static LayoutElectronicWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since parent.addView is then called
   * on it.
   */
  @NonNull
  public static LayoutElectronicWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the LinearLayout root itself; the parent only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.layout_electronic_warranty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutElectronicWarrantyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so when tv_red_tips is missing the break leaves id as
    // R.id.tv_red_tips and tv_repair_remain_day is never looked up.
    missingId: {
      id = R.id.tv_electronic_warranty_title;
      TextView tvElectronicWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvElectronicWarrantyTitle == null) {
        break missingId;
      }

      id = R.id.tv_red_tips;
      TextView tvRedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRedTips == null) {
        break missingId;
      }

      id = R.id.tv_repair_remain_day;
      TextView tvRepairRemainDay = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairRemainDay == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout and throws ClassCastException for any
      // other root type.
      return new LayoutElectronicWarrantyBinding((LinearLayout) rootView,
          tvElectronicWarrantyTitle, tvRedTips, tvRepairRemainDay);
    }
    // getResourceName turns the failing int id into its full resource name, so the message reads
    // as package:id/entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
