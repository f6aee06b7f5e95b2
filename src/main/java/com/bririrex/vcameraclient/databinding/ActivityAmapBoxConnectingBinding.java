/*
 * Binds the connecting screen's layout, a LinearLayout root with three TextViews, to typed fields.
 * inflate builds the tree and passes it to bind. bind resolves the back-to-device text, the menu
 * text and the title, and throws naming the first id it cannot find.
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

public final class ActivityAmapBoxConnectingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the btn prefix these are TextViews, and bind casts to that type.
   */
  @NonNull
  public final TextView btnBackConnectDevice;

  @NonNull
  public final TextView btnLiveMenu;

  @NonNull
  public final TextView tvLiveTitle;

  private ActivityAmapBoxConnectingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBackConnectDevice, @NonNull TextView btnLiveMenu,
      @NonNull TextView tvLiveTitle) {
    this.rootView = rootView;
    this.btnBackConnectDevice = btnBackConnectDevice;
    this.btnLiveMenu = btnLiveMenu;
    this.tvLiveTitle = tvLiveTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmapBoxConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmapBoxConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; addView attaches it afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_amap_box_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmapBoxConnectingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    // A break at any null lookup skips the return and falls through to the throw below.
    missingId: {
      id = R.id.btn_back_connect_device;
      TextView btnBackConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnBackConnectDevice == null) {
        break missingId;
      }

      id = R.id.btn_live_menu;
      TextView btnLiveMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnLiveMenu == null) {
        break missingId;
      }

      id = R.id.tv_live_title;
      TextView tvLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this layout's top element must be a LinearLayout, not
      // a ConstraintLayout like the other screens.
      return new ActivityAmapBoxConnectingBinding((LinearLayout) rootView, btnBackConnectDevice,
          btnLiveMenu, tvLiveTitle);
    }
    // For example, a tree lacking tv_live_title leaves id at R.id.tv_live_title, and that resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
