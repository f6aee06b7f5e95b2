/*
 * Binds the item_agent_msg_file_list layout, exposing a title, a subtitle, a view-all TextView and
 * a LinearLayout container under a LinearLayout root. Unlike most of the other message layouts
 * here, it binds no avatar or status view. bind checks the four ids in order and then builds the
 * object; inflate creates the tree and defers to bind.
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

public final class ItemAgentMsgFileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFileListViewAll;

  /**
   * A container whose later children are not tracked by this binding.
   */
  @NonNull
  public final LinearLayout llFileListContainer;

  @NonNull
  public final TextView tvFileListSubtitle;

  @NonNull
  public final TextView tvFileListTitle;

  private ItemAgentMsgFileListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFileListViewAll, @NonNull LinearLayout llFileListContainer,
      @NonNull TextView tvFileListSubtitle, @NonNull TextView tvFileListTitle) {
    this.rootView = rootView;
    this.btnFileListViewAll = btnFileListViewAll;
    this.llFileListContainer = llFileListContainer;
    this.tvFileListSubtitle = tvFileListSubtitle;
    this.tvFileListTitle = tvFileListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentMsgFileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentMsgFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment waits for the explicit addView. That call
    // throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_agent_msg_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentMsgFileListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // findChildViewById searches the root's descendants, so a view nested inside an inner group is
    // still found. The first id that is absent anywhere below the root ends the block.
    missingId: {
      id = R.id.btn_file_list_view_all;
      TextView btnFileListViewAll = ViewBindings.findChildViewById(rootView, id);
      if (btnFileListViewAll == null) {
        break missingId;
      }

      id = R.id.ll_file_list_container;
      LinearLayout llFileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFileListContainer == null) {
        break missingId;
      }

      id = R.id.tv_file_list_subtitle;
      TextView tvFileListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileListSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_file_list_title;
      TextView tvFileListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFileListTitle == null) {
        break missingId;
      }

      return new ItemAgentMsgFileListBinding((LinearLayout) rootView, btnFileListViewAll,
          llFileListContainer, tvFileListSubtitle, tvFileListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
