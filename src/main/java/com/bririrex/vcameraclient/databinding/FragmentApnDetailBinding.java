/*
 * Exposes the twelve views of the APN detail screen as typed fields: a ScrollView form with eleven
 * TopBar rows and a save text. The inflate overloads create the tree and pass it to bind. bind
 * finds each view by id in a fixed order and constructs the binding only when none is missing.
 * Otherwise it throws an error that names the first absent id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.TopBar;
import com.bririrex.vcameraclient.R;

public final class FragmentApnDetailBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way to reach it, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TopBar tbApnCode;

  @NonNull
  public final TopBar tbApnType;

  @NonNull
  public final TopBar tbAuthenticationType;

  @NonNull
  public final TopBar tbLocalName;

  @NonNull
  public final TopBar tbMcc;

  @NonNull
  public final TopBar tbMncProxy;

  @NonNull
  public final TopBar tbPassword;

  @NonNull
  public final TopBar tbPort;

  @NonNull
  public final TopBar tbProtocol;

  @NonNull
  public final TopBar tbProxy;

  @NonNull
  public final TopBar tbUserName;

  @NonNull
  public final TextView tvApnDetailSave;

  /**
   * Called only from bind with views already checked non-null, so every field holds a live view of
   * the same tree.
   */
  private FragmentApnDetailBinding(@NonNull ScrollView rootView, @NonNull TopBar tbApnCode,
      @NonNull TopBar tbApnType, @NonNull TopBar tbAuthenticationType,
      @NonNull TopBar tbLocalName, @NonNull TopBar tbMcc, @NonNull TopBar tbMncProxy,
      @NonNull TopBar tbPassword, @NonNull TopBar tbPort, @NonNull TopBar tbProtocol,
      @NonNull TopBar tbProxy, @NonNull TopBar tbUserName, @NonNull TextView tvApnDetailSave) {
    this.rootView = rootView;
    this.tbApnCode = tbApnCode;
    this.tbApnType = tbApnType;
    this.tbAuthenticationType = tbAuthenticationType;
    this.tbLocalName = tbLocalName;
    this.tbMcc = tbMcc;
    this.tbMncProxy = tbMncProxy;
    this.tbPassword = tbPassword;
    this.tbPort = tbPort;
    this.tbProtocol = tbProtocol;
    this.tbProxy = tbProxy;
    this.tbUserName = tbUserName;
    this.tvApnDetailSave = tvApnDetailSave;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ScrollView is returned; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_apn_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApnDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // The ids are checked in declared order, so when several views are missing the error names
    // only the earliest, e.g. tb_apn_code rather than tb_password.
    missingId: {
      id = R.id.tb_apn_code;
      // findChildViewById searches rootView's descendants; a null result, from an id absent in the
      // tree, ends the block.
      TopBar tbApnCode = ViewBindings.findChildViewById(rootView, id);
      if (tbApnCode == null) {
        break missingId;
      }

      id = R.id.tb_apn_type;
      TopBar tbApnType = ViewBindings.findChildViewById(rootView, id);
      if (tbApnType == null) {
        break missingId;
      }

      id = R.id.tb_authentication_type;
      TopBar tbAuthenticationType = ViewBindings.findChildViewById(rootView, id);
      if (tbAuthenticationType == null) {
        break missingId;
      }

      id = R.id.tb_local_name;
      TopBar tbLocalName = ViewBindings.findChildViewById(rootView, id);
      if (tbLocalName == null) {
        break missingId;
      }

      id = R.id.tb_mcc;
      TopBar tbMcc = ViewBindings.findChildViewById(rootView, id);
      if (tbMcc == null) {
        break missingId;
      }

      id = R.id.tb_mnc_proxy;
      TopBar tbMncProxy = ViewBindings.findChildViewById(rootView, id);
      if (tbMncProxy == null) {
        break missingId;
      }

      id = R.id.tb_password;
      TopBar tbPassword = ViewBindings.findChildViewById(rootView, id);
      if (tbPassword == null) {
        break missingId;
      }

      id = R.id.tb_port;
      TopBar tbPort = ViewBindings.findChildViewById(rootView, id);
      if (tbPort == null) {
        break missingId;
      }

      id = R.id.tb_protocol;
      TopBar tbProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tbProtocol == null) {
        break missingId;
      }

      id = R.id.tb_proxy;
      TopBar tbProxy = ViewBindings.findChildViewById(rootView, id);
      if (tbProxy == null) {
        break missingId;
      }

      id = R.id.tb_user_name;
      TopBar tbUserName = ViewBindings.findChildViewById(rootView, id);
      if (tbUserName == null) {
        break missingId;
      }

      id = R.id.tv_apn_detail_save;
      TextView tvApnDetailSave = ViewBindings.findChildViewById(rootView, id);
      if (tvApnDetailSave == null) {
        break missingId;
      }

      // rootView is cast to ScrollView only here, after all lookups, so a layout with another root
      // type throws ClassCastException rather than the missing-view error.
      return new FragmentApnDetailBinding((ScrollView) rootView, tbApnCode, tbApnType,
          tbAuthenticationType, tbLocalName, tbMcc, tbMncProxy, tbPassword, tbPort, tbProtocol,
          tbProxy, tbUserName, tvApnDetailSave);
    }
    // getResourceName turns the int id back into its full package:type/entry name, so the message
    // shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
