/*
 * Wraps the item_agent_msg_assistant layout so callers get typed references to its root
 * LinearLayout and seven child views without repeating id lookups. Both inflate overloads funnel
 * into bind, which resolves every child by id and builds an instance only when all of them are
 * present. Otherwise it throws, naming the first missing id. The fields are final and set once in
 * the private constructor, so a binding always points at the view tree it was bound to.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemAgentMsgAssistantBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dotThinking;

  @NonNull
  public final HorizontalScrollView hsvTable;

  @NonNull
  public final ImageView ivAiAvatar;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TableLayout tblTable;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStatus;

  private ItemAgentMsgAssistantBinding(@NonNull LinearLayout rootView, @NonNull View dotThinking,
      @NonNull HorizontalScrollView hsvTable, @NonNull ImageView ivAiAvatar,
      @NonNull LinearLayout llContent, @NonNull TableLayout tblTable, @NonNull TextView tvContent,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.dotThinking = dotThinking;
    this.hsvTable = hsvTable;
    this.ivAiAvatar = ivAiAvatar;
    this.llContent = llContent;
    this.tblTable = tblTable;
    this.tvContent = tvContent;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout params for
    // the root while leaving attachment to the next step. If attachToParent is true and parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_agent_msg_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgAssistantBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block has one normal exit, the return. Any break falls through to the error path
    // with id holding the lookup that failed. For example, if only tv_content is absent, the five
    // earlier lookups succeed and the message names tv_content.
    missingId: {
      id = R.id.dot_thinking;
      View dotThinking = ViewBindings.findChildViewById(rootView, id);
      if (dotThinking == null) {
        break missingId;
      }

      id = R.id.hsv_table;
      HorizontalScrollView hsvTable = ViewBindings.findChildViewById(rootView, id);
      if (hsvTable == null) {
        break missingId;
      }

      id = R.id.iv_ai_avatar;
      ImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tbl_table;
      TableLayout tblTable = ViewBindings.findChildViewById(rootView, id);
      if (tblTable == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other type fails here
      // with a ClassCastException.
      return new ItemAgentMsgAssistantBinding((LinearLayout) rootView, dotThinking, hsvTable,
          ivAiAvatar, llContent, tblTable, tvContent, tvStatus);
    }
    // getResourceName turns the numeric id back into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
