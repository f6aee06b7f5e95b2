/*
 * Binds the fragment_message layout, exposing a CommonEmptyView and a PullToRefreshAndSwipeMenu
 * from under a RelativeLayout root as non-null fields. The inflate overloads inflate the layout
 * and hand its root to bind, which looks up both children by ID and throws if either is missing.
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

import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonEmptyView cevMessage;

  @NonNull
  public final PullToRefreshAndSwipeMenu listView;

  private FragmentMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonEmptyView cevMessage, @NonNull PullToRefreshAndSwipeMenu listView) {
    this.rootView = rootView;
    this.cevMessage = cevMessage;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root while parent still supplies
    // layout parameters; attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it on the missing view; if cev_message is
    // present but listView is not, the exception names listView.
    missingId: {
      id = R.id.cev_message;
      CommonEmptyView cevMessage = ViewBindings.findChildViewById(rootView, id);
      if (cevMessage == null) {
        break missingId;
      }

      id = R.id.listView;
      PullToRefreshAndSwipeMenu listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new FragmentMessageBinding((RelativeLayout) rootView, cevMessage, listView);
    }
    // Only reached through a break, turning the stored ID into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
