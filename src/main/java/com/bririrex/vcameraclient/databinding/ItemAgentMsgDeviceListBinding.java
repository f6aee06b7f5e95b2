/*
 * Binds the item_agent_msg_device_list layout: a LinearLayout root holding an avatar image, a
 * title, a subtitle, a status line and a LinearLayout container. bind resolves these five children
 * in order and constructs the binding only when all of them exist. The inflate overloads first
 * create the tree from the layout resource and then delegate to bind.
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

public final class ItemAgentMsgDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAiAvatar;

  /**
   * A LinearLayout holder whose own children are not bound here. Views added to it later are not
   * reachable through this binding's fields.
   */
  @NonNull
  public final LinearLayout llDeviceListContainer;

  @NonNull
  public final TextView tvDeviceListSubtitle;

  @NonNull
  public final TextView tvDeviceListTitle;

  @NonNull
  public final TextView tvStatus;

  private ItemAgentMsgDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAiAvatar, @NonNull LinearLayout llDeviceListContainer,
      @NonNull TextView tvDeviceListSubtitle, @NonNull TextView tvDeviceListTitle,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivAiAvatar = ivAiAvatar;
    this.llDeviceListContainer = llDeviceListContainer;
    this.tvDeviceListSubtitle = tvDeviceListSubtitle;
    this.tvDeviceListTitle = tvDeviceListTitle;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the parent only supplies layout params. The root joins parent
    // through addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_agent_msg_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgDeviceListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Order matters only for the error. With tv_device_list_subtitle and tv_device_list_title both
    // absent, the subtitle check comes first, so it is the one reported.
    missingId: {
      id = R.id.iv_ai_avatar;
      ImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.ll_device_list_container;
      LinearLayout llDeviceListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceListContainer == null) {
        break missingId;
      }

      id = R.id.tv_device_list_subtitle;
      TextView tvDeviceListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceListSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_device_list_title;
      TextView tvDeviceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceListTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws a ClassCastException.
      return new ItemAgentMsgDeviceListBinding((LinearLayout) rootView, ivAiAvatar,
          llDeviceListContainer, tvDeviceListSubtitle, tvDeviceListTitle, tvStatus);
    }
    // The message is the fixed prefix followed by the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
