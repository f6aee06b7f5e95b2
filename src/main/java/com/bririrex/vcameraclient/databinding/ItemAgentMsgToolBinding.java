/*
 * Binds the item_agent_msg_tool layout, a LinearLayout root holding two required TextViews.
 * inflate either creates the layout, optionally adding it to a parent, or bind accepts an existing
 * root. bind then looks up both children and returns a holder only if both exist.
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

public final class ItemAgentMsgToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOutput;

  @NonNull
  public final TextView tvToolName;

  private ItemAgentMsgToolBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOutput,
      @NonNull TextView tvToolName) {
    this.rootView = rootView;
    this.tvOutput = tvOutput;
    this.tvToolName = tvToolName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the new root, not the parent; attaching, if asked,
    // happens in the next step.
    View root = inflater.inflate(R.layout.item_agent_msg_tool, parent, false);
    // A true attachToParent with a null parent throws at addView, so callers must pair them.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgToolBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // If tv_output is missing, id is left at that value and tv_tool_name is never looked up.
    missingId: {
      id = R.id.tv_output;
      TextView tvOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvOutput == null) {
        break missingId;
      }

      id = R.id.tv_tool_name;
      TextView tvToolName = ViewBindings.findChildViewById(rootView, id);
      if (tvToolName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemAgentMsgToolBinding((LinearLayout) rootView, tvOutput, tvToolName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
