/*
 * Holds typed references to the views of the activity_apply_repair layout. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks up each required child by id in a
 * fixed order. It then either constructs the binding or throws, naming the first id it could not
 * find. Callers reach views through the public final fields and reach the top-level ScrollView
 * through getRoot. Because the constructor is private, bind is the only way to get an instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.gridview.VGridView;
import com.bririrex.vcameraclient.R;

/**
 * Every field is final and assigned once. bind refuses to construct the binding while any lookup
 * returns null, so each field can be relied on to be non-null for the life of the binding.
 */
public final class ActivityApplyRepairBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind passes the same ScrollView object here
   * and to applyRepairScrollView, so the two fields always refer to one view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView applyRepairScrollView;

  @NonNull
  public final TextView btnSubmitRepair;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etOrderNumber;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EmojiconEditText etRepairReason;

  @NonNull
  public final VGridView gvRepairImages;

  @NonNull
  public final ImageView ivRepair;

  @NonNull
  public final LinearLayout orderNumberLayout;

  @NonNull
  public final LinearLayout purchaseChannelLayout;

  @NonNull
  public final RadioButton rbtnJingdongOther;

  @NonNull
  public final RadioButton rbtnJingdongSelfSupport;

  @NonNull
  public final RadioButton rbtnOther;

  @NonNull
  public final RadioButton rbtnPhysicalStore;

  @NonNull
  public final RadioButton rbtnPiStore;

  @NonNull
  public final RadioButton rbtnTaobaoOther;

  @NonNull
  public final RadioButton rbtnTianmaoFlagship;

  @NonNull
  public final RadioGroup rgPurchaseChannel1;

  @NonNull
  public final RadioGroup rgPurchaseChannel2;

  @NonNull
  public final RadioGroup rgPurchaseChannel3;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView tvChannelError;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvNameError;

  @NonNull
  public final TextView tvOrderNumberError;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvReasonError;

  @NonNull
  public final TextView tvReasonLimit;

  /**
   * Private and called only from bind, after all 27 child lookups have succeeded, so no argument
   * arrives here as null. Many parameters share a type (nine TextViews, seven RadioButtons, three
   * EditTexts), so the argument order in bind must match this list exactly: a swap would still
   * compile and would silently wire the wrong views.
   */
  private ActivityApplyRepairBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView applyRepairScrollView, @NonNull TextView btnSubmitRepair,
      @NonNull EditText etName, @NonNull EditText etOrderNumber, @NonNull EditText etPhone,
      @NonNull EmojiconEditText etRepairReason, @NonNull VGridView gvRepairImages,
      @NonNull ImageView ivRepair, @NonNull LinearLayout orderNumberLayout,
      @NonNull LinearLayout purchaseChannelLayout, @NonNull RadioButton rbtnJingdongOther,
      @NonNull RadioButton rbtnJingdongSelfSupport, @NonNull RadioButton rbtnOther,
      @NonNull RadioButton rbtnPhysicalStore, @NonNull RadioButton rbtnPiStore,
      @NonNull RadioButton rbtnTaobaoOther, @NonNull RadioButton rbtnTianmaoFlagship,
      @NonNull RadioGroup rgPurchaseChannel1, @NonNull RadioGroup rgPurchaseChannel2,
      @NonNull RadioGroup rgPurchaseChannel3, @NonNull TextView textView10,
      @NonNull TextView tvChannelError, @NonNull TextView tvModel, @NonNull TextView tvNameError,
      @NonNull TextView tvOrderNumberError, @NonNull TextView tvPhoneError,
      @NonNull TextView tvReasonError, @NonNull TextView tvReasonLimit) {
    this.rootView = rootView;
    this.applyRepairScrollView = applyRepairScrollView;
    this.btnSubmitRepair = btnSubmitRepair;
    this.etName = etName;
    this.etOrderNumber = etOrderNumber;
    this.etPhone = etPhone;
    this.etRepairReason = etRepairReason;
    this.gvRepairImages = gvRepairImages;
    this.ivRepair = ivRepair;
    this.orderNumberLayout = orderNumberLayout;
    this.purchaseChannelLayout = purchaseChannelLayout;
    this.rbtnJingdongOther = rbtnJingdongOther;
    this.rbtnJingdongSelfSupport = rbtnJingdongSelfSupport;
    this.rbtnOther = rbtnOther;
    this.rbtnPhysicalStore = rbtnPhysicalStore;
    this.rbtnPiStore = rbtnPiStore;
    this.rbtnTaobaoOther = rbtnTaobaoOther;
    this.rbtnTianmaoFlagship = rbtnTianmaoFlagship;
    this.rgPurchaseChannel1 = rgPurchaseChannel1;
    this.rgPurchaseChannel2 = rgPurchaseChannel2;
    this.rgPurchaseChannel3 = rgPurchaseChannel3;
    this.textView10 = textView10;
    this.tvChannelError = tvChannelError;
    this.tvModel = tvModel;
    this.tvNameError = tvNameError;
    this.tvOrderNumberError = tvOrderNumberError;
    this.tvPhoneError = tvPhoneError;
    this.tvReasonError = tvReasonError;
    this.tvReasonLimit = tvReasonLimit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that bind received, which is the top-level view of the inflated
    // layout.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so LayoutInflater has no parent from which to
   * build layout params for the root.
   */
  @NonNull
  public static ActivityApplyRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. Attachment
    // is false here and is done by hand below, so the inflater returns the layout root itself
    // rather than the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_apply_repair, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApplyRepairBinding bind(@NonNull View rootView) {
    // The root itself is the ScrollView, so it is cast rather than looked up. This cast runs
    // before any child lookup, so a root of another type fails with ClassCastException instead of
    // the missing-view error.
    ScrollView applyRepairScrollView = (ScrollView) rootView;
    // Any missing required view breaks out to the error below.
    int id;
    // id is set right before each lookup, so after a break it holds the id that was just tried and
    // not found. That is the id the message below reports.
    missingId: {
      id = R.id.btn_submit_repair;
      // findChildViewById searches the views beneath rootView, not rootView itself. The lookups
      // run in the order listed here, and the first null ends them.
      TextView btnSubmitRepair = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRepair == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_order_number;
      EditText etOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (etOrderNumber == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_repair_reason;
      // The generic lookup returns whatever type the receiving variable declares, so a view under
      // this id that is not an EmojiconEditText throws ClassCastException here instead of breaking
      // to the missing-view error. The same holds for the VGridView just below.
      EmojiconEditText etRepairReason = ViewBindings.findChildViewById(rootView, id);
      if (etRepairReason == null) {
        break missingId;
      }

      id = R.id.gv_repair_images;
      VGridView gvRepairImages = ViewBindings.findChildViewById(rootView, id);
      if (gvRepairImages == null) {
        break missingId;
      }

      id = R.id.iv_repair;
      ImageView ivRepair = ViewBindings.findChildViewById(rootView, id);
      if (ivRepair == null) {
        break missingId;
      }

      id = R.id.order_number_layout;
      LinearLayout orderNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLayout == null) {
        break missingId;
      }

      id = R.id.purchase_channel_layout;
      LinearLayout purchaseChannelLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseChannelLayout == null) {
        break missingId;
      }

      id = R.id.rbtn_jingdong_other;
      RadioButton rbtnJingdongOther = ViewBindings.findChildViewById(rootView, id);
      if (rbtnJingdongOther == null) {
        break missingId;
      }

      id = R.id.rbtn_jingdong_self_support;
      RadioButton rbtnJingdongSelfSupport = ViewBindings.findChildViewById(rootView, id);
      if (rbtnJingdongSelfSupport == null) {
        break missingId;
      }

      id = R.id.rbtn_other;
      RadioButton rbtnOther = ViewBindings.findChildViewById(rootView, id);
      if (rbtnOther == null) {
        break missingId;
      }

      id = R.id.rbtn_physical_store;
      RadioButton rbtnPhysicalStore = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPhysicalStore == null) {
        break missingId;
      }

      id = R.id.rbtn_pi_store;
      RadioButton rbtnPiStore = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPiStore == null) {
        break missingId;
      }

      id = R.id.rbtn_taobao_other;
      RadioButton rbtnTaobaoOther = ViewBindings.findChildViewById(rootView, id);
      if (rbtnTaobaoOther == null) {
        break missingId;
      }

      id = R.id.rbtn_tianmao_flagship;
      RadioButton rbtnTianmaoFlagship = ViewBindings.findChildViewById(rootView, id);
      if (rbtnTianmaoFlagship == null) {
        break missingId;
      }

      id = R.id.rg_purchase_channel1;
      RadioGroup rgPurchaseChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (rgPurchaseChannel1 == null) {
        break missingId;
      }

      id = R.id.rg_purchase_channel2;
      RadioGroup rgPurchaseChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (rgPurchaseChannel2 == null) {
        break missingId;
      }

      id = R.id.rg_purchase_channel3;
      RadioGroup rgPurchaseChannel3 = ViewBindings.findChildViewById(rootView, id);
      if (rgPurchaseChannel3 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_channel_error;
      TextView tvChannelError = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelError == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_name_error;
      TextView tvNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNameError == null) {
        break missingId;
      }

      id = R.id.tv_order_number_error;
      TextView tvOrderNumberError = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumberError == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = R.id.tv_reason_error;
      TextView tvReasonError = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonError == null) {
        break missingId;
      }

      id = R.id.tv_reason_limit;
      TextView tvReasonLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonLimit == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root ScrollView is passed twice,
      // once as rootView and once as applyRepairScrollView.
      return new ActivityApplyRepairBinding(applyRepairScrollView, applyRepairScrollView,
          btnSubmitRepair, etName, etOrderNumber, etPhone, etRepairReason, gvRepairImages, ivRepair,
          orderNumberLayout, purchaseChannelLayout, rbtnJingdongOther, rbtnJingdongSelfSupport,
          rbtnOther, rbtnPhysicalStore, rbtnPiStore, rbtnTaobaoOther, rbtnTianmaoFlagship,
          rgPurchaseChannel1, rgPurchaseChannel2, rgPurchaseChannel3, textView10, tvChannelError,
          tvModel, tvNameError, tvOrderNumberError, tvPhoneError, tvReasonError, tvReasonLimit);
    }
    // Worked example: if btn_submit_repair and et_name are found but et_order_number is not, id
    // still equals R.id.et_order_number. The message then ends with that id's full resource name
    // in the package:type/entry form that getResourceName returns, and no later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an exception from bind itself, not as a null field found later when
    // a view is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
