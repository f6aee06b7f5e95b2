/*
 * Binds fragment_warranty_badge_devices_list, which has a LinearLayout root, to its badge icon,
 * device RecyclerView and three text views. inflate creates the layout's tree and delegates to
 * bind. bind resolves the five children by ID in a fixed order and returns a binding only when all
 * of them are found. The first absent child ends the lookups with an exception that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentWarrantyBadgeDevicesListBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the cast in bind ensures it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBadgeIcon;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvGoToCheck;

  @NonNull
  public final TextView tvSecurityBadge;

  @NonNull
  public final TextView tvSecurityDesc;

  private FragmentWarrantyBadgeDevicesListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBadgeIcon, @NonNull RecyclerView rvDeviceList,
      @NonNull TextView tvGoToCheck, @NonNull TextView tvSecurityBadge,
      @NonNull TextView tvSecurityDesc) {
    this.rootView = rootView;
    this.ivBadgeIcon = ivBadgeIcon;
    this.rvDeviceList = rvDeviceList;
    this.tvGoToCheck = tvGoToCheck;
    this.tvSecurityBadge = tvSecurityBadge;
    this.tvSecurityDesc = tvSecurityDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarrantyBadgeDevicesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWarrantyBadgeDevicesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the returned view is the layout root and not
    // parent.
    View root = inflater.inflate(R.layout.fragment_warranty_badge_devices_list, parent, false);
    if (attachToParent) {
      // Throws if asked to attach while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWarrantyBadgeDevicesListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so on a break it names the missing view; with the icon and
    // list present but tv_go_to_check absent, the message names tv_go_to_check and the last two
    // lookups never run.
    missingId: {
      id = R.id.iv_badge_icon;
      ImageView ivBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeIcon == null) {
        break missingId;
      }

      // R.id constants are shared across layouts, so this is the same ID used by the warranty
      // device list layout; the lookup only searches below this root.
      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_go_to_check;
      TextView tvGoToCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToCheck == null) {
        break missingId;
      }

      id = R.id.tv_security_badge;
      TextView tvSecurityBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityBadge == null) {
        break missingId;
      }

      id = R.id.tv_security_desc;
      TextView tvSecurityDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityDesc == null) {
        break missingId;
      }

      return new FragmentWarrantyBadgeDevicesListBinding((LinearLayout) rootView, ivBadgeIcon,
          rvDeviceList, tvGoToCheck, tvSecurityBadge, tvSecurityDesc);
    }
    // Converts the numeric ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
