/*
 * Gives typed, non-null references to the views of the fragment_logistic_device_confirm layout: a
 * confirm button, an accessories grid, a repair image, two LinearLayout containers and seven text
 * fields. Callers either inflate the layout through one of the inflate overloads, which delegate
 * to bind, or call bind directly on an already inflated view. bind resolves each required child by
 * ID and throws as soon as one is absent, so any instance that exists holds every view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.listview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

public final class FragmentLogisticDeviceConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind takes it as the layout's top-level view and casts it to
   * RelativeLayout, so a layout whose root is another type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final NoScrollGridView gvPackAccessories;

  @NonNull
  public final ImageView ivRepair;

  @NonNull
  public final LinearLayout llLogisticCompanyAndNumber;

  @NonNull
  public final LinearLayout logisticBottomLayout;

  @NonNull
  public final TextView tvLogisticCompany;

  @NonNull
  public final TextView tvLogisticDeviceAddress;

  @NonNull
  public final TextView tvLogisticDeviceName;

  @NonNull
  public final TextView tvLogisticDevicePhone;

  @NonNull
  public final TextView tvLogisticNumber;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvOrderNumber;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private FragmentLogisticDeviceConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnConfirm, @NonNull NoScrollGridView gvPackAccessories,
      @NonNull ImageView ivRepair, @NonNull LinearLayout llLogisticCompanyAndNumber,
      @NonNull LinearLayout logisticBottomLayout, @NonNull TextView tvLogisticCompany,
      @NonNull TextView tvLogisticDeviceAddress, @NonNull TextView tvLogisticDeviceName,
      @NonNull TextView tvLogisticDevicePhone, @NonNull TextView tvLogisticNumber,
      @NonNull TextView tvModel, @NonNull TextView tvOrderNumber) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.gvPackAccessories = gvPackAccessories;
    this.ivRepair = ivRepair;
    this.llLogisticCompanyAndNumber = llLogisticCompanyAndNumber;
    this.logisticBottomLayout = logisticBottomLayout;
    this.tvLogisticCompany = tvLogisticCompany;
    this.tvLogisticDeviceAddress = tvLogisticDeviceAddress;
    this.tvLogisticDeviceName = tvLogisticDeviceName;
    this.tvLogisticDevicePhone = tvLogisticDevicePhone;
    this.tvLogisticNumber = tvLogisticNumber;
    this.tvModel = tvModel;
    this.tvOrderNumber = tvOrderNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentLogisticDeviceConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogisticDeviceConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching: the inflater then returns the layout root rather than
    // the parent, while a non-null parent still supplies layout parameters, and bind runs on that
    // root.
    View root = inflater.inflate(R.layout.fragment_logistic_device_confirm, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogisticDeviceConfirmBinding bind(@NonNull View rootView) {
    // id always holds the ID last looked up, so when the labeled block is left early it names the
    // view that was missing.
    int id;
    // Views are looked up in a fixed order and the first missing one stops the search; for
    // example, if btn_confirm is found but gv_pack_accessories is not, the break leaves id set to
    // gv_pack_accessories and the exception names that ID.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.gv_pack_accessories;
      NoScrollGridView gvPackAccessories = ViewBindings.findChildViewById(rootView, id);
      if (gvPackAccessories == null) {
        break missingId;
      }

      id = R.id.iv_repair;
      ImageView ivRepair = ViewBindings.findChildViewById(rootView, id);
      if (ivRepair == null) {
        break missingId;
      }

      id = R.id.ll_logistic_company_and_number;
      LinearLayout llLogisticCompanyAndNumber = ViewBindings.findChildViewById(rootView, id);
      if (llLogisticCompanyAndNumber == null) {
        break missingId;
      }

      id = R.id.logistic_bottom_layout;
      LinearLayout logisticBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (logisticBottomLayout == null) {
        break missingId;
      }

      id = R.id.tv_logistic_company;
      TextView tvLogisticCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticCompany == null) {
        break missingId;
      }

      id = R.id.tv_logistic_device_address;
      TextView tvLogisticDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticDeviceAddress == null) {
        break missingId;
      }

      id = R.id.tv_logistic_device_name;
      TextView tvLogisticDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_logistic_device_phone;
      TextView tvLogisticDevicePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticDevicePhone == null) {
        break missingId;
      }

      id = R.id.tv_logistic_number;
      TextView tvLogisticNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticNumber == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new FragmentLogisticDeviceConfirmBinding((RelativeLayout) rootView, btnConfirm,
          gvPackAccessories, ivRepair, llLogisticCompanyAndNumber, logisticBottomLayout,
          tvLogisticCompany, tvLogisticDeviceAddress, tvLogisticDeviceName, tvLogisticDevicePhone,
          tvLogisticNumber, tvModel, tvOrderNumber);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for a readable
    // message; a missing view is reported as a NullPointerException rather than by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
