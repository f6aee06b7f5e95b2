/*
 * Binds the fragment_share layout, rooted at a LinearLayout, to typed fields: an empty-state
 * layout with its text and image, a PullToRefreshGridView, and a second reference to the root.
 * Both inflate overloads route through bind. bind checks four child ids in order and throws with
 * the resource name of the first one missing; ll needs no lookup because it is the root itself.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.bririrex.vcameraclient.R;

public final class FragmentShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final PullToRefreshGridView idStickynavlayoutInnerscrollview;

  @NonNull
  public final ImageView ivEmpty;

  /**
   * Same object as rootView and getRoot(); bind assigns it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final LinearLayout ll;

  private FragmentShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyLayout,
      @NonNull TextView emptyView,
      @NonNull PullToRefreshGridView idStickynavlayoutInnerscrollview, @NonNull ImageView ivEmpty,
      @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.idStickynavlayoutInnerscrollview = idStickynavlayoutInnerscrollview;
    this.ivEmpty = ivEmpty;
    this.ll = ll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off here and done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      // The root is added before bind checks its children, so if bind then throws, parent still
      // holds the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so its resource name can be reported.
    int id;
    // Lookups run in field order and the first null leaves the block with id naming that view. A
    // layout that has the other three but lacks iv_empty fails on R.id.iv_empty.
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
      PullToRefreshGridView idStickynavlayoutInnerscrollview = ViewBindings.findChildViewById(rootView, id);
      if (idStickynavlayoutInnerscrollview == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // Needs no check because the root is always present; the cast throws ClassCastException if
      // it is not a LinearLayout.
      LinearLayout ll = (LinearLayout) rootView;

      return new FragmentShareBinding((LinearLayout) rootView, emptyLayout, emptyView,
          idStickynavlayoutInnerscrollview, ivEmpty, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
