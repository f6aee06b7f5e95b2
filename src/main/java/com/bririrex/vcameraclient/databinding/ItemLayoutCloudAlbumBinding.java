/*
 * Holds typed, final references to the views of the item_layout_cloud_album layout, so callers can
 * reach each child without looking it up again. Either inflate overload builds the view tree and
 * passes it to bind, and bind resolves each required child by id. A caller that already has an
 * inflated tree can call bind directly. The binding keeps no other state.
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

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshStickNavGridView;
import com.bririrex.vcameraclient.R;

public final class ItemLayoutCloudAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a separate child: bind fills it with the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout contentMainLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final PullToRefreshStickNavGridView idStickynavlayoutInnerscrollview;

  @NonNull
  public final ImageView ivEmpty;

  private ItemLayoutCloudAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentMainLayout, @NonNull LinearLayout emptyLayout,
      @NonNull TextView emptyView, @NonNull PullToRefreshStickNavGridView idStickynavlayoutInnerscrollview,
      @NonNull ImageView ivEmpty) {
    this.rootView = rootView;
    this.contentMainLayout = contentMainLayout;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.idStickynavlayoutInnerscrollview = idStickynavlayoutInnerscrollview;
    this.ivEmpty = ivEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutCloudAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutCloudAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done by hand below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_layout_cloud_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutCloudAlbumBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException instead of the missing-view error.
      LinearLayout contentMainLayout = (LinearLayout) rootView;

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
      PullToRefreshStickNavGridView idStickynavlayoutInnerscrollview = ViewBindings.findChildViewById(rootView, id);
      if (idStickynavlayoutInnerscrollview == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      return new ItemLayoutCloudAlbumBinding((LinearLayout) rootView, contentMainLayout,
          emptyLayout, emptyView, idStickynavlayoutInnerscrollview, ivEmpty);
    }
    // If, for example, empty_view is absent, id still holds R.id.empty_view here, and
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
