/*
 * Binds an address list row whose LinearLayout root contains three TextViews and an ImageView,
 * giving callers typed references to them. inflate builds the row from the layout resource,
 * optionally adds it to a parent, and passes it to bind. bind resolves the four children by id in
 * order and constructs the binding only when none is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * {@link LinearLayout}
 * The following views are included: <ul>
 *     <li>{@code addr_nearby_traffic_tv} - {@code TextView}</li>
 *     <li>{@code addr_nearby_tv} - {@code TextView}</li>
 *     <li>{@code addr_sel_img} - {@code ImageView}</li>
 *     <li>{@code addr_tv} - {@code TextView}</li>
 *   </ul>
 * 
 */
public final class AddressListitemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addrNearbyTrafficTv;

  @NonNull
  public final TextView addrNearbyTv;

  @NonNull
  public final ImageView addrSelImg;

  @NonNull
  public final TextView addrTv;

  private AddressListitemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addrNearbyTrafficTv, @NonNull TextView addrNearbyTv,
      @NonNull ImageView addrSelImg, @NonNull TextView addrTv) {
    this.rootView = rootView;
    this.addrNearbyTrafficTv = addrNearbyTrafficTv;
    this.addrNearbyTv = addrNearbyTv;
    this.addrSelImg = addrSelImg;
    this.addrTv = addrTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the row is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the row itself, which is the root that bind
    // needs.
    View root = inflater.inflate(R.layout.address_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressListitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // If both addr_nearby_traffic_tv and addr_tv are absent, this first check breaks out and the
      // exception names addr_nearby_traffic_tv; later ids are not checked.
      id = R.id.addr_nearby_traffic_tv;
      TextView addrNearbyTrafficTv = ViewBindings.findChildViewById(rootView, id);
      if (addrNearbyTrafficTv == null) {
        break missingId;
      }

      id = R.id.addr_nearby_tv;
      TextView addrNearbyTv = ViewBindings.findChildViewById(rootView, id);
      if (addrNearbyTv == null) {
        break missingId;
      }

      id = R.id.addr_sel_img;
      ImageView addrSelImg = ViewBindings.findChildViewById(rootView, id);
      if (addrSelImg == null) {
        break missingId;
      }

      id = R.id.addr_tv;
      TextView addrTv = ViewBindings.findChildViewById(rootView, id);
      if (addrTv == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null. The root cast throws
      // ClassCastException if the row's root is not a LinearLayout.
      return new AddressListitemBinding((LinearLayout) rootView, addrNearbyTrafficTv, addrNearbyTv,
          addrSelImg, addrTv);
    }
    // id still holds the resource id of the lookup that broke out, and getResourceName resolves it
    // to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
