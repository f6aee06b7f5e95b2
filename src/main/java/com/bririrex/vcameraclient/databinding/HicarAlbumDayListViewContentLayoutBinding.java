/*
 * Binds an inflated layout whose root is a RelativeLayout by finding three required descendant
 * views by id and keeping them in final fields. Inflate passes the new root to bind; bind returns
 * a fully filled instance or throws a NullPointerException naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.vcameraclient.R;

public final class HicarAlbumDayListViewContentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final StickyGridHeadersGridView gridview;

  @NonNull
  public final TextView tvAlbumListDisplayEmpty;

  private HicarAlbumDayListViewContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull StickyGridHeadersGridView gridview,
      @NonNull TextView tvAlbumListDisplayEmpty) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.gridview = gridview;
    this.tvAlbumListDisplayEmpty = tvAlbumListDisplayEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarAlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarAlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, addView adds the root
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.hicar_album_day_list_view_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarAlbumDayListViewContentLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.gridview;
      // The lookup result is assigned to StickyGridHeadersGridView, so a view with this id but of
      // another class throws ClassCastException here.
      StickyGridHeadersGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.tv_album_list_display_empty;
      TextView tvAlbumListDisplayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumListDisplayEmpty == null) {
        break missingId;
      }

      // Reached only when all three lookups found views. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new HicarAlbumDayListViewContentLayoutBinding((RelativeLayout) rootView, emptyLayout,
          gridview, tvAlbumListDisplayEmpty);
    }
    // Example: if empty_layout is present but gridview is missing, id stays at R.id.gridview and
    // tv_album_list_display_empty is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
