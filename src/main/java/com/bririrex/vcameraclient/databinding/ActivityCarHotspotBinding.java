/*
 * Exposes the activity_car_hotspot layout as typed fields under a NestedScrollView root: two
 * RelativeLayout containers, a SwitchButton and six TextViews. Control runs from inflate, which
 * builds the tree, to bind, which resolves the nine children by ID, and then to the private
 * constructor that stores them. A missing child stops bind with an exception naming it, so a
 * partly filled binding is never returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class ActivityCarHotspotBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout containerHotspotName;

  @NonNull
  public final RelativeLayout containerHotspotPassword;

  /**
   * The lookup result is cast to SwitchButton when it is assigned, so a view of another class
   * under switch_hotspot throws ClassCastException in bind rather than returning null.
   */
  @NonNull
  public final SwitchButton switchHotspot;

  @NonNull
  public final TextView titleHotspotName;

  @NonNull
  public final TextView titleHotspotPwd;

  @NonNull
  public final TextView tvBusinessHandling;

  @NonNull
  public final TextView tvHotspotName;

  @NonNull
  public final TextView tvHotspotPwd;

  @NonNull
  public final TextView tvSwitchHotspot;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityCarHotspotBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout containerHotspotName,
      @NonNull RelativeLayout containerHotspotPassword, @NonNull SwitchButton switchHotspot,
      @NonNull TextView titleHotspotName, @NonNull TextView titleHotspotPwd,
      @NonNull TextView tvBusinessHandling, @NonNull TextView tvHotspotName,
      @NonNull TextView tvHotspotPwd, @NonNull TextView tvSwitchHotspot) {
    this.rootView = rootView;
    this.containerHotspotName = containerHotspotName;
    this.containerHotspotPassword = containerHotspotPassword;
    this.switchHotspot = switchHotspot;
    this.titleHotspotName = titleHotspotName;
    this.titleHotspotPwd = titleHotspotPwd;
    this.tvBusinessHandling = tvBusinessHandling;
    this.tvHotspotName = tvHotspotName;
    this.tvHotspotPwd = tvHotspotPwd;
    this.tvSwitchHotspot = tvSwitchHotspot;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the top of the inflated tree, which holds every bound child.
    return rootView;
  }

  @NonNull
  public static ActivityCarHotspotBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarHotspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the scroll view itself instead of the
    // parent; when attachToParent is true the root is added by hand below, and a null parent fails
    // there.
    View root = inflater.inflate(R.layout.activity_car_hotspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarHotspotBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup skip both the remaining lookups and the return with
    // one break, leaving id set to the failing ID.
    missingId: {
      id = R.id.container_hotspot_name;
      RelativeLayout containerHotspotName = ViewBindings.findChildViewById(rootView, id);
      if (containerHotspotName == null) {
        break missingId;
      }

      id = R.id.container_hotspot_password;
      RelativeLayout containerHotspotPassword = ViewBindings.findChildViewById(rootView, id);
      if (containerHotspotPassword == null) {
        break missingId;
      }

      id = R.id.switch_hotspot;
      SwitchButton switchHotspot = ViewBindings.findChildViewById(rootView, id);
      if (switchHotspot == null) {
        break missingId;
      }

      id = R.id.title_hotspot_name;
      TextView titleHotspotName = ViewBindings.findChildViewById(rootView, id);
      if (titleHotspotName == null) {
        break missingId;
      }

      id = R.id.title_hotspot_pwd;
      TextView titleHotspotPwd = ViewBindings.findChildViewById(rootView, id);
      if (titleHotspotPwd == null) {
        break missingId;
      }

      id = R.id.tv_business_handling;
      TextView tvBusinessHandling = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessHandling == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name;
      TextView tvHotspotName = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotName == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_pwd;
      TextView tvHotspotPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPwd == null) {
        break missingId;
      }

      id = R.id.tv_switch_hotspot;
      TextView tvSwitchHotspot = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchHotspot == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the root to be a
      // NestedScrollView.
      return new ActivityCarHotspotBinding((NestedScrollView) rootView, containerHotspotName,
          containerHotspotPassword, switchHotspot, titleHotspotName, titleHotspotPwd,
          tvBusinessHandling, tvHotspotName, tvHotspotPwd, tvSwitchHotspot);
    }
    // E.g. a layout without tv_switch_hotspot passes the first eight lookups and throws here
    // naming tv_switch_hotspot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
