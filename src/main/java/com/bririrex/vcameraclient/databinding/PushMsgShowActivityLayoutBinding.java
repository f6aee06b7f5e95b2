/*
 * Binds push_msg_show_activity_layout, whose root is a RelativeLayout holding a
 * PullToRefreshAndSwipeMenu and a ViewPager2, and exposes both as final fields. The inflate
 * overloads pass through bind, which looks up listView and then vp_push_msg. bind either returns
 * the binding or throws, naming the first id it could not find.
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
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

public final class PushMsgShowActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullToRefreshAndSwipeMenu listView;

  @NonNull
  public final ViewPager2 vpPushMsg;

  private PushMsgShowActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PullToRefreshAndSwipeMenu listView, @NonNull ViewPager2 vpPushMsg) {
    this.rootView = rootView;
    this.listView = listView;
    this.vpPushMsg = vpPushMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushMsgShowActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushMsgShowActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens in the next step when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.push_msg_show_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushMsgShowActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw with id still holding the failed lookup, so
    // listView is reported if both ids are absent.
    missingId: {
      id = R.id.listView;
      PullToRefreshAndSwipeMenu listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.vp_push_msg;
      ViewPager2 vpPushMsg = ViewBindings.findChildViewById(rootView, id);
      if (vpPushMsg == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; any other root fails this cast.
      return new PushMsgShowActivityLayoutBinding((RelativeLayout) rootView, listView, vpPushMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
