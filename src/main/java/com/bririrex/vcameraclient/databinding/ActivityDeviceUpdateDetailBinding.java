/*
 * Gives typed access to the views of the activity_device_update_detail layout, whose root is a
 * ConstraintLayout, following the same inflate, bind and private constructor path. The
 * include_title_back child is not stored as a view: bind wraps it in a nested
 * PartCommonTitleBackBinding, and the title bar's views are reached through that object. bind
 * creates the nested binding as soon as that child is found, before the remaining lookups, so
 * whatever the nested bind throws propagates from here.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

/**
 * Instances come only from bind, and all fields are final and set once.
 */
public final class ActivityDeviceUpdateDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgArrow;

  @NonNull
  public final View bgArrowInner;

  @NonNull
  public final RoundConstraintLayout clContainer;

  /**
   * Holds the nested binding built from the include_title_back view, not the view itself.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final RoundTextView tvUpdate;

  /**
   * Arguments are passed by position. The six adjacent TextView parameters would accept a swapped
   * order without a compile error, so keep this list in step with the call in bind.
   */
  private ActivityDeviceUpdateDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgArrow, @NonNull View bgArrowInner,
      @NonNull RoundConstraintLayout clContainer,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvDes, @NonNull TextView tvModel,
      @NonNull TextView tvNewVersion, @NonNull TextView tvRemark, @NonNull TextView tvTips,
      @NonNull RoundTextView tvUpdate) {
    this.rootView = rootView;
    this.bgArrow = bgArrow;
    this.bgArrowInner = bgArrowInner;
    this.clContainer = clContainer;
    this.includeTitleBack = includeTitleBack;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvDes = tvDes;
    this.tvModel = tvModel;
    this.tvNewVersion = tvNewVersion;
    this.tvRemark = tvRemark;
    this.tvTips = tvTips;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceUpdateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_update_detail, parent, false);
    // attachToParent set to true requires a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The final cast requires rootView to be a ConstraintLayout, and it runs only after every lookup
   * has succeeded.
   */
  @NonNull
  public static ActivityDeviceUpdateDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.bg_arrow;
      View bgArrow = ViewBindings.findChildViewById(rootView, id);
      if (bgArrow == null) {
        break missingId;
      }

      id = R.id.bg_arrow_inner;
      View bgArrowInner = ViewBindings.findChildViewById(rootView, id);
      if (bgArrowInner == null) {
        break missingId;
      }

      id = R.id.cl_container;
      RoundConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // Searched as plain View because only its id matters here; its children are then bound by
      // PartCommonTitleBackBinding.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Runs at once, so any exception from the nested bind escapes before tv_current_version and
      // the later views are searched.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_new_version;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_update;
      RoundTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // Reached only when every lookup, including the included title view, returned non-null.
      return new ActivityDeviceUpdateDetailBinding((ConstraintLayout) rootView, bgArrow,
          bgArrowInner, clContainer, binding_includeTitleBack, tvCurrentVersion, tvDes, tvModel,
          tvNewVersion, tvRemark, tvTips, tvUpdate);
    }
    // id still holds the id of the lookup that broke out of the block, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
