/*
 * Binds the logistic device screen's layout to typed fields, giving screen code direct references
 * to its inputs, labels, containers and grid. Both inflate overloads inflate the same layout
 * resource and pass the result to bind, which can also be called on a root inflated elsewhere.
 * bind looks up thirty-two descendants by id in a fixed order and constructs the object only when
 * every one is present, so all public fields are non-null once an instance exists. The first
 * absent view ends the lookups and is reported by resource name in a NullPointerException. Unlike
 * the login binding, there is no nested binding here; every field is a plain view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.listview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

public final class ActivityLogisticDeviceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the LinearLayout passed to bind, while
   * logisticDeviceLayout is a ScrollView found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accessoriesLayout;

  @NonNull
  public final TextView btnConfirmLogistic;

  /**
   * The binding only exposes the five EditText fields; it reads, fills or checks none of their
   * text itself.
   */
  @NonNull
  public final EditText etDeliveryAddress;

  @NonNull
  public final EditText etDeliveryName;

  @NonNull
  public final EditText etDeliveryPhone;

  @NonNull
  public final EditText etLogisticCompany;

  @NonNull
  public final EditText etLogisticOrderNumber;

  @NonNull
  public final FrameLayout flLogisticDeviceContainer;

  /**
   * Typed with the grid class from the app's own widget package. It is the only field whose class
   * is not an Android platform view.
   */
  @NonNull
  public final NoScrollGridView gvAccessories;

  @NonNull
  public final ScrollView logisticDeviceLayout;

  /**
   * Each TextView from here on is set once by the constructor and never changed by this class.
   * Their text and visibility are left to the code holding the binding.
   */
  @NonNull
  public final TextView tvAccessoriesError;

  @NonNull
  public final TextView tvAddressLimit;

  @NonNull
  public final TextView tvAfterSalesOrderNumberLeft;

  @NonNull
  public final TextView tvAfterSalesOrderNumberRight;

  @NonNull
  public final TextView tvAfterTheAddressLeft;

  @NonNull
  public final TextView tvAfterTheAddressRight;

  @NonNull
  public final TextView tvDeliveryAddressError;

  @NonNull
  public final TextView tvDeliveryAddressTitle;

  @NonNull
  public final TextView tvDeliveryNameError;

  @NonNull
  public final TextView tvDeliveryNameTitle;

  @NonNull
  public final TextView tvDeliveryPhoneError;

  @NonNull
  public final TextView tvLogisticAddresseeTitleLeft;

  @NonNull
  public final TextView tvLogisticCompanyError;

  @NonNull
  public final TextView tvLogisticCompanyTitle;

  @NonNull
  public final TextView tvLogisticNumberError;

  @NonNull
  public final TextView tvLogisticSendTitleLeft;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvSendTheTrackingNumber;

  /**
   * These four fields are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View viewDeliveryAddressTitle;

  @NonNull
  public final View viewDeliveryNameTitle;

  @NonNull
  public final View viewLogisticAddresseeTitle;

  @NonNull
  public final View viewPhoneTitle;

  /**
   * Private and called only from bind after all thirty-two lookups, so no field can hold null. The
   * parameter order matches the lookup order in bind, which is also the field order.
   */
  private ActivityLogisticDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accessoriesLayout, @NonNull TextView btnConfirmLogistic,
      @NonNull EditText etDeliveryAddress, @NonNull EditText etDeliveryName,
      @NonNull EditText etDeliveryPhone, @NonNull EditText etLogisticCompany,
      @NonNull EditText etLogisticOrderNumber, @NonNull FrameLayout flLogisticDeviceContainer,
      @NonNull NoScrollGridView gvAccessories, @NonNull ScrollView logisticDeviceLayout,
      @NonNull TextView tvAccessoriesError, @NonNull TextView tvAddressLimit,
      @NonNull TextView tvAfterSalesOrderNumberLeft,
      @NonNull TextView tvAfterSalesOrderNumberRight, @NonNull TextView tvAfterTheAddressLeft,
      @NonNull TextView tvAfterTheAddressRight, @NonNull TextView tvDeliveryAddressError,
      @NonNull TextView tvDeliveryAddressTitle, @NonNull TextView tvDeliveryNameError,
      @NonNull TextView tvDeliveryNameTitle, @NonNull TextView tvDeliveryPhoneError,
      @NonNull TextView tvLogisticAddresseeTitleLeft, @NonNull TextView tvLogisticCompanyError,
      @NonNull TextView tvLogisticCompanyTitle, @NonNull TextView tvLogisticNumberError,
      @NonNull TextView tvLogisticSendTitleLeft, @NonNull TextView tvPhoneTitle,
      @NonNull TextView tvSendTheTrackingNumber, @NonNull View viewDeliveryAddressTitle,
      @NonNull View viewDeliveryNameTitle, @NonNull View viewLogisticAddresseeTitle,
      @NonNull View viewPhoneTitle) {
    // Only assignments happen here. No listener, text or state is set, so a new binding leaves
    // every view as the layout defined it.
    this.rootView = rootView;
    this.accessoriesLayout = accessoriesLayout;
    this.btnConfirmLogistic = btnConfirmLogistic;
    this.etDeliveryAddress = etDeliveryAddress;
    this.etDeliveryName = etDeliveryName;
    this.etDeliveryPhone = etDeliveryPhone;
    this.etLogisticCompany = etLogisticCompany;
    this.etLogisticOrderNumber = etLogisticOrderNumber;
    this.flLogisticDeviceContainer = flLogisticDeviceContainer;
    this.gvAccessories = gvAccessories;
    this.logisticDeviceLayout = logisticDeviceLayout;
    this.tvAccessoriesError = tvAccessoriesError;
    this.tvAddressLimit = tvAddressLimit;
    this.tvAfterSalesOrderNumberLeft = tvAfterSalesOrderNumberLeft;
    this.tvAfterSalesOrderNumberRight = tvAfterSalesOrderNumberRight;
    this.tvAfterTheAddressLeft = tvAfterTheAddressLeft;
    this.tvAfterTheAddressRight = tvAfterTheAddressRight;
    this.tvDeliveryAddressError = tvDeliveryAddressError;
    this.tvDeliveryAddressTitle = tvDeliveryAddressTitle;
    this.tvDeliveryNameError = tvDeliveryNameError;
    this.tvDeliveryNameTitle = tvDeliveryNameTitle;
    this.tvDeliveryPhoneError = tvDeliveryPhoneError;
    this.tvLogisticAddresseeTitleLeft = tvLogisticAddresseeTitleLeft;
    this.tvLogisticCompanyError = tvLogisticCompanyError;
    this.tvLogisticCompanyTitle = tvLogisticCompanyTitle;
    this.tvLogisticNumberError = tvLogisticNumberError;
    this.tvLogisticSendTitleLeft = tvLogisticSendTitleLeft;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvSendTheTrackingNumber = tvSendTheTrackingNumber;
    this.viewDeliveryAddressTitle = viewDeliveryAddressTitle;
    this.viewDeliveryNameTitle = viewDeliveryNameTitle;
    this.viewLogisticAddresseeTitle = viewLogisticAddresseeTitle;
    this.viewPhoneTitle = viewPhoneTitle;
  }

  /**
   * Returns the LinearLayout that bind received, the top of the hierarchy that every other field
   * was found under.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent. bind needs that root to search from, and the parent is still used to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_logistic_device, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    // Both overloads funnel into bind, so the lookups and error reporting are identical however
    // the root was produced.
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup. If the lookup returns null, the break then leaves id
      // pointing at the missing view.
      id = R.id.accessories_layout;
      LinearLayout accessoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessoriesLayout == null) {
        break missingId;
      }

      id = R.id.btn_confirm_logistic;
      TextView btnConfirmLogistic = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmLogistic == null) {
        break missingId;
      }

      id = R.id.et_delivery_address;
      EditText etDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.et_delivery_name;
      EditText etDeliveryName = ViewBindings.findChildViewById(rootView, id);
      if (etDeliveryName == null) {
        break missingId;
      }

      id = R.id.et_delivery_phone;
      EditText etDeliveryPhone = ViewBindings.findChildViewById(rootView, id);
      if (etDeliveryPhone == null) {
        break missingId;
      }

      id = R.id.et_logistic_company;
      EditText etLogisticCompany = ViewBindings.findChildViewById(rootView, id);
      if (etLogisticCompany == null) {
        break missingId;
      }

      id = R.id.et_logistic_order_number;
      EditText etLogisticOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (etLogisticOrderNumber == null) {
        break missingId;
      }

      id = R.id.fl_logistic_device_container;
      FrameLayout flLogisticDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLogisticDeviceContainer == null) {
        break missingId;
      }

      id = R.id.gv_accessories;
      // The generic lookup casts to the declared type. A view of another class under this id
      // throws ClassCastException here instead of reaching the missing-view path.
      NoScrollGridView gvAccessories = ViewBindings.findChildViewById(rootView, id);
      if (gvAccessories == null) {
        break missingId;
      }

      id = R.id.logistic_device_layout;
      // Found like any other child even though it is a ScrollView. The search covers all
      // descendants, so its depth in the hierarchy does not matter.
      ScrollView logisticDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (logisticDeviceLayout == null) {
        break missingId;
      }

      id = R.id.tv_accessories_error;
      TextView tvAccessoriesError = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessoriesError == null) {
        break missingId;
      }

      id = R.id.tv_address_limit;
      TextView tvAddressLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLimit == null) {
        break missingId;
      }

      id = R.id.tv_after_sales_order_number_left;
      TextView tvAfterSalesOrderNumberLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterSalesOrderNumberLeft == null) {
        break missingId;
      }

      id = R.id.tv_after_sales_order_number_right;
      TextView tvAfterSalesOrderNumberRight = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterSalesOrderNumberRight == null) {
        break missingId;
      }

      id = R.id.tv_after_the_address_left;
      TextView tvAfterTheAddressLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterTheAddressLeft == null) {
        break missingId;
      }

      id = R.id.tv_after_the_address_right;
      TextView tvAfterTheAddressRight = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterTheAddressRight == null) {
        break missingId;
      }

      id = R.id.tv_delivery_address_error;
      TextView tvDeliveryAddressError = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryAddressError == null) {
        break missingId;
      }

      id = R.id.tv_delivery_address_title;
      TextView tvDeliveryAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_delivery_name_error;
      TextView tvDeliveryNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryNameError == null) {
        break missingId;
      }

      id = R.id.tv_delivery_name_title;
      TextView tvDeliveryNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_delivery_phone_error;
      TextView tvDeliveryPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryPhoneError == null) {
        break missingId;
      }

      id = R.id.tv_logistic_addressee_title_left;
      TextView tvLogisticAddresseeTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticAddresseeTitleLeft == null) {
        break missingId;
      }

      id = R.id.tv_logistic_company_error;
      TextView tvLogisticCompanyError = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticCompanyError == null) {
        break missingId;
      }

      id = R.id.tv_logistic_company_title;
      TextView tvLogisticCompanyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticCompanyTitle == null) {
        break missingId;
      }

      id = R.id.tv_logistic_number_error;
      TextView tvLogisticNumberError = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticNumberError == null) {
        break missingId;
      }

      id = R.id.tv_logistic_send_title_left;
      TextView tvLogisticSendTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticSendTitleLeft == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_send_the_tracking_number;
      TextView tvSendTheTrackingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTheTrackingNumber == null) {
        break missingId;
      }

      id = R.id.view_delivery_address_title;
      // The last four lookups use plain View, so any view class under these ids is accepted
      // without a cast failure.
      View viewDeliveryAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDeliveryAddressTitle == null) {
        break missingId;
      }

      id = R.id.view_delivery_name_title;
      View viewDeliveryNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDeliveryNameTitle == null) {
        break missingId;
      }

      id = R.id.view_logistic_addressee_title;
      View viewLogisticAddresseeTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewLogisticAddresseeTitle == null) {
        break missingId;
      }

      id = R.id.view_phone_title;
      View viewPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoneTitle == null) {
        break missingId;
      }

      // Reached only with every local non-null. The cast requires the root itself to be a
      // LinearLayout; any other root type throws ClassCastException here.
      return new ActivityLogisticDeviceBinding((LinearLayout) rootView, accessoriesLayout,
          btnConfirmLogistic, etDeliveryAddress, etDeliveryName, etDeliveryPhone, etLogisticCompany,
          etLogisticOrderNumber, flLogisticDeviceContainer, gvAccessories, logisticDeviceLayout,
          tvAccessoriesError, tvAddressLimit, tvAfterSalesOrderNumberLeft,
          tvAfterSalesOrderNumberRight, tvAfterTheAddressLeft, tvAfterTheAddressRight,
          tvDeliveryAddressError, tvDeliveryAddressTitle, tvDeliveryNameError, tvDeliveryNameTitle,
          tvDeliveryPhoneError, tvLogisticAddresseeTitleLeft, tvLogisticCompanyError,
          tvLogisticCompanyTitle, tvLogisticNumberError, tvLogisticSendTitleLeft, tvPhoneTitle,
          tvSendTheTrackingNumber, viewDeliveryAddressTitle, viewDeliveryNameTitle,
          viewLogisticAddresseeTitle, viewPhoneTitle);
    }
    // Example: if every view up to tv_phone_title is present but tv_send_the_tracking_number is
    // missing, id is R.id.tv_send_the_tracking_number. The exception text is then the fixed prefix
    // followed by that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name. getResourceName throws
    // Resources.NotFoundException for an id with no resource, so the exception raised is not
    // always this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
