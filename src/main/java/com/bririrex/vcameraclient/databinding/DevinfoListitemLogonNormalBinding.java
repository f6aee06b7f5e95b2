/*
 * Binds the devinfo_listitem_logon_normal layout to typed fields. inflate builds the view tree
 * from that resource and passes its root to bind. bind looks up the date and logon-name TextViews
 * by id and wraps them, together with the LinearLayout root, in an immutable holder. If any id
 * cannot be found, bind fails at once with an exception that names that id.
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

public final class DevinfoListitemLogonNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView devDateText;

  @NonNull
  public final TextView logonNameText;

  private DevinfoListitemLogonNormalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView devDateText, @NonNull TextView logonNameText) {
    this.rootView = rootView;
    this.devDateText = devDateText;
    this.logonNameText = logonNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevinfoListitemLogonNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevinfoListitemLogonNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.devinfo_listitem_logon_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevinfoListitemLogonNormalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves the missing view's id
    // for the message. For example, if dev_date_text is found but logon_name_text is not, the
    // exception names logon_name_text. Lookups stop at the first miss, so only one missing id is
    // ever reported.
    missingId: {
      id = R.id.dev_date_text;
      TextView devDateText = ViewBindings.findChildViewById(rootView, id);
      if (devDateText == null) {
        break missingId;
      }

      id = R.id.logon_name_text;
      TextView logonNameText = ViewBindings.findChildViewById(rootView, id);
      if (logonNameText == null) {
        break missingId;
      }

      return new DevinfoListitemLogonNormalBinding((LinearLayout) rootView, devDateText,
          logonNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
