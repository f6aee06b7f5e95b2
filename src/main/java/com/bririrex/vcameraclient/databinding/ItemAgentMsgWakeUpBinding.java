/*
 * Binds the item_agent_msg_wake_up layout, whose LinearLayout root holds six required children: a
 * plain View, an ImageView, a ProgressBar and three TextViews. Either inflate overload creates the
 * layout, attaching it to a parent only on request, and hands the root to bind. bind looks the
 * children up in a fixed order and builds the holder only after all six are found. The first one
 * that is absent ends the search, and its resource name goes into a NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemAgentMsgWakeUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View dotThinking;

  @NonNull
  public final ImageView ivAiAvatar;

  /**
   * Kept as a ProgressBar reference so callers can change its visibility or progress directly.
   */
  @NonNull
  public final ProgressBar pbWakeLoading;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWakeSubtitle;

  @NonNull
  public final TextView tvWakeTitle;

  private ItemAgentMsgWakeUpBinding(@NonNull LinearLayout rootView, @NonNull View dotThinking,
      @NonNull ImageView ivAiAvatar, @NonNull ProgressBar pbWakeLoading,
      @NonNull TextView tvStatus, @NonNull TextView tvWakeSubtitle, @NonNull TextView tvWakeTitle) {
    this.rootView = rootView;
    this.dotThinking = dotThinking;
    this.ivAiAvatar = ivAiAvatar;
    this.pbWakeLoading = pbWakeLoading;
    this.tvStatus = tvStatus;
    this.tvWakeSubtitle = tvWakeSubtitle;
    this.tvWakeTitle = tvWakeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgWakeUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgWakeUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns this item's root, not the parent; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_agent_msg_wake_up, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgWakeUpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookup order is dot_thinking, iv_ai_avatar, pb_wake_loading, tv_status, tv_wake_subtitle,
    // tv_wake_title. For example, if only tv_status is absent, the first three succeed and the
    // error names tv_status.
    missingId: {
      id = R.id.dot_thinking;
      View dotThinking = ViewBindings.findChildViewById(rootView, id);
      if (dotThinking == null) {
        break missingId;
      }

      id = R.id.iv_ai_avatar;
      ImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.pb_wake_loading;
      ProgressBar pbWakeLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbWakeLoading == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_wake_subtitle;
      TextView tvWakeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWakeSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_wake_title;
      TextView tvWakeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWakeTitle == null) {
        break missingId;
      }

      // Every field passed here has already been null-checked, which is what the NonNull
      // annotations on the fields rely on.
      return new ItemAgentMsgWakeUpBinding((LinearLayout) rootView, dotThinking, ivAiAvatar,
          pbWakeLoading, tvStatus, tvWakeSubtitle, tvWakeTitle);
    }
    // Runs only after a break, with id holding the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
