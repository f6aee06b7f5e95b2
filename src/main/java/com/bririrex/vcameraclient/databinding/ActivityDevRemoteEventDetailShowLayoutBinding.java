/*
 * Binds the views of the activity_dev_remote_event_detail_show_layout layout to typed fields.
 * inflate builds the view tree and hands its root to bind. bind looks up four required children
 * under that root and either returns a binding holding them or throws an exception naming the
 * first one it cannot find. The binding keeps no state beyond these final references, and getRoot
 * returns the layout's top-level RelativeLayout.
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

public final class ActivityDevRemoteEventDetailShowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final ListView dataLv;

  @NonNull
  public final TextView lastPoweroffTimeTv;

  @NonNull
  public final TextView tvEmpty;

  private ActivityDevRemoteEventDetailShowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dataLayout, @NonNull ListView dataLv,
      @NonNull TextView lastPoweroffTimeTv, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.dataLv = dataLv;
    this.lastPoweroffTimeTv = lastPoweroffTimeTv;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevRemoteEventDetailShowLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevRemoteEventDetailShowLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, because with attachToRoot true LayoutInflater returns the
    // parent instead of the layout's own root, and bind needs the root. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dev_remote_event_detail_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevRemoteEventDetailShowLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.data_layout;
      // findChildViewById is generic, so this assignment casts the result. A view of another class
      // under this id fails with ClassCastException, not with the missing-view error below.
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.data_lv;
      ListView dataLv = ViewBindings.findChildViewById(rootView, id);
      if (dataLv == null) {
        break missingId;
      }

      id = R.id.last_poweroff_time_tv;
      TextView lastPoweroffTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lastPoweroffTimeTv == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a RelativeLayout.
      return new ActivityDevRemoteEventDetailShowLayoutBinding((RelativeLayout) rootView,
          dataLayout, dataLv, lastPoweroffTimeTv, tvEmpty);
    }
    // This line is reached only through a break, and id still holds the lookup that failed. If
    // data_layout is found but data_lv is not, the message ends with the resource name for
    // data_lv, in the form package:id/data_lv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
