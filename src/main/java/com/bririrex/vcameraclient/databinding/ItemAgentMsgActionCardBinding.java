/*
 * Inflates item_agent_msg_action_card and binds its LinearLayout root with six children, two
 * ImageViews and four TextViews, as final fields. Construction runs inflate, then bind, then the
 * private constructor, and bind is also public for trees inflated elsewhere. A binding is returned
 * only when all six lookups succeed; otherwise bind throws with the first missing ID.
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

public final class ItemAgentMsgActionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final ImageView ivAiAvatar;

  @NonNull
  public final TextView tvActionSubtitle;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvStatus;

  private ItemAgentMsgActionCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAction, @NonNull ImageView ivActionIcon, @NonNull ImageView ivAiAvatar,
      @NonNull TextView tvActionSubtitle, @NonNull TextView tvActionTitle,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivActionIcon = ivActionIcon;
    this.ivAiAvatar = ivAiAvatar;
    this.tvActionSubtitle = tvActionSubtitle;
    this.tvActionTitle = tvActionTitle;
    this.tvStatus = tvStatus;
  }

  /**
   * Narrows getRoot to LinearLayout. The value is whatever view bind received, after the cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgActionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the return value as the layout's own root even when a parent is passed,
    // which is what bind must receive to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.item_agent_msg_action_card, parent, false);
    // Requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgActionCardBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Six lookups run in field order, btn_action first and tv_status last. A null result breaks
    // out before the rest run, leaving id at the failed lookup.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_action_icon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.iv_ai_avatar;
      ImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.tv_action_subtitle;
      TextView tvActionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_action_title;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only after all six lookups. A root that is not a LinearLayout fails here with
      // ClassCastException even when every child is present.
      return new ItemAgentMsgActionCardBinding((LinearLayout) rootView, btnAction, ivActionIcon,
          ivAiAvatar, tvActionSubtitle, tvActionTitle, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind and on both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
