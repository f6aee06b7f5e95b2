/*
 * Binds the user fans layout, a RelativeLayout root with one PullToRefreshListView. inflate
 * creates the view tree and hands it to bind. bind finds the list by id and casts the root, and it
 * throws a NullPointerException naming fans_User_listView if the list is missing.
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

public final class ActivityUserFansBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullToRefreshListView fansUserListView;

  private ActivityUserFansBinding(@NonNull RelativeLayout rootView,
      @NonNull PullToRefreshListView fansUserListView) {
    this.rootView = rootView;
    this.fansUserListView = fansUserListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; when attachToParent is true it must
    // be non-null, since addView attaches the root.
    View root = inflater.inflate(R.layout.activity_user_fans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFansBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The mixed-case id must match the layout's id exactly, because resource names are
      // case-sensitive.
      id = R.id.fans_User_listView;
      PullToRefreshListView fansUserListView = ViewBindings.findChildViewById(rootView, id);
      if (fansUserListView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the given root is not a RelativeLayout, even when
      // the list was found.
      return new ActivityUserFansBinding((RelativeLayout) rootView, fansUserListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
