/*
 * Inflates the activity_agent_file_grid layout and binds six children under a LinearLayout root.
 * They are a title bar with a back image and title text, a row for channel tabs, a file list, and
 * an empty-state text. bind, reached directly or from either inflate overload, is the only caller
 * of the constructor and returns a binding only after every id has resolved.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Holds plain views only, with no nested bindings, so each field in bind comes from a single
 * findChildViewById call.
 */
public final class ActivityAgentFileGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llChannelTabs;

  @NonNull
  public final RecyclerView rvFileList;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  private ActivityAgentFileGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llChannelTabs, @NonNull RecyclerView rvFileList,
      @NonNull FrameLayout titleBar, @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llChannelTabs = llChannelTabs;
    this.rvFileList = rvFileList;
    this.titleBar = titleBar;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgentFileGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentFileGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the explicit addView below handles
    // attachToParent and needs parent non-null.
    View root = inflater.inflate(R.layout.activity_agent_file_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves iv_back, ll_channel_tabs, rv_file_list, title_bar, tv_empty and tv_title in that
   * order. The first null breaks out of the labeled block with id still set to that entry.
   */
  @NonNull
  public static ActivityAgentFileGridBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_channel_tabs;
      LinearLayout llChannelTabs = ViewBindings.findChildViewById(rootView, id);
      if (llChannelTabs == null) {
        break missingId;
      }

      id = R.id.rv_file_list;
      RecyclerView rvFileList = ViewBindings.findChildViewById(rootView, id);
      if (rvFileList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityAgentFileGridBinding((LinearLayout) rootView, ivBack, llChannelTabs,
          rvFileList, titleBar, tvEmpty, tvTitle);
    }
    // Reports the missing view by its resource name rather than its raw numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
