/*
 * Wraps the activity_apn_setting layout in a typed holder whose fields point straight at its
 * required child views. Callers either inflate the layout through one of the inflate overloads or
 * hand an already inflated root to bind, and both paths end in bind. bind looks up each required
 * id in a fixed order and throws on the first one it cannot find. Every field of a returned
 * binding is therefore non-null. The shared title bar is exposed through its own nested binding
 * rather than as a plain view.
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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * The constructor is private, so every instance comes from bind, which fills all twenty-two view
 * fields plus the root.
 */
public final class ActivityApnSettingBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to that class; getRoot returns
   * this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three divider fields are held as plain View, since the lookup asks for nothing more
   * specific than View.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerMccTop;

  @NonNull
  public final View dividerMncTop;

  @NonNull
  public final TextView emptyView;

  /**
   * A nested binding for the included title bar; its children are reached through this object's
   * fields, not directly through this class.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivIntensity;

  @NonNull
  public final RecyclerView rvApn;

  @NonNull
  public final SwitchButton sbAuto;

  @NonNull
  public final ShapeConstraintLayout sclIntensityContainer;

  @NonNull
  public final TextView tvApnDelete;

  @NonNull
  public final TextView tvApnDes;

  @NonNull
  public final TextView tvApnSwitch;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvImeiTitle;

  @NonNull
  public final TextView tvIntensity;

  @NonNull
  public final TextView tvMccContent;

  @NonNull
  public final TextView tvMccTitle;

  @NonNull
  public final TextView tvMncContent;

  @NonNull
  public final TextView tvMncTitle;

  /**
   * Held as ShapeTextView rather than TextView, so code that needs that class's own members can
   * use them without a cast.
   */
  @NonNull
  public final ShapeTextView tvNetTest;

  /**
   * Only assigns fields; all null checks have already happened in bind before this is called.
   */
  private ActivityApnSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View dividerMccTop, @NonNull View dividerMncTop, @NonNull TextView emptyView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivAdd,
      @NonNull ImageView ivIntensity, @NonNull RecyclerView rvApn, @NonNull SwitchButton sbAuto,
      @NonNull ShapeConstraintLayout sclIntensityContainer, @NonNull TextView tvApnDelete,
      @NonNull TextView tvApnDes, @NonNull TextView tvApnSwitch, @NonNull TextView tvCopy,
      @NonNull TextView tvImei, @NonNull TextView tvImeiTitle, @NonNull TextView tvIntensity,
      @NonNull TextView tvMccContent, @NonNull TextView tvMccTitle, @NonNull TextView tvMncContent,
      @NonNull TextView tvMncTitle, @NonNull ShapeTextView tvNetTest) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerMccTop = dividerMccTop;
    this.dividerMncTop = dividerMncTop;
    this.emptyView = emptyView;
    this.includeTitleBack = includeTitleBack;
    this.ivAdd = ivAdd;
    this.ivIntensity = ivIntensity;
    this.rvApn = rvApn;
    this.sbAuto = sbAuto;
    this.sclIntensityContainer = sclIntensityContainer;
    this.tvApnDelete = tvApnDelete;
    this.tvApnDes = tvApnDes;
    this.tvApnSwitch = tvApnSwitch;
    this.tvCopy = tvCopy;
    this.tvImei = tvImei;
    this.tvImeiTitle = tvImeiTitle;
    this.tvIntensity = tvIntensity;
    this.tvMccContent = tvMccContent;
    this.tvMccTitle = tvMccTitle;
    this.tvMncContent = tvMncContent;
    this.tvMncTitle = tvMncTitle;
    this.tvNetTest = tvNetTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached, so the caller must attach getRoot()
   * itself.
   */
  @NonNull
  public static ActivityApnSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApnSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, the inflater would return the parent instead
    // of the layout root, and bind would search the wrong view. Attaching is done by hand in the
    // next step when requested.
    View root = inflater.inflate(R.layout.activity_apn_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApnSettingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // Any null lookup breaks out of this labeled block and skips the return, so the statements
    // after it run only for a missing view. Because lookups follow field order, a layout lacking
    // both tv_copy and tv_net_test reports tv_copy.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_mcc_top;
      View dividerMccTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerMccTop == null) {
        break missingId;
      }

      id = R.id.divider_mnc_top;
      View dividerMncTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerMncTop == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included layout's root is bound separately, so its children are resolved relative to
      // that root and not the activity root. A lookup that fails inside that bind comes from the
      // nested class, not from this block.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_intensity;
      ImageView ivIntensity = ViewBindings.findChildViewById(rootView, id);
      if (ivIntensity == null) {
        break missingId;
      }

      id = R.id.rv_apn;
      RecyclerView rvApn = ViewBindings.findChildViewById(rootView, id);
      if (rvApn == null) {
        break missingId;
      }

      id = R.id.sb_auto;
      // SwitchButton is a project widget class, so the view behind sb_auto must be of that exact
      // type or a subclass for this assignment to hold.
      SwitchButton sbAuto = ViewBindings.findChildViewById(rootView, id);
      if (sbAuto == null) {
        break missingId;
      }

      id = R.id.scl_intensity_container;
      ShapeConstraintLayout sclIntensityContainer = ViewBindings.findChildViewById(rootView, id);
      if (sclIntensityContainer == null) {
        break missingId;
      }

      id = R.id.tv_apn_delete;
      TextView tvApnDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvApnDelete == null) {
        break missingId;
      }

      id = R.id.tv_apn_des;
      TextView tvApnDes = ViewBindings.findChildViewById(rootView, id);
      if (tvApnDes == null) {
        break missingId;
      }

      id = R.id.tv_apn_switch;
      TextView tvApnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvApnSwitch == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      TextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_imei_title;
      TextView tvImeiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImeiTitle == null) {
        break missingId;
      }

      id = R.id.tv_intensity;
      TextView tvIntensity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntensity == null) {
        break missingId;
      }

      id = R.id.tv_mcc_content;
      TextView tvMccContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMccContent == null) {
        break missingId;
      }

      id = R.id.tv_mcc_title;
      TextView tvMccTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMccTitle == null) {
        break missingId;
      }

      id = R.id.tv_mnc_content;
      TextView tvMncContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMncContent == null) {
        break missingId;
      }

      id = R.id.tv_mnc_title;
      TextView tvMncTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMncTitle == null) {
        break missingId;
      }

      id = R.id.tv_net_test;
      ShapeTextView tvNetTest = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTest == null) {
        break missingId;
      }

      // The only exit from the block without a break; the cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new ActivityApnSettingBinding((ConstraintLayout) rootView, divider, dividerMccTop,
          dividerMncTop, emptyView, binding_includeTitleBack, ivAdd, ivIntensity, rvApn, sbAuto,
          sclIntensityContainer, tvApnDelete, tvApnDes, tvApnSwitch, tvCopy, tvImei, tvImeiTitle,
          tvIntensity, tvMccContent, tvMccTitle, tvMncContent, tvMncTitle, tvNetTest);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, such as
    // com.bririrex.vcameraclient:id/rv_apn, so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown as soon as a required view is absent, so no binding with a
    // null field is ever returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
