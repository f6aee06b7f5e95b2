/*
 * Wraps the dialog_hotspot_real_name_complete layout in a typed holder with four TextView fields
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind looks up
 * real_name_confirm, real_name_desc, real_name_tip and real_name_title in that order and
 * constructs the holder only when all four are present. The first absent ID stops it with a
 * NullPointerException that names the resource, so no field of a returned holder is null.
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

public final class DialogHotspotRealNameCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView realNameConfirm;

  @NonNull
  public final TextView realNameDesc;

  @NonNull
  public final TextView realNameTip;

  @NonNull
  public final TextView realNameTitle;

  private DialogHotspotRealNameCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView realNameConfirm, @NonNull TextView realNameDesc,
      @NonNull TextView realNameTip, @NonNull TextView realNameTitle) {
    this.rootView = rootView;
    this.realNameConfirm = realNameConfirm;
    this.realNameDesc = realNameDesc;
    this.realNameTip = realNameTip;
    this.realNameTitle = realNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and false, the root is inflated without parent layout params and left
   * detached for the caller to place.
   */
  @NonNull
  public static DialogHotspotRealNameCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHotspotRealNameCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, while parent still supplies layout params.
    // Attaching happens only through addView, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_hotspot_real_name_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHotspotRealNameCompleteBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path with id still set to
    // the view it was seeking. For example, if real_name_tip is missing after the first two
    // succeed, the message names real_name_tip and real_name_title is not checked.
    missingId: {
      id = R.id.real_name_confirm;
      TextView realNameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (realNameConfirm == null) {
        break missingId;
      }

      id = R.id.real_name_desc;
      TextView realNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (realNameDesc == null) {
        break missingId;
      }

      id = R.id.real_name_tip;
      TextView realNameTip = ViewBindings.findChildViewById(rootView, id);
      if (realNameTip == null) {
        break missingId;
      }

      id = R.id.real_name_title;
      TextView realNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (realNameTitle == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new DialogHotspotRealNameCompleteBinding((ConstraintLayout) rootView,
          realNameConfirm, realNameDesc, realNameTip, realNameTitle);
    }
    // Reached only through a break. The resource name makes the failure point to a layout entry
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
