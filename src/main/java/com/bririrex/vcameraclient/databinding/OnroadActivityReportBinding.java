/*
 * Binds a screen with a ListView and a reward tip container under a LinearLayout root. bind checks
 * the list first and reward_tip_layout second. It builds the binding only when both exist,
 * otherwise throwing with the missing one's resource name.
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

public final class OnroadActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout rewardTipLayout;

  private OnroadActivityReportBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull LinearLayout rewardTipLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.rewardTipLayout = rewardTipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies its layout params without attaching; attachToParent true
    // then adds the root once and requires parent to be non-null.
    View root = inflater.inflate(R.layout.onroad_activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadActivityReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This resource id is camelCase, so a missing list reports a name ending in id/listView.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.reward_tip_layout;
      LinearLayout rewardTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardTipLayout == null) {
        break missingId;
      }

      // Reached only when both lookups returned views; the cast needs a LinearLayout root.
      return new OnroadActivityReportBinding((LinearLayout) rootView, listView, rewardTipLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
