/*
 * Binds the item_agent_msg_bind_device layout, exposing its LinearLayout root and four children as
 * final fields. inflate builds the view tree and hands it to bind. bind checks btn_bind_device,
 * iv_ai_avatar, tv_bind_device_prompt and tv_status in that order, then either returns a populated
 * binding or throws for the first id not found.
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

public final class ItemAgentMsgBindDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so only TextView members are reachable through this field without a
   * cast.
   */
  @NonNull
  public final TextView btnBindDevice;

  @NonNull
  public final ImageView ivAiAvatar;

  @NonNull
  public final TextView tvBindDevicePrompt;

  @NonNull
  public final TextView tvStatus;

  private ItemAgentMsgBindDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBindDevice, @NonNull ImageView ivAiAvatar,
      @NonNull TextView tvBindDevicePrompt, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnBindDevice = btnBindDevice;
    this.ivAiAvatar = ivAiAvatar;
    this.tvBindDevicePrompt = tvBindDevicePrompt;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params. Attachment happens separately
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_agent_msg_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgBindDeviceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Because the lookups run one after another, a layout missing both iv_ai_avatar and tv_status
    // reports only iv_ai_avatar. Once that is fixed, tv_status shows up on the next bind.
    missingId: {
      id = R.id.btn_bind_device;
      TextView btnBindDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnBindDevice == null) {
        break missingId;
      }

      id = R.id.iv_ai_avatar;
      ImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.tv_bind_device_prompt;
      TextView tvBindDevicePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvBindDevicePrompt == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new ItemAgentMsgBindDeviceBinding((LinearLayout) rootView, btnBindDevice, ivAiAvatar,
          tvBindDevicePrompt, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
