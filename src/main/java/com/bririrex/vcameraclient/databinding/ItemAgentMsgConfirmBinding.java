/*
 * Binds the item_agent_msg_confirm layout, giving typed access to its LinearLayout root and seven
 * children, including two TextViews in the button slots and a header LinearLayout. Callers either
 * inflate, which creates the tree and then binds it, or call bind on an existing tree. In both
 * cases the binding is constructed only after every id resolves. A missing id stops binding with a
 * NullPointerException whose message carries that id's resource name, so a partly bound object is
 * never returned.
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

public final class ItemAgentMsgConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, like btnConfirmCancel, so only TextView members are reachable through
   * these two fields.
   */
  @NonNull
  public final TextView btnConfirmAction;

  @NonNull
  public final TextView btnConfirmCancel;

  @NonNull
  public final ImageView ivAiAvatar;

  @NonNull
  public final LinearLayout llConfirmHeader;

  @NonNull
  public final TextView tvConfirmQuestion;

  @NonNull
  public final TextView tvConfirmWarning;

  @NonNull
  public final TextView tvStatus;

  private ItemAgentMsgConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirmAction, @NonNull TextView btnConfirmCancel,
      @NonNull ImageView ivAiAvatar, @NonNull LinearLayout llConfirmHeader,
      @NonNull TextView tvConfirmQuestion, @NonNull TextView tvConfirmWarning,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnConfirmAction = btnConfirmAction;
    this.btnConfirmCancel = btnConfirmCancel;
    this.ivAiAvatar = ivAiAvatar;
    this.llConfirmHeader = llConfirmHeader;
    this.tvConfirmQuestion = tvConfirmQuestion;
    this.tvConfirmWarning = tvConfirmWarning;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout params but leaves
    // adding it to the explicit addView below.
    View root = inflater.inflate(R.layout.item_agent_msg_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgConfirmBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order. If ll_confirm_header is absent, the first three succeed, the
    // break leaves id set to ll_confirm_header, and the code after the block reports that name.
    missingId: {
      id = R.id.btn_confirm_action;
      TextView btnConfirmAction = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAction == null) {
        break missingId;
      }

      id = R.id.btn_confirm_cancel;
      TextView btnConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCancel == null) {
        break missingId;
      }

      id = R.id.iv_ai_avatar;
      ImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.ll_confirm_header;
      LinearLayout llConfirmHeader = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmHeader == null) {
        break missingId;
      }

      id = R.id.tv_confirm_question;
      TextView tvConfirmQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmQuestion == null) {
        break missingId;
      }

      id = R.id.tv_confirm_warning;
      TextView tvConfirmWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmWarning == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemAgentMsgConfirmBinding((LinearLayout) rootView, btnConfirmAction,
          btnConfirmCancel, ivAiAvatar, llConfirmHeader, tvConfirmQuestion, tvConfirmWarning,
          tvStatus);
    }
    // This line is reached only through a break, so id is always the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
