/*
 * Gives typed access to the views of the activity_service_apply_input layout: a submit button, a
 * title bar and two included sections. inflate creates the tree and calls bind, which resolves
 * each id in order and binds each include immediately. bind either returns a complete instance or
 * throws a NullPointerException naming the first id it cannot find. Every field is non-null on any
 * instance that exists.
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

public final class ActivityServiceApplyInputBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LayoutServiceApplyGoodsBinding containerGoods;

  /**
   * Typed as the order layout's binding even though its id is container_refund; bind requires that
   * id to hold that included layout.
   */
  @NonNull
  public final LayoutServiceApplyOrderBinding containerRefund;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  private ActivityServiceApplyInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSubmit, @NonNull LayoutServiceApplyGoodsBinding containerGoods,
      @NonNull LayoutServiceApplyOrderBinding containerRefund,
      @NonNull PartCommonTitleBackBinding includeTitleBack) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.containerGoods = containerGoods;
    this.containerRefund = containerRefund;
    this.includeTitleBack = includeTitleBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceApplyInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceApplyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the layout root, not the parent, is returned; adding it to
    // the parent is done manually below.
    View root = inflater.inflate(R.layout.activity_service_apply_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceApplyInputBinding bind(@NonNull View rootView) {
    int id;
    // On break, id holds the value set just before the failed lookup, which is the view reported
    // as missing.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container_goods;
      View containerGoods = ViewBindings.findChildViewById(rootView, id);
      if (containerGoods == null) {
        break missingId;
      }
      LayoutServiceApplyGoodsBinding binding_containerGoods = LayoutServiceApplyGoodsBinding.bind(containerGoods);

      id = R.id.container_refund;
      View containerRefund = ViewBindings.findChildViewById(rootView, id);
      if (containerRefund == null) {
        break missingId;
      }
      // Binding the refund container runs before the title bar lookup, so its own missing ids are
      // reported first.
      LayoutServiceApplyOrderBinding binding_containerRefund = LayoutServiceApplyOrderBinding.bind(containerRefund);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      // Root must be a LinearLayout for this cast to succeed.
      return new ActivityServiceApplyInputBinding((LinearLayout) rootView, btnSubmit,
          binding_containerGoods, binding_containerRefund, binding_includeTitleBack);
    }
    // Turns the numeric id into its resource name so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
