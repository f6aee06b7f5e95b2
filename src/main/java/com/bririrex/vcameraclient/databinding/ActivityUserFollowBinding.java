/*
 * Binds the follow list layout, a RelativeLayout root holding one PullToRefreshListView. The two
 * inflate overloads build the view tree and pass it to bind. bind looks up the list under the
 * root, returns the binding if found, and otherwise throws a NullPointerException carrying the
 * resource name of follow_User_listView.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivityUserFollowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullToRefreshListView followUserListView;

  private ActivityUserFollowBinding(@NonNull RelativeLayout rootView,
      @NonNull PullToRefreshListView followUserListView) {
    this.rootView = rootView;
    this.followUserListView = followUserListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it, so attachToParent true with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.activity_user_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFollowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the only lookup, so the only failure bind can report is this id.
      id = R.id.follow_User_listView;
      PullToRefreshListView followUserListView = ViewBindings.findChildViewById(rootView, id);
      if (followUserListView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the list is found, so a missing list is
      // reported before a wrong root type.
      return new ActivityUserFollowBinding((RelativeLayout) rootView, followUserListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
