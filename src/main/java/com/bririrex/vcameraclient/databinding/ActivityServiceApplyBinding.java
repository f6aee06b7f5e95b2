/*
 * Holds typed references to the views of the activity_service_apply layout so callers can reach
 * them without repeated lookups. Both inflate paths build the view tree and pass its root to bind.
 * bind finds each required view by id, wraps the two included layouts in their own binding
 * objects, and builds the instance. A missing view stops binding with a NullPointerException
 * naming that id. The four ViewStub fields point at stubs that stay uninflated until the caller
 * inflates one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityServiceApplyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgServiceSelection;

  @NonNull
  public final LayoutServiceApplyGoodsBinding containerGoods;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final TextView serviceSelectionTip;

  /**
   * Holds the stub itself, not its content: ViewStub.inflate swaps the stub out of the hierarchy
   * and returns the new view, while this field keeps pointing at the detached stub, so a second
   * inflate call fails for lack of a parent.
   */
  @NonNull
  public final ViewStub stubServiceTypeExchangeGoods;

  @NonNull
  public final ViewStub stubServiceTypeRefund;

  @NonNull
  public final ViewStub stubServiceTypeRepair;

  @NonNull
  public final ViewStub stubServiceTypeReturnGoods;

  /**
   * Private so that only bind creates instances, which is what makes every field non-null.
   */
  private ActivityServiceApplyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bgServiceSelection, @NonNull LayoutServiceApplyGoodsBinding containerGoods,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull TextView serviceSelectionTip,
      @NonNull ViewStub stubServiceTypeExchangeGoods, @NonNull ViewStub stubServiceTypeRefund,
      @NonNull ViewStub stubServiceTypeRepair, @NonNull ViewStub stubServiceTypeReturnGoods) {
    this.rootView = rootView;
    this.bgServiceSelection = bgServiceSelection;
    this.containerGoods = containerGoods;
    this.includeTitleBack = includeTitleBack;
    this.serviceSelectionTip = serviceSelectionTip;
    this.stubServiceTypeExchangeGoods = stubServiceTypeExchangeGoods;
    this.stubServiceTypeRefund = stubServiceTypeRefund;
    this.stubServiceTypeRepair = stubServiceTypeRepair;
    this.stubServiceTypeReturnGoods = stubServiceTypeReturnGoods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the layout's own root rather than
    // the parent, while a given parent still supplies layout params. Attaching is then done by
    // hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_service_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceApplyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this labeled block leaves id
    // naming the view that was absent. Checks run in the listed order, so when several views are
    // missing only the first one is reported.
    missingId: {
      id = R.id.bg_service_selection;
      LinearLayout bgServiceSelection = ViewBindings.findChildViewById(rootView, id);
      if (bgServiceSelection == null) {
        break missingId;
      }

      id = R.id.container_goods;
      View containerGoods = ViewBindings.findChildViewById(rootView, id);
      if (containerGoods == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found, so an id missing inside the
      // included layout is reported by that binding before any later id here is checked.
      LayoutServiceApplyGoodsBinding binding_containerGoods = LayoutServiceApplyGoodsBinding.bind(containerGoods);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.service_selection_tip;
      TextView serviceSelectionTip = ViewBindings.findChildViewById(rootView, id);
      if (serviceSelectionTip == null) {
        break missingId;
      }

      id = R.id.stub_service_type_exchange_goods;
      ViewStub stubServiceTypeExchangeGoods = ViewBindings.findChildViewById(rootView, id);
      if (stubServiceTypeExchangeGoods == null) {
        break missingId;
      }

      id = R.id.stub_service_type_refund;
      ViewStub stubServiceTypeRefund = ViewBindings.findChildViewById(rootView, id);
      if (stubServiceTypeRefund == null) {
        break missingId;
      }

      id = R.id.stub_service_type_repair;
      ViewStub stubServiceTypeRepair = ViewBindings.findChildViewById(rootView, id);
      if (stubServiceTypeRepair == null) {
        break missingId;
      }

      id = R.id.stub_service_type_return_goods;
      ViewStub stubServiceTypeReturnGoods = ViewBindings.findChildViewById(rootView, id);
      if (stubServiceTypeReturnGoods == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type fails here with a
      // ClassCastException instead of the missing-view message.
      return new ActivityServiceApplyBinding((LinearLayout) rootView, bgServiceSelection,
          binding_containerGoods, binding_includeTitleBack, serviceSelectionTip,
          stubServiceTypeExchangeGoods, stubServiceTypeRefund, stubServiceTypeRepair,
          stubServiceTypeReturnGoods);
    }
    // getResourceName returns the full qualified name, so a missing tip view shows up as a name
    // ending in id/service_selection_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
