/*
 * Holds direct references to every view the popup_apn_detail layout needs: eleven ApnItemView
 * rows, a nested binding for the included title-back part, two ShapeLinearLayout containers and
 * the delete, save and tips views, all under a ConstraintLayout root. Both inflate overloads end
 * in bind. bind looks each view up by ID in a fixed order and either returns a fully populated
 * instance or throws, so a caller never gets a binding with a null field.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.bririrex.app.ui.widget.ApnItemView;
import com.bririrex.vcameraclient.R;

public final class PopupApnDetailBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is the same view object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ApnItemView aivApnCode;

  @NonNull
  public final ApnItemView aivApnType;

  @NonNull
  public final ApnItemView aivAuthType;

  @NonNull
  public final ApnItemView aivBrand;

  @NonNull
  public final ApnItemView aivMcc;

  @NonNull
  public final ApnItemView aivMnc;

  @NonNull
  public final ApnItemView aivPassword;

  @NonNull
  public final ApnItemView aivPort;

  @NonNull
  public final ApnItemView aivProtocol;

  @NonNull
  public final ApnItemView aivProxy;

  @NonNull
  public final ApnItemView aivUserName;

  /**
   * This is a binding object, not a view. PartCommonTitleBackBinding.bind builds it from the view
   * found under include_title_back.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ShapeLinearLayout sllBottom;

  @NonNull
  public final ShapeLinearLayout sllTop;

  @NonNull
  public final TextView tvDeleteApn;

  @NonNull
  public final ShapeTextView tvSave;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so bind, directly or through inflate, is the only way to get an instance, and every
   * argument has already passed its null check.
   */
  private PopupApnDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApnItemView aivApnCode, @NonNull ApnItemView aivApnType,
      @NonNull ApnItemView aivAuthType, @NonNull ApnItemView aivBrand, @NonNull ApnItemView aivMcc,
      @NonNull ApnItemView aivMnc, @NonNull ApnItemView aivPassword, @NonNull ApnItemView aivPort,
      @NonNull ApnItemView aivProtocol, @NonNull ApnItemView aivProxy,
      @NonNull ApnItemView aivUserName, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ShapeLinearLayout sllBottom, @NonNull ShapeLinearLayout sllTop,
      @NonNull TextView tvDeleteApn, @NonNull ShapeTextView tvSave, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.aivApnCode = aivApnCode;
    this.aivApnType = aivApnType;
    this.aivAuthType = aivAuthType;
    this.aivBrand = aivBrand;
    this.aivMcc = aivMcc;
    this.aivMnc = aivMnc;
    this.aivPassword = aivPassword;
    this.aivPort = aivPort;
    this.aivProtocol = aivProtocol;
    this.aivProxy = aivProxy;
    this.aivUserName = aivUserName;
    this.includeTitleBack = includeTitleBack;
    this.sllBottom = sllBottom;
    this.sllTop = sllTop;
    this.tvDeleteApn = tvDeleteApn;
    this.tvSave = tvSave;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no container to resolve against,
   * and the root stays detached.
   */
  @NonNull
  public static PopupApnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupApnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters are built for it. Attaching is done by hand below
    // because inflating with attachToRoot true would return the parent rather than this layout's
    // root, and bind needs that root.
    View root = inflater.inflate(R.layout.popup_apn_detail, parent, false);
    // When attachToParent is true, parent must not be null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupApnDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break jumps past the return to the throw below. The block itself can only exit by
    // returning.
    missingId: {
      id = R.id.aiv_apn_code;
      ApnItemView aivApnCode = ViewBindings.findChildViewById(rootView, id);
      if (aivApnCode == null) {
        break missingId;
      }

      id = R.id.aiv_apn_type;
      ApnItemView aivApnType = ViewBindings.findChildViewById(rootView, id);
      if (aivApnType == null) {
        break missingId;
      }

      id = R.id.aiv_auth_type;
      ApnItemView aivAuthType = ViewBindings.findChildViewById(rootView, id);
      if (aivAuthType == null) {
        break missingId;
      }

      id = R.id.aiv_brand;
      ApnItemView aivBrand = ViewBindings.findChildViewById(rootView, id);
      if (aivBrand == null) {
        break missingId;
      }

      id = R.id.aiv_mcc;
      ApnItemView aivMcc = ViewBindings.findChildViewById(rootView, id);
      if (aivMcc == null) {
        break missingId;
      }

      id = R.id.aiv_mnc;
      ApnItemView aivMnc = ViewBindings.findChildViewById(rootView, id);
      if (aivMnc == null) {
        break missingId;
      }

      id = R.id.aiv_password;
      ApnItemView aivPassword = ViewBindings.findChildViewById(rootView, id);
      if (aivPassword == null) {
        break missingId;
      }

      id = R.id.aiv_port;
      ApnItemView aivPort = ViewBindings.findChildViewById(rootView, id);
      if (aivPort == null) {
        break missingId;
      }

      id = R.id.aiv_protocol;
      ApnItemView aivProtocol = ViewBindings.findChildViewById(rootView, id);
      if (aivProtocol == null) {
        break missingId;
      }

      id = R.id.aiv_proxy;
      ApnItemView aivProxy = ViewBindings.findChildViewById(rootView, id);
      if (aivProxy == null) {
        break missingId;
      }

      id = R.id.aiv_user_name;
      ApnItemView aivUserName = ViewBindings.findChildViewById(rootView, id);
      if (aivUserName == null) {
        break missingId;
      }

      // Taken as a plain View because it is the root of an included layout. It is wrapped by
      // PartCommonTitleBackBinding.bind before the remaining lookups run.
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.sll_bottom;
      ShapeLinearLayout sllBottom = ViewBindings.findChildViewById(rootView, id);
      if (sllBottom == null) {
        break missingId;
      }

      id = R.id.sll_top;
      ShapeLinearLayout sllTop = ViewBindings.findChildViewById(rootView, id);
      if (sllTop == null) {
        break missingId;
      }

      id = R.id.tv_delete_apn;
      TextView tvDeleteApn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteApn == null) {
        break missingId;
      }

      id = R.id.tv_save;
      ShapeTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast fails if rootView is not a
      // ConstraintLayout.
      return new PopupApnDetailBinding((ConstraintLayout) rootView, aivApnCode, aivApnType,
          aivAuthType, aivBrand, aivMcc, aivMnc, aivPassword, aivPort, aivProtocol, aivProxy,
          aivUserName, binding_includeTitleBack, sllBottom, sllTop, tvDeleteApn, tvSave, tvTips);
    }
    // Example: if aiv_apn_code and aiv_apn_type are found but aiv_auth_type is not, id still holds
    // R.id.aiv_auth_type. getResourceName then returns a name ending in id/aiv_auth_type, and that
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
