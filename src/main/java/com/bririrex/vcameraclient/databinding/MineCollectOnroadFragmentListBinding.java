/*
 * Wraps the mine_collect_onroad_fragment_list layout, whose root is a RelativeLayout. inflate
 * builds the view tree and hands its root to bind. bind finds the listView and wait_progress
 * children by id and keeps them, with the root, in final fields. Callers then reach those views
 * through the fields and getRoot instead of looking them up again.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

public final class MineCollectOnroadFragmentListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullToRefreshAndSwipeMenu listView;

  @NonNull
  public final ProgressBar waitProgress;

  private MineCollectOnroadFragmentListBinding(@NonNull RelativeLayout rootView,
      @NonNull PullToRefreshAndSwipeMenu listView, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.listView = listView;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineCollectOnroadFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineCollectOnroadFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params suited to parent
    // without attaching the view. The attach is done separately below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_collect_onroad_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineCollectOnroadFragmentListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before the null check, so a break reaches the throw holding
    // the id of the first missing view. listView is checked before waitProgress, and once an
    // earlier view is missing the later one is never looked up.
    missingId: {
      id = R.id.listView;
      PullToRefreshAndSwipeMenu listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new MineCollectOnroadFragmentListBinding((RelativeLayout) rootView, listView,
          waitProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
