/*
 * Binds a layout whose root is itself a pull-to-refresh list view, so there are no child lookups.
 * bind only checks for null and casts, so the public field and the private root always refer to
 * the same object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class UserPointTopFragmentBinding implements ViewBinding {
  @NonNull
  public final PullToRefreshListView userPointTopPullRefreshList;

  @NonNull
  private final PullToRefreshListView rootView;

  private UserPointTopFragmentBinding(@NonNull PullToRefreshListView rootView,
      @NonNull PullToRefreshListView userPointTopPullRefreshList) {
    this.rootView = rootView;
    this.userPointTopPullRefreshList = userPointTopPullRefreshList;
  }

  @Override
  @NonNull
  public PullToRefreshListView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointTopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointTopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_point_top_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointTopFragmentBinding bind(@NonNull View rootView) {
    // This check is explicit because the @NonNull annotation does not stop a null at run time; a
    // cast of null succeeds, so without the check null would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is another view type; this file has no
    // missing-id error path.
    PullToRefreshListView userPointTopPullRefreshList = (PullToRefreshListView) rootView;

    return new UserPointTopFragmentBinding((PullToRefreshListView) rootView,
        userPointTopPullRefreshList);
  }
}
