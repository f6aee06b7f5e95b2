/*
 * Binds the views of the activity_device_group_setting layout to typed fields: group name and
 * password rows, two RecyclerViews with their titles and descriptions, two dividers and an
 * included title bar. inflate creates the view tree and hands its root to bind. bind looks up
 * sixteen required children under that root in declaration order. It either builds the binding
 * through the private constructor or throws for the first id it cannot find. The binding only
 * holds references; filling the lists and texts is left to whoever uses it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityDeviceGroupSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as plain View, so the divider may be any view class in the layout.
   */
  @NonNull
  public final View dividerPosition;

  @NonNull
  public final View dividerSetting;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivGroupNameArrow;

  @NonNull
  public final ImageView ivGroupPasswordArrow;

  /**
   * The field is typed as ConstraintLayout, so the view with this id must be a ConstraintLayout or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llGroupName;

  @NonNull
  public final LinearLayout llGroupPassword;

  @NonNull
  public final RecyclerView rvDevicePosition;

  @NonNull
  public final RecyclerView rvDeviceSetting;

  @NonNull
  public final TextView tvGroupNameContent;

  @NonNull
  public final TextView tvGroupNamePassword;

  @NonNull
  public final TextView tvGroupNameTitle;

  @NonNull
  public final TextView tvPositionDes;

  @NonNull
  public final TextView tvPositionTitle;

  @NonNull
  public final TextView tvSettingDes;

  @NonNull
  public final TextView tvSettingTitle;

  private ActivityDeviceGroupSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerPosition, @NonNull View dividerSetting,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivGroupNameArrow,
      @NonNull ImageView ivGroupPasswordArrow, @NonNull ConstraintLayout llGroupName,
      @NonNull LinearLayout llGroupPassword, @NonNull RecyclerView rvDevicePosition,
      @NonNull RecyclerView rvDeviceSetting, @NonNull TextView tvGroupNameContent,
      @NonNull TextView tvGroupNamePassword, @NonNull TextView tvGroupNameTitle,
      @NonNull TextView tvPositionDes, @NonNull TextView tvPositionTitle,
      @NonNull TextView tvSettingDes, @NonNull TextView tvSettingTitle) {
    this.rootView = rootView;
    this.dividerPosition = dividerPosition;
    this.dividerSetting = dividerSetting;
    this.includeTitleBack = includeTitleBack;
    this.ivGroupNameArrow = ivGroupNameArrow;
    this.ivGroupPasswordArrow = ivGroupPasswordArrow;
    this.llGroupName = llGroupName;
    this.llGroupPassword = llGroupPassword;
    this.rvDevicePosition = rvDevicePosition;
    this.rvDeviceSetting = rvDeviceSetting;
    this.tvGroupNameContent = tvGroupNameContent;
    this.tvGroupNamePassword = tvGroupNamePassword;
    this.tvGroupNameTitle = tvGroupNameTitle;
    this.tvPositionDes = tvPositionDes;
    this.tvPositionTitle = tvPositionTitle;
    this.tvSettingDes = tvSettingDes;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is for a binding whose root is not yet placed in a container. It is the same
    // as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, because with attachToRoot true the inflater would return
    // parent instead of this layout's root, and bind must receive the root.
    View root = inflater.inflate(R.layout.activity_device_group_setting, parent, false);
    if (attachToParent) {
      // A non-null parent is required on this path. The view is added only after inflation, so it
      // keeps the layout parameters that inflation built from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceGroupSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups follow the field declaration order, and the first absent id ends the block. A
      // later view that is missing too is not reported.
      id = R.id.divider_position;
      View dividerPosition = ViewBindings.findChildViewById(rootView, id);
      if (dividerPosition == null) {
        break missingId;
      }

      id = R.id.divider_setting;
      View dividerSetting = ViewBindings.findChildViewById(rootView, id);
      if (dividerSetting == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // The include is found by the id on its include tag. It stays a View because it is only
      // passed to the nested binding below.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested binding's own lookups run at this point, before the iv_group_name_arrow check.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_group_name_arrow;
      ImageView ivGroupNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupNameArrow == null) {
        break missingId;
      }

      id = R.id.iv_group_password_arrow;
      ImageView ivGroupPasswordArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupPasswordArrow == null) {
        break missingId;
      }

      id = R.id.ll_group_name;
      ConstraintLayout llGroupName = ViewBindings.findChildViewById(rootView, id);
      if (llGroupName == null) {
        break missingId;
      }

      id = R.id.ll_group_password;
      LinearLayout llGroupPassword = ViewBindings.findChildViewById(rootView, id);
      if (llGroupPassword == null) {
        break missingId;
      }

      id = R.id.rv_device_position;
      // Only the presence and type of each RecyclerView are checked here. Adapters and layout
      // managers are not set.
      RecyclerView rvDevicePosition = ViewBindings.findChildViewById(rootView, id);
      if (rvDevicePosition == null) {
        break missingId;
      }

      id = R.id.rv_device_setting;
      RecyclerView rvDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceSetting == null) {
        break missingId;
      }

      id = R.id.tv_group_name_content;
      TextView tvGroupNameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNameContent == null) {
        break missingId;
      }

      id = R.id.tv_group_name_password;
      TextView tvGroupNamePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNamePassword == null) {
        break missingId;
      }

      id = R.id.tv_group_name_title;
      TextView tvGroupNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_position_des;
      TextView tvPositionDes = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionDes == null) {
        break missingId;
      }

      id = R.id.tv_position_title;
      TextView tvPositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionTitle == null) {
        break missingId;
      }

      id = R.id.tv_setting_des;
      TextView tvSettingDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingDes == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many of them are TextViews,
      // so swapping two of them would compile but would bind each field to the wrong view. The
      // cast throws ClassCastException if the top element is not a ConstraintLayout.
      return new ActivityDeviceGroupSettingBinding((ConstraintLayout) rootView, dividerPosition,
          dividerSetting, binding_includeTitleBack, ivGroupNameArrow, ivGroupPasswordArrow,
          llGroupName, llGroupPassword, rvDevicePosition, rvDeviceSetting, tvGroupNameContent,
          tvGroupNamePassword, tvGroupNameTitle, tvPositionDes, tvPositionTitle, tvSettingDes,
          tvSettingTitle);
    }
    // Take a layout where every view up to rv_device_setting is found but tv_group_name_content is
    // missing. id then holds R.id.tv_group_name_content, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
