/*
 * Gives typed access to the views of the activity_service_apply_express_input layout: a submit
 * button, two text views, a title bar and three included sections. Inflation always ends in bind,
 * which looks up every required view in a fixed order. bind binds each included section to its own
 * binding object as soon as that section is found, and throws a NullPointerException naming the
 * first id it cannot find. The same address binding type is used for two separate containers, each
 * bound to its own subtree.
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

public final class ActivityServiceApplyExpressInputBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * One of two instances of the same address binding type; this one and containerReceiveAddress
   * are bound to different container views, so identical ids inside them do not clash.
   */
  @NonNull
  public final LayoutServiceApplyExpressInputAddressBinding containerExpressAddress;

  @NonNull
  public final LayoutServiceApplyExpressInputNumberBinding containerExpressOrder;

  /**
   * Distinct object from containerExpressAddress, so changes made through one do not touch the
   * other's views.
   */
  @NonNull
  public final LayoutServiceApplyExpressInputAddressBinding containerReceiveAddress;

  @NonNull
  public final TextView expressTip;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final TextView waitExpressCountDown;

  /**
   * Private: instances exist only through bind, after every lookup has succeeded.
   */
  private ActivityServiceApplyExpressInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSubmit, @NonNull LayoutServiceApplyExpressInputAddressBinding containerExpressAddress,
      @NonNull LayoutServiceApplyExpressInputNumberBinding containerExpressOrder,
      @NonNull LayoutServiceApplyExpressInputAddressBinding containerReceiveAddress,
      @NonNull TextView expressTip, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull TextView waitExpressCountDown) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.containerExpressAddress = containerExpressAddress;
    this.containerExpressOrder = containerExpressOrder;
    this.containerReceiveAddress = containerReceiveAddress;
    this.expressTip = expressTip;
    this.includeTitleBack = includeTitleBack;
    this.waitExpressCountDown = waitExpressCountDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceApplyExpressInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceApplyExpressInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns this layout's root; when attachToParent
    // is true, the code adds the root itself, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_service_apply_express_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceApplyExpressInputBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every lookup writes its id first, so on break the id variable still names the
    // missing view for the message below.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container_express_address;
      View containerExpressAddress = ViewBindings.findChildViewById(rootView, id);
      if (containerExpressAddress == null) {
        break missingId;
      }
      // Binding happens right after the container lookup, so a fault inside the address section
      // surfaces before express_order or later ids are checked.
      LayoutServiceApplyExpressInputAddressBinding binding_containerExpressAddress = LayoutServiceApplyExpressInputAddressBinding.bind(containerExpressAddress);

      id = R.id.container_express_order;
      View containerExpressOrder = ViewBindings.findChildViewById(rootView, id);
      if (containerExpressOrder == null) {
        break missingId;
      }
      LayoutServiceApplyExpressInputNumberBinding binding_containerExpressOrder = LayoutServiceApplyExpressInputNumberBinding.bind(containerExpressOrder);

      id = R.id.container_receive_address;
      View containerReceiveAddress = ViewBindings.findChildViewById(rootView, id);
      if (containerReceiveAddress == null) {
        break missingId;
      }
      // Second bind of the same binding type, this time rooted at the receive-address container.
      LayoutServiceApplyExpressInputAddressBinding binding_containerReceiveAddress = LayoutServiceApplyExpressInputAddressBinding.bind(containerReceiveAddress);

      id = R.id.express_tip;
      TextView expressTip = ViewBindings.findChildViewById(rootView, id);
      if (expressTip == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.wait_express_count_down;
      TextView waitExpressCountDown = ViewBindings.findChildViewById(rootView, id);
      if (waitExpressCountDown == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element is one; a different root
      // type raises ClassCastException here.
      return new ActivityServiceApplyExpressInputBinding((LinearLayout) rootView, btnSubmit,
          binding_containerExpressAddress, binding_containerExpressOrder,
          binding_containerReceiveAddress, expressTip, binding_includeTitleBack,
          waitExpressCountDown);
    }
    // The full resource name, such as one ending in id/express_tip, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
