/*
 * Gives callers typed access to the activity_addr_selector layout's two children: an
 * AddressSelector and an ImageView under a LinearLayout root. inflate creates the tree and passes
 * its root to bind. bind checks both children in order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.addrselector.AddressSelector;
import com.bririrex.vcameraclient.R;

public final class ActivityAddrSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddressSelector addrSelector;

  @NonNull
  public final ImageView ivClose;

  private ActivityAddrSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AddressSelector addrSelector, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.addrSelector = addrSelector;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddrSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddrSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means the layout root is returned, and parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_addr_selector, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddrSelectorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    // The block returns on success, so the code after it runs only on a break, with id holding the
    // id that failed.
    missingId: {
      id = R.id.addr_selector;
      AddressSelector addrSelector = ViewBindings.findChildViewById(rootView, id);
      if (addrSelector == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Both children were found. The root must still be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityAddrSelectorBinding((LinearLayout) rootView, addrSelector, ivClose);
    }
    // The failing id's resource name goes into the message. If both children are absent, only
    // addr_selector is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
