/*
 * Binds the push-message action bar layout, giving typed access to its clear icon, back control
 * and Material TabLayout. Both inflate overloads inflate the layout and defer to bind. bind finds
 * the three children in order and fails on the first one that is absent.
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

import com.google.android.material.tabs.TabLayout;
import com.bririrex.vcameraclient.R;

public final class PushMsgActionbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconMsgClear;

  /**
   * Typed TextView, so the view under icon_nav_back must be a TextView or a subclass, or else the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final TextView iconNavBack;

  @NonNull
  public final TabLayout tlPushMsg;

  private PushMsgActionbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconMsgClear, @NonNull TextView iconNavBack, @NonNull TabLayout tlPushMsg) {
    this.rootView = rootView;
    this.iconMsgClear = iconMsgClear;
    this.iconNavBack = iconNavBack;
    this.tlPushMsg = tlPushMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushMsgActionbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushMsgActionbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params and returns the layout
    // root, which is what bind needs. A caller passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.push_msg_actionbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushMsgActionbarLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource ID for the error below.
    int id;
    missingId: {
      id = R.id.icon_msg_clear;
      ImageView iconMsgClear = ViewBindings.findChildViewById(rootView, id);
      if (iconMsgClear == null) {
        break missingId;
      }

      id = R.id.icon_nav_back;
      TextView iconNavBack = ViewBindings.findChildViewById(rootView, id);
      if (iconNavBack == null) {
        break missingId;
      }

      id = R.id.tl_push_msg;
      TabLayout tlPushMsg = ViewBindings.findChildViewById(rootView, id);
      if (tlPushMsg == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed. A root that is not a
      // LinearLayout therefore passes the view checks and then fails with ClassCastException.
      return new PushMsgActionbarLayoutBinding((LinearLayout) rootView, iconMsgClear, iconNavBack,
          tlPushMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
