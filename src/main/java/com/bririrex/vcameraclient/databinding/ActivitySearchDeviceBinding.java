/*
 * Binds the search device layout, whose root is a RelativeLayout. It finds a ListView, a view
 * named title_line and a help TextView. bind checks those three ids in order and throws on the
 * first that is absent, and the inflate overloads end in bind. getRoot returns the RelativeLayout
 * for the caller to display.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivitySearchDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvDeviceWifi;

  /**
   * Typed as a plain View, so any view class in the layout under this id satisfies the lookup.
   */
  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvConnectHelp;

  /**
   * Private, so only bind creates instances, and always with three non-null views.
   */
  private ActivitySearchDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvDeviceWifi, @NonNull View titleLine, @NonNull TextView tvConnectHelp) {
    this.rootView = rootView;
    this.lvDeviceWifi = lvDeviceWifi;
    this.titleLine = titleLine;
    this.tvConnectHelp = tvConnectHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this block to the throw, with id naming the view that was looked
    // for; the first missing id in the order lv_device_wifi, title_line, tv_connect_help is the
    // one reported.
    missingId: {
      id = R.id.lv_device_wifi;
      ListView lvDeviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (lvDeviceWifi == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tv_connect_help;
      TextView tvConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectHelp == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; any other outer view type fails with a
      // ClassCastException.
      return new ActivitySearchDeviceBinding((RelativeLayout) rootView, lvDeviceWifi, titleLine,
          tvConnectHelp);
    }
    // getResourceName turns the failing numeric id into its resource name, which becomes the
    // suffix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
