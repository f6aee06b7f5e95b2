/*
 * Binds a LinearLayout-rooted layout holding a single ListView and exposes it as
 * payDetailListview. inflate builds R.layout.car_owner_pay_detail_layout and passes the root to
 * bind. bind looks up pay_detail_listview and throws a NullPointerException naming that id if it
 * is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CarOwnerPayDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView payDetailListview;

  private CarOwnerPayDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView payDetailListview) {
    this.rootView = rootView;
    this.payDetailListview = payDetailListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarOwnerPayDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarOwnerPayDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_owner_pay_detail_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarOwnerPayDetailLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.pay_detail_listview;
      ListView payDetailListview = ViewBindings.findChildViewById(rootView, id);
      if (payDetailListview == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails this cast with
      // ClassCastException, even when the list was found.
      return new CarOwnerPayDetailLayoutBinding((LinearLayout) rootView, payDetailListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
