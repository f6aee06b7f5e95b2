/*
 * Inflates one layout, or takes a root that is already inflated, and resolves four of its
 * descendant views by ID into final public fields, so callers can reach them without repeated
 * lookups. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor. bind either returns a fully populated instance or throws, so no field is ever null.
 * The header view is wrapped in its own nested binding instead of being stored as a raw view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.vcameraclient.R;

public final class ActivityReceiverLocListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView locListRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LocLayoutHeaderViewBinding toolbarHeaderView;

  private ActivityReceiverLocListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView locListRecyclerView,
      @NonNull Toolbar toolbar, @NonNull LocLayoutHeaderViewBinding toolbarHeaderView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.locListRecyclerView = locListRecyclerView;
    this.toolbar = toolbar;
    this.toolbarHeaderView = toolbarHeaderView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiverLocListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiverLocListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout parameters that suit it,
    // and attaching is left to the next step. If attachToParent is true, parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_receiver_loc_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiverLocListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // so the error names the first missing view in this order. For example, if the app bar and
    // list are present but the toolbar is absent, the message names the toolbar ID.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.locListRecyclerView;
      RecyclerView locListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_header_view;
      View toolbarHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeaderView == null) {
        break missingId;
      }
      // Any failure inside the nested bind propagates unchanged, and it can only happen after this
      // method's own four checks have passed.
      LocLayoutHeaderViewBinding binding_toolbarHeaderView = LocLayoutHeaderViewBinding.bind(toolbarHeaderView);

      // The cast throws ClassCastException when the root passed in is not a CoordinatorLayout.
      return new ActivityReceiverLocListBinding((CoordinatorLayout) rootView, appBarLayout,
          locListRecyclerView, toolbar, binding_toolbarHeaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
