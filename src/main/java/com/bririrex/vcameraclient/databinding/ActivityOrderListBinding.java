/*
 * Binds the order list layout, rooted in a LinearLayout, to five views: an empty-state group made
 * of a layout, a text and an image, a PullToRefreshListView, and a progress bar. inflate builds
 * activity_order_list and forwards its root to bind. bind resolves the ids in sequence and stops
 * at the first one it cannot find. The result holds final references, so a new binding is needed
 * for each newly inflated view tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivityOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyView;

  /**
   * Typed as the pull-to-refresh list widget from com.bririrex.app.ui.widget.pulltorefresh; the
   * view found under its id must be assignable to that class, or the implicit cast on assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final PullToRefreshListView idStickynavlayoutInnerscrollview;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ProgressBar waitProgress;

  private ActivityOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull TextView emptyView,
      @NonNull PullToRefreshListView idStickynavlayoutInnerscrollview,
      @NonNull ImageView ivEmpty, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.idStickynavlayoutInnerscrollview = idStickynavlayoutInnerscrollview;
    this.ivEmpty = ivEmpty;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller is responsible for placing getRoot() into a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attachment happens below, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that was not found.
    int id;
    // Ids are checked in the order empty_layout, empty_view, id_stickynavlayout_innerscrollview,
    // iv_empty, wait_progress. If only wait_progress is absent, four lookups succeed, and the
    // fifth break leaves id at R.id.wait_progress.
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.id_stickynavlayout_innerscrollview;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment rather than checked inside the lookup.
      PullToRefreshListView idStickynavlayoutInnerscrollview = ViewBindings.findChildViewById(rootView, id);
      if (idStickynavlayoutInnerscrollview == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityOrderListBinding((LinearLayout) rootView, emptyLayout, emptyView,
          idStickynavlayoutInnerscrollview, ivEmpty, waitProgress);
    }
    // Converts the id recorded at the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
