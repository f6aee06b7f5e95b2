/*
 * Binds the activity_privacy_setting layout, whose root is a LinearLayout, to nine DisplayItemView
 * rows and one SwitchItemView. inflate builds the tree from that layout and passes its root to
 * bind, and bind can also wrap a tree inflated elsewhere. bind looks up the ten ids in a fixed
 * order and leaves the labeled block at the first one it does not find, throwing with that id's
 * resource name. When all are present it returns a holder whose fields are final.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.DisplayItemView;
import com.bririrex.app.ui.widget.SwitchItemView;
import com.bririrex.vcameraclient.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityPrivacySettingBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike the ConstraintLayout roots of the other bindings here, so getRoot
   * returns a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DisplayItemView ctvAiServiceNotice;

  @NonNull
  public final DisplayItemView ctvPermissionExplain;

  @NonNull
  public final DisplayItemView ctvPermissionManager;

  @NonNull
  public final DisplayItemView ctvPersonal;

  @NonNull
  public final DisplayItemView ctvPrivacy;

  @NonNull
  public final DisplayItemView ctvPrivacySub;

  @NonNull
  public final DisplayItemView ctvPrivacySummary;

  @NonNull
  public final DisplayItemView ctvThirdParty;

  @NonNull
  public final DisplayItemView ctvUserService;

  /**
   * The only field of type SwitchItemView; the other nine item fields are DisplayItemView.
   */
  @NonNull
  public final SwitchItemView sivPrivacySwitch;

  /**
   * Stores the ten views and the root as given, with no checks; bind has already ensured none is
   * null.
   */
  private ActivityPrivacySettingBinding(@NonNull LinearLayout rootView,
      @NonNull DisplayItemView ctvAiServiceNotice,
      @NonNull DisplayItemView ctvPermissionExplain,
      @NonNull DisplayItemView ctvPermissionManager, @NonNull DisplayItemView ctvPersonal,
      @NonNull DisplayItemView ctvPrivacy, @NonNull DisplayItemView ctvPrivacySub,
      @NonNull DisplayItemView ctvPrivacySummary, @NonNull DisplayItemView ctvThirdParty,
      @NonNull DisplayItemView ctvUserService, @NonNull SwitchItemView sivPrivacySwitch) {
    this.rootView = rootView;
    this.ctvAiServiceNotice = ctvAiServiceNotice;
    this.ctvPermissionExplain = ctvPermissionExplain;
    this.ctvPermissionManager = ctvPermissionManager;
    this.ctvPersonal = ctvPersonal;
    this.ctvPrivacy = ctvPrivacy;
    this.ctvPrivacySub = ctvPrivacySub;
    this.ctvPrivacySummary = ctvPrivacySummary;
    this.ctvThirdParty = ctvThirdParty;
    this.ctvUserService = ctvUserService;
    this.sivPrivacySwitch = sivPrivacySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the LinearLayout root itself, which bind
    // needs; attaching is done separately.
    View root = inflater.inflate(R.layout.activity_privacy_setting, parent, false);
    // With attachToParent true the parent is used directly, so it must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The ten lookups run in the order of the fields; each sets id first, so a break leaves id on
    // the view that was not found.
    missingId: {
      id = R.id.ctv_ai_service_notice;
      // For example, if only ctv_privacy is missing, the first four lookups succeed, id is
      // R.id.ctv_privacy at the break, and the remaining five ids are never checked.
      DisplayItemView ctvAiServiceNotice = ViewBindings.findChildViewById(rootView, id);
      if (ctvAiServiceNotice == null) {
        break missingId;
      }

      id = R.id.ctv_permission_explain;
      DisplayItemView ctvPermissionExplain = ViewBindings.findChildViewById(rootView, id);
      if (ctvPermissionExplain == null) {
        break missingId;
      }

      id = R.id.ctv_permission_manager;
      DisplayItemView ctvPermissionManager = ViewBindings.findChildViewById(rootView, id);
      if (ctvPermissionManager == null) {
        break missingId;
      }

      id = R.id.ctv_personal;
      DisplayItemView ctvPersonal = ViewBindings.findChildViewById(rootView, id);
      if (ctvPersonal == null) {
        break missingId;
      }

      id = R.id.ctv_privacy;
      DisplayItemView ctvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (ctvPrivacy == null) {
        break missingId;
      }

      id = R.id.ctv_privacy_sub;
      DisplayItemView ctvPrivacySub = ViewBindings.findChildViewById(rootView, id);
      if (ctvPrivacySub == null) {
        break missingId;
      }

      id = R.id.ctv_privacy_summary;
      DisplayItemView ctvPrivacySummary = ViewBindings.findChildViewById(rootView, id);
      if (ctvPrivacySummary == null) {
        break missingId;
      }

      id = R.id.ctv_third_party;
      DisplayItemView ctvThirdParty = ViewBindings.findChildViewById(rootView, id);
      if (ctvThirdParty == null) {
        break missingId;
      }

      id = R.id.ctv_user_service;
      DisplayItemView ctvUserService = ViewBindings.findChildViewById(rootView, id);
      if (ctvUserService == null) {
        break missingId;
      }

      id = R.id.siv_privacy_switch;
      SwitchItemView sivPrivacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (sivPrivacySwitch == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast fails after every lookup has
      // succeeded.
      return new ActivityPrivacySettingBinding((LinearLayout) rootView, ctvAiServiceNotice,
          ctvPermissionExplain, ctvPermissionManager, ctvPersonal, ctvPrivacy, ctvPrivacySub,
          ctvPrivacySummary, ctvThirdParty, ctvUserService, sivPrivacySwitch);
    }
    // getResourceName turns the int id into its full name, so the message reads like
    // package:id/ctv_privacy rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
