/*
 * Binds activity_sub_linked_devices to typed view references. inflate builds the tree and hands
 * its root to bind, which finds ten children in a fixed order; the included title bar among them
 * is wrapped in its own nested binding. Callers get all of them as final fields of one object
 * whose root is a ConstraintLayout. If any lookup fails, bind throws a NullPointerException
 * carrying the resource name of the first id not found, and no later id is tried.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class ActivitySubLinkedDevicesBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the view given to bind, cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundTextView btnLinkDeviceEmpty;

  @NonNull
  public final RoundTextView btnLinkDeviceTop;

  @NonNull
  public final RoundConstraintLayout clEmpty;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final ImageView ivPlanIcon;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvLinkedCount;

  @NonNull
  public final TextView tvPlanName;

  /**
   * Private, so only bind creates instances, and only once every lookup has produced a view.
   */
  private ActivitySubLinkedDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundTextView btnLinkDeviceEmpty, @NonNull RoundTextView btnLinkDeviceTop,
      @NonNull RoundConstraintLayout clEmpty,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivEmptyIcon,
      @NonNull ImageView ivPlanIcon, @NonNull RecyclerView rvDevices,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvLinkedCount,
      @NonNull TextView tvPlanName) {
    this.rootView = rootView;
    this.btnLinkDeviceEmpty = btnLinkDeviceEmpty;
    this.btnLinkDeviceTop = btnLinkDeviceTop;
    this.clEmpty = clEmpty;
    this.includeTitleBack = includeTitleBack;
    this.ivEmptyIcon = ivEmptyIcon;
    this.ivPlanIcon = ivPlanIcon;
    this.rvDevices = rvDevices;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvLinkedCount = tvLinkedCount;
    this.tvPlanName = tvPlanName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubLinkedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root comes back detached without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubLinkedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets LayoutInflater derive layout params for it without
    // attaching. addView below attaches on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_sub_linked_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubLinkedDevicesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Every step writes its id before searching, so the break carries the failing id out of the
    // block. For example, with both buttons found and cl_empty absent, id equals R.id.cl_empty and
    // the eight remaining lookups are skipped.
    missingId: {
      id = R.id.btn_link_device_empty;
      // findChildViewById searches the views under rootView, not the root itself, and returns null
      // for an absent id.
      RoundTextView btnLinkDeviceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkDeviceEmpty == null) {
        break missingId;
      }

      id = R.id.btn_link_device_top;
      RoundTextView btnLinkDeviceTop = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkDeviceTop == null) {
        break missingId;
      }

      id = R.id.cl_empty;
      // The result is cast to RoundConstraintLayout on assignment, so a view with this id but
      // another class throws ClassCastException rather than breaking out.
      RoundConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // Looked up as a plain View because it only serves as the root of the included layout's
      // binding.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested binding is built immediately, before the later lookups, from the include's
      // subtree.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_empty_icon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_plan_icon;
      ImageView ivPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanIcon == null) {
        break missingId;
      }

      id = R.id.rv_devices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_linked_count;
      TextView tvLinkedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedCount == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The nested binding, not the include view, is
      // stored, and the root must be a ConstraintLayout for the cast.
      return new ActivitySubLinkedDevicesBinding((ConstraintLayout) rootView, btnLinkDeviceEmpty,
          btnLinkDeviceTop, clEmpty, binding_includeTitleBack, ivEmptyIcon, ivPlanIcon, rvDevices,
          tvEmptyDesc, tvLinkedCount, tvPlanName);
    }
    // getResourceName gives the package:type/name form of the failing id, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
