/*
 * Binds the fragment_refresh_list_view layout: a FrameLayout root holding a SmartRefreshLayout and
 * a ListView, both required. inflate creates the tree and passes its root to bind; bind resolves
 * the two ids in order and either builds the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.vcameraclient.R;

public final class FragmentRefreshListViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ListView simFlowPullRefreshList;

  private FragmentRefreshListViewBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ListView simFlowPullRefreshList) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.simFlowPullRefreshList = simFlowPullRefreshList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefreshListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefreshListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to it below when asked, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_refresh_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefreshListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the list, so if both are missing the error names refresh_layout.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sim_flow_pull_refresh_list;
      ListView simFlowPullRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (simFlowPullRefreshList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though both
      // lookups succeeded.
      return new FragmentRefreshListViewBinding((FrameLayout) rootView, refreshLayout,
          simFlowPullRefreshList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
