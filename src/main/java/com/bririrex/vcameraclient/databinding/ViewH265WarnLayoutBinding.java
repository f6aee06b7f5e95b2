/*
 * Binds the view_h265_warn_layout layout, whose root is a LinearLayout holding two required text
 * views. inflate creates the tree and optionally attaches it. bind then looks up the two texts and
 * fails on the first one absent.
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

public final class ViewH265WarnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, since bind assigns the root itself to both.
   */
  @NonNull
  public final LinearLayout h265WarnLayout;

  @NonNull
  public final TextView tvH265Setting;

  @NonNull
  public final TextView tvH265Warn;

  private ViewH265WarnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout h265WarnLayout, @NonNull TextView tvH265Setting,
      @NonNull TextView tvH265Warn) {
    this.rootView = rootView;
    this.h265WarnLayout = h265WarnLayout;
    this.tvH265Setting = tvH265Setting;
    this.tvH265Warn = tvH265Warn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewH265WarnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewH265WarnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, is returned because attachToRoot is false. The attaching
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_h265_warn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewH265WarnLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The root is cast directly instead of searched for, because findChildViewById only looks
      // below the root. A root that is not a LinearLayout throws a ClassCastException here, before
      // any lookup.
      LinearLayout h265WarnLayout = (LinearLayout) rootView;

      id = R.id.tv_h265_setting;
      TextView tvH265Setting = ViewBindings.findChildViewById(rootView, id);
      if (tvH265Setting == null) {
        break missingId;
      }

      id = R.id.tv_h265_warn;
      TextView tvH265Warn = ViewBindings.findChildViewById(rootView, id);
      if (tvH265Warn == null) {
        break missingId;
      }

      return new ViewH265WarnLayoutBinding((LinearLayout) rootView, h265WarnLayout, tvH265Setting,
          tvH265Warn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tv_h265_warn is absent, id still holds R.id.tv_h265_warn from the second lookup, so that
    // name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
